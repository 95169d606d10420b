/*
 * Builds table cell renderers. One draws cells the default way but removes the border. The other
 * two wrap a given renderer and force its label to centre or right alignment. The wrappers never
 * paint themselves: each call goes to the given renderer, and the component it returns is adjusted
 * and handed back, so wrappers can be stacked, as in a right-aligned borderless column.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class TableCellRenderersUtil {

    private TableCellRenderersUtil() {
    }

    /**
     * Returns a renderer that replaces whatever border the default rendering set with an empty one
     * on every call, including the highlight border DefaultTableCellRenderer gives a focused cell.
     */
    public static DefaultTableCellRenderer borderlessRenderer() {
        DefaultTableCellRenderer holderRenderer = new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column) {
                Component retValue = super.getTableCellRendererComponent(
                        table,
                        value,
                        isSelected,
                        hasFocus,
                        row,
                        column);
                if (retValue instanceof JComponent) {
                    JComponent comp = (JComponent) retValue;
                    comp.setBorder(BorderFactory.createEmptyBorder());
                }
                return retValue;
            }
        };
        WeakReference wr = new WeakReference(holderRenderer);
        return (DefaultTableCellRenderer) wr.get();
    }

    /**
     * The alignment is set on the component owned by fromRenderer and stays there, so if the same
     * fromRenderer also serves other columns directly, their cells become centred too.
     */
    public static DefaultTableCellRenderer centerAlignRenderer(final DefaultTableCellRenderer fromRenderer) {
        DefaultTableCellRenderer holderRenderer = new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column) {
                // Every argument goes to fromRenderer unchanged, so its selection, focus and
                // border handling is kept.
                Component retValue = fromRenderer.getTableCellRendererComponent(
                        table,
                        value,
                        isSelected,
                        hasFocus,
                        row,
                        column);
                // Components that are not labels are returned untouched.
                if (retValue instanceof JLabel) {
                    JLabel comp = (JLabel) retValue;
                    comp.setHorizontalAlignment(JLabel.CENTER);
                }
                return retValue;
            }
        };
        WeakReference wr = new WeakReference(holderRenderer);
        return (DefaultTableCellRenderer) wr.get();
    }

    /**
     * Works like centerAlignRenderer but with right alignment; the same rule about a shared
     * fromRenderer applies.
     */
    public static DefaultTableCellRenderer rightAlignRenderer(final DefaultTableCellRenderer fromRenderer) {
        DefaultTableCellRenderer holderRenderer = new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column) {
                Component retValue = fromRenderer.getTableCellRendererComponent(
                        table,
                        value,
                        isSelected,
                        hasFocus,
                        row,
                        column);
                if (retValue instanceof JLabel) {
                    JLabel comp = (JLabel) retValue;
                    comp.setHorizontalAlignment(JLabel.RIGHT);
                }
                return retValue;
            }
        };
        WeakReference wr = new WeakReference(holderRenderer);
        return (DefaultTableCellRenderer) wr.get();
    }

}
