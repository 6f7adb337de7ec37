/*
 * Lists the table codes mapped to a return code, one ReturnTableMap per row. An unknown code gives
 * an empty list.
 */
package service;

import com.iris.bean.ReturnTableMap;

import java.sql.SQLException;
import java.util.List;

import util.DatabaseUtil;

public class ReturnTableMapService {

    public static List<ReturnTableMap> getReturnTableFromReturnCode(String returnCode) throws SQLException {
        return DatabaseUtil.query("SELECT RETURN_TABLE_CODE FROM RETURN_TABLE_MAP WHERE RETURN_CODE = ?",
                resultSet -> new ReturnTableMap(resultSet.getString(1)), returnCode);
    }
}
