/*
 * Runs OverallPOSAccess, DatabaseQuery and RefreshHibernate against a live database at the host
 * named by the HOST_CONN system property. The first test writes and reads a scratch table through
 * the shared session. It then uses a second connection from ConnectionLocal to show that a row
 * inserted on the session's connection becomes visible elsewhere only after
 * RefreshHibernate.refresh. The second test creates a database user, points HOST_USER and
 * HOST_PASSWORD at it, and checks that a fresh session logs in as that user.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import org.hibernate.Session;
import org.junit.Test;

/** OverallPOSAccess's session to OVERALL_POS_DB, DatabaseQuery and RefreshHibernate. */
public class HibernateSessionTest {

    static int count(Connection c) throws Exception {
        ResultSet rs = c.createStatement().executeQuery("select count(*) from OVERALL_POS_DB.j58");
        rs.next();
        return rs.getInt(1);
    }

    @Test(timeout = 30000)
    public void sessionWritesReadsAndRefreshCommits() throws Exception {
        System.setProperty("HOST_CONN", "127.0.0.1");
        Session ses = OverallPOSAccess.currentSession();
        // Repeated calls hand back the same cached Session.
        assertSame(ses, OverallPOSAccess.currentSession());
        DatabaseQuery.write(ses, "create table j58 (id int, name varchar(20))");
        DatabaseQuery.write(ses, "insert into j58 values (1, 'one')");
        // The array form writes both inserts, so the read below sees all three rows in id order.
        DatabaseQuery.write(ses, new String[]{"insert into j58 values (2, 'two')", "insert into j58 values (3, 'three')"});
        ResultSet rs = DatabaseQuery.read(ses, "select name from j58 order by id");
        StringBuilder names = new StringBuilder();
        while (rs.next()) names.append(rs.getString(1)).append(' ');
        assertEquals("one two three ", names.toString());

        Connection other = ConnectionLocal.getConnection();
        assertEquals(3, count(other));
        ses.connection().createStatement().executeUpdate("insert into j58 values (4, 'four')");
        // Disconnecting alone does not make the insert visible to the other connection, as the
        // count of three below shows.
        ses.disconnect();
        // Committing on the other side ends its current transaction, so its next count is not held
        // to an earlier snapshot.
        other.commit();
        assertEquals(3, count(other));
        // After refresh, and one more commit on the reading side, the count reaches four and the
        // session is connected again.
        RefreshHibernate.refresh(ses);
        assertTrue(ses.isConnected());
        other.commit();
        assertEquals(4, count(other));
        other.close();
        OverallPOSAccess.closeSession();
    }

    @Test(timeout = 30000)
    public void accountComesFromSettings() throws Exception {
        System.setProperty("HOST_CONN", "127.0.0.1");
        Connection root = ConnectionLocal.getConnection();
        root.createStatement().executeUpdate("create or replace user j58@'127.0.0.1' identified by 'pw58'");
        root.createStatement().executeUpdate("grant select on OVERALL_POS_DB.* to j58@'127.0.0.1'");
        System.setProperty("HOST_USER", "j58");
        System.setProperty("HOST_PASSWORD", "pw58");
        // Dropping the cached session makes the next currentSession build a new one from the
        // account properties just set.
        OverallPOSAccess.nullifySession();
        try {
            ResultSet rs = OverallPOSAccess.currentSession().connection().createStatement().executeQuery("select current_user()");
            rs.next();
            assertEquals("j58@127.0.0.1", rs.getString(1));
        } finally {
            System.clearProperty("HOST_USER");
            System.clearProperty("HOST_PASSWORD");
            OverallPOSAccess.closeSession();
            OverallPOSAccess.nullifySession();
            root.createStatement().executeUpdate("drop user j58@'127.0.0.1'");
            root.close();
        }
    }
}
