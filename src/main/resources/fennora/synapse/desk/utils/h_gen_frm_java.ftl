[#if pkg?has_content]
package ${pkg}.pnl;

[/#if]
/**
 * Form of ${to_name}: a label and a component per field of to_${to_name}.
 */
public class pnl_${to_name} extends javax.swing.JPanel {

    public pnl_${to_name}() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

[#list fields as f]
        lbl_${f.name} = new javax.swing.JLabel();
        ${f.frm} = new [@cls f/]();
[/#list]

        setLayout(new java.awt.GridLayout(0, 2));
[#list fields as f]

        lbl_${f.name}.setText("${f.name?keep_after("_")?cap_first}");
        add(lbl_${f.name});
        add(${f.frm});
[/#list]
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
[#list fields as f]
    private javax.swing.JLabel lbl_${f.name};
    private [@cls f/] ${f.frm};
[/#list]
    // End of variables declaration//GEN-END:variables
}
[#macro cls f][#if f.type == "Date"]com.toedter.calendar.JDateChooser[#elseif f.type == "boolean"]javax.swing.JCheckBox[#else]javax.swing.JTextField[/#if][/#macro]
