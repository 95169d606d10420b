/*
 * Builds a MySQL JDBC URL from the HOST_CONN_PYOP_SEND and HOST_PARAM_PYOP_SEND system properties
 * and opens connections on it. getConnection returns an open connection with auto-commit off that
 * the caller must commit and close, and isConnected opens a throwaway connection only to check
 * reachability, closing it at once. closeConnection is shared by both and ignores null.
 */
package fennora.synapse.desk.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionServer {
    
    public static String getUrl() {
        try {
            // Registers the driver with DriverManager first; if the class is absent the error is
            // rethrown unchecked.
            Class.forName("com.mysql.jdbc.Driver");        
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
        String toHost = System.getProperty("HOST_CONN_PYOP_SEND", "localhost");
        String toParam = System.getProperty("HOST_PARAM_PYOP_SEND", "?user=root&password=password");
        String url = "jdbc:mysql://" + toHost + "/" + toParam;
        return url;
    }
    
    public static Connection getConnection() throws SQLException {
        Connection conn = DriverManager.getConnection(getUrl());
        // Callers must commit explicitly or their changes are lost on close.
        conn.setAutoCommit(false);
        return conn;
    }
    
    public static boolean isConnected() {
        Connection conn = null;
        boolean isConnected = false;
        try {
            String url = getUrl();
            conn = DriverManager.getConnection(url);
            isConnected = true;
        } catch (Exception e) {
            // Errors are only logged, so the caller sees just false.
            Lg.$.info(e.getMessage());
        } finally {
            closeConnection(conn);
        }
        return isConnected;
    }
    
    public static void closeConnection(Connection conn) {
        if(conn != null) {
            try {
                conn.close();
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
