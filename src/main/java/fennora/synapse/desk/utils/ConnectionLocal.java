/*
 * Builds a MySQL JDBC URL from the HOST_CONN and HOST_PARAM system properties and opens
 * connections on it. getConnection hands back an open connection with auto-commit off, which the
 * caller must commit and close, while isConnected opens a throwaway connection only to probe
 * reachability and closes it at once; closeConnection serves both and ignores null.
 */
package fennora.synapse.desk.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionLocal {
    
    public static String getUrl() {
        try {
            // Loading the driver class registers it with DriverManager before a URL is built; a
            // missing driver surfaces as an unchecked exception.
            Class.forName("com.mysql.jdbc.Driver");        
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
        String toHost = System.getProperty("HOST_CONN", "localhost");
        String toParam = System.getProperty("HOST_PARAM", "?user=root&password=password");
        String url = "jdbc:mysql://" + toHost + "/" + toParam;
        return url;
    }
    
    public static Connection getConnection() throws SQLException {
        Connection conn = DriverManager.getConnection(getUrl());
        // Nothing is saved until the caller commits; uncommitted work is dropped when the
        // connection closes.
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
            // Any failure, including a missing driver, is logged and turned into a false result
            // instead of being thrown.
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
