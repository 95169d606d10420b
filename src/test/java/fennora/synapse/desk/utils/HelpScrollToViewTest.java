/*
 * Checks HelpScrollToView.view on a 100-row table with 16-pixel rows, shown in a viewport ten rows
 * (160 pixels) high and built on the event thread. Each case first scrolls to the top and then
 * asks for a row. A row that is already visible leaves the view where it was, and rows further
 * down must end up fully visible. Scrolling back up from row 40 to row 20 puts row 20 exactly at
 * the top edge.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class HelpScrollToViewTest {

    private JTable table;
    private JScrollPane scroller;

    private boolean shown(int row) {
        Rectangle view = scroller.getViewport().getViewRect();
        Rectangle cell = table.getCellRect(row, 0, true);
        // A row counts as shown only when its whole cell rectangle lies between the top and the
        // bottom of the visible rectangle.
        return view.y <= cell.y && cell.y + cell.height <= view.y + view.height;
    }

    private void scrollFromTop(int row) {
        scroller.getViewport().setViewPosition(new java.awt.Point(0, 0));
        HelpScrollToView.view(row, table, scroller);
    }

    @Test
    public void rowsBelowAndAboveComeIntoView() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            table = new JTable(100, 2);
            table.setRowHeight(16);
            table.setPreferredScrollableViewportSize(new Dimension(200, 160));
            scroller = new JScrollPane(table);
            JFrame f = new JFrame();
            f.add(scroller);
            f.pack();
            scrollFromTop(5);
            assertEquals(0, scroller.getViewport().getViewPosition().y);
            scrollFromTop(10);
            assertTrue(shown(10));
            scrollFromTop(40);
            assertTrue(shown(40));
            HelpScrollToView.view(20, table, scroller);
            assertTrue(shown(20));
            // Row 20 starts at 20 × 16 = 320 pixels, so the top of the view must sit exactly
            // there.
            assertEquals(20 * 16, scroller.getViewport().getViewPosition().y);
            f.dispose();
        });
    }
}
