package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * ConnectionLocal, ConnectionServer, MySqlPinger and the Proxool pools against the MariaDB of
 * src/test/hosts/mariadb.sh.
 */
public class DbConnectionTest {

    /**
     * Runs select 1 and returns the single value, which shows the connection can execute a query.
     */
    static int one(Connection c) throws Exception {
        ResultSet rs = c.createStatement().executeQuery("select 1");
        rs.next();
        return rs.getInt(1);
    }

    @Test(timeout = 20000)
    public void localAndServerConnections() throws Exception {
        System.setProperty("HOST_CONN", "127.0.0.1:3306");
        System.setProperty("HOST_CONN_PYOP_SEND", "127.0.0.1");
        // Both the local and the server connection must answer and must come with auto-commit
        // switched off.
        for (Connection c : new Connection[]{ConnectionLocal.getConnection(), ConnectionServer.getConnection()}) {
            assertEquals(1, one(c));
            assertFalse(c.getAutoCommit());
            c.close();
        }
        assertTrue(ConnectionLocal.isConnected());
        assertTrue(ConnectionServer.isConnected());
        // With both hosts moved to port 1, isConnected is expected to turn false, so it follows
        // the properties as they are at the time of the call.
        System.setProperty("HOST_CONN", "127.0.0.1:1");
        System.setProperty("HOST_CONN_PYOP_SEND", "127.0.0.1:1");
        assertFalse(ConnectionLocal.isConnected());
        assertFalse(ConnectionServer.isConnected());
    }

    /**
     * Starts the pinger, waits up to 10 s for its status callback, then cancels it. The
     * one-element array carries the status out of the lambda, and job counts down the caller's
     * latch whenever the pinger runs it.
     */
    boolean ping(String url, CountDownLatch job) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] online = new boolean[1];
        MySqlPinger p = new MySqlPinger(url, job::countDown, o -> { online[0] = o; done.countDown(); });
        MySqlPinger.start(0, 60000, p);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        p.cancel();
        return online[0];
    }

    @Test(timeout = 20000)
    public void pingerOnlineRunsJobOfflineNot() throws Exception {
        CountDownLatch job = new CountDownLatch(1);
        // Online case: the status is true and the job runs.
        assertTrue(ping("jdbc:mysql://127.0.0.1/?user=root&password=password", job));
        assertTrue(job.await(10, TimeUnit.SECONDS));
        job = new CountDownLatch(1);
        assertFalse(ping("jdbc:mysql://127.0.0.1:1/?user=root&password=password", job));
        // Offline case: the job latch is untouched, so the job runs only when the database
        // answers.
        assertEquals(1, job.getCount());
    }

    @Test(timeout = 20000)
    public void pooledConnections() throws Exception {
        System.setProperty("pool_host", "127.0.0.1");
        // Two calls to connect hand out distinct connections from the pool.
        Connection a = PoolConnection.connect(), b = PoolConnection.connect();
        assertNotSame(a, b);
        assertEquals(1, one(a));
        assertEquals(1, one(b));
        a.close();
        PoolConnection.close();
        // The outlet is built from an Auth named by the alias t. Each iconn call gives a different
        // connection, which goes back through close(c).
        DBConnectionPool.DBOutlet o = DBConnectionPool.db_outlet(DBConnectionPool.getAuth_MYSQL("t", "127.0.0.1", "root", "password"), true);
        Connection c = o.iconn();
        assertEquals(1, one(c));
        assertNotSame(c, o.iconn());
        o.close(c);
        // renew on the registered alias sets the pool up again
        DBConnectionPool.Auth renew = DBConnectionPool.getAuth_MYSQL("t", "127.0.0.1", "root", "password");
        renew.setRenew(true);
        o = DBConnectionPool.db_outlet(renew, true);
        c = o.iconn();
        assertEquals(1, one(c));
        o.close(c);
    }
}
