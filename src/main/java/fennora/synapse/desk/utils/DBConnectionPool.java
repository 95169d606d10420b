/*
 * Registers Proxool connection pools for MySQL credentials and hands out DBOutlet wrappers that
 * yield JDBC connections from a pool alias, a Hibernate Session or a fixed Connection.
 * db_outlet(Auth) keeps one outlet per alias in a concurrent map, registering the pool on first
 * use and re-registering it when the Auth asks for renewal. auto_close is written onto the shared
 * cached outlet on every call, so all holders of one alias see the latest value. Callers take a
 * connection with iconn and use isAutoClose to decide whether to close it afterwards.
 */
package fennora.synapse.desk.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.Session;
import org.logicalcobwebs.proxool.ProxoolFacade;

public class DBConnectionPool {
    
    
    public static class Auth {
    
        public static final String JDBC_MYSQL = "jdbc:mysql://";
        public static final String DRV_MYSQL = "com.mysql.jdbc.Driver";
        
        public final String drv_class;
        public final String jdbc_url;
        public final String username;
        public final String host;
        public final String password;
        public final String alias;
        private boolean renew;
        
        public Auth(String drv_class, String host, String jdbc_url, String username, String password, String alias) {
            this.drv_class = drv_class;
            this.host = host;
            this.jdbc_url = jdbc_url + host + "/";
            this.username = username;
            this.password = password;
            this.alias = alias;
        }
        
        public Auth(String host, String username, String password, String alias) {
            this(DRV_MYSQL, host, JDBC_MYSQL, username, password, alias);
        }
        
        public boolean isRenew() {
            return renew;
        }
        
        /** useful for configuration resetting */
        public void setRenew(boolean renew) {
            this.renew = renew;
        }
        
        public String config() throws Exception {
            Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
            Properties info = new Properties();
            info.setProperty("proxool.maximum-connection-count", "100");
            info.setProperty("user",username);
            info.setProperty("password",password);
            String url = "proxool." + alias + ":" + drv_class + ":" + jdbc_url;
            ProxoolFacade.registerConnectionPool(url, info);
            return "proxool." + alias;
        }
    
    }
    
    public static DBOutlet db_outlet(Connection conn, boolean auto_close) {
        DBOutlet retval = new DBOutlet(conn);
        retval.setAutoClose(auto_close);
        return retval;
    }
    
    public static DBOutlet db_outlet(Session session, boolean auto_close) {
        DBOutlet retval = new DBOutlet(session);
        retval.setAutoClose(auto_close);
        return retval;
    }
    
    private static Map<String,DBOutlet> db_outlets = new ConcurrentHashMap<>();
    
    public static DBOutlet db_outlet(Auth auth, boolean auto_close) {
        try {
            // While renew stays true, every call with this Auth tears down and re-registers the
            // pool, because nothing here resets the flag.
            if(auth.isRenew()) {
                if(!db_outlets.containsKey(auth.alias)) {
                    db_outlets.put(auth.alias, new DBOutlet(auth.config()));
                }
                else {
                    db_outlets.remove(auth.alias);
                    ProxoolFacade.removeConnectionPool(auth.alias);
                    db_outlets.put(auth.alias, new DBOutlet(auth.config()));
                }
            }
            // Without renewal the pool is registered only for the first request of an alias; later
            // calls reuse the cached outlet.
            if(!db_outlets.containsKey(auth.alias)) {
                db_outlets.put(auth.alias, new DBOutlet(auth.config()));
            }
            DBOutlet retval = db_outlets.get(auth.alias);
            retval.setAutoClose(auto_close);
            return retval;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public static class DBOutlet {
        
        private String config;
        private boolean auto_close;
        private Session session;
        private Connection conn;
            
        public DBOutlet(String config) {
            this.config = config;
            this.session = null;
            this.conn = null;
        }
        
        public DBOutlet(Session session) {
            this.session = session;
            this.config = null;
            this.conn = null;
        }
        
        public DBOutlet(Connection conn) {
            this.conn = conn;
            this.session = null;
            this.config = null;
        }
        
        /**
         * Sources are tried in the order session, pool alias, fixed connection, and null comes
         * back if none is set. A pool-backed outlet opens a fresh connection on every call, so
         * each one must be closed by the caller.
         */
        public Connection iconn() {
            if(session != null) {
                return session.connection();
            }
            else if(config != null) {
                try {
                    return DriverManager.getConnection(config);
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            else if(conn != null) {
                return conn;
            }
            return null;
        }
        
        public void setAutoClose(boolean auto_close) {
            this.auto_close = auto_close;
        }
        
        public boolean isAutoClose() {
            return auto_close;
        }
        
        /**
         * Null is ignored and close failures are rethrown unchecked; rollback below follows the
         * same rule.
         */
        public void close(Connection conn) {
            if(conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        
        public void rollback(Connection conn) {
            if(conn != null) {
                try {
                    conn.rollback();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        
    }
    
    public static void main(String[] args) throws Exception {
        // Opens one connection from the default pool, prints whether it is closed and closes it
        // when auto-close is on.
        DBOutlet dbo = db_outlet(getAuthDefault(), true);
        Connection c = dbo.iconn();
        System.out.println(c.isClosed());
        if(dbo.isAutoClose()) {
            dbo.close(c);
        }
    }
    
    
    /**
     * Defaults to a local MySQL server under alias "test", with the same driver and prefix as
     * Auth's constants.
     */
    public static Auth getAuthDefault() {
        final String drv_class = "com.mysql.jdbc.Driver";
        final String host = "localhost";
        final String jdbc_url = "jdbc:mysql://";
        final String username = "root";
        final String password = "password";
        final String alias = "test";
        return new Auth(drv_class, host, jdbc_url, username, password, alias);
    }
    
    public static Auth getAuth_MYSQL(String alias, String host, String username, String password) {
        return new Auth(Auth.DRV_MYSQL, host, Auth.JDBC_MYSQL, username, password, alias);
    }
    
}
