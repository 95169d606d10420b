/*
 * Static helpers that configure Swing and SwingX tables and scroll panes. They cover scroll bar
 * policies, unpainted bars, one-way scroll links, shared selection, a split pane, a live totals
 * row, header and column edits, and popup wiring. The linking methods keep the bar objects that
 * exist when they are called, so any bar replacement must come before linking.
 */
package fennora.synapse.desk.utils;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AlternateRowHighlighter;

public class PaneUtil {
    
    public static void show_vertical_scrollbar_always(JScrollPane sp) {
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    }
    
    public static void show_horizontal_scrollbar_always(JScrollPane sp) {
        sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    }
    
    /**
     * Builds a one-row table with the same column count, whose measured columns hold the column
     * sums of columnar_table's model. A listener on that model keeps the sums current. The model
     * must be an AbstractTableAdapter, or the cast throws.
     */
    public static JXTable make_total_table(JTable columnar_table,int[] measured_columns){
        
        AbstractTableAdapter model = (AbstractTableAdapter) columnar_table.getModel();
        int cc = model.getColumnCount();        
        for(int i=0; i<cc; i++){
            model.getColumnClass(i);
        }
                
        JXTable retval_table = new JXTable(1, model.getColumnCount());
        TableModelListener totaller = new TableModelListener(){
           public void tableChanged(TableModelEvent tme){
               int rc = model.getRowCount();
               int cc = model.getColumnCount();
               // Indexed by model column, so every entry in measured_columns must be below the
               // column count. A column listed twice is added twice.
               double[] totals = new double[cc];
               for(int r=0;r<rc;r++){
                   for(int c:measured_columns){
                       Object obj = model.getValueAt(r,c);
                       // Null and non-numeric cells are skipped. For example, a column holding
                       // 2.5, "x" and 3 totals 5.5.
                       if(obj instanceof Number) totals[c] += ((Number)obj).doubleValue();
                   }
               }
               for(int c:measured_columns){
                   // Columns not listed in measured_columns stay empty in the totals row.
                   retval_table.getModel().setValueAt(totals[c], 0, c);
               }
           }
        };
        model.addTableModelListener(totaller);
        // Runs once immediately, so the totals row is filled before any change event arrives. The
        // event argument is never read, which is why null is accepted.
        totaller.tableChanged(null);
        
        return retval_table;
    }
    
    /**
     * After this both tables share one selection model, so selecting row index 2 in either table
     * selects index 2 in the other.
     */
    public static void link_selection(JTable table_left,JTable table_right){
        table_right.setSelectionModel(table_left.getSelectionModel());
    }
    
    /**
     * A resize weight of 0.5 splits extra width equally. The zero minimum sizes let the divider
     * move all the way to either edge.
     */
    public static JSplitPane split(JComponent left_side,JComponent right_side){
        JSplitPane retval = new JSplitPane();
        retval.setContinuousLayout (true);
        retval.setOneTouchExpandable(true);
        retval.setResizeWeight(0.5);
        
        retval.setLeftComponent(left_side);
        retval.setRightComponent(right_side);
        retval.getLeftComponent().setMinimumSize(new Dimension());
        retval.getRightComponent().setMinimumSize(new Dimension());
        return retval;
    }
    
    /**
     * A JTable placed in a scroll pane installs its header through setColumnHeaderView, so a table
     * put in this pane shows no header row.
     */
    public static JScrollPane headless_scrollpane(){
	// ignores any column header so the pane never shows one
	JScrollPane retval = new JScrollPane(){
            @Override
	    public void setColumnHeaderView(Component view){
                
            }
        };
        return retval;
    }
    
    // replaces the bar with an unpainted one of the same size
    public static void add_no_scrollbar_vertical(JScrollPane sp){
	// The ALWAYS policy keeps the bar's width reserved even when the content fits.
	sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	JScrollBar bar_vertical = sp.getVerticalScrollBar();
	JScrollBar dummyBar = new JScrollBar(){
            @Override
	    public void paint(Graphics g){
                
            }
        };
	dummyBar.setPreferredSize(bar_vertical.getPreferredSize());
	sp.setVerticalScrollBar(dummyBar);
    }
    
    /**
     * Same replacement as above, but the NEVER policy leaves no space for the bar. The replaced
     * bar object still exists, so link_scrollbar_vertical can still set its value.
     */
    public static void add_no_scrollbar_vertical_never(JScrollPane sp){
	sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	JScrollBar bar_vertical = sp.getVerticalScrollBar();
	JScrollBar dummyBar = new JScrollBar(){
            @Override
	    public void paint(Graphics g){
                
            }
        };
	dummyBar.setPreferredSize(bar_vertical.getPreferredSize());
	sp.setVerticalScrollBar(dummyBar);
    }
    
    /**
     * Horizontal counterpart of add_no_scrollbar_vertical: the height stays reserved and nothing
     * is painted.
     */
    public static void add_no_scrollbar_horizontal(JScrollPane sp){
	sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	JScrollBar bar_horizontal = sp.getHorizontalScrollBar();
	JScrollBar dummyBar = new JScrollBar(){
            @Override
	    public void paint(Graphics g){
                
            }
        };
	dummyBar.setPreferredSize(bar_horizontal.getPreferredSize());
	sp.setHorizontalScrollBar(dummyBar);
    }
    
    /**
     * Horizontal counterpart of add_no_scrollbar_vertical_never.
     */
    public static void add_no_scrollbar_horizontal_never(JScrollPane sp){
	sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	JScrollBar bar_horizontal = sp.getHorizontalScrollBar();
	JScrollBar dummyBar = new JScrollBar(){
            @Override
	    public void paint(Graphics g){
                
            }
        };
	dummyBar.setPreferredSize(bar_horizontal.getPreferredSize());
	sp.setHorizontalScrollBar(dummyBar);
    }
    
    /**
     * One-way link: moving control's bar sets controlled's bar to the same value, clamped to
     * controlled's own range, but not the reverse. Both bar objects are captured here, so
     * replacing either bar later leaves the listener working on the old objects.
     */
    public static void link_scrollbar_horizontal(JScrollPane control,JScrollPane controlled){
        JScrollBar bar_control = control.getHorizontalScrollBar();
        final JScrollBar bar_controlled = controlled.getHorizontalScrollBar();        
        bar_control.addAdjustmentListener(
            new AdjustmentListener(){
                @Override
                public void adjustmentValueChanged(AdjustmentEvent ae){
                    bar_controlled.setValue(ae.getValue());
                }
            }
        );
    }
    
    /**
     * Vertical form of the same one-way link, with the same capture rule.
     */
    public static void link_scrollbar_vertical(JScrollPane control,JScrollPane controlled){
        JScrollBar bar_control = control.getVerticalScrollBar();
        final JScrollBar bar_controlled = controlled.getVerticalScrollBar();
        bar_control.addAdjustmentListener(
            new AdjustmentListener(){
                @Override
                public void adjustmentValueChanged(AdjustmentEvent ae){
                    bar_controlled.setValue(ae.getValue());
                }
            }
        );
    }
    
    /**
     * Disabling the table also blocks mouse selection and editing. Turning off focus keeps
     * keyboard navigation out as well.
     */
    public static void set_table_to_non_selectable(JTable table){
        table.setCellSelectionEnabled(false);
	table.setEnabled(false);
	table.setFocusable(false);
    }
    
    /**
     * col is a view index in the column model. A new centred DefaultTableCellRenderer replaces the
     * column's header renderer, and resizeAndRepaint makes the header remeasure the new text.
     */
    public static void change_header(JTable table,int col,String name){
        table.getColumnModel().getColumn(col).setHeaderValue(name);
        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        r.setHorizontalAlignment(SwingConstants.CENTER);  
        table.getColumnModel().getColumn(col).setHeaderRenderer(r);
        table.getTableHeader().resizeAndRepaint();
    }
    
    /**
     * Renames the header but keeps the column's existing header renderer.
     */
    public static void change_header2(JTable table,int col,String name){
        table.getColumnModel().getColumn(col).setHeaderValue(name);
        table.getTableHeader().resizeAndRepaint();
    }
    
    public static void set_table_resize_off(JTable table){
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
    
    public static void set_table_sort_off(JXTable table){
        
        table.setSortable(false);
    }
    
    /**
     * Stops the user from dragging header edges to resize columns and from dragging headers to
     * reorder them.
     */
    public static void set_table_header_autoresize_autoreorder_off(JTable table){
        JTableHeader freezeHeader = table.getTableHeader();
        freezeHeader.setResizingAllowed(false);
	freezeHeader.setReorderingAllowed(false);
    }
    
    public static void add_alternate_highlighter(JXTable table){
        AlternateRowHighlighter highlighter = new AlternateRowHighlighter.UIAlternateRowHighlighter();
        table.addHighlighter(highlighter);
    }
    
    public static void set_table_autoresize_off(JXTable table){
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
    
    /**
     * isPopupTrigger is checked on both press and release because platforms differ in which of the
     * two is the trigger. Each call adds another listener, so calling it twice fires the popup
     * twice.
     */
    public static void pop_header(
            JTableHeader table_header,
            final PopupTrigger popup){
        
        table_header.addMouseListener(
            new MouseAdapter(){
                public void mousePressed(MouseEvent me){
                    if(me.isPopupTrigger()){
                        popup.popup(me);
                    }
                }
                public void mouseReleased(MouseEvent me){
                    if(me.isPopupTrigger()){
                        popup.popup(me);
                    }
                }
            }
        );
        
    }
    
    /**
     * Same press-and-release pairing on the table body; the event carries the click location to
     * the popup.
     */
    public static void pop_table(JTable table,final PopupTrigger popup){
        
        table.addMouseListener(
            new MouseAdapter(){
                public void mousePressed(MouseEvent me){
                    if(me.isPopupTrigger()){
                        popup.popup(me);
                    }
                }
                public void mouseReleased(MouseEvent me){
                    if(me.isPopupTrigger()){
                        popup.popup(me);
                    }
                }
            }
        );
        
    }
    
    /**
     * Matches header text case-insensitively. With exclude true it removes the named columns; with
     * false it removes every other column. For example, with headers Name, Qty and Price and cols
     * "qty", true removes Qty and false removes Name and Price. Only the view changes; the model
     * keeps its data.
     */
    public static void remove_column(JXTable tbl,boolean exclude,String ... cols){
        
        List<String> colms = new ArrayList();
        int n = cols.length;
        for(int i=0; i<n; i++){
            colms.add(cols[i].toLowerCase());
        }
        
        List<TableColumn> to_be_remove_columns = new ArrayList();
        int n1 = tbl.getColumnCount();
        for(int i=0;i<n1;i++){
            TableColumn tc = tbl.getColumn(i);
            // Every visible column needs a non-null header value, or toString throws.
            String header_title = tc.getHeaderValue().toString();
            if(colms.contains(header_title.toLowerCase()) == exclude){
                to_be_remove_columns.add(tc);
            }
        }
        
        // Removal waits until the scan ends, because removing columns inside the index loop would
        // shift the later ones.
        for(TableColumn itc:to_be_remove_columns){
            tbl.removeColumn(itc);
        }
        
    }
    
    /**
     * Picks columns by the same rule as remove_column and moves them to to_tbl. A moved
     * TableColumn keeps its model index, so to_tbl shows that index of its own model.
     */
    public static void transfer_column(JXTable from_tbl,JXTable to_tbl,boolean exclude,String ... cols){
        
        List<String> colms = new ArrayList();
        int n = cols.length;
        for(int i=0; i<n; i++){
            colms.add(cols[i].toLowerCase());
        }
        
        List<TableColumn> to_be_remove_columns = new ArrayList();
        int n1 = from_tbl.getColumnCount();
        for(int i=0;i<n1;i++){
            TableColumn tc = from_tbl.getColumn(i);
            String header_title = tc.getHeaderValue().toString();
            if(colms.contains(header_title.toLowerCase()) == exclude){
                to_be_remove_columns.add(tc);
            }
        }
        
        for(TableColumn itc:to_be_remove_columns){
            from_tbl.removeColumn(itc);
            to_tbl.addColumn(itc);
        }
        
    }
    
    /**
     * Called with the mouse event that triggered the popup, from either pop_header or pop_table.
     */
    public static interface PopupTrigger{
        public void popup(MouseEvent me);
    }
    
}
