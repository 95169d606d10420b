/*
 * Fills a compiled JasperReports report through PdfViewer and checks that PdfViewer launches the
 * command named by pdf.reader.loc with the path of its output file. The command is the shell
 * script from Reader, so a POSIX shell is needed. The 60 s timeout also has to cover compiling the
 * report.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void fillsPdfsAndHandsThemToTheReader() throws Exception {
        // PdfViewer writes under user.dir, read when the class is first used
        System.setProperty("user.dir", tmp.getRoot().getPath());
        File reader = Reader.make(tmp.getRoot());
        System.setProperty("pdf.reader.loc", reader.getPath());
        JasperReport report = JasperCompileManager.compileReport(getClass().getResourceAsStream("sales.jrxml"));
        Map params = new HashMap(Collections.singletonMap("title", "Daily sales"));
        File pdf = new File(tmp.getRoot(), "PdfViewerOutput.pdf");

        // An empty data source is enough, since the PDF check reads only the file header.
        PdfViewer.fillReport(report, params, JasperUtil.makeDatasource(Collections.emptyList()));
        assertTrue(Reader.pdf(pdf));
        assertEquals(pdf.getPath(), Reader.got(reader));

        // Deleting the first output shows that the second call writes PdfViewerOutput.pdf afresh
        // besides the extra copy.
        pdf.delete();
        File extra = new File(tmp.getRoot(), "extra.pdf");
        // Even with a null connection both files must be written, and the reader is opened on the
        // fixed output, not on the extra path.
        PdfViewer.fillReportExtraSave(report, params, (Connection) null, extra.getPath());
        assertTrue(Reader.pdf(pdf));
        assertTrue(Reader.pdf(extra));
        assertEquals(pdf.getPath(), Reader.got(reader));
    }
}
