/*
 * Hides a dialog when ok is called. A chained CloseDialog, if given, is asked to hide its own
 * dialogs first, so in a chain the earlier-passed dialogs are hidden before this one.
 */
package fennora.synapse.desk.utils;

import java.awt.Dialog;

public class CloseDialog {

    private Dialog dialog;
    private CloseDialog closeDialog;

    public CloseDialog( Dialog dialog) {
        this.dialog = dialog;
    }

    public CloseDialog(CloseDialog closeDialog, Dialog dialog) {
        this(dialog);
        this.closeDialog = closeDialog;
    }

    public void ok() {
        if (closeDialog != null) {
            closeDialog.ok();
        }
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }
}
