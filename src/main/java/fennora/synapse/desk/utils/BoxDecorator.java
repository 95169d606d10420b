/*
 * Wraps a JComboBox with a list-backed model and SwingX autocompletion, and forwards user actions
 * to a Callback. Pressing Enter in the editor's text field fires Callback.selected, and any combo
 * box action fires selected_cb. An empty starting list triggers lookup_load on a background thread
 * so the caller can fill the list. setSelectedItem changes the selection without firing the combo
 * box's action listeners.
 */
package fennora.synapse.desk.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.combobox.ListComboBoxModel;

public final class BoxDecorator {

    public final JComboBox cb_box;

    public final JTextField tcb_box;

    private final Callback callback;

    // Selects the item without notifying the combo box's action listeners.
    public static void setSelectedItem(JComboBox cb, Object item) {
        // The listener array is a snapshot, so the loop below restores the same listeners;
        // listeners on the editor's text field stay attached throughout.
        ActionListener[] listeners = cb.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            cb.removeActionListener(listeners[i]);
        }
        cb.setSelectedItem(item);
        for (int i = 0; i < listeners.length; i++) {
            cb.addActionListener(listeners[i]);
        }
    }

    public static BoxDecorator make(boolean editable, JComboBox cb_box,
            List<?> model, Callback callback) {
        return new BoxDecorator(editable, cb_box, model, callback);
    }

    /**
     * The base methods do nothing, so callers override only the events they need.
     */
    public static class Callback {

        public void selected() {
        }

        public void lookup_load() {
        }

        public void selected_cb() {
        }
    }

    public BoxDecorator(boolean editable, JComboBox cb_box, List<?> model,
            final Callback callback) {
        this.cb_box = cb_box;
        this.cb_box.setEditable(editable);
        // The caller's list goes into the model raw-typed, to fit ListComboBoxModel.
        this.cb_box.setModel(new ListComboBoxModel((List) model));
        AutoCompleteDecorator.decorate(cb_box);
        // The cast assumes that after decoration the editor component is a JTextField.
        this.tcb_box = (JTextField) this.cb_box.getEditor().getEditorComponent();
        // The listeners capture the constructor parameter, so they work even though the field is
        // assigned later; with a null callback they do nothing.
        this.tcb_box.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                System.out.println("kk");
                if (callback != null) {
                    callback.selected();
                }
            }
        });
        this.cb_box.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                if (callback != null) {
                    callback.selected_cb();
                }
            }
        });
        this.callback = callback;
        if (model.isEmpty()) {
            this.loadLookup();
        }
    }

    /**
     * Synchronized on this decorator, so overlapping loads for the same box run one at a time.
     */
    private synchronized void list_loader() {
        if (this.callback != null) {
            this.callback.lookup_load();
        }
    }

    private void loadLookup() {
        // lookup_load runs on a SwingWorker thread, off the event dispatch thread, so any Swing
        // updates inside it must be posted back by the callback.
        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                BoxDecorator.this.list_loader();
                return null;
            }
        };
        worker.execute();
        // Runs right after execute without waiting, so selection and focus happen before the load
        // finishes.
        this.tcb_box.selectAll();
        this.tcb_box.requestFocusInWindow();
    }
}
