/*
 * Looks up the technical code, business code and file-based label of each error code detail id in
 * a comma-separated list. It does this with one query that joins the label mapping table to the
 * error code detail table.
 */
package service;

import com.iris.bean.ErrorCodeDetail;
import com.iris.bean.ErrorCodeLabelMapping;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import util.DatabaseUtil;

public class ErrorCodeLabelService {

    /** errorCodeDetailIds is a comma-separated id list such as "5,9". */
    public static List<ErrorCodeLabelMapping> getErrorCodeLabelFromErrorCodeList(String errorCodeDetailIds) throws SQLException {
        // An empty string still splits into one element, "", so it yields one placeholder.
        Object[] ids = errorCodeDetailIds.split(",");
        // There is one placeholder per id, so "5,9" gives "IN (?, ?)" and the ids are bound as
        // values rather than pasted into the SQL.
        return DatabaseUtil.query("SELECT D.ERROR_CODE_DETAIL_ID, D.TECHNICAL_ERROR_CODE, D.BUSINESS_ERROR_CODE, L.ERROR_KEY_LABEL_FOR_FILE_BASED"
                        + " FROM ERROR_CODE_LABEL_MAPPING L JOIN ERROR_CODE_DETAIL D ON D.ERROR_CODE_DETAIL_ID = L.ERROR_CODE_DETAIL_ID"
                        + " WHERE L.ERROR_CODE_DETAIL_ID IN (" + String.join(", ", Collections.nCopies(ids.length, "?")) + ")",
                resultSet -> new ErrorCodeLabelMapping(new ErrorCodeDetail(resultSet.getLong(1), resultSet.getString(2),
                        resultSet.getString(3)), resultSet.getString(4)), ids);
    }
}
