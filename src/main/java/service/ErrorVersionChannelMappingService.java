/*
 * Lists the error code details mapped to one return template, with each detail's id, technical
 * code and business code. It reads them through the channel mapping table. A template with no
 * mapping rows gives an empty list rather than an error.
 */
package service;

import com.iris.bean.ErrorCodeDetail;
import com.iris.bean.ErrorVersionChannelMapping;

import java.sql.SQLException;
import java.util.List;

import util.DatabaseUtil;

public class ErrorVersionChannelMappingService {

    public static List<ErrorVersionChannelMapping> getErrorVersionChannelFromTemplateId(long returnTemplateId) throws SQLException {
        return DatabaseUtil.query("SELECT D.ERROR_CODE_DETAIL_ID, D.TECHNICAL_ERROR_CODE, D.BUSINESS_ERROR_CODE"
                        + " FROM ERROR_VERSION_CHANNEL_MAPPING M JOIN ERROR_CODE_DETAIL D ON D.ERROR_CODE_DETAIL_ID = M.ERROR_CODE_DETAIL_ID"
                        + " WHERE M.RETURN_TEMPLATE_ID = ?",
                resultSet -> new ErrorVersionChannelMapping(new ErrorCodeDetail(resultSet.getLong(1), resultSet.getString(2),
                        resultSet.getString(3))), returnTemplateId);
    }
}
