/*
 * Registers a Proxool pool over MySQL once and hands out pooled JDBC connections. The first
 * connect builds a Config from system properties, registers the pool under its alias and stores
 * the instance statically, and later calls reuse that registration. The most recent connection is
 * also kept statically so that close can return it.
 */
package fennora.synapse.desk.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.logicalcobwebs.proxool.ProxoolFacade;

public class PoolConnection {

    private Config config;
    private static PoolConnection connection;
    private static Connection conn;

    public static class Config {

        /**
         * Each field reads its system property when a Config is created, which happens on the
         * first connect, so properties set later have no effect.
         */
        public String pool_capacity = System.getProperty("pool_capacity", "10");
        public String pool_host = System.getProperty("pool_host", "localhost");
        public String pool_port = System.getProperty("pool_port", "3306");
        public String pool_password = System.getProperty("pool_password", "password");
        public String pool_user = System.getProperty("pool_user", "root");
        public String pool_alias = System.getProperty("pool_alias", "pool_connection");

        @Override
        public String toString() {
            // the password is masked since this text is logged
            return "Config{" + "pool_capacity=" + pool_capacity + ", pool_host=" + pool_host + ", pool_port=" + pool_port + ", pool_password=" + "****" + ", pool_user=" + pool_user + ", pool_alias=" + pool_alias + '}';
        }

    }

    private void config_pool_connection() {
        try {
            if (config == null) {
                config = new Config();
            }

            // Loading this class registers the Proxool driver with DriverManager, which connect
            // relies on to resolve "proxool." URLs.
            Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");

            Properties info = new Properties();
            // pool_capacity becomes the pool's maximum connection count.
            info.setProperty("proxool.maximum-connection-count", config.pool_capacity);

            String host = config.pool_host;
            String port = config.pool_port;
            String user = config.pool_user;
            String password = config.pool_password;
            info.setProperty("user", user);
            info.setProperty("password", password);

            // Specify the pool name
            String alias = config.pool_alias;
            // Specify the driver class used to create connections in the pool
            String driverClass = "com.mysql.jdbc.Driver";
            // Register a new Pool. The pool is configured by our 'info' instance of Properties.
            String driverUrl = "jdbc:mysql://" + host + ":" + port + "/";
            String url = "proxool." + alias + ":" + driverClass + ":" + driverUrl;

            ProxoolFacade.registerConnectionPool(url, info);
            Lg.$.severe(config.toString());

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private PoolConnection() {
        config_pool_connection();
    }

    private PoolConnection(Config config) {
        this.config = config;
        config_pool_connection();
    }

    private static void init() {
        if (connection == null) {
            connection = new PoolConnection();
        }
    }

    /**
     * Each call borrows a new connection and overwrites conn, so close only reaches the connection
     * from the latest call.
     */
    public static Connection connect() throws SQLException {
        PoolConnection.init();
        String alias = connection.config.pool_alias;
        conn = DriverManager.getConnection("proxool." + alias);
        return conn;
    }

    /**
     * conn is cleared only after a successful close; if close throws, the field still holds that
     * connection.
     */
    public static void close() {
        if (conn != null) {
            try {
                conn.close();
                conn = null;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    public static void main(String args[]) throws SQLException {
        PoolConnection.connect();

    }
}
