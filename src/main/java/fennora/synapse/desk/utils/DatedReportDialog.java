/*
 * A Swing dialog where the user picks a date range and an optional user. GO hands that choice to a
 * Callback. The dialog also shows a tree of users and their report dates, whose selected leaf goes
 * to Callback2 on a double click or to Callback3 through the SMS button. create keeps one dialog
 * per parent window in a static map and reuses it until clearUpFirst drops it. Callers fill the
 * combo and tree through setUserCombo and setReportsTree. A modal dialog rebuilds its widgets
 * after it closes, so those must be set again before each showing, while the callbacks stay.
 */
package fennora.synapse.desk.utils;

import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.list.SelectionInList;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DatedReportDialog extends javax.swing.JDialog {

  /**
   * Set by create to the dialog itself; nullify uses it and then clears it, so nullify needs
   * create to have run since the last nullify, or myRef is null and it throws.
   */
  private DatedReportDialog myRef;
  /**
   * The parent-taking constructors are private, so a dialog tied to a parent comes only from
   * create; myInit must follow initComponents because it reads the widgets that call creates.
   */
  private DatedReportDialog(final java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    myInit();
  }
  
  private DatedReportDialog(final java.awt.Dialog parent, boolean modal) {
    super(parent, modal);
    initComponents();
    myInit();
  }
  /**
   * A dialog made here has no parent, is never put in dialogContainer and leaves myRef null, so
   * nullify on it throws NullPointerException.
   */
  public DatedReportDialog() {
    initComponents();
    myInit();
  }
  
  private void setThisRef(DatedReportDialog myRef){
    this.myRef = myRef;
  }
  
  /**
   * Keyed by parent window; an entry stays until clearUpFirst removes it, holding the dialog even
   * after it is hidden or disposed.
   */
  private static Map<Object, DatedReportDialog> dialogContainer = new HashMap<Object, DatedReportDialog>();
  
  private Callback callback;
  private Callback3 callback3;
  private Callback2 callback2;
  private javax.swing.JButton btn_sms_send;
  private javax.swing.JLabel byLabel;
  private javax.swing.JLabel fromLabel;
  private org.jdesktop.swingx.JXDatePicker fromPicker;
  private javax.swing.JButton goButton;
  private javax.swing.JScrollPane reportsScroller;
  private javax.swing.JTree reportsTree;
  private javax.swing.JLabel toLabel;
  private org.jdesktop.swingx.JXDatePicker toPicker;
  private javax.swing.JComboBox userCombo;
  /**
   * Display name to user id, supplied by setUserCombo; null until then, so GO sends a null user
   * id.
   */
  private Map<String, Integer> userMap;
  /**
   * Backing list of sIL; setUserCombo rewrites its contents, and a rebuild replaces it with a new
   * empty list.
   */
  private java.util.List<String> uList;
  private com.jgoodies.binding.list.SelectionInList sIL;
  
  /**
   * Removing the entry makes the next create for this parent build a new dialog; the old one is
   * neither hidden nor disposed here.
   */
  public static void clearUpFirst(Window parent){
    if(dialogContainer.containsKey(parent))
      dialogContainer.remove(parent);
  }

  /**
   * A reused dialog gets the new modal flag. A Window that is neither a Frame nor a Dialog gets
   * null, and nothing is cached for it.
   */
  public static DatedReportDialog create(Window parent, boolean modal){
     if(parent instanceof java.awt.Frame){
       DatedReportDialog dialog = dialogContainer.get(parent);
       if(dialog == null){
         dialog  = new DatedReportDialog((java.awt.Frame)parent, modal);
         dialogContainer.put(parent, dialog);
         Lg.$.log(Level.INFO, "instances: {0}", dialogContainer.size());
         dialog.setThisRef(dialog);
         return dialog;
       }
       dialog.setModal(modal);
       dialog.setThisRef(dialog);
       return dialog;
     }
     else if(parent instanceof java.awt.Dialog){
       DatedReportDialog dialog = dialogContainer.get(parent);
       if(dialog == null){
         dialog = new DatedReportDialog((java.awt.Dialog)parent, modal);
         dialogContainer.put(parent, dialog);
         Lg.$.log(Level.INFO, "instances: {0}", dialogContainer.size());
         dialog.setThisRef(dialog);
	 return dialog;
       }
       dialog.setModal(modal);
       dialog.setThisRef(dialog);
       return dialog;
     }
     return null;
  }
  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
      // The look and feel must be set before any component is built for it to take effect.
      try {
        javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {
        throw new RuntimeException(e);
      }	

      java.awt.EventQueue.invokeLater(new Runnable(){
      @Override
      public void run() {
      try {
        DatedReportDialog dialog = DatedReportDialog.create(new javax.swing.JFrame(), true);
        dialog.setVisible(true);
      } catch (Exception e) {
        throw new RuntimeException(e);
      } finally{
	// A modal dialog's setVisible blocks until it closes, so the JVM exits only once the dialog is
	// dismissed.
	System.exit(0);
      }
      }
      });
  }
  
  @Override
  public void setVisible(boolean visible) {
    // For a modal dialog, super.setVisible blocks until the dialog is hidden, so the rebuild below
    // runs after it closes. A modeless one returns at once and is not rebuilt, so a tree or user
    // list set before stays shown. Callback fields survive the rebuild because initComponents and
    // myInit do not touch them.
    super.setVisible(visible);
    if (visible && isModal()){
      getContentPane().removeAll();
      initComponents();
      myInit();
      repaint();
      validate();
    }
  }
  
  /**
   * The cast holds only while the content pane is the default JPanel that JDialog creates.
   */
  public javax.swing.JPanel getSurface(){
    return (javax.swing.JPanel)getContentPane();
  }
  
  
  public void nullify(){
    myRef.setVisible(false);
    myRef = null;
  }
  
  /**
   * Each call makes every widget anew and replaces the fields, so listeners and models added to
   * the old widgets are lost; myInit must run afterwards.
   */
  private void initComponents() {
    fromPicker = new org.jdesktop.swingx.JXDatePicker();
    fromLabel = new javax.swing.JLabel();
    toLabel = new javax.swing.JLabel();
    toPicker = new org.jdesktop.swingx.JXDatePicker();
    goButton = new javax.swing.JButton();
    userCombo = new javax.swing.JComboBox();
    reportsScroller = new javax.swing.JScrollPane();
    reportsTree = new javax.swing.JTree();
    byLabel = new javax.swing.JLabel();
    btn_sms_send = new javax.swing.JButton();

    // Closing with the window control disposes the dialog but leaves it in dialogContainer, so a
    // later create returns that same instance.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog"); // NOI18N

    fromPicker.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.fromPicker"); // NOI18N

    fromLabel.setText("From:");
    fromLabel.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.fromLabel"); // NOI18N

    toLabel.setText("To:");
    toLabel.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.toLabel"); // NOI18N

    toPicker.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.toPicker"); // NOI18N

    goButton.setText("GO");
    goButton.setFocusable(false);
    goButton.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.goButton"); // NOI18N
    goButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        goButtonActionPerformed(evt);
      }
    });

    // Placeholder entries; initComboModel replaces this model with one bound to uList.
    userCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    userCombo.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.userCombo"); // NOI18N

    reportsScroller.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.reportsScroller"); // NOI18N

    reportsTree.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.reportsTree"); // NOI18N
    reportsTree.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        reportsTreeMouseClicked(evt);
      }
    });
    reportsScroller.setViewportView(reportsTree);

    byLabel.setText("By:");
    byLabel.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.byLabel"); // NOI18N

    btn_sms_send.setText("Sms Send");
    btn_sms_send.setFocusable(false);
    btn_sms_send.setName("OverallPOS.Modules.Routines.ADJ.reports.DatedReportDialog.goButton"); // NOI18N
    btn_sms_send.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btn_sms_sendActionPerformed(evt);
      }
    });

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
              .add(toLabel)
              .add(fromLabel))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(toPicker, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
              .add(fromPicker, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)))
          .add(reportsScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
            .add(12, 12, 12)
            .add(byLabel)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(userCombo, 0, 180, Short.MAX_VALUE))
          .add(layout.createSequentialGroup()
            .add(goButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 127, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(btn_sms_send, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(fromLabel)
          .add(fromPicker, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(toLabel)
          .add(toPicker, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(userCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(byLabel))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(goButton)
          .add(btn_sms_send))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(reportsScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
        .addContainerGap())
    );
    pack();
  }

    
    /**
     * A path of three components is hidden root, user node and date leaf, so only a selected date
     * leaf acts. The casts need a tree built by setReportsTree. Without callback3 nothing happens
     * and the dialog stays open.
     */
    private void sms_send(){
    TreePath path = reportsTree.getSelectionPath();
    if(!(path == null) && path.getPathCount()==3){
      DefaultMutableTreeNode userNode = (DefaultMutableTreeNode)path.getParentPath().getLastPathComponent();
      UserData userData = (UserData)userNode.getUserObject();
      DefaultMutableTreeNode reportDateNode = (DefaultMutableTreeNode)path.getLastPathComponent();
      ReportDateData reportDateData = (ReportDateData)reportDateNode.getUserObject();
      if(callback3 != null){
        callback3.passSelectedReportToSms(userData.userId, reportDateData.reportDate);
        setVisible(false);
      }
    }
    }
     
  public void setCallback(Callback callback) {
    this.callback = callback;
  }
  /**
   * Either picker may return null if no date was chosen. The user id stays null when "<ALL>" is
   * selected, because that entry comes from setUserCombo and not from userMap.
   */
  private void goButtonActionPerformed(java.awt.event.ActionEvent evt) {
    if(callback != null){
      Date fromDate = fromPicker.getDate();
      Date toDate = toPicker.getDate();
      Integer userId = null;
      Object selVal = sIL.getSelection();
      if(selVal != null && userMap != null){
        userId = userMap.get((String)selVal);
      }
      callback.passReportKey(fromDate, toDate, userId);
    }
  }
  
  /**
   * A null callback3 leaves the button's visibility as it is rather than hiding it.
   */
  public void setCallback3(Callback3 callback3) {
    this.callback3 = callback3;
    if(callback3 != null)
      btn_sms_send.setVisible(true);
  }
  
  public void setCallback2(Callback2 callback2) {
    this.callback2 = callback2;
  }
  
    /**
     * Single clicks are ignored; a double click on a date leaf passes its user and date to
     * callback2, then hides the dialog, but only when callback2 is set.
     */
    private void reportsTreeMouseClicked(java.awt.event.MouseEvent evt) {
    TreePath path = reportsTree.getSelectionPath();
    if(!(path == null) && path.getPathCount()==3 && evt.getClickCount()==2){
      DefaultMutableTreeNode userNode = (DefaultMutableTreeNode)path.getParentPath().getLastPathComponent();
      UserData userData = (UserData)userNode.getUserObject();
      DefaultMutableTreeNode reportDateNode = (DefaultMutableTreeNode)path.getLastPathComponent();
      ReportDateData reportDateData = (ReportDateData)reportDateNode.getUserObject();
      if(callback2 != null){
        callback2.passSelectedReport(userData.userId, reportDateData.reportDate);
        setVisible(false);
      }
    }
  }
    
    private void btn_sms_sendActionPerformed(java.awt.event.ActionEvent evt) {
    sms_send();
  }
  
  /**
   * A new model replaces any earlier tree. The root is hidden, so users appear as top-level rows
   * with their dates beneath them. Rows show each user object's toString. Each UserData's dateList
   * must be non-null, or the inner loop throws.
   */
  public void setReportsTree(final List<UserData> userDataList){
      System.out.println("qwposdfasdf");
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    for(UserData userData : userDataList){ 
      DefaultMutableTreeNode userDataNode = new DefaultMutableTreeNode(userData);
      root.add(userDataNode);
      List<ReportDateData> dateList = userData.dateList;
      for(ReportDateData date : dateList){
        DefaultMutableTreeNode dateNode = new DefaultMutableTreeNode(date);
        userDataNode.add(dateNode);
      }
    }
    DefaultTreeModel model = new DefaultTreeModel(root);
    reportsTree.setModel(model);
    reportsTree.setEnabled(true);
    SwingUtilities.updateComponentTreeUI(reportsTree);
    model.reload();
  }
  
  /**
   * The list is "<ALL>" followed by the map's keys in its iteration order, and index 0 selects
   * "<ALL>". A null map throws at keySet. The contents are swapped in place because sIL and the
   * combo adapter are bound to this same uList object.
   */
  public void setUserCombo(final Map<String, Integer> userMap){
    this.userMap = userMap;
    Set<String> userSet = userMap.keySet();
    List<String> userList = new ArrayList<String>();
    userList.add("<ALL>");
    for(String user : userSet)
      userList.add(user);
    if(!uList.isEmpty())
      uList.clear();
    uList.addAll(userList);
    sIL.setSelectionIndex(0);
  }

  /**
   * initComboModel must run before setUserCombo or GO can be used, since both dereference uList
   * and sIL.
   */
  private void myInit(){
    initComponentManager();
    initComboModel();
    initReportsTree();
    initKeyShortcuts();
  }
  
  /**
   * Escape hides through setVisible(false), which does not trigger the rebuild that
   * setVisible(true) does for a modal dialog.
   */
  private void initKeyShortcuts(){
    getRootPane().getActionMap().put("esc", new AbstractAction("esc"){
    @Override
    public void actionPerformed(ActionEvent e) {
      setVisible(false);
    }
    });
    getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW)
	    .put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "esc");
  }
  
  /**
   * With a null model the tree is empty until setReportsTree runs; clearing the leaf icon leaves
   * date rows as text only.
   */
  private void initReportsTree(){
    reportsTree.setRootVisible(false);
    DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer)reportsTree.getCellRenderer();
    dtcr.setLeafIcon(null);
    reportsTree.setModel(null);
    reportsTree.setEditable(false);  
  }
  
  /**
   * Each rebuild creates a fresh list and SelectionInList, discarding any earlier user entries and
   * selection.
   */
  private void initComboModel(){
    uList = new ArrayList<String>();
    sIL = new SelectionInList(uList);
    userCombo.setModel(new ComboBoxAdapter(sIL));
  }
  
  /**
   * Each component is registered under the name initComponents gave it with setName.
   */
  private void initComponentManager(){
    ComponentManager.register(this, this.getName());
    ComponentManager.register(fromLabel, fromLabel.getName());
    ComponentManager.register(fromPicker, fromPicker.getName());
    ComponentManager.register(goButton, goButton.getName());
    ComponentManager.register(reportsScroller, reportsScroller.getName());
    ComponentManager.register(reportsTree, reportsTree.getName());
    ComponentManager.register(toLabel, toLabel.getName());
    ComponentManager.register(toPicker, toPicker.getName());
    ComponentManager.register(byLabel, byLabel.getName());
    ComponentManager.register(userCombo, userCombo.getName());
  }
  
  
  /**
   * Gets the user id and report date of a double-clicked date leaf.
   */
  public interface Callback2 {

    void passSelectedReport(Integer userId, java.sql.Timestamp reportDate);

  }
  
  /**
   * Gets the user id and report date of the date leaf selected when the SMS button is pressed.
   */
  public interface Callback3 {

    void passSelectedReportToSms(Integer userId, java.sql.Timestamp reportDate);

  }
  
  /**
   * Gets the picked range and user id from GO; any of the three may be null, and a null user id
   * covers "<ALL>" and an unfilled combo.
   */
  public interface Callback {

    void passReportKey(Date fromDate, Date toDate, Integer userId);

  }
}
