/*
 * Loads the connection settings once, when the class is first used. It then opens a fresh JDBC
 * connection for each query and maps each result row through the caller's function. The
 * connection, statement and result set are all closed before query returns, so a mapper must copy
 * what it needs out of the row and keep no reference to the ResultSet.
 */
package util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Opens the database named by database.properties; a system property of the same name (db.url,
 * db.user, db.password) points it elsewhere.
 */
public class DatabaseUtil {

    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = DatabaseUtil.class.getResourceAsStream("/database.properties")) {
            SETTINGS.load(in);
        } catch (IOException e) {
            // Failing here fails class initialisation, so every later use of DatabaseUtil in the
            // same JVM fails as well.
            throw new UncheckedIOException(e);
        }
    }

    public interface RowMapper<T> {
        T map(ResultSet resultSet) throws SQLException;
    }

    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(setting("db.url"), setting("db.user"), setting("db.password"));
    }

    /** Runs a query with its values as parameters and maps each row. */
    public static <T> List<T> query(String sql, RowMapper<T> rowMapper, Object... parameters) throws SQLException {
        try (Connection connection = getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) {
                // JDBC parameter indexes start at 1, hence i + 1. A call with no parameters binds
                // nothing.
                statement.setObject(i + 1, parameters[i]);
            }
            List<T> rows = new ArrayList<>();
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    rows.add(rowMapper.map(resultSet));
                }
            }
            return rows;
        }
    }

    private static String setting(String name) {
        // When neither a system property nor the file sets the name, the value passed to the
        // driver is null.
        return System.getProperty(name, SETTINGS.getProperty(name));
    }
}
