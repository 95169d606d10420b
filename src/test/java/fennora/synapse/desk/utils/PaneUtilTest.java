/*
 * Exercises PaneUtil on live Swing tables: a one-row total table built from a source table, plus
 * helpers that remove or move columns by header name and mirror row selection. Header matching
 * ignores case, since "qty" and "PRICE" find "Qty" and "Price".
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import com.jgoodies.binding.adapter.AbstractTableAdapter;
import com.jgoodies.binding.list.ArrayListModel;
import javax.swing.JTable;
import org.jdesktop.swingx.JXTable;
import org.junit.Test;

public class PaneUtilTest {

    @Test
    public void totalTableHoldsAndFollowsTheTotals() {
        final ArrayListModel<Object[]> rows = new ArrayListModel<Object[]>();
        rows.add(new Object[]{"a", 1.5, 7});
        rows.add(new Object[]{"b", 2, 8});
        JTable table = new JTable(new AbstractTableAdapter<Object[]>(rows, "Item", "Qty", "Code") {
            public Object getValueAt(int r, int c) { return getRow(r)[c]; }
        });
        // Only column 1 is summed, 1.5 + 2 = 3.5; column 2 is not listed, so its total cell stays
        // null even though it holds numbers.
        JXTable total = PaneUtil.make_total_table(table, new int[]{1});
        assertEquals(1, total.getRowCount());
        assertEquals(3, total.getColumnCount());
        assertEquals(3.5, (Double) total.getValueAt(0, 1), 0);
        assertNull(total.getValueAt(0, 2));
        // Adding and removing rows in the ArrayListModel must update the total without rebuilding
        // it: 3.5 + 1 = 4.5, then 4.5 - 1.5 = 3.0.
        rows.add(new Object[]{"c", 1, 9});
        assertEquals(4.5, (Double) total.getValueAt(0, 1), 0);
        rows.remove(0);
        assertEquals(3.0, (Double) total.getValueAt(0, 1), 0);
    }

    @Test
    public void columnsAreRemovedOrTransferredByHeader() {
        JXTable from = new JXTable(new Object[][]{{1, 2, 3}}, new Object[]{"Item", "Qty", "Price"});
        // The target shares the source model; its three view columns are removed, so the
        // transferred column becomes its only one.
        JXTable to = new JXTable(from.getModel());
        to.removeColumn(to.getColumn(0));
        to.removeColumn(to.getColumn(0));
        to.removeColumn(to.getColumn(0));
        PaneUtil.transfer_column(from, to, true, "qty");
        assertEquals(2, from.getColumnCount());
        assertEquals("Qty", to.getColumnName(0));
        // With false the match is inverted: every column except Price is removed, leaving one,
        // whereas the true in the transfer above moved only the named column.
        PaneUtil.remove_column(from, false, "PRICE");
        assertEquals(1, from.getColumnCount());
        assertEquals("Price", from.getColumnName(0));
        PaneUtil.link_selection(from, to);
        from.setRowSelectionInterval(0, 0);
        assertTrue(to.isRowSelected(0));
    }
}
