/*
 * Checks the table sizing helpers on a two-column JTable whose second column holds the longer text
 * and is the only editable one. It covers measuring a column, applying widths with insets, pinning
 * one column's width, and the right-aligned renderer, editor and header setup the helpers install
 * per column.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import org.junit.Test;

public class TableWidthUtilitiesTest {

    private JTable table() {
        // Column 1 is the widest because of its "wide wide wide text" cell. isCellEditable allows
        // edits only in column 1, and setEditableEditor is expected to follow that rule.
        return new JTable(new DefaultTableModel(new Object[][]{{"a", "wide wide wide text"}, {"abc", "x"}}, new Object[]{"A", "B"}) {
            public boolean isCellEditable(int r, int c) { return c == 1; }
        });
    }

    @Test
    public void sizesColumnsToTheWidestCellPlusInsets() {
        JTable t = table();
        assertTrue(TableWidthUtilities.calculateColumnWidth(t, 1) > TableWidthUtilities.calculateColumnWidth(t, 0));
        // A table with no rows has no cell to measure, and the expected width is 0.
        assertEquals(0, TableWidthUtilities.calculateColumnWidth(new JTable(0, 1), 0));
        int w = TableWidthUtilities.calculateColumnWidth(t, 1);
        // Insets of 2 on the left and 3 on the right add 5 to the measured width. For example, a
        // measured w of 120 gives a preferred and min width of 125, while max stays at
        // Integer.MAX_VALUE so the column can still grow.
        TableWidthUtilities.setColumnWidths(t, new Insets(0, 2, 0, 3), true, false);
        TableColumn c = t.getColumnModel().getColumn(1);
        assertEquals(w + 5, c.getPreferredWidth());
        assertEquals(w + 5, c.getMinWidth());
        assertEquals(Integer.MAX_VALUE, c.getMaxWidth());
        // setColumnWidth pins min, max and current width to the same value, so the user cannot
        // resize that column.
        TableWidthUtilities.setColumnWidth(t, 0, 33);
        c = t.getColumnModel().getColumn(0);
        assertEquals(33, c.getMinWidth());
        assertEquals(33, c.getMaxWidth());
        assertEquals(33, c.getWidth());
    }

    @Test
    public void renderersAndEditorsFollowTheColumns() {
        JTable t = table();
        TableWidthUtilities.setColumnRightRenderer(t, 0);
        JLabel l = (JLabel) t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0);
        assertEquals(JLabel.RIGHT, l.getHorizontalAlignment());
        assertTrue(l.getBorder() instanceof EmptyBorder);
        JLabel cl = (JLabel) TableCellRenderersUtil.centerAlignRenderer(TableCellRenderersUtil.borderlessRenderer())
                .getTableCellRendererComponent(t, "v", false, true, 0, 0);
        assertEquals(JLabel.CENTER, cl.getHorizontalAlignment());
        assertTrue(cl.getBorder() instanceof EmptyBorder);
        // Only the editable column 1 should get a cell editor, and it also gets a header renderer.
        // Column 0 keeps a null editor.
        TableWidthUtilities.setEditableEditor(t);
        assertNull(t.getColumnModel().getColumn(0).getCellEditor());
        assertNotNull(t.getColumnModel().getColumn(1).getCellEditor());
        assertNotNull(t.getColumnModel().getColumn(1).getHeaderRenderer());
    }
}
