/*
 * Creates a table in OVERALL_POS_DB on the server named by HOST_CONN, fills three rows and reads
 * them back through the scrolling, caching and total models inside JTables on the event thread.
 * The US locale fixes number formatting, so cells read as "1,234.50" or "3.00", while SQL nulls
 * come back as null. j59 is created without being dropped, so the database must not already hold
 * that table.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import fennora.synapse.desk.utils.ResultSetTableModel.*;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Locale;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** the three models over a real MariaDB result set, shown in JTables. */
public class ResultSetTableModelTest {

    @Test(timeout = 20000)
    public void modelsShowRowsAndTotal() throws Exception {
        Locale.setDefault(Locale.US);
        System.setProperty("HOST_CONN", "127.0.0.1");
        Connection c = ConnectionLocal.getConnection();
        // The scrolling model gets a scroll-insensitive, read-only result set so it can move to
        // any row; the caching models read from plain statements.
        Statement st = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        st.executeUpdate("create table OVERALL_POS_DB.j59 (item varchar(9), qty int, price decimal(9,2))");
        st.executeUpdate("insert into OVERALL_POS_DB.j59 values ('pen', 2, 1234.5), ('ink', 3, 0.25), ('nib', null, 1)");
        // Ordering by price puts ink (0.25) first, nib (1) second and pen (1234.5) last, which the
        // row checks below rely on.
        String q = "select * from OVERALL_POS_DB.j59 order by price";
        ScrollingResultSetTableModel scroll = new ScrollingResultSetTableModel(st.executeQuery(q));
        CachingResultSetTableModel cache = new CachingResultSetTableModel(c.createStatement().executeQuery(q));
        // The total model is built over the caching model, not over a result set.
        TotalCachingResultSetTableModel total = new TotalCachingResultSetTableModel(cache);
        // No row has qty above 9, so this checks that an empty result gives zero rows.
        ScrollingResultSetTableModel none = new ScrollingResultSetTableModel(c.createStatement().executeQuery(q.replace("order", "where qty > 9 order")));
        SwingUtilities.invokeAndWait(() -> {
            for (JTable t : new JTable[]{new JTable(scroll), new JTable(cache)}) {
                assertEquals(3, t.getRowCount());
                assertEquals("qty", t.getColumnName(1));
                assertEquals("ink", t.getValueAt(0, 0));
                assertEquals("3.00", t.getValueAt(0, 1));
                assertEquals("1,234.50", t.getValueAt(2, 2));
                assertNull(t.getValueAt(1, 1));
            }
            JTable t = new JTable(total);
            assertEquals(1, t.getRowCount());
            assertEquals("price", t.getColumnName(2));
            assertEquals("Total", t.getValueAt(0, 0));
            // The null qty is skipped: 3 + 2 = 5; prices sum to 0.25 + 1 + 1234.5 = 1235.75, and
            // column 0 holds the "Total" label.
            assertEquals("5.00", t.getValueAt(0, 1));
            assertEquals("1,235.75", t.getValueAt(0, 2));
            assertEquals(0, new JTable(none).getRowCount());
        });
        c.close();
    }
}
