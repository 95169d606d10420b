/*
 * Helpers for Swing tables: size columns to their widest rendered cell, fix widths, and install
 * renderers, single-click text editors, red-titled headers and auto-completing combo-box editors
 * on columns. createJXTableRedSelection builds a table that starts editing whichever editable cell
 * gets selected. Column indices go straight to the column model, so they are view indices.
 */
package fennora.synapse.desk.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.combobox.ListComboBoxModel;

public class TableWidthUtilities {

    /**
     * Renders each row's cell in the column with the table's own renderer, as unselected and
     * unfocused, and keeps the widest preferred width; the header is not measured, and an empty
     * table yields 0.
     */
    public static int calculateColumnWidth(JTable table, int columnIndex) {

        int width = 0;
        int rowCount = table.getRowCount();

        for (int i = 0; i < rowCount; ++i) {

            TableCellRenderer renderer = table.getCellRenderer(i, columnIndex);

            Component comp = renderer.getTableCellRendererComponent(
                    table, table.getValueAt(i, columnIndex), false, false, i, columnIndex);

            int thisWidth = comp.getPreferredSize().width;

            if (thisWidth > width) {
                width = thisWidth;
            }
        }

        return width;
    }

    public static void setColumnWidths(
            JTable table,
            Insets insets,
            boolean setMinimum,
            boolean setMaximum) {

        int columnCount = table.getColumnCount();
        TableColumnModel tcm = table.getColumnModel();
        // Padding is the insets' left plus right, or 0 for null insets; e.g. a widest cell of 80
        // with left 4 and right 6 gives 90, and setting both minimum and maximum pins the column
        // there.
        int spare = (insets == null) ? 0 : insets.left + insets.right;

        for (int i = 0; i < columnCount; ++i) {

            int width = calculateColumnWidth(table, i);

            width += spare;
            TableColumn column = tcm.getColumn(i);
            column.setPreferredWidth(width);

            if (setMinimum) {
                column.setMinWidth(width);
            }
            if (setMaximum) {
                column.setMaxWidth(width);
            }
        }
    }

    /**
     * Sets maximum, minimum, preferred and current width alike, so the column stays at exactly
     * this width.
     */
    public static void setColumnWidth(JTable table, int column, int width) {
        TableColumnModel model = table.getColumnModel();
        TableColumn tc = model.getColumn(column);
        tc.setMaxWidth(width);
        tc.setMinWidth(width);
        tc.setPreferredWidth(width);
        tc.setWidth(width);
    }

    public static void setColumnRightRenderer(JTable table, int colIndex) {
        TableColumn column = table.getColumnModel().getColumn(colIndex);
        // The borderless renderer draws the cell and the right-align wrapper adjusts its label; a
        // new pair is made on each call.
        column.setCellRenderer(TableCellRenderersUtil.rightAlignRenderer(TableCellRenderersUtil.borderlessRenderer()));
    }

    public static JXTable createJXTableRedSelection() {
        JXTable retval = new JXTable() {

            @Override
            public void changeSelection(int row, int col, boolean toggle, boolean extend) {
                super.changeSelection(row, col, toggle, extend);
                // After the normal selection change, an editable target cell is put into editing.
                // An exception from editCellAt is swallowed; if no editor results,
                // getEditorComponent is null and neither branch below runs.
                if (isCellEditable(row, col)) {
                    Lg.i(TableWidthUtilities.class, "row: " + row + " col: " + col);
                    try {
                        editCellAt(row, col);
                    } catch (Exception e) {
                    }

                    Component comp = getEditorComponent();
                    // For a text field, or a combo box whose editor component is a JTextField, all
                    // text is selected and focus moves into the editor, so typing replaces the
                    // cell value.
                    if (comp instanceof JTextField) {
                        ((JTextField) getEditorComponent()).selectAll();
                        getEditorComponent().requestFocusInWindow();
                    } else if (comp instanceof JComboBox) {
                        ((JTextField) ((JComboBox) getEditorComponent()).getEditor().getEditorComponent()).selectAll();
                        getEditorComponent().requestFocusInWindow();
                    }

                }
            }
        };
        retval.setSortable(false);
        return retval;
    }

    /**
     * Installs one shared single-click editor (borderless, right-aligned, red selection) and one
     * header renderer on every column whose row 0 is editable; editability is judged from row 0
     * only.
     */
    public static void setEditableEditor(final JTable table) {
        JTextField tf = new JTextField(20);
        tf.setBorder(BorderFactory.createEmptyBorder());
        tf.setHorizontalAlignment(JTextField.RIGHT);
        tf.setSelectionColor(Color.red);
        DefaultCellEditor dce = new DefaultCellEditor(tf);
        dce.setClickCountToStart(1);

        TableColumnModel tcm = table.getColumnModel();

        // Builds a new centred label with red text in the table's font for each header; the header
        // value must not be null, since toString is called on it.
        DefaultTableCellRenderer header_renderer = new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column) {
                JLabel retval = new JLabel();
                retval.setText(value.toString());
                retval.setHorizontalAlignment(JLabel.CENTER);
                retval.setForeground(Color.RED);
                retval.setFont(table.getFont());

                return retval;
            }
        };

        int col_count = table.getColumnCount();
        boolean editable;
        for (int i = 0; i < col_count; i++) {

            editable = table.isCellEditable(0, i);

            if (editable) {
                tcm.getColumn(i).setCellEditor(dce);
                tcm.getColumn(i).setHeaderRenderer(header_renderer);
            }
        }
    }

    /**
     * Moves the same TableColumn object, found by view index c, from one table's column model to
     * the other's; its model index is kept, so to_table's model must have a column at that index.
     */
    public static void transfer_column(int c, JXTable from_table, JTable to_table) {
        TableColumn tc = from_table.getColumn(c);
        from_table.removeColumn(tc);
        to_table.addColumn(tc);
    }

    /**
     * Like the editor from setEditableEditor, but for one column, and the text field keeps its
     * default border.
     */
    public static void setColumnTfRedEditor(JTable table, int c) {
        TableColumn tc = table.getColumnModel().getColumn(c);
        JTextField tf = new JTextField(20);
        tf.setHorizontalAlignment(JTextField.RIGHT);
        tf.setSelectionColor(Color.red);
        DefaultCellEditor dce = new DefaultCellEditor(tf);
        dce.setClickCountToStart(1);
        tc.setCellEditor(dce);
    }

    public static void setSearchFieldEditor(final JTable table, int column_no, SearchField sf) {
        TableColumnModel tcm = table.getColumnModel();
        DefaultCellEditor dce = new DefaultCellEditor(sf);
        dce.setClickCountToStart(1);
        tcm.getColumn(column_no).setCellEditor(dce);
    }

    /**
     * Installs a fresh auto-completing combo box over the choice list as the column editor; this
     * overload is chosen when the table's static type is JXTable, and the JTable one, with the
     * same steps, otherwise.
     */
    public static void setBoxEditor(final JXTable table, int column_no, List choice) {
        TableColumnModel tcm = table.getColumnModel();
        JComboBox cb = new JComboBox(new ListComboBoxModel(choice));
        ComboBoxCellEditor cbce = new ComboBoxCellEditor(cb);
        AutoCompleteDecorator.decorate(cb);
        tcm.getColumn(column_no).setCellEditor(cbce);
    }

    public static void setBoxEditor(final JTable table, int column_no, List choice) {
        TableColumnModel tcm = table.getColumnModel();
        JComboBox cb = new JComboBox(new ListComboBoxModel(choice));
        ComboBoxCellEditor cbce = new ComboBoxCellEditor(cb);
        AutoCompleteDecorator.decorate(cb);
        tcm.getColumn(column_no).setCellEditor(cbce);
    }

}
