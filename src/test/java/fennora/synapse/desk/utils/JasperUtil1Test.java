/*
 * Checks that JasperUtil1 compiles a template bundled beside a class and leaves a copy of it under
 * rpt_templates in the folder named by rpt_template_dir. It also checks that reading a compiled
 * report through getJasper leaves a copy there too. Finally, pdfViewer must write a PDF named
 * after the report into the given folder and hand that path to the viewer command made by Reader.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRSaver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JasperUtil1Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void firstCallsUseBundledTemplatesAndPdfKeepsItsName() throws Exception {
        // Copies are placed under rpt_templates in this folder, inside the subfolders of the
        // class's package path.
        System.setProperty("rpt_template_dir", tmp.getRoot().getPath());
        File copies = new File(tmp.getRoot(), "rpt_templates/fennora/synapse/desk/utils");
        JasperReport report = JasperUtil1.compileJasper(JasperUtil1Test.class, "sales");
        assertTrue(new File(copies, "sales.jrxml").isFile());
        // a compiled report beside the class, for getJasper's bundled fallback
        File beside = new File(getClass().getResource("sales.jrxml").toURI()).getParentFile();
        JRSaver.saveObject(report, new File(beside, "sales.jasper"));
        File reader = Reader.make(tmp.getRoot());
        try (InputStream is = JasperUtil1.getJasper(JasperUtil1Test.class, "sales")) {
            JasperUtil1.pdfViewer(is, new HashMap(), (Connection) null, reader.getPath(), tmp.getRoot().getPath(), "sales");
        }
        // Reading through getJasper also leaves a copy of the compiled report in the same package
        // folder.
        assertTrue(new File(copies, "sales.jasper").isFile());
        File pdf = new File(tmp.getRoot(), "sales.pdf");
        assertTrue(Reader.pdf(pdf));
        // The viewer command must have been given exactly the path of the written PDF.
        assertEquals(pdf.getPath(), Reader.got(reader));
    }
}
