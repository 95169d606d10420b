/*
 * Checks ToFromForm in two ways. From a live form, it derives a to_ bean and a svc_ class from
 * field names such as txt_s_name, where the middle token gives the type and the rest after the
 * widget prefix is the property. From a to_frm description, it writes to, svc and pnl sources plus
 * a .form XML under the package folders, and these must compile.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import com.toedter.calendar.JDateChooser;

import java.io.File;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToFromFormTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The generator reads these private fields by reflection. txt_s_note is left out with avoid,
     * so "s_note" must not appear in the output.
     */
    public static class frm_item extends JPanel {
        private JTextField txt_s_name = new JTextField();
        private JTextField txt_i_qty = new JTextField();
        private JDateChooser dc_dt_when = new JDateChooser();
        private JTextField txt_s_note = new JTextField();
    }

    @Test(timeout = 60000)
    public void generatesFromFormAndWritesCompilingSources() throws Exception {
        frm_item form = new frm_item();
        String src = ToFromForm.gen(form).avoid(form.txt_s_note).ok();
        for (String s : new String[] { "class to_item", "String s_name;", "int i_qty;", "Date dt_when;",
                "setI_qty(int i_qty)", "class svc_item" })
            assertTrue(s, src.contains(s));
        assertFalse(src.contains("s_note"));

        ToFromForm.to_frm frm = new ToFromForm.to_frm();
        frm.pkg = "gen.demo";
        frm.clz = "item";
        frm.fields.addAll(Arrays.asList("txt_s_name", "txt_i_qty", "dc_dt_when"));
        ToFromForm.gen(frm, tmp.getRoot().getPath()).ok();
        File dir = new File(tmp.getRoot(), "gen/demo");
        // Parsing checks only that the generated .form file is well-formed XML.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "pnl/pnl_item.form"));
        // The compiler returns 0 only when all three generated files compile. The test classpath
        // is passed so the sources can reference the project's classes.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.newFolder().getPath(),
                "-cp", System.getProperty("java.class.path"), dir + "/to/to_item.java", dir + "/svc/svc_item.java",
                dir + "/pnl/pnl_item.java"));
    }
}
