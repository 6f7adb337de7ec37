package service;

import com.iris.bean.Return;
import com.iris.bean.ReturnTemplate;

import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.List;

import util.DatabaseUtil;

public class ReturnTemplateService {

    /**
     * The return's template with the latest valid-from date on or before headerEndDate
     * (yyyy-MM-dd), or null when there is none.
     */
    public static ReturnTemplate getReturnTemplate(String headerEndDate, Return returnObj) throws SQLException {
        List<ReturnTemplate> templates = DatabaseUtil.query("SELECT RETURN_TEMPLATE_ID, FORMULA_FILE_NAME FROM RETURN_TEMPLATE"
                        + " WHERE RETURN_CODE = ? AND VALID_FROM_DATE <= ? ORDER BY VALID_FROM_DATE DESC LIMIT 1",
                resultSet -> new ReturnTemplate(resultSet.getLong(1), resultSet.getString(2)),
                returnObj.getReturnCode(), Date.valueOf(LocalDate.parse(headerEndDate)));
        return templates.isEmpty() ? null : templates.get(0);
    }
}
