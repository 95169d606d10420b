/*
 * Exercises JasperUtil on a small sales template bundled beside this class. It covers compiling,
 * including the copy placed under rpt_templates in the folder named by rpt_template_dir, and
 * filling from a bean list and a parameter map. It also covers looking up overrides, viewing,
 * writing a PDF and printing. Before each test the template is compiled afresh, with
 * rpt_template_dir pointing at that test's new temporary folder.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JasperUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The data source reads each Sale's name through its getter, so each bean becomes one line of
     * report text.
     */
    public static class Sale {
        private final String name;

        public Sale(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Its field value reaches the report through setParameter, and the filled page shows it as the
     * first text.
     */
    public static class Title {
        public final String title = "Daily sales";
    }

    JasperReport report;
    /**
     * JUnit builds a new instance for every test, so each test gets its own map.
     */
    Map params = JasperUtil.setParameter(new Title());

    /**
     * A new data source is made on every call because filling a report uses up the bean data
     * source it is given.
     */
    JRDataSource rows() {
        return JasperUtil.makeDatasource(Arrays.asList(new Sale("rice"), new Sale("salt")));
    }

    @Before
    public void compile() {
        System.setProperty("rpt_template_dir", tmp.getRoot().getPath());
        report = JasperUtil.compileJasper(JasperUtilTest.class, "sales");
    }

    @Test(timeout = 60000)
    public void compilesTemplateBesideClassAndViewsFilledPages() throws Exception {
        assertTrue(new File(tmp.getRoot(), "rpt_templates/fennora/synapse/desk/utils/sales.jrxml").isFile());
        JRViewer viewer = JasperUtil.getJasperViewer(report, params, rows());
        // JRViewer keeps the filled print in a private field, so the test reads it by reflection
        // and lists every element's text.
        Field f = JRViewer.class.getDeclaredField("viewerContext");
        f.setAccessible(true);
        List<String> texts = new ArrayList<>();
        for (JRPrintPage page : ((JRViewerController) f.get(viewer)).getJasperPrint().getPages())
            for (JRPrintElement e : page.getElements())
                texts.add(((JRPrintText) e).getFullText());
        // The title comes first, then one line per bean in list order.
        assertEquals(Arrays.asList("Daily sales", "rice", "salt"), texts);
    }

    @Test(timeout = 60000)
    public void overridesAreLookedUpUnderTheClassPackage() throws Exception {
        // compileJasper3 finds "own" in the package-path folders under the home folder, which is
        // where the copy below is made.
        System.setProperty("user.home", tmp.getRoot().getPath());
        File dir = tmp.newFolder("fennora", "synapse", "desk", "utils");
        Files.copy(getClass().getResourceAsStream("sales.jrxml"), new File(dir, "own.jrxml").toPath());
        // no own.jrxml or own.jasper beside the class: only the override can be found
        JRSaver.saveObject(JasperUtil.compileJasper3(JasperUtilTest.class, "own"),
                new File(tmp.getRoot(), "rpt_templates/fennora/synapse/desk/utils/own.jasper"));
        // own.jasper exists only in the rpt_templates package folder, so a non-null stream shows
        // getJasper2 looks there.
        try (InputStream is = JasperUtil.getJasper2(JasperUtilTest.class, "own")) {
            assertNotNull(is);
        }
    }

    @Test(timeout = 60000)
    public void pdfViewerWritesNamedPdfAndHandsItToCommand() throws Exception {
        File reader = Reader.make(tmp.getRoot());
        // The PDF takes its name from the last argument and goes into the folder given just before
        // it.
        JasperUtil.pdfViewer(report, params, rows(), reader.getPath(), tmp.getRoot().getPath(), "sales");
        File pdf = new File(tmp.getRoot(), "sales.pdf");
        assertTrue(Reader.pdf(pdf));
        assertEquals(pdf.getPath(), Reader.got(reader));
    }

    @Test(timeout = 60000)
    public void printsOnlyToAKnownPrinter() throws Exception {
        File out = new File(tmp.getRoot(), "printed.ps");
        // Output of the FilePrinter service is expected in this file, and both jobs below end up
        // in it.
        System.setProperty("printer.file", out.getPath());
        JasperUtil.printJasperReport("FilePrinter", report, params, rows(), false);
        // This overload takes no data source.
        JasperUtil.printJasperReport("FilePrinter", report, params, false);
        // Each PostScript job starts with %!PS. Splitting on it gives one more piece than there
        // are jobs, so two calls give three pieces and a count of 2.
        assertEquals(2, new String(Files.readAllBytes(out.toPath())).split("%!PS", -1).length - 1);
        try {
            JasperUtil.printJasperReport("NoSuchPrinter", report, params, rows(), false);
            fail();
        } catch (RuntimeException e) {
            // An unknown printer fails with a RuntimeException whose cause carries this message.
            assertEquals("NoSuchPrinter printer does not exists", e.getCause().getMessage());
        }
    }
}
