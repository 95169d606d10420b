/*
 * Runs against a live MariaDB reached through ConnectionLocal, configured by the HOST_CONN and
 * HOST_PARAM system properties set before the first connection. A table of ids 1 to 25 is built
 * once per class and shared through the static statement. The run helper joins the first column of
 * a result with commas. The tests check that Book's paged queries return the expected rows, and
 * that SqlStringUtil's filled statements store quotes, backslashes and nulls unchanged.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** Book's page queries and SqlStringUtil's output run on MariaDB. */
public class BookSqlTest {

    static Statement st;

    @BeforeClass
    public static void table() throws Exception {
        System.setProperty("HOST_CONN", "127.0.0.1");
        System.setProperty("HOST_PARAM", "OVERALL_POS_DB?user=root&password=password");
        Connection c = ConnectionLocal.getConnection();
        c.setAutoCommit(true);
        st = c.createStatement();
        st.executeUpdate("create table j60 (id int primary key)");
        for (int i = 1; i <= 25; i++) st.executeUpdate("insert into j60 values (" + i + ")");
    }

    static String run(String sql) throws Exception {
        ResultSet rs = st.executeQuery(sql);
        StringBuilder sb = new StringBuilder();
        while (rs.next()) sb.append(rs.getString(1)).append(rs.isLast() ? "" : ",");
        return sb.toString();
    }

    @Test(timeout = 20000)
    public void pageQueriesReturnTheirRows() throws Exception {
        Book book = new Book() {
            // The trailing semicolon must be dropped by Book before the limit is appended, since
            // the page query is run exactly as built.
            public String select() { return "select id from j60 order by id;"; }
            public int record_count() { return 25; }
            public int record_per_page() { return 10; }
        };
        List<String> shown = new ArrayList<>();
        book.setBookObserver((page, pos) -> shown.add(pos.label));
        // 25 records at 10 per page make 3 pages; page 1 holds the first ten ids.
        assertEquals("1,2,3,4,5,6,7,8,9,10", run(book.get_current_page().query));
        assertTrue(book.next_page());
        assertEquals("11,12,13,14,15,16,17,18,19,20", run(book.get_current_page().query));
        assertTrue(book.next_page());
        // At page 3, next_page returns false and does not notify the observer.
        assertFalse(book.next_page());
        assertEquals("21,22,23,24,25", run(book.get_current_page().query));
        assertTrue(book.prev_page());
        assertEquals("11,12,13,14,15,16,17,18,19,20", run(book.get_current_page().query));
        // Only the three successful moves are recorded: next, next, prev.
        assertEquals("[Page 2 of 3, Page 3 of 3, Page 2 of 3]", shown.toString());
    }

    @Test(timeout = 20000)
    public void sqlStringUtilOutputStoresValuesExactly() throws Exception {
        st.executeUpdate("create table j60s (s varchar(20), n decimal(9,3), d datetime, b boolean)");
        String ins = "insert into j60s values (:s, :n, :d, :b)";
        // The value holds a quote, a dollar sign and a trailing backslash, and each must come back
        // unchanged.
        st.executeUpdate(SqlStringUtil.parse(ins).setString("s", "Sam'son $5\\").setNumber("n", 2.5)
                .setDate("d", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-04 05:06:07"))
                .setBoolean("b", true).ok());
        // The second insert uses strict mode and passes null to every typed setter, which must be
        // stored as SQL NULL.
        st.executeUpdate(SqlStringUtil.parse(ins, true).setString("s", "C:\\a \"b\"\n").setNumber("n", null)
                .setDate("d", null).setBoolean("b", null).ok());
        // Rows are ordered by b descending so the true row comes first; decimal(9,3) shows 2.500
        // and the boolean shows 1.
        assertEquals("Sam'son $5\\|2.500|2026-03-04 05:06:07|1,C:\\a \"b\"\n|null|null|null",
                run("select concat_ws('|', s, ifnull(n, 'null'), ifnull(d, 'null'), ifnull(b, 'null')) from j60s order by b desc"));
        try {
            // Strict mode refuses the value in setString itself, before ok(), because it holds ';'
            // and '--'.
            SqlStringUtil.parse(ins, true).setString("s", "x'; drop table j60s; --");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
