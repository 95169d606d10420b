/*
 * Fills JasperReports reports, writes the output to fixed files under the working directory and
 * shows it, either in an external PDF reader or in a Swing frame holding a JRViewer. Every public
 * fill method runs the same sequence: taskKill to close what an earlier call opened, fill the
 * report, export according to the os.name prefix, then showThePdf. The methods share static state,
 * namely the reused viewer frame and the last launched reader process. They are synchronized on
 * the class, so one call finishes before the next begins. Failures from filling or exporting are
 * rethrown as RuntimeException.
 */
package fennora.synapse.desk.utils;

import java.awt.Container;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRViewer;

/**
 * Generate PDF And View Reports
 * Displays the generated PDF on screen via an external
 * PDF previewer by exec the OS's command.
 * 
 * IF System.getProperty("os.name") starts with {@link PdfViewer#defaultOS} or {@link PdfViewer#linuxOS}
 * ---> the reader named by the "pdf.reader.loc" property is started
 * ELSE (or if the reader cannot be started)
 * --->{@link PdfViewer#showTheJasperViewer()}
 */
public final class PdfViewer {

    /**
     * Only prints the Windows output path; every entry point is static, so no instance is needed.
     */
    private PdfViewer() {
        System.out.println(destFileNameXP);
    }
    /**
     * Windows output path joined with a backslash, so user.dir "C:\app" gives
     * "C:\app\PdfViewerOutput.pdf". This file is also the one handed to the Windows reader.
     */
    private static String destFileNameXP
            = System.getProperty("user.dir") + "\\" + "PdfViewerOutput.pdf";
    /**
     * Linux output path, with the same file name as the Windows one but a forward slash separator.
     */
    private static String destFileNameLinux = System.getProperty("user.dir") + "/" + "PdfViewerOutput.pdf";
    /**
     * XML export written on every OS, including those that get no PDF. showTheJasperViewer loads
     * this file, so it must exist before that viewer runs.
     */
    private static String destFileNameOS
            = System.getProperty("user.dir") + "/" + "JasperViewerOutput.xml";
    /**
     * OS name prefixes used to choose the export and the viewer.
     */
    private static String defaultOS = "windows";
    /**
     * Compared as a lowercase prefix of os.name, so "Linux" matches.
     */
    private static String linuxOS = "linux";
    /**
     * Swing frame created on first use by showTheJasperViewer and kept for reuse; taskKill
     * disposes it on non-Windows systems but leaves the field set.
     */
    private static JFrame jasperViewer;
    /**
     * Last reader started by showThePdf; taskKill destroys it only on the Windows path.
     */
    private static Process process;

    /**
     * Fills from a JRDataSource. Windows gets a PDF at destFileNameXP plus the XML, and Linux gets
     * a PDF at destFileNameLinux plus the XML. Other systems get only the XML, because showThePdf
     * sends them to the Jasper viewer, which reads that XML.
     */
    public static synchronized void fillReport(JasperReport jasper, Map params, JRDataSource fields) {
        try {
            // Runs before the fill, so the previous reader or viewer is closed before its files
            // are overwritten.
            taskKill();
            JasperPrint jrprint = JasperFillManager.fillReport(jasper, params, fields);

            String osName = System.getProperty("os.name");
            // Example: os.name "Windows 10" lowercases to "windows 10", which starts with
            // "windows". "Mac OS X" matches neither prefix and takes the last branch.
            if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {
                System.out.println(destFileNameXP);
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameXP);
                // The flag true embeds images in the XML, so the file is self-contained when
                // JRViewer loads it.
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameLinux);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else {
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            }
            showThePdf();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same export and display flow, but the fill gets only the parameter map, with no connection
     * or data source.
     */
    public static synchronized void fillReport(JasperReport jasper, Map params) {
        try {
            taskKill();
            JasperPrint jrprint = JasperFillManager.fillReport(jasper, params);

            String osName = System.getProperty("os.name");
            if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {
                System.out.println(destFileNameXP);
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameXP);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameLinux);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else {
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            }
            showThePdf();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same flow, but the report runs its own query on conn. The connection is not closed here, so
     * the caller keeps ownership of it.
     */
    public static synchronized void fillReport(JasperReport jasper, Map params, Connection conn) {
        try {
            taskKill();
            JasperPrint jrprint = JasperFillManager.fillReport(jasper, params, conn);

            String osName = System.getProperty("os.name");
            if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameXP);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameLinux);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else {
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            }
            showThePdf();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same flow with the compiled report read from the stream and its queries run on conn, which
     * stays open for the caller.
     */
    public static synchronized void fillReport(InputStream is, Map params, Connection conn) {
        try {
            taskKill();
            JasperPrint jrprint = JasperFillManager.fillReport(is, params, conn);

            String osName = System.getProperty("os.name");
            if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameXP);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameLinux);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else {
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            }
            showThePdf();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stream variant that passes only the parameter map to the fill.
     */
    public static synchronized void fillReport(InputStream is, Map params) {
        try {
            taskKill();
            JasperPrint jrprint = JasperFillManager.fillReport(is, params);

            String osName = System.getProperty("os.name");
            if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameXP);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameLinux);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else {
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            }
            showThePdf();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stream variant that fills from a JRDataSource.
     */
    public static synchronized void fillReport(InputStream is, Map params, JRDataSource fields) {
        try {
            taskKill();
            JasperPrint jrprint = JasperFillManager.fillReport(is, params, fields);

            String osName = System.getProperty("os.name");
            if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameXP);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameLinux);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else {
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            }
            showThePdf();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as the data-source fillReport, plus one more PDF written to fileName on every branch.
     * On systems that are neither Windows nor Linux, fileName is the only PDF produced, while the
     * viewer still shows the XML.
     */
    public static synchronized void fillReportExtraSave(JasperReport jasper, Map params, JRDataSource fields, String fileName) {
        try {
            taskKill();
            JasperPrint jrprint = JasperFillManager.fillReport(jasper, params, fields);

            String osName = System.getProperty("os.name");
            if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameXP);
                System.out.println(destFileNameXP);
                // fileName is used as given, so a relative name resolves against the working
                // directory.
                JasperExportManager.exportReportToPdfFile(jrprint, fileName);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameLinux);
                JasperExportManager.exportReportToPdfFile(jrprint, fileName);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else {
                JasperExportManager.exportReportToPdfFile(jrprint, fileName);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            }
            showThePdf();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Connection-based counterpart of fillReportExtraSave; conn stays open for the caller.
     */
    public static synchronized void fillReportExtraSave(JasperReport jasper, Map params, Connection conn, String fileName) {
        try {
            taskKill();
            JasperPrint jrprint = JasperFillManager.fillReport(jasper, params, conn);

            String osName = System.getProperty("os.name");
            if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameXP);
                JasperExportManager.exportReportToPdfFile(jrprint, fileName);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
                JasperExportManager.exportReportToPdfFile(jrprint, destFileNameLinux);
                JasperExportManager.exportReportToPdfFile(jrprint, fileName);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            } else {
                JasperExportManager.exportReportToPdfFile(jrprint, fileName);
                JasperExportManager.exportReportToXmlFile(jrprint, destFileNameOS, true);
            }
            showThePdf();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * On Windows this forcibly ends every AcroRd32.exe process and its child processes (/f /t
     * /im), not only one started here, then destroys the stored process. On other systems it
     * disposes the viewer frame. Errors are only printed, so a failed kill never stops the fill
     * that follows.
     */
    private static void taskKill() {
        String osName = System.getProperty("os.name");
        if (osName.toLowerCase().startsWith(PdfViewer.defaultOS.toLowerCase())) {
            Process taskKillProc = null;
            try {
                String cmd = "taskkill /f /t /im AcroRd32.exe";
                Lg.$.info(cmd);
                taskKillProc = Runtime.getRuntime().exec(cmd);
                // Waits for taskkill to finish, so the reader is gone before the new PDF is
                // written.
                taskKillProc.waitFor();
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            } finally {
                if (taskKillProc != null) {
                    // Frees the taskkill process whether or not the wait succeeded.
                    taskKillProc.destroy();
                }
            }
        } else {
            if (jasperViewer != null) {
                jasperViewer.dispose();
            }

        }
    }

    /**
     * Manual launcher that runs one fixed reader command on one fixed file; no other method here
     * calls it.
     */
    public static void main(String[] args) {
        String cmd = "/home/demo/FoxitReader /home/demo/NetBeansProjects/shell_app/overall_pos/overall_pos/Commons/OverallPOS/PdfViewerOutput.pdf";
        System.out.println(cmd);
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Reads the stream to its end one byte at a time and logs the result as one entry. Each byte
     * is cast to a char in the range 0 to 255, so multi-byte text is not decoded. The call blocks
     * until the stream ends.
     */
    private static void showProcessStream(InputStream is) {
        try {
            StringBuilder builder = new StringBuilder();
            int ch = -1;
            while ((ch = is.read()) != -1) {
                builder.append((char) ch);
            }
            Lg.$.info(builder.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The frame is created only once, and HIDE_ON_CLOSE keeps it for the next report. The content
     * swap runs later on the event dispatch thread, so this method returns before the viewer
     * appears. A JRException thrown there surfaces on that thread, not to the caller.
     */
    private static void showTheJasperViewer() {
        try {
            if (PdfViewer.jasperViewer == null) {
                PdfViewer.jasperViewer = new JFrame();
                PdfViewer.jasperViewer.setTitle("Viewer");
                PdfViewer.jasperViewer.setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);
                PdfViewer.jasperViewer.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);

            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JRViewer jrViewer = null;
                    try {
                        // The flag true tells JRViewer the file is XML, which matches the export
                        // to destFileNameOS.
                        jrViewer = new JRViewer(destFileNameOS, true);
                        Container cont = PdfViewer.jasperViewer.getContentPane();
                        // Removing the old viewer first keeps only the newest report in the frame.
                        cont.removeAll();
                        cont.add(jrViewer);
                        cont.validate();
                        PdfViewer.jasperViewer.setVisible(true);
                    } catch (JRException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Picks a viewer from os.name. Windows and Linux launch an external reader, and if exec
     * throws, for example because the program cannot be found, the Swing viewer is shown instead.
     * A reader that starts and then fails does not trigger that fallback. Any other OS goes
     * straight to the Swing viewer.
     */
    private static void showThePdf() {
        String osName = System.getProperty("os.name");
        Lg.$.info(osName);
        if (osName.toLowerCase().startsWith(PdfViewer.defaultOS.toLowerCase())) {
            // The pdf.reader.loc property overrides the default reader.
            String pdfReader = System.getProperty("pdf.reader.loc", "AcroRd32.exe");
            pdfReader = pdfReader.replace('/', '\\');
            // Both parts are quoted so that paths with spaces stay one token each. For example,
            // "C:/Tools/My Reader.exe" becomes "C:\Tools\My Reader.exe" in quotes, followed by the
            // quoted PDF path.
            String command = "\"" + pdfReader + "\" \"" + PdfViewer.destFileNameXP + "\"";
            System.out.println(command);
            Lg.$.info(command);
            try {
                PdfViewer.process = Runtime.getRuntime().exec(command);
            } catch (Exception ex) {
                PdfViewer.showTheJasperViewer();
                Lg.$.info(ex.getMessage());
            }
        } else {
            if (osName.toLowerCase().startsWith(PdfViewer.linuxOS.toLowerCase())) {
                String pdfReader = System.getProperty("pdf.reader.loc", "evince");
                pdfReader = pdfReader.replace('\\', '/');
                // Runtime.exec splits this unquoted string on whitespace, so neither the reader
                // path nor the PDF path may contain spaces.
                String command = pdfReader + " " + PdfViewer.destFileNameLinux;
                Lg.$.info(command);
                try {
                    PdfViewer.process = Runtime.getRuntime().exec(command);
                } catch (Exception ex) {
                    PdfViewer.showTheJasperViewer();
                    Lg.$.info(ex.getMessage());
                }

            } else {
                PdfViewer.showTheJasperViewer();
            }

        }
    }

}
