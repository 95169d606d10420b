/*
 * Shows a two-step login dialog: a user-name panel, then a password panel, swapped in and out of
 * the content pane. create keeps one dialog per parent window in a static map. Each step is
 * accepted by firing a vetoable change on vetoSupport, so registered listeners reject input by
 * vetoing. After the password step, TRIGGER_OK goes to the Callback together with a CloseDialog
 * that can hide this dialog. The Cancel button, the Esc key and the window closing report
 * TRIGGER_CANCEL the same way.
 */
package fennora.synapse.desk.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CommonLoginDialog extends JDialog {

    /**
     * Set by create to the dialog itself and read by nullify. Dialogs built with the public
     * constructor leave it null.
     */
    private CommonLoginDialog myRef;
    private boolean closeListened;

    /**
     * Used only by create. The public constructor below builds a dialog with no owner, which is
     * not cached.
     */
    private CommonLoginDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        myInit();
    }

    private CommonLoginDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        myInit();
    }

    public CommonLoginDialog() {
        initComponents();
        myInit();
    }

    private void setThisRef(CommonLoginDialog myRef) {
        this.myRef = myRef;
    }
    // one dialog per parent window
    private static Map<Object, CommonLoginDialog> dialogContainer = new HashMap<Object, CommonLoginDialog>();

    /**
     * Drops the cached dialog for this parent so that the next create builds a fresh one. The old
     * dialog is neither hidden nor disposed here.
     */
    public static void clearUpFirst(Window parent) {
        if (dialogContainer.containsKey(parent)) {
            dialogContainer.remove(parent);
        }
    }

    /**
     * Returns the cached dialog for the parent, or builds and caches a new one. A parent that is
     * neither a Frame nor a Dialog, including null, yields null.
     */
    public static CommonLoginDialog create(Window parent, boolean modal) {
        if (parent instanceof Frame) {
            // get dialog
            CommonLoginDialog dialog = dialogContainer.get(parent);
            if (dialog == null) {
                dialog = new CommonLoginDialog((Frame) parent, modal);
                // For a Frame parent the modal argument is overridden: both a new and a cached
                // dialog end up DOCUMENT_MODAL, so create(frame, false) still blocks input to the
                // frame's windows.
                dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

                dialogContainer.put(parent, dialog);

                Lg.$.log(Level.INFO, "instances: {0}", dialogContainer.size());

                // Pointing myRef at the dialog itself is what lets nullify work. It is redone on
                // every create, because nullify clears it.
                dialog.setThisRef(dialog);

                return dialog;
            } else {
                dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
                dialog.setThisRef(dialog);
                return dialog;
            }
        } else if (parent instanceof Dialog) {
            // get dialog
            CommonLoginDialog dialog = dialogContainer.get(parent);
            if (dialog == null) {
                dialog = new CommonLoginDialog((Dialog) parent, modal);

                dialogContainer.put(parent, dialog);

                Lg.$.log(Level.INFO, "instances: {0}", dialogContainer.size());

                dialog.setThisRef(dialog);

                return dialog;
            } else {
                // For a Dialog parent the latest modal flag wins when the dialog is reused, unlike
                // in the Frame branch.
                dialog.setModal(modal);
                dialog.setThisRef(dialog);
                return dialog;
            }

        } else {
            return null;
        }
    }

    /**
     * Demo run. The dialog is modal, so setVisible blocks until it closes. With no callback set,
     * Cancel and OK change nothing, and only closing the window ends the wait, after which finally
     * exits the VM.
     */
    public static void main(String args[]) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                try {
                    CommonLoginDialog dialog = CommonLoginDialog.create(new JFrame(), true);
                    dialog.setVisible(true);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                } finally {
                    System.exit(0);
                }
            }
        });
    }

    /**
     * For a modal dialog, super.setVisible(true) blocks until the dialog is hidden. The rebuild
     * below therefore runs after closing and leaves new, empty fields for the next showing. A
     * modeless dialog is rebuilt right after it appears.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // remove all components, then rebuild them
        if (visible) {
            // removeAll followed by initComponents replaces every field and button, discarding any
            // typed text. myInit then puts the user-name panel back in front.
            this.getContentPane().removeAll();
            initComponents();
            myInit();
            repaint();
            validate();
        }
    }

    /**
     * The cast relies on the content pane being a JPanel, as JDialog's default one is. A
     * replacement content pane of another type would throw ClassCastException.
     */
    public JPanel getSurface() {
        return (JPanel) getContentPane();
    }

    /**
     * Call only on a dialog from create, once per create. Otherwise myRef is null and this throws
     * NullPointerException.
     */
    public void nullify() {
        // set not visible
        myRef.setVisible(false);
        // nullify this ref
        myRef = null;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        userNamePanel = new JPanel();
        userNameField = new JTextField();
        userNameLabel = new JLabel();
        cancelButton = new JButton();
        nextButton = new JButton();
        passwordPanel = new JPanel();
        passwordLabel = new JLabel();
        backButton = new JButton();
        okButton = new JButton();
        passwordField = new JPasswordField();

        // Closing through the window frame disposes the dialog, which fires windowClosed and so
        // reports TRIGGER_CANCEL. Hiding the dialog through CloseDialog does not fire
        // windowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName(""); // NOI18N
        setResizable(false);
        // setVisible rebuilds through here again, and one close listener is enough.
        if (!closeListened) {
            closeListened = true;
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent evt) {
                    formWindowClosed(evt);
                }
            });
        }

        userNamePanel.setName(""); // NOI18N

        userNameField.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        userNameField.setName(""); // NOI18N
        userNameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                userNameFieldActionPerformed(evt);
            }
        });
        userNameField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                userNameFieldFocusGained(evt);
            }
        });

        userNameLabel.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        userNameLabel.setText("Enter User Name");
        userNameLabel.setFocusable(false);
        userNameLabel.setName(""); // NOI18N

        cancelButton.setText("Cancel");
        // Buttons and labels are not focusable, so flipPanel's search for the first focusable
        // child lands on each panel's text field.
        cancelButton.setFocusable(false);
        cancelButton.setName(""); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        nextButton.setText("Next");
        nextButton.setFocusable(false);
        nextButton.setName(""); // NOI18N
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        GroupLayout userNamePanelLayout = new GroupLayout(userNamePanel);
        userNamePanel.setLayout(userNamePanelLayout);
        userNamePanelLayout.setHorizontalGroup(
            userNamePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(userNamePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(userNamePanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(userNameLabel)
                    .add(userNamePanelLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, userNamePanelLayout.createSequentialGroup()
                            .add(cancelButton)
                            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(nextButton))
                        .add(GroupLayout.LEADING, userNameField, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        userNamePanelLayout.setVerticalGroup(
            userNamePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(userNamePanelLayout.createSequentialGroup()
                .add(12, 12, 12)
                .add(userNameLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(userNameField, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(userNamePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(nextButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(userNamePanel, BorderLayout.CENTER);

        passwordPanel.setName(""); // NOI18N

        passwordLabel.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        passwordLabel.setText("Enter Password");
        passwordLabel.setFocusable(false);
        passwordLabel.setName(""); // NOI18N

        backButton.setText("Back");
        backButton.setFocusable(false);
        backButton.setName(""); // NOI18N
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });

        okButton.setText("OK");
        okButton.setFocusable(false);
        okButton.setName(""); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        passwordField.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        passwordField.setEchoChar('.');
        passwordField.setName(""); // NOI18N
        passwordField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                passwordFieldActionPerformed(evt);
            }
        });
        passwordField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                passwordFieldFocusGained(evt);
            }
        });

        GroupLayout passwordPanelLayout = new GroupLayout(passwordPanel);
        passwordPanel.setLayout(passwordPanelLayout);
        passwordPanelLayout.setHorizontalGroup(
            passwordPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(passwordPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(passwordPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(passwordLabel)
                    .add(passwordField, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, passwordPanelLayout.createSequentialGroup()
                        .add(backButton)
                        .addPreferredGap(LayoutStyle.RELATED, 157, Short.MAX_VALUE)
                        .add(okButton)))
                .addContainerGap())
        );
        passwordPanelLayout.setVerticalGroup(
            passwordPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(passwordPanelLayout.createSequentialGroup()
                .add(12, 12, 12)
                .add(passwordLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(passwordField, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(passwordPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(okButton)
                    .add(backButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Both panels are added at CENTER, and BorderLayout lays out only the last one added.
        // myInit's flipPanel then removes both and keeps just the user-name panel.
        getContentPane().add(passwordPanel, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        cancel();
    }//GEN-LAST:event_formWindowClosed
    /**
     * Outside code adds VetoableChangeListeners here to judge the user name and the password. It
     * survives rebuilds, because initComponents never replaces it.
     */
    public final VetoableChangeSupport vetoSupport = new VetoableChangeSupport(this);
    // vetables
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String TRIGGER_OK = "OK";
    public static final String TRIGGER_CANCEL = "CANCEL";
    // call back reference
    private Callback callback;

    /**
     * Receives TRIGGER_OK or TRIGGER_CANCEL together with a CloseDialog whose ok() hides this
     * dialog. The callback decides whether the dialog closes.
     */
    public interface Callback {

        void triggered(CloseDialog dialog, String trigger);
    }

    /**
     * Removes every listener on vetoSupport. After this, both steps accept any non-empty input.
     */
    public void removeAllVetoListener() {

        final VetoableChangeListener[] vcls = vetoSupport.
                getVetoableChangeListeners();
        for (VetoableChangeListener vcl : vcls) {
            vetoSupport.removeVetoableChangeListener(vcl);
        }
    }

    private void setUsername(String username) {

        try {
            // Fires with old value "" and the name as the new value. The support fires nothing
            // when the two values are equal, so an empty name would pass unchecked;
            // checkUserNameField prevents that before this call.
            vetoSupport.fireVetoableChange(USERNAME, "", username);
            // if ok
            // go for password
            passwordField.setText("");
            flipPanel(passwordPanel);
        } catch (PropertyVetoException ex) {
            // The warning text comes from the veto event's values, not from the exception message.
            // A listener should veto with an event whose old value is the message: old "is not
            // registered" with new "bob" shows "bob is not registered". A null old value would
            // throw NullPointerException here.
            PropertyChangeEvent pce = ex.getPropertyChangeEvent();
            String message = pce.getOldValue().toString();
            String user = pce.getNewValue().toString();
            JOptionPane.showMessageDialog(this, user + " " + message, "Warning",
                    JOptionPane.WARNING_MESSAGE);
            userNameField.setText(user);
            userNameField.requestFocusInWindow();
        }
    }

    private boolean checkPassword(String password) {
        boolean result = false;
        try {
            // This check is needed because an empty password equals the old value "", so it would
            // fire no event and never be vetoed. The empty case is reported below as a mismatch.
            if (password.isEmpty()) {
                throw new Exception();
            }
            vetoSupport.fireVetoableChange(PASSWORD, "", password);
            // if ok
            result = true;
        } catch (PropertyVetoException ex) {
            // A password veto shows the exception's own message, unlike the user-name step.
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Warning",
                    JOptionPane.WARNING_MESSAGE);
            passwordField.requestFocusInWindow();
        } catch (RuntimeException ex) {
            // Rethrown so that runtime errors from listeners propagate instead of being reported
            // as a wrong password by the catch below.
            throw ex;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Sorry, Password Does Not Match.",
                    "Warning", JOptionPane.WARNING_MESSAGE);
            passwordField.requestFocusInWindow();
        }
        return result;
    }

    /**
     * Selecting all of the text on focus lets the next keystroke replace the old name.
     */
    private void userNameFieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_userNameFieldFocusGained
        userNameField.setSelectionStart(0);
        userNameField.setSelectionEnd(userNameField.getText().length());
    }//GEN-LAST:event_userNameFieldFocusGained

    private void passwordFieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_passwordFieldFocusGained
        passwordField.setSelectionStart(0);
        // getPassword returns a char array, which is turned into a String here only to measure its
        // length for the selection.
        passwordField.setSelectionEnd(String.valueOf(passwordField.
                getPassword()).length());
    }//GEN-LAST:event_passwordFieldFocusGained

    /**
     * The callback is kept across rebuilds, since initComponents does not touch it. Without a
     * callback, OK and Cancel only run their checks and close nothing.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reached from the Cancel button, the Esc key and windowClosed. The callback decides whether
     * to hide the dialog.
     */
    private void cancel() {

        if (callback != null) {
            callback.triggered(new CloseDialog(this), TRIGGER_CANCEL);
        }
    }

    /**
     * The callback hears TRIGGER_OK only after checkPassword accepts the password. Otherwise the
     * dialog stays on the password panel with focus back in the field.
     */
    private void ok() {
        if (!checkPassword(String.valueOf(passwordField.getPassword()))) {
            return;
        }
        if (callback != null) {
            callback.triggered(new CloseDialog(this), TRIGGER_OK);
        }
    }

    private void passwordFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_passwordFieldActionPerformed
        ok();
    }//GEN-LAST:event_passwordFieldActionPerformed

    private void userNameFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_userNameFieldActionPerformed
        next();
    }//GEN-LAST:event_userNameFieldActionPerformed

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        ok();
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Returns to the user-name panel and keeps the typed name, because flipPanel re-adds the
     * existing panel rather than rebuilding it.
     */
    private void back() {
        flipPanel(userNamePanel);
        // focus to user name field     
        userNameField.requestFocusInWindow();
    }

    private void backButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_backButtonActionPerformed
        back();
    }//GEN-LAST:event_backButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        cancel();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private boolean checkUserNameField() {
        String userName = userNameField.getText();
        // Only the exact empty string is refused. A name made of spaces goes on to the veto
        // listeners.
        if (userName.equals("")) {
            JOptionPane.showMessageDialog(this, "Please Enter Username",
                    "Info", JOptionPane.INFORMATION_MESSAGE);
            userNameField.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * First step: a non-empty name is passed to setUsername, which moves to the password panel
     * unless a listener vetoes.
     */
    private void next() {

        if (!checkUserNameField()) {
            return;
        }
        setUsername(userNameField.getText());
    }

    private void nextButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nextButtonActionPerformed
        next();
    }//GEN-LAST:event_nextButtonActionPerformed

    /**
     * Shared by the constructors and setVisible, so every rebuild starts on the user-name panel
     * with the Esc binding in place.
     */
    private void myInit() {
        initFirstPanel();
        initKeyShortcuts();
    }

    private void initKeyShortcuts() {
        // `ESC` key presses the cancel button
        getRootPane().getActionMap().put("esc", new AbstractAction("esc") {

            public void actionPerformed(ActionEvent e) {
                // The binding reads the cancelButton field when the key is pressed, so it keeps
                // working after a rebuild replaces the button.
                cancelButton.doClick();
            }
        });



        // WHEN_IN_FOCUSED_WINDOW makes Esc work whichever child of the dialog has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
    }

    private void flipPanel(JPanel panel) {
        Container cont = getContentPane();
        // removeAll also detaches the other panel. add without a constraint puts the panel at
        // BorderLayout's CENTER, and pack resizes the dialog to fit it.
        cont.removeAll();
        cont.add(panel);
        Component[] comps = panel.getComponents();
        for (Component comp : comps) {
            if (comp.isFocusable()) {
                comp.requestFocusInWindow();
                break;
            }
        }
        pack();
        repaint();
        validate();
    }

    private void initFirstPanel() {
        flipPanel(userNamePanel);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables

    private JButton backButton;
    private JButton cancelButton;
    private JButton nextButton;
    private JButton okButton;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JPanel passwordPanel;
    private JTextField userNameField;
    private JLabel userNameLabel;
    private JPanel userNamePanel;
    // End of variables declaration//GEN-END:variables
}
