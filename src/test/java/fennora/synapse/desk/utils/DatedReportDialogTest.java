/*
 * Drives DatedReportDialog on the Swing event thread and checks what it hands to its two
 * callbacks. Components are looked up through ComponentManager by the dialog's name plus a fixed
 * suffix. create returns one shared dialog per owner and returns null without an owner. The same
 * dialog serves both the date-range search and the double-click choice in the reports tree.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.Test;

public class DatedReportDialogTest {

    /**
     * Collects every argument the callbacks receive, in order, so a single list comparison checks
     * a whole sequence of calls.
     */
    private final List<Object> got = new ArrayList<Object>();

    @Test
    public void goAndDoubleClickPassTheChoiceToTheCallbacks() throws Exception {
        JFrame frame = new JFrame();
        DatedReportDialog dialog = DatedReportDialog.create(frame, true);
        // A second create for the same owner returns the same instance and leaves it non-modal,
        // which is the flag of the latest call.
        assertSame(dialog, DatedReportDialog.create(frame, false));
        assertFalse(dialog.isModal());
        assertNull(DatedReportDialog.create(null, false));
        Date from = new GregorianCalendar(2024, 0, 15).getTime(), to = new GregorianCalendar(2024, 1, 20).getTime();
        Timestamp day = new Timestamp(to.getTime());
        // All the work runs inside invokeAndWait because the dialog and its components belong to
        // the event thread. Showing a non-modal dialog returns at once, so the test can go on.
        SwingUtilities.invokeAndWait(() -> {
            dialog.setVisible(true);
            String n = dialog.getName() + ".";
            TreeMap<String, Integer> users = new TreeMap<String, Integer>();
            users.put("ann", 7);
            users.put("bob", 9);
            dialog.setUserCombo(users);
            dialog.setCallback((f, t, user) -> got.addAll(Arrays.asList(f, t, user)));
            ((JXDatePicker) ComponentManager.find(n + "fromPicker")).setDate(from);
            ((JXDatePicker) ComponentManager.find(n + "toPicker")).setDate(to);
            JComboBox combo = (JComboBox) ComponentManager.find(n + "userCombo");
            // The two users plus the <ALL> entry give three items, and <ALL> is selected first.
            assertEquals(3, combo.getItemCount());
            assertEquals("<ALL>", combo.getSelectedItem());
            JButton go = (JButton) ComponentManager.find(n + "goButton");
            go.doClick();
            combo.setSelectedItem("bob");
            go.doClick();
            // With <ALL> selected the callback gets null for the user. With bob selected it gets
            // bob's id 9 from the map, not his name.
            assertEquals(Arrays.asList(from, to, null, from, to, 9), got);

            got.clear();
            UserData ann = new UserData("ann", 7);
            ann.dateList.add(new ReportDateData(day));
            dialog.setReportsTree(Arrays.asList(ann));
            dialog.setCallback2((user, date) -> got.addAll(Arrays.asList(user, date)));
            JTree tree = (JTree) ComponentManager.find(n + "reportsTree");
            // Row 0 is ann. Expanding it makes her report date row 1, which is then selected.
            tree.expandRow(0);
            tree.setSelectionRow(1);
            // A single click (click count 1) inside row 1 passes nothing to callback2.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 20, 1, false));
            assertTrue(got.isEmpty());
            // The double click passes ann's id 7 and the report's timestamp to callback2, and also
            // hides the dialog.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 20, 2, false));
            assertEquals(Arrays.asList(7, day), got);
            assertFalse(dialog.isVisible());
            frame.dispose();
        });
    }

    @Test
    public void aModelessShowingKeepsWhatWasSetAndNullifyWorksOnEachCreate() throws Exception {
        JFrame frame = new JFrame();
        DatedReportDialog dialog = DatedReportDialog.create(frame, false);
        SwingUtilities.invokeAndWait(() -> {
            String n = dialog.getName() + ".";
            TreeMap<String, Integer> users = new TreeMap<String, Integer>();
            users.put("ann", 7);
            dialog.setUserCombo(users);
            UserData ann = new UserData("ann", 7);
            ann.dateList.add(new ReportDateData(new Timestamp(0)));
            dialog.setReportsTree(Arrays.asList(ann));
            dialog.setVisible(true);
            // With one user the combo holds that user and <ALL>. The tree shows one row because
            // ann is not expanded.
            assertEquals(2, ((JComboBox) ComponentManager.find(n + "userCombo")).getItemCount());
            assertEquals(1, ((JTree) ComponentManager.find(n + "reportsTree")).getRowCount());
            // After nullify, create for the same owner still returns the same instance, and a
            // second nullify leaves the dialog hidden.
            dialog.nullify();
            assertSame(dialog, DatedReportDialog.create(frame, false));
            dialog.nullify();
            assertFalse(dialog.isVisible());
            frame.dispose();
        });
    }
}
