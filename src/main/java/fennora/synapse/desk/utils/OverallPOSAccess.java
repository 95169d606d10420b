/*
 * Hands out Hibernate sessions to a MySQL database, one per thread, all opened from a single
 * static factory. The factory is rebuilt whenever a different host is requested. Because host is
 * static, every thread compares against the host of the most recent build, whichever thread made
 * it.
 */
package fennora.synapse.desk.utils;

import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public final class OverallPOSAccess {
	
	private static SessionFactory sessionFactory;

	public static void main(String[] args) {
		currentSession();
	}

	private static String host = "localhost";
	
	/**
	 * Drops the factory reference, so the next session request builds a new factory.
	 */
	public static void nullifySession(){
		sessionFactory = null;
	}
	
	private static SessionFactory getSessionFactory(String toHost){
		try{
			
			if(sessionFactory == null || !host.equals(toHost)){
				host = toHost;
				Properties prop = new Properties();
				prop.put("hibernate.connection.driver_class", "com.mysql.jdbc.Driver");
				prop.put("hibernate.connection.url", "jdbc:mysql://" + host + "/OVERALL_POS_DB");
				prop.put("hibernate.connection.username", System.getProperty("HOST_USER", "root"));
				prop.put("hibernate.connection.password", System.getProperty("HOST_PASSWORD", "password"));
				prop.put("hibernate.connection.pool_size", "1");
				prop.put("hibernate.c3p0.max_size", "100");
				prop.put("hibernate.c3p0.idle_test_period", "50");
				prop.put("hibernate.c3p0.testConnectionOnCheckOut", "false");
				sessionFactory = new Configuration()
					.addProperties(prop).buildSessionFactory();
			}
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return sessionFactory;
	}
	
	/**
	 * Holds each thread's open session: currentSession and openSession set it, and closeSession
	 * clears it.
	 */
	public static final ThreadLocal session = new ThreadLocal();
	
	public static String getCurrentSessionName(){
		return host;
	}
	
	/**
	 * Opens a session the first time on a thread and reuses it after that. The host comes from the
	 * HOST_CONN system property, default localhost; the account from HOST_USER and HOST_PASSWORD,
	 * default root and password.
	 */
	public static Session currentSession(){
        Session o = (Session) session.get();
        // Once a thread holds a session, a later change to HOST_CONN has no effect for that thread
        // until closeSession is called.
        if(o == null){
            String toHost = System.getProperty("HOST_CONN", "localhost");
            o = getSessionFactory(toHost).openSession();
            session.set(o);
        }
        return o;
	}
	
	public static Session openSession(String toHost){
        Session o = (Session) session.get();
        // When a different host is requested, this thread's session is closed before one is opened
        // from the rebuilt factory.
        if(o == null || !host.equals(toHost)){
            closeSession();
            o = getSessionFactory(toHost).openSession();
            session.set(o);
        }
        return o;
	}
	
	public static void closeSession(){
        Session s = (Session) session.get();
        // The slot is cleared before closing, so the thread holds no session even if close throws.
        session.set(null);
        if(s != null)
            s.close();
	}
}
