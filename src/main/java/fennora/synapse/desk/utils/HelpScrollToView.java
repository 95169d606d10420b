/*
 * Scrolls a JTable so that a given row comes into view. Pixel positions are the row index times
 * the table's single row height, so rows of varying height are not taken into account.
 */
package fennora.synapse.desk.utils;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class HelpScrollToView {

    private HelpScrollToView() {
    }

    private static int convertRowToPointY(JTable table, int rowCount) {
        int y = table.getRowHeight() * rowCount;
        return y;
    }

    public static void view(int rowscroll, JTable table) {
        JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
        if (scroller == null) {
            return;
        }

        JViewport viewPort = scroller.getViewport();

        Rectangle viewPortRect = viewPort.getViewRect();

        Point currentLocation = viewPort.getViewPosition();

        // Bottom edge of the target row. With row height 20 and row 9, y is 200; a view at 0 with
        // height 100 gets offset 100 and moves to 100..200, so row 9 sits at the bottom. For row 2
        // the offset is -40, which is clamped to 0.
        int y = convertRowToPointY(table, rowscroll + 1);

        int offset = y - (currentLocation.y + viewPortRect.height);

        int currentLocation_y = currentLocation.y + offset;

        currentLocation_y = (currentLocation_y < 0) ? 0 : currentLocation_y;

        currentLocation.move(currentLocation.x, currentLocation_y);
        viewPortRect.setLocation(currentLocation);
        table.scrollRectToVisible(viewPortRect);
    }

    public static void view(int rowscroll, JTable table, JScrollPane scroller) {
        Rectangle rect = scroller.getViewport().getViewRect();
        int Yposition = rect.y;
        int Hposition = rect.height;

        int rowHeight = table.getRowHeight();
        // rowY is one past the top visible row and rowH one before the last, so a row strictly
        // between them causes no scroll.
        int rowY = Yposition / rowHeight + 1;
        int rowH = (Yposition + Hposition) / rowHeight - 1;


        // Example: row height 20 and a view at 100 with height 200 give rowY 6 and rowH 14; row 3
        // then yields a rectangle from 60 with height 160.
        if (rowscroll < rowY) {
            rowH = rowH - rowY;
            rowY = rowscroll;

            Yposition = rowY * rowHeight;
            Hposition = rowH * rowHeight;

            Rectangle rectangle = new Rectangle(0, Yposition, 0, Hposition);
            table.scrollRectToVisible(rectangle);
        } else if (rowscroll >= rowH) {


            int rowdiff = rowscroll - rowH;

            rowY = rowY+rowdiff;
            rowH = rowH+rowdiff;

            rowY = rowY-1;
            rowH = rowH-1;

            Yposition = rowY * rowHeight;
            // Hposition keeps the view's height, so the view moves down by rowdiff rows and row
            // rowscroll comes in at its bottom.

            Rectangle rectangle = new Rectangle(0, Yposition, 0, Hposition);
            table.scrollRectToVisible(rectangle);
        }
    }
}
