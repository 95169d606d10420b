/*
 * Drives CommonLoginDialog from the test thread while the dialog runs modally on the event thread.
 * show() posts setVisible(true) and polls, because a modal setVisible blocks until the dialog
 * hides. A user-name step comes before a password step. Each value entered is offered to
 * vetoSupport as a property change, and a veto's message appears in an option pane that warning()
 * finds, reads and dismisses. The callback receives a closer and a trigger; the tests cover steps,
 * warnings, Back, Cancel, window closing and create reuse.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class CommonLoginDialogTest {

    /**
     * The callback writes this list on the event thread and the test thread reads it, hence the
     * copy-on-write list.
     */
    private final List<String> triggers = new CopyOnWriteArrayList<String>();
    private CommonLoginDialog dialog;
    /**
     * volatile so the test thread's polling sees increments made on the event thread.
     */
    private volatile int closed;

    /** Shows the dialog and waits until it shows; closed counts the showings that returned. */
    private void show() throws Exception {
        SwingUtilities.invokeLater(() -> {
            dialog.setVisible(true);
            // Runs only once the modal setVisible returns, that is, after the dialog hides.
            closed++;
        });
        while (!dialog.isShowing()) {
            Thread.sleep(50);
        }
    }

    private <T extends Component> T find(Class<T> type, String text) {
        // Searches only the direct children of the surface's first component; the cast to
        // AbstractButton happens only when a text is given.
        for (Component c : ((Container) dialog.getSurface().getComponent(0)).getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
        }
        return null;
    }

    /** Waits for the warning, returns its message and closes it. */
    private Object warning() throws Exception {
        while (true) {
            for (Window w : Window.getWindows()) {
                // Any other showing Dialog is taken as the warning; its option pane is the first
                // child of its content pane.
                if (w.isShowing() && w != dialog && w instanceof Dialog) {
                    JOptionPane pane = (JOptionPane) ((Container) ((javax.swing.JDialog) w).getContentPane()).getComponent(0);
                    // Setting a value closes the option pane's dialog and unblocks the code that
                    // showed it.
                    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
                    return pane.getMessage();
                }
            }
            Thread.sleep(50);
        }
    }

    private void enter(JTextField field, String text) {
        SwingUtilities.invokeLater(() -> {
            field.setText(text);
            // postActionEvent fires the field's action listeners as Enter would.
            field.postActionEvent();
        });
    }

    @Test(timeout = 20000)
    public void twoStepLoginWithVetoesAndCallback() throws Exception {
        JFrame frame = new JFrame();
        dialog = CommonLoginDialog.create(frame, false);
        // A second create for the same frame returns the same dialog even with a different
        // modality flag; a null frame gives null.
        assertSame(dialog, CommonLoginDialog.create(frame, true));
        assertEquals(Dialog.ModalityType.DOCUMENT_MODAL, dialog.getModalityType());
        assertNull(CommonLoginDialog.create(null, true));
        dialog.vetoSupport.addVetoableChangeListener(e -> {
            if ("eve".equals(e.getNewValue())) {
                // For the user step, the warning is built from this event's new value then old
                // value, not from the veto message.
                throw new PropertyVetoException("no", new PropertyChangeEvent(this, e.getPropertyName(), "is unknown", "eve"));
            }
            if (e.getPropertyName().equals(CommonLoginDialog.PASSWORD) && !"secret".equals(e.getNewValue())) {
                throw new PropertyVetoException("Wrong password", e);
            }
        });
        dialog.setCallback((close, trigger) -> {
            triggers.add(trigger);
            close.ok();
        });
        show();
        JTextField user = find(JTextField.class, null);
        enter(user, "");
        // An empty user name is refused by the dialog itself, before any veto listener runs.
        assertEquals("Please Enter Username", warning());
        enter(user, "eve");
        assertEquals("eve is unknown", warning());
        // A vetoed name keeps the dialog on the user step, so no password field exists yet.
        assertNull(find(JPasswordField.class, null));
        enter(user, "bob");
        // Lets the switch to the password step finish before searching for its field.
        SwingUtilities.invokeAndWait(() -> { });
        JPasswordField password = find(JPasswordField.class, null);
        enter(password, "");
        // An empty password gets the dialog's own text; a vetoed one gets the veto's message.
        assertEquals("Sorry, Password Does Not Match.", warning());
        enter(password, "guess");
        assertEquals("Wrong password", warning());
        // Back returns to the user step, keeps the accepted name and fires no callback.
        SwingUtilities.invokeAndWait(() -> find(AbstractButton.class, "Back").doClick());
        assertEquals("bob", find(JTextField.class, null).getText());
        assertTrue(triggers.isEmpty());
        enter(user, "bob");
        SwingUtilities.invokeAndWait(() -> {
            // With an accepted password, OK reaches the callback with TRIGGER_OK, and close.ok()
            // hides the dialog.
            password.setText("secret");
            find(AbstractButton.class, "OK").doClick();
        });
        assertEquals(CommonLoginDialog.TRIGGER_OK, triggers.get(0));
        assertFalse(dialog.isVisible());

        show();
        // A new showing starts with the user field cleared.
        assertEquals("", find(JTextField.class, null).getText());
        SwingUtilities.invokeAndWait(() -> find(AbstractButton.class, "Cancel").doClick());
        assertEquals(CommonLoginDialog.TRIGGER_CANCEL, triggers.get(1));
        assertFalse(dialog.isVisible());
        // Waits until both modal showings have returned.
        while (closed < 2) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test(timeout = 20000)
    public void closingAfterAFurtherShowingCancelsOnceAndNullifyWorksOnEachCreate() throws Exception {
        JFrame frame = new JFrame();
        dialog = CommonLoginDialog.create(frame, true);
        dialog.setCallback((close, trigger) -> triggers.add(trigger));
        show();
        // Hiding without a button sends no trigger.
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
        show();
        // Closing the window on the second showing must cancel exactly once, leaving one
        // TRIGGER_CANCEL in the list.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        while (closed < 2) {
            Thread.sleep(50);
        }
        // Drains the events queued by the close before reading the triggers.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(Arrays.asList(CommonLoginDialog.TRIGGER_CANCEL), triggers);
        SwingUtilities.invokeAndWait(() -> {
            dialog.nullify();
            // After nullify, create for the same frame still returns this dialog, and nullify can
            // then be called again.
            assertSame(dialog, CommonLoginDialog.create(frame, true));
            dialog.nullify();
            frame.dispose();
        });
    }
}
