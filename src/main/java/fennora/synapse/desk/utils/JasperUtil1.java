/*
 * Fills JasperReports reports from a compiled report, a report stream, a JDBC connection or a data
 * source. The filled result is then shown in a viewer window, returned as an embeddable viewer
 * panel, printed to the default or a named print service, or exported to PDF and opened with an
 * external program. It also finds report templates under a configurable directory, falling back to
 * classpath resources. It builds parameter maps from an object by reflection, and creates bean,
 * empty and JDBC data sources. The fill, preview, print and pdfViewer methods are static
 * synchronized, so calls among them are serialized on the class object. Most failures are passed
 * to Lg.$.info and rethrown wrapped in an unchecked RuntimeException, so callers never handle
 * checked report exceptions.
 */
package fennora.synapse.desk.utils;

import java.awt.Container;
import java.awt.Frame;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterState;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.view.JasperViewer;
import org.apache.commons.io.IOUtils;

/**
 * Static-only helper with no fields of its own; the only state shared between calls is the class
 * monitor taken by the synchronized methods.
 */
public class JasperUtil1 {

    private JasperUtil1() {
        //no instance
    }

    /**
     * Fills from a stream of a compiled report and runs its query over conn, then opens the
     * standard viewer window; the false flag keeps the JVM running when that window is closed.
     */
    public static synchronized void previewJasperReport(InputStream reportStream, Map params, Connection conn) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, conn);

// Create an instance of the viewer
            JasperViewer.viewReport(jasperPrint, false);
        } catch (Exception e) {
            // Neither the stream nor the connection is closed on any path, so the caller keeps
            // ownership of both and must close them.
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as the stream variant but takes an already compiled report, which can be filled again
     * without recompiling.
     */
    public static synchronized void previewJasperReport(JasperReport jasperReport, Map params, Connection conn) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, conn);


// Create an instance of the viewer
            JasperViewer.viewReport(jasperPrint, false);
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * The data source is read through during the fill, so a fresh one is needed for each call;
     * passing one that was already consumed yields an empty report.
     */
    public static synchronized void previewJasperReport(InputStream reportStream, Map params, JRDataSource datasource) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, datasource);

// Create an instance of the viewer
            JasperViewer.viewReport(jasperPrint, false);
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Compiled-report counterpart of the data source preview; failures surface the same way.
     */
    public static synchronized void previewJasperReport(JasperReport jasperReport, Map params, JRDataSource datasource) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, datasource);
// Create an instance of the viewer
            JasperViewer.viewReport(jasperPrint, false);
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a viewer panel instead of opening a window, so the caller decides which container it
     * is added to and when it is shown.
     */
    public static synchronized JRViewer getJasperViewer(InputStream reportStream, Map params, Connection conn) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, conn);

// Create an instance of the viewer
            JRViewer retval = new JRViewer(jasperPrint);
            return retval;

        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public static synchronized JRViewer getJasperViewer(JasperReport jasperReport, Map params, Connection conn) {
        try {

// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, conn);

// Create an instance of the viewer
            JRViewer retval = new JRViewer(jasperPrint);
            return retval;

        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Stream plus data source variant of the panel builder.
     */
    public static synchronized JRViewer getJasperViewer(InputStream reportStream, Map params, JRDataSource datasource) {
        try {

// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, datasource);

            JRViewer retval = new JRViewer(jasperPrint);
            return retval;
        } catch (Exception e) {
            // Failure is only wrapped and rethrown here; no Lg.$.info call is made on this path.
            throw new RuntimeException(e);
        }
    }

    public static synchronized JRViewer getJasperViewer(JasperReport jasperReport, Map params, JRDataSource datasource) {
        try {


// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, datasource);

            JRViewer retval = new JRViewer(jasperPrint);
            return retval;

        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * With no data source given, JREmptyDataSource is used; its default constructor yields a
     * single record, so the detail band prints once and shows only parameter values.
     */
    public static synchronized JRViewer getJasperViewer(JasperReport jasperReport, Map params) {
        try {


// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, new JREmptyDataSource());

            JRViewer retval = new JRViewer(jasperPrint);
            return retval;

        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Prints through JasperPrintManager to the default print service; with showDialog true the
     * user sees the print dialog and can pick another printer, with false the job goes straight to
     * the default.
     */
    public static synchronized void printJasperReport(InputStream reportStream, Map params, boolean showDialog) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, new JREmptyDataSource());

            JasperPrintManager.printReport(jasperPrint, showDialog);
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Compiled-report variant of the parameter-only print; also fills one empty record.
     */
    public static synchronized void printJasperReport(JasperReport jasperReport, Map params, boolean showDialog) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, new JREmptyDataSource());

            JasperPrintManager.printReport(jasperPrint, showDialog);
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Connection-based print; the report's own query supplies the rows.
     */
    public static synchronized void printJasperReport(InputStream reportStream, Map params, Connection conn, boolean showDialog) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, conn);

            JasperPrintManager.printReport(jasperPrint, showDialog);
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public static synchronized void printJasperReport(JasperReport jasperReport, Map params, Connection conn, boolean showDialog) {
        try {


// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, conn);

            JasperPrintManager.printReport(jasperPrint, showDialog);
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Data source print; as with preview, the data source is consumed by the fill.
     */
    public static synchronized void printJasperReport(InputStream reportStream, Map params, JRDataSource datasource, boolean showDialog) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, datasource);

            JasperPrintManager.printReport(jasperPrint, showDialog);
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public static synchronized void printJasperReport(JasperReport jasperReport, Map params, JRDataSource datasource, boolean showDialog) {
        try {
// Fill the report
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, datasource);
            JasperPrintManager.printReport(jasperPrint, showDialog);
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true only when a service found by PrinterJob.lookupPrintServices has a name exactly
     * equal to printerName; the printer's state is not part of the result, so an offline printer
     * with a matching name still counts as available.
     */
    public static synchronized boolean isThisPrinterAvailable(String printerName) {
        // Null or empty names are rejected before any service lookup is done.
        if (printerName == null || printerName.isEmpty()) {
            return false;
        }
        try {
            PrintService[] printServices = PrinterJob.lookupPrintServices();
            PrintService printService = null;
            for (PrintService ps : printServices) {
                // Matching is exact and case-sensitive: a printer named "Office" is not found by
                // "office" or "Office ".
                if (ps.getName().equals(printerName)) {
                    printService = ps;
                    break;
                }
            }
            if (printService != null) {
                PrintServiceAttributeSet printServiceAttributes = printService.getAttributes();
                PrinterState printerState = (PrinterState) printServiceAttributes.get(PrinterState.class);
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            // Any lookup error ends in false, so the caller cannot tell a failed lookup from a
            // printer that is absent.
            Lg.i(JasperUtil1.class, e.getMessage());
            return false;
        }
    }

    /**
     * Picks the print service by exact name, fills the report, then sends it through
     * JRPrintServiceExporter to that service with the service's own attribute set.
     */
    public static synchronized void printJasperReport(String printerName, InputStream reportStream, Map params, Connection conn, boolean showDialog) {
        try {
            // PrinterJob.lookupPrintServices returns the services that can print 2D graphics, the
            // same set isThisPrinterAvailable searches.
            PrintService[] printServices = PrinterJob.lookupPrintServices();
            PrintService printService = null;
            for (PrintService ps : printServices) {
                if (ps.getName().equals(printerName)) {
                    printService = ps;
                    break;
                }
            }
            // The fill runs only after a matching printer is found, so no query is executed for an
            // unknown printer name.
            if (printService != null) {

                JRExporter jrExporter = new JRPrintServiceExporter();
// Fill the report
                JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, conn);

//parameters set
                jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printService.getAttributes());
                // One flag drives both the page setup dialog and the print dialog; they are shown
                // together or not at all.
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

                jrExporter.exportReport();
            } else {
                // Thrown inside the try, so the catch wraps it again: for printerName "Lab2" the
                // caller gets a RuntimeException whose cause carries the message "Lab2 printer
                // does not exists".
                throw new RuntimeException(printerName + " printer does not exists");
            }
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Compiled-report counterpart of the named-printer connection print.
     */
    public static synchronized void printJasperReport(String printerName, JasperReport jasperReport, Map params, Connection conn, boolean showDialog) {
        try {
            PrintService[] printServices = PrinterJob.lookupPrintServices();
            PrintService printService = null;
            for (PrintService ps : printServices) {
                if (ps.getName().equals(printerName)) {
                    printService = ps;
                    break;
                }
            }
            if (printService != null) {
                JRExporter jrExporter = new JRPrintServiceExporter();
// Fill the report
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, conn);

//parameters set
                jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printService.getAttributes());
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

                jrExporter.exportReport();
            } else {
                throw new RuntimeException(printerName + " printer does not exists");
            }
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks services up by the plain-text string flavor instead of through PrinterJob. The set of
     * names can therefore differ from the one isThisPrinterAvailable checks, and a printer
     * reported available there may still be missing here.
     */
    public static synchronized void printJasperReport(String printerName, InputStream reportStream, Map params, JRDataSource datasource, boolean showDialog) {
        try {
            PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.STRING.TEXT_PLAIN, null);
            PrintService printService = null;
            for (PrintService ps : printServices) {
                if (ps.getName().equals(printerName)) {
                    printService = ps;
                    break;
                }
            }
            if (printService != null) {
                JRExporter jrExporter = new JRPrintServiceExporter();

// Fill the report
                JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, datasource);

//parameters set
                jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printService.getAttributes());
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

                jrExporter.exportReport();
            } else {
                throw new RuntimeException(printerName + " printer does not exists");
            }
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Compiled-report counterpart of the named-printer data source print, using the same
     * plain-text flavor lookup.
     */
    public static synchronized void printJasperReport(String printerName, JasperReport jasperReport, Map params, JRDataSource datasource, boolean showDialog) {
        try {
            PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.STRING.TEXT_PLAIN, null);
            PrintService printService = null;
            for (PrintService ps : printServices) {
                if (ps.getName().equals(printerName)) {
                    printService = ps;
                    break;
                }
            }
            if (printService != null) {
                JRExporter jrExporter = new JRPrintServiceExporter();
// Fill the report
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, datasource);
//parameters set
                jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printService.getAttributes());
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

                jrExporter.exportReport();
            } else {
                throw new RuntimeException(printerName + " printer does not exists");
            }
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Each service name is passed to Lg.$.severe in the first loop. It is passed again in the
     * second loop for every service up to and including the match, so a matched name appears
     * twice.
     */
    public static synchronized void printJasperReport(String printerName, InputStream reportStream, Map params, boolean showDialog) {
        try {
            PrintService[] printServices = PrinterJob.lookupPrintServices();
            for (PrintService p : printServices) {
                Lg.$.severe(p.getName());
            }
            PrintService printService = null;
            for (PrintService ps : printServices) {

                Lg.$.severe(ps.getName());
                if (ps.getName().equals(printerName)) {
                    printService = ps;
                    break;
                }
            }
            if (printService != null) {

                JRExporter jrExporter = new JRPrintServiceExporter();

// Fill the report
                JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, new JREmptyDataSource());

//parameters set
                jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printService.getAttributes());
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

                jrExporter.exportReport();


            } else {
                throw new RuntimeException(printerName + " printer does not exists");
            }
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Compiled-report variant of the parameter-only named-printer print; the name is matched the
     * same way.
     */
    public static synchronized void printJasperReport(String printerName, JasperReport jasperReport, Map params, boolean showDialog) {
        try {
            PrintService[] printServices = PrinterJob.lookupPrintServices();
            PrintService printService = null;
            for (PrintService ps : printServices) {
                if (ps.getName().equals(printerName)) {
                    printService = ps;
                    break;
                }
            }
            if (printService != null) {

                JRExporter jrExporter = new JRPrintServiceExporter();
// Fill the report
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, new JREmptyDataSource());

//parameters set
                jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
                jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printService.getAttributes());
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
                jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);
                jrExporter.exportReport();
            } else {
                throw new RuntimeException(printerName + " printer does not exists");
            }
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Delegates straight to PdfViewer.fillReport; the class lock is held for the whole delegated
     * call.
     */
    public static synchronized void pdfViewer(InputStream reportStream, Map params, Connection conn) {
        PdfViewer.fillReport(reportStream, params, conn);
    }

    public static synchronized void pdfViewer(InputStream reportStream, Map params, JRDataSource datasource) {
        PdfViewer.fillReport(reportStream, params, datasource);

    }

    public static synchronized void pdfViewer(JasperReport jasperReport, Map params, Connection conn) {
        PdfViewer.fillReport(jasperReport, params, conn);
    }

    public static synchronized void pdfViewer(JasperReport jasperReport, Map params, JRDataSource datasource) {
        PdfViewer.fillReport(jasperReport, params, datasource);
    }

    /**
     * Writes the filled report to a PDF file and runs command with that path as its only argument.
     * For output_location "/tmp/out" and filename "inv42" on a Unix system, the file is
     * "/tmp/out/inv42.pdf".
     */
    public static synchronized void pdfViewer(JasperReport jasperReport, Map params, Connection conn, String command, String output_location, String filename) {
        try {

            // The ".pdf" suffix is always appended, so a filename that already ends in ".pdf"
            // becomes "x.pdf.pdf".
            filename = filename + ".pdf";
            output_location = output_location + File.separator + filename;

            Lg.i(JasperUtil1.class, output_location);

            JasperPrint jrprint = JasperFillManager.fillReport(jasperReport, params, conn);
            JasperExportManager.exportReportToPdfFile(jrprint, output_location);


            ProcessBuilder pb = new ProcessBuilder();

            // No shell is involved: command is the program and the path is a single argument, so
            // spaces in the path do not split it.
            pb.command(command, output_location);
            // Error output goes nowhere and is not piped, so only standard output has to be
            // drained below.
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);

            Process p = pb.start();
            // Output is read to its end while the process runs, so a full pipe never stalls it.
            // Only the first 1000 bytes are passed to Lg.i.
            InputStream is = p.getInputStream();
            byte b[] = new byte[1000];
            is.readNBytes(b, 0, b.length);
            is.transferTo(OutputStream.nullOutputStream());
            // Blocks until the launched program exits; since the method is synchronized, every
            // other synchronized method of the class waits for that program to close.
            p.waitFor();
            // The buffer is decoded with the platform default charset.
            Lg.i(JasperUtil1.class, new String(b));

        } catch (Exception ex) {
            Lg.$.info(ex.getMessage());
            throw new RuntimeException(ex);
        }



    }

    /**
     * Data source variant of the export-and-open flow; the file name is built the same way before
     * the fill runs.
     */
    public static synchronized void pdfViewer(JasperReport jasperReport, Map params, JRDataSource datasource, String command, String output_location, String filename) {
        try {
            filename = filename + ".pdf";
            output_location = output_location + File.separator + filename;

            Lg.i(JasperUtil1.class, output_location);

            JasperPrint jrprint = JasperFillManager.fillReport(jasperReport, params, datasource);
            JasperExportManager.exportReportToPdfFile(jrprint, output_location);


            // The builder is configured with the program and the PDF path only; the working
            // directory and environment are inherited from this JVM.
            ProcessBuilder pb = new ProcessBuilder();

            pb.command(command, output_location);
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);

            Process p = pb.start();
            InputStream is = p.getInputStream();
            // readNBytes returns after 1000 bytes or at end of stream, whichever comes first;
            // transferTo then reads and drops the rest until the program closes its output.
            byte b[] = new byte[1000];
            is.readNBytes(b, 0, b.length);
            is.transferTo(OutputStream.nullOutputStream());
            p.waitFor();
            Lg.i(JasperUtil1.class, new String(b));
        } catch (Exception ex) {
           Lg.$.info(ex.getMessage());
            throw new RuntimeException(ex);
        }


    }

    /**
     * Stream-plus-connection variant; the stream must hold a compiled report, as for the other
     * stream fills.
     */
    public static synchronized void pdfViewer(InputStream reportStream, Map params, Connection conn, String command, String output_location, String filename) {
        try {
            filename = filename + ".pdf";
            output_location = output_location + File.separator + filename;

            Lg.i(JasperUtil1.class, output_location);

            JasperPrint jrprint = JasperFillManager.fillReport(reportStream, params, conn);
            JasperExportManager.exportReportToPdfFile(jrprint, output_location);


            ProcessBuilder pb = new ProcessBuilder();

            pb.command(command, output_location);
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);

            Process p = pb.start();
            InputStream is = p.getInputStream();
            byte b[] = new byte[1000];
            is.readNBytes(b, 0, b.length);
            is.transferTo(OutputStream.nullOutputStream());
            // The wait, and the class lock with it, lasts as long as the external program keeps
            // running.
            p.waitFor();
            Lg.i(JasperUtil1.class, new String(b));
        } catch (Exception ex) {
           Lg.$.info(ex.getMessage());
            throw new RuntimeException(ex);
        }

    }

    /**
     * The stream holds a filled Jasper print, in serialized form or in XML form when isXML is
     * true, not a PDF file; the panel is returned unshown.
     */
    public static JRViewer showThePdf(InputStream is, boolean isXML) {
        try {

            JRViewer jrViewer = new JRViewer(is, isXML);
            return jrViewer;

        } catch (Exception e) {
           Lg.$.severe(e.getMessage());
            throw new RuntimeException(e);

        }

    }

    /**
     * Builds a maximized frame on the calling thread and fills it on the event thread via
     * invokeLater, so this method returns before the viewer appears. Errors thrown inside run
     * happen on the event thread and never reach the outer catch.
     */
    private static void showTheJasperViewer(final String filename) {
        try {


            final JFrame jasperViewer = new JFrame();
            jasperViewer.setTitle("Viewer");
            jasperViewer.setExtendedState(Frame.MAXIMIZED_BOTH);

            // Closing only hides the frame; it is not disposed and does not end the JVM.
            jasperViewer.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        // The file is read in XML form, so the path must point to a Jasper print
                        // XML file.
                        JRViewer jrViewer = new JRViewer(filename, true);

                        Container cont = jasperViewer.getContentPane();
                        cont.removeAll();
                        cont.add(jrViewer);
                        // Lays out the new viewer before the frame is made visible.
                        cont.validate();
                        jasperViewer.setVisible(true);
                    } catch (JRException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            });

        } catch (Exception ex) {
           Lg.$.info(ex.getMessage());
            throw new RuntimeException(ex);
        }

    }

    /**
     * Chooses how to open the file from the os.name property. Windows and Linux launch an external
     * reader, and every other system uses the in-process viewer.
     */
    public static void showThePdf(String filename) {
        String osName = System.getProperty("os.name");

        String defaultOS = "windows";
        String linuxOS = "linux";
       Lg.$.info(osName);
        // The comparison is a lower-case prefix test, so an os.name of "Windows 10" takes this
        // branch.
        if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {

            // The pdf.reader.loc system property overrides the default reader executable on either
            // system.
            String pdfReader = System.getProperty("pdf.reader.loc", "AcroRd32.exe");
            pdfReader = pdfReader.replace('/', '\\');
            // Both parts are quoted: with pdf.reader.loc "C:/Tools/reader.exe" and filename
            // "C:\out\a.pdf", the command becomes "C:\Tools\reader.exe" "C:\out\a.pdf", each part
            // in double quotes.
            String command = "\"" + pdfReader + "\" \"" + filename + "\"";
            System.out.println(command);
           Lg.$.info(command);

            try {
                // Only a failure to start the process falls back to the embedded viewer; a reader
                // that starts and then fails is not detected.
                Runtime.getRuntime().exec(command);
            } catch (Exception ex) {
               Lg.$.info(ex.getMessage());
                showTheJasperViewer(filename);

            }

        } else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
            String pdfReader = System.getProperty("pdf.reader.loc", "FoxitReader");
            pdfReader = pdfReader.replace('\\', '/');
            // No quoting is added here; the single-string exec splits on whitespace, so the reader
            // path and filename must contain no spaces.
            String command = pdfReader + " " + filename;
           Lg.$.info(command);

            try {
                Runtime.getRuntime().exec(command);
            } catch (Exception ex) {
              Lg.$.info(ex.getMessage());
                showTheJasperViewer(filename);
            }

        } else {

            // Systems whose os.name starts with neither prefix, case-insensitively, go straight to
            // the embedded viewer with the same path.
            showTheJasperViewer(filename);
        }




    }

    /**
     * Uses the class's simple name as the template name, so class Invoice loads Invoice.jrxml.
     */
    public static JasperReport compileJasper(Class clazz) {
        return compileJasper(clazz, clazz.getSimpleName());
    }

    /**
     * Compiles a .jrxml template, taking an external file over the classpath copy. For
     * rpt_template_dir unset, user.home "/home/u" and class a.b.Invoice, it looks for
     * "/home/u/rpt_templates/a/b/Invoice.jrxml".
     */
    public static JasperReport compileJasper(Class clazz, String template) {
        try {
            String home = System.getProperty("rpt_template_dir", System.getProperty("user.home"));
            String packaj = clazz.getPackage().getName();
            // Package dots become slashes, so the external layout mirrors the package tree.
            packaj = packaj.replace(".", "/");
            String jrxml = template + ".jrxml";
            String template_loc = home + "/rpt_templates/" + packaj + "/" + jrxml;
            File file = new File(template_loc);
            InputStream is = null;
            if (file.exists()) {
               // The external file wins whenever it exists; the classpath copy is not consulted
               // then.
               Lg.$.log(Level.SEVERE, "ok: {0}", template_loc);
                is = new FileInputStream(file);
            } else {
               // The resource name is relative, so it resolves against the class's package. A
               // missing resource yields null, the copy below fails, and the catch wraps that
               // failure.
               Lg.$.log(Level.INFO, "using default::  {0}", jrxml);
                is = clazz.getResourceAsStream(jrxml);
                // The bytes are buffered in memory so they can be handed out twice: one copy for
                // compiling, one for SaveToFile.to.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                IOUtils.copy(is, baos);
                is = new ByteArrayInputStream(baos.toByteArray());
                // SaveToFile.to gets the same external path that was checked above, paired with a
                // second stream over the buffered bytes.
                SaveToFile.to(template_loc, new ByteArrayInputStream(baos.toByteArray()));
            }
            // Compilation runs on every call; keeping the returned report and passing it to the
            // JasperReport overloads avoids compiling the same template again.
            JasperReport jasper = JasperCompileManager.compileReport(is);
            return jasper;
        } catch (Exception e) {
            Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Simple-name variant of getJasper; class Invoice looks for Invoice.jasper.
     */
    public static InputStream getJasper(Class clazz) {
        return getJasper(clazz, clazz.getSimpleName());
    }

    /**
     * Prints user.home joined with the slash form of a package name; with user.home "/home/u" it
     * prints "/home/u/java/lang".
     */
    public static void main(String[] args) {
        String home = System.getProperty("user.home");
        String packaj = String.class.getPackage().getName();
        packaj = packaj.replace(".", "/");
        System.out.println(home + "/" + packaj);

    }

    /**
     * Same lookup as compileJasper but for a compiled .jasper file, returned as a stream without
     * compiling; the result suits the InputStream fill overloads.
     */
    public static InputStream getJasper(Class clazz, String template) {
        try {
            String home = System.getProperty("rpt_template_dir", System.getProperty("user.home"));
            String packaj = clazz.getPackage().getName();
           
            packaj = packaj.replace(".", "/");
            String jasper = template + ".jasper";
            String template_loc = home + "/rpt_templates/" + packaj + "/" + jasper;

            File file = new File(template_loc);
            InputStream is = null;
            if (file.exists()) {
               // When the external file is used, the returned stream is a FileInputStream that the
               // caller must close.
               Lg.$.log(Level.INFO, "ok: {0}", template_loc);
                is = new FileInputStream(file);
            } else {
               Lg.$.log(Level.INFO, "using default::  {0}", jasper);
                is = clazz.getResourceAsStream(jasper);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                IOUtils.copy(is, baos);
                is = new ByteArrayInputStream(baos.toByteArray());
                // On the fallback path the caller receives an in-memory stream, and a second
                // stream over the same bytes goes to SaveToFile.to.
                SaveToFile.to(template_loc, new ByteArrayInputStream(baos.toByteArray()));
            }

            return is;
        } catch (Exception e) {
           Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a report parameter map from the fields and no-argument methods that are public, final
     * and non-static. Fields are keyed by field name; methods are keyed by method name, so
     * getTitle maps under "getTitle", not "title". Only the object's own class is scanned, not its
     * superclasses.
     */
    public static Map setParameter(Object to) {
        Map pMap = new HashMap();

        Field[] fields = to.getClass().getDeclaredFields();
        try {


            for (Field f : fields) {
                // Type matching is exact: a field declared as BigDecimal is skipped even though it
                // is a Number, while one declared as Number is taken.
                if (f.getType() == String.class
                        || f.getType() == Number.class
                        || f.getType() == Integer.class
                        || f.getType() == Long.class
                        || f.getType() == Float.class
                        || f.getType() == Double.class
                        || f.getType() == Boolean.class
                        || f.getType() == java.util.Date.class
                        || f.getType() == java.sql.Date.class
                        || f.getType() == java.sql.Time.class
                        || f.getType() == java.sql.Timestamp.class
                        || f.getType() == InputStream.class
                        || f.getType() == JasperReport.class
                        || f.getType() == JRDataSource.class
                        || f.getType().isPrimitive()) {
                    int mod = f.getModifiers();
                    // Public final instance fields can be read without setAccessible; static
                    // fields are excluded because they do not belong to the instance.
                    if (Modifier.isPublic(mod) && Modifier.isFinal(mod) && !Modifier.isStatic(mod)) {
                        pMap.put(f.getName(), f.get(to));
                    }

                }
            }



        } catch (Exception ex) {
           Lg.$.info(ex.getMessage());
            throw new RuntimeException(ex);
        }


        // Methods are added after fields, so a method and a field with the same name leave the
        // method's value in the map.
        Method[] methods = to.getClass().getDeclaredMethods();
        try {
            for (Method m : methods) {
                // void counts as primitive, so a public final no-argument void method is also
                // invoked, and its key maps to null.
                if (m.getReturnType() == String.class
                        || m.getReturnType() == Number.class
                        || m.getReturnType() == Integer.class
                        || m.getReturnType() == Long.class
                        || m.getReturnType() == Float.class
                        || m.getReturnType() == Double.class
                        || m.getReturnType() == Boolean.class
                        || m.getReturnType() == java.util.Date.class
                        || m.getReturnType() == java.sql.Date.class
                        || m.getReturnType() == java.sql.Time.class
                        || m.getReturnType() == java.sql.Timestamp.class
                        || m.getReturnType() == InputStream.class
                        || m.getReturnType() == JasperReport.class
                        || m.getReturnType() == JRDataSource.class
                        || m.getReturnType().isPrimitive()) {
                    int mod = m.getModifiers();
                    if (Modifier.isPublic(mod) && Modifier.isFinal(mod) && !Modifier.isStatic(mod)) {
                        // invoke passes no arguments; a matching method that declares parameters
                        // throws here, and the failure is wrapped below.
                        pMap.put(m.getName(), m.invoke(to));
                    }

                }
            }
            return pMap;
        } catch (Exception ex) {
           Lg.$.info(ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    /**
     * The false flag means report field names are matched directly to bean property names rather
     * than to field descriptions.
     */
    public static JRDataSource makeDatasource(java.util.List<?> fields) {
        JRDataSource dataSource = new JRBeanCollectionDataSource(fields, false);

        return dataSource;
    }

    /**
     * Yields a single record with no fields, for reports driven only by parameters.
     */
    public static JRDataSource emptyDatasource() {

        return new JREmptyDataSource();
    }

    /**
     * Loading the driver class registers it with DriverManager before the connection is opened;
     * the returned connection belongs to the caller, who must close it.
     */
    public static Connection dbDatasource(String driver, String url, String un, String pwd) {
        try {
            Class.forName(driver);
            return java.sql.DriverManager.getConnection(url,
                    un,
                    pwd);
        } catch (Exception e) {
           Lg.$.info(e.getMessage());
            throw new RuntimeException(e);
        }


    }

    /**
     * Passes the four config values through unchanged; null values reach DriverManager as they
     * are.
     */
    public static Connection dbDatasource(DbConfig config) {
        return dbDatasource(config.getDriver(), config.getUrl(), config.getUn(), config.getPwd());
    }

    /**
     * Returns a new config on each call, filled with a fixed driver class, local URL, user name
     * and password, so callers can change the fields without affecting other callers.
     */
    public static DbConfig dbDefaultConfig() {
        DbConfig db_config = new DbConfig();
        db_config.setDriver("com.mysql.jdbc.Driver");
        db_config.setUrl("jdbc:mysql://localhost:3306/test");
        db_config.setUn("root");
        db_config.setPwd("password");
        return db_config;

    }

    /**
     * Mutable holder for connection settings with no validation; any field left unset stays null.
     */
    public static class DbConfig {

        private String driver;
        private String url;
        private String un;
        private String pwd;

        public String getDriver() {
            return driver;
        }

        public void setDriver(String driver) {
            this.driver = driver;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getUn() {
            return un;
        }

        public void setUn(String un) {
            this.un = un;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
