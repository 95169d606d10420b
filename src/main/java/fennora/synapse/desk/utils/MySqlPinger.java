/*
 * Periodically checks whether a MySQL server accepts connections by opening and closing a JDBC
 * connection on each timer run. A successful connect reports true to the Notifier and then runs
 * the Job; a failure reports false and skips the Job. Either callback may be null.
 */
package fennora.synapse.desk.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Timer;
import java.util.TimerTask;

public class MySqlPinger extends TimerTask {

    private Notifier notifier;
    private Job job;
    private String sql_url;

    public static void main(String[]args){
        String toHost = System.getProperty("HOST_CONN_PYOP_SEND", "localhost");
        String toParam = System.getProperty("HOST_PARAM_PYOP_SEND", "?user=root&password=password");
        String url = "jdbc:mysql://"+toHost+"/"+toParam;
        MySqlPinger.start(1000, 30000, new MySqlPinger(url, new Job(){

            @Override
            public void todo() {
                System.out.println("todo here");
            }

        }, new Notifier() {
            public void onLine(boolean onLine) {
                System.out.println(onLine + " is Online");
            }
        }));        
    }
    
    /**
     * Each call starts a new Timer with its own non-daemon thread; the task first runs after delay
     * ms, then every ms measured from the previous run; scheduling a pinger a second time throws
     * IllegalStateException.
     */
    public static void start(long delay, long every, MySqlPinger pinger){
        Timer timer = new Timer();
        timer.schedule(pinger, delay, every);
    }

    public MySqlPinger(String sql_url, Job job) {
        this(sql_url, job, null);
    }

    public MySqlPinger(String sql_url, Notifier notifier) {
        this(sql_url, null, notifier);
    }

    public MySqlPinger(String sql_url, Job job, Notifier notifier) {
        try {
            // Loads the driver class so DriverManager can find it; if it is missing, construction
            // fails with a RuntimeException.
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
        this.sql_url = sql_url;
        this.job = job;
        this.notifier = notifier;
    }

    @Override
    public void run() {
        if (isServerAlive()) {
            notify(true);
            pack();            
        } else {
            notify(false);
        }
    }

    private void notify(boolean online) {
        if (notifier != null) {
            notifier.onLine(online);
        }
    }

    private void pack() {
        if (job != null) {
            job.todo();
        }
    }

    private boolean isServerAlive() {
        return isConnected();
    }

    private boolean isConnected() {
        Connection conn = null;
        boolean isConnected = false;
        try {
            // Only opening the connection is tested, no query runs; a failure is logged at SEVERE
            // through Lg.$.
            conn = DriverManager.getConnection(sql_url);
            isConnected = true;
        } catch (Exception e) {
            Lg.$.severe(e.getMessage());
        } finally {
            closeConnection(conn);
            // Returning from finally discards any exception from closeConnection, so the result
            // reflects only whether the connection opened.
            return isConnected;
        }
    }

    private void closeConnection(Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
    
    public static interface Notifier{
        void onLine(boolean online);
    }
    
    public static interface Job{
        void todo();
    }    
}
