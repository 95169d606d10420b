package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import org.hibernate.Session;
import org.junit.Test;

/** J58: OverallPOSAccess's session to OVERALL_POS_DB, DatabaseQuery and RefreshHibernate. */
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
        assertSame(ses, OverallPOSAccess.currentSession());
        DatabaseQuery.write(ses, "create table j58 (id int, name varchar(20))");
        DatabaseQuery.write(ses, "insert into j58 values (1, 'one')");
        DatabaseQuery.write(ses, new String[]{"insert into j58 values (2, 'two')", "insert into j58 values (3, 'three')"});
        ResultSet rs = DatabaseQuery.read(ses, "select name from j58 order by id");
        StringBuilder names = new StringBuilder();
        while (rs.next()) names.append(rs.getString(1)).append(' ');
        assertEquals("one two three ", names.toString());

        Connection other = ConnectionLocal.getConnection();
        assertEquals(3, count(other));
        ses.connection().createStatement().executeUpdate("insert into j58 values (4, 'four')");
        ses.disconnect();
        other.commit();
        assertEquals(3, count(other));
        RefreshHibernate.refresh(ses);
        assertTrue(ses.isConnected());
        other.commit();
        assertEquals(4, count(other));
        other.close();
        OverallPOSAccess.closeSession();
    }
}
