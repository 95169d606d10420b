/*
 * Loads JasperReports templates, fills them with parameters and rows, and then shows, prints or
 * exports the result. Rows come from a JDBC connection, a bean list or an empty data source. A
 * report is either compiled from JRXML by compileJasper or read as a compiled .jasper stream by
 * getJasper. Either source first checks for an override file on disk and then falls back to a
 * classpath resource beside the given class. setParameter turns an object's public final members
 * into the parameter map, and makeDatasource or dbDatasource supply the rows. Every fill, print
 * and preview method is static synchronized, so all of them share one class-wide lock and run one
 * at a time.
 */
package fennora.synapse.desk.utils;

import static fennora.synapse.desk.utils.Lg.$;
import static fennora.synapse.desk.utils.Lg.i;

import java.awt.Container;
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
import java.sql.DriverManager;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

public class JasperUtil {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private JasperUtil() {
	};

	/**
	 * The stream must hold a compiled report, such as one from getJasper, because this fillReport
	 * overload loads a serialized report instead of compiling JRXML. The connection runs the
	 * report's own query and is not closed here. Passing false keeps the JVM running when the
	 * viewer window is closed.
	 */
	public static synchronized void previewJasperReport(InputStream reportStream, Map params, Connection conn) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, conn);

			JasperViewer.viewReport(jasperPrint, false);

		} catch (Exception e) {
			$.info(e.getMessage());
			// Any failure is wrapped in an unchecked RuntimeException, so callers need no checked
			// handling. The same pattern runs through every method below.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Takes an already compiled report, such as one from compileJasper, instead of reading one
	 * from a stream.
	 */
	public static synchronized void previewJasperReport(JasperReport jasperReport, Map params, Connection conn) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, conn);

			JasperViewer.viewReport(jasperPrint, false);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Rows come from the given data source instead of a SQL query; makeDatasource and
	 * emptyDatasource build suitable ones.
	 */
	public static synchronized void previewJasperReport(InputStream reportStream, Map params,
			JRDataSource datasource) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, datasource);

			JasperViewer.viewReport(jasperPrint, false);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public static synchronized void previewJasperReport(JasperReport jasperReport, Map params,
			JRDataSource datasource) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, datasource);

			JasperViewer.viewReport(jasperPrint, false);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the filled report as an embeddable Swing panel rather than opening a window. The
	 * caller must add it to a container to make it visible.
	 */
	public static synchronized JRViewer getJasperViewer(InputStream reportStream, Map params, Connection conn) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, conn);

			JRViewer retval = new JRViewer(jasperPrint);

			return retval;

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public static synchronized JRViewer getJasperViewer(JasperReport jasperReport, Map params, Connection conn) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, conn);

			JRViewer retval = new JRViewer(jasperPrint);

			return retval;

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public static synchronized JRViewer getJasperViewer(InputStream reportStream, Map params,
			JRDataSource datasource) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, datasource);

			JRViewer retval = new JRViewer(jasperPrint);

			return retval;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized JRViewer getJasperViewer(JasperReport jasperReport, Map params,
			JRDataSource datasource) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, datasource);

			JRViewer retval = new JRViewer(jasperPrint);

			return retval;

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * An empty data source yields one record with null fields, so the detail band prints once and
	 * its content comes from params alone.
	 */
	public static synchronized JRViewer getJasperViewer(JasperReport jasperReport, Map params) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, new JREmptyDataSource());

			JRViewer retval = new JRViewer(jasperPrint);

			return retval;

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * With showDialog true the system print dialog opens first. With false the job goes straight
	 * to the default printer.
	 */
	public static synchronized void printJasperReport(InputStream reportStream, Map params, boolean showDialog) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, new JREmptyDataSource());

			JasperPrintManager.printReport(jasperPrint, showDialog);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public static synchronized void printJasperReport(JasperReport jasperReport, Map params, boolean showDialog) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, new JREmptyDataSource());

			JasperPrintManager.printReport(jasperPrint, showDialog);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * The connection serves the report's query and stays open after printing.
	 */
	public static synchronized void printJasperReport(InputStream reportStream, Map params, Connection conn,
			boolean showDialog) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, conn);

			JasperPrintManager.printReport(jasperPrint, showDialog);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public static synchronized void printJasperReport(JasperReport jasperReport, Map params, Connection conn,
			boolean showDialog) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, conn);

			JasperPrintManager.printReport(jasperPrint, showDialog);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public static synchronized void printJasperReport(InputStream reportStream, Map params, JRDataSource datasource,
			boolean showDialog) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, datasource);

			JasperPrintManager.printReport(jasperPrint, showDialog);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public static synchronized void printJasperReport(JasperReport jasperReport, Map params, JRDataSource datasource,
			boolean showDialog) {
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, datasource);

			JasperPrintManager.printReport(jasperPrint, showDialog);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

        /**
         * Reports whether an installed print service has exactly this name. Null or empty names
         * return false without any lookup.
         */
        public static synchronized boolean isThisPrinterAvailable(String printerName) {

            if (printerName == null || printerName.isEmpty()) {
                return false;
            }
            try {
            // Only services that can print 2D graphics are listed, the same set that PrinterJob
            // itself uses.
            PrintService[] printServices = PrinterJob.lookupPrintServices();

            PrintService printService = null;

            for (PrintService ps : printServices) {
                // The match is exact and case-sensitive, so "Office" does not match "office".
                if (ps.getName().equals(printerName)) {
                    printService = ps;
                    break;
                }
            }

            // A matching name alone yields true.
            if (printService != null) {
                PrintServiceAttributeSet printServiceAttributes = printService.getAttributes();

            PrinterState printerState = (PrinterState)printServiceAttributes.get(PrinterState.class);
                return true;
            } 
            
        } catch (Exception e) {
             // Any exception during the lookup makes the method return false instead of
             // propagating.
             $.info(e.getMessage());
             i(JasperUtil.class, e.getMessage());
        }
            return false;        
        }
         

	/**
	 * Prints to the service whose name equals printerName, using the same exact-match search as
	 * isThisPrinterAvailable. The report is filled only after the printer is found, so a missing
	 * printer never runs the query.
	 */
	public static synchronized void printJasperReport(String printerName, InputStream reportStream, Map params,
			Connection conn, boolean showDialog) {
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

				JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, conn);
				
				jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
				// The service's own attribute set is passed, so the export uses that printer's
				// current attributes.
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET,
						printService.getAttributes());
				// One flag drives both the page-setup and the print dialog, so either both dialogs
				// show or neither does.
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

				jrExporter.exportReport();
			} else {
				// This exception is thrown inside the try, so the catch wraps it again. Callers
				// see a RuntimeException whose cause carries the message, for example "Front
				// printer does not exists" for an absent printer named Front. A null printerName
				// never matches and ends the same way, as "null printer does not exists".
				throw new RuntimeException(printerName + " printer does not exists");
			}

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same flow as the stream version, but takes a compiled report.
	 */
	public static synchronized void printJasperReport(String printerName, JasperReport jasperReport, Map params,
			Connection conn, boolean showDialog) {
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

				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, conn);
				jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET,
						printService.getAttributes());
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

				jrExporter.exportReport();
			} else {
				throw new RuntimeException(printerName + " printer does not exists");
			}

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * The data-source variants search a different list, as explained at the lookup below.
	 */
	public static synchronized void printJasperReport(String printerName, InputStream reportStream, Map params,
			JRDataSource datasource, boolean showDialog) {
		try {

			// Only services that accept plain-text string documents are listed here. A printer
			// found by the connection variants can therefore be missing here and raise the "does
			// not exists" exception.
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

				JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, datasource);
				jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET,
						printService.getAttributes());
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

				jrExporter.exportReport();
			} else {
				throw new RuntimeException(printerName + " printer does not exists");
			}

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public static synchronized void printJasperReport(String printerName, JasperReport jasperReport, Map params,
			JRDataSource datasource, boolean showDialog) {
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

				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, datasource);
				jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET,
						printService.getAttributes());
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

				jrExporter.exportReport();
			} else {
				throw new RuntimeException(printerName + " printer does not exists");
			}

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public static synchronized void printJasperReport(String printerName, InputStream reportStream, Map params,
			boolean showDialog) {
		try {

			// The service list is walked twice. The first pass only hands each name to $.severe,
			// and the second does the same while searching for the match.
			PrintService[] allPrintServices = PrinterJob.lookupPrintServices();

			for (PrintService ps : allPrintServices) {
				$.severe(ps.getName());
			}

			PrintService printService = null;
			for (PrintService ps : allPrintServices) {
				$.severe(ps.getName());
				if (ps.getName().equals(printerName)) {
					printService = ps;
					break;
				}
			}

			if (printService != null) {
				JRExporter jrExporter = new JRPrintServiceExporter();

				// An empty data source gives one record, so the printed content comes from params.
				JasperPrint jasperPrint = JasperFillManager.fillReport(reportStream, params, new JREmptyDataSource());
				jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET,
						printService.getAttributes());
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

				jrExporter.exportReport();
			} else {
				throw new RuntimeException(printerName + " printer does not exists");
			}

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same as the stream variant, but without the first pass over the names and with a compiled
	 * report.
	 */
	public static synchronized void printJasperReport(String printerName, JasperReport jasperReport, Map params,
			boolean showDialog) {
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

				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, new JREmptyDataSource());
				jrExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
				jrExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET,
						printService.getAttributes());
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, showDialog);
				jrExporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, showDialog);

				jrExporter.exportReport();
			} else {
				throw new RuntimeException(printerName + " printer does not exists");
			}

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * These four overloads forward their arguments unchanged to PdfViewer.fillReport; they add
	 * only the class lock.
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
	 * Fills the report, writes it as a PDF file, and then runs an external command with the file
	 * path as its only argument.
	 */
	public static synchronized void pdfViewer(JasperReport jasperReport, Map params, Connection conn, String command,
			String output_location, String filename) {
		try {

			// The extension is always appended. For example, output_location "/tmp/out" and
			// filename "inv" give "/tmp/out/inv.pdf" on a system whose separator is "/".
			filename = filename + ".pdf";

			output_location = output_location + File.separator + filename;

			i(JasperUtil.class, output_location);

			JasperPrint jrprint = JasperFillManager.fillReport(jasperReport, params, conn);

			JasperExportManager.exportReportToPdfFile(jrprint, output_location);

			ProcessBuilder pb = new ProcessBuilder();

			// Command and path are passed as separate arguments, so spaces in the path need no
			// quoting. The command is taken as a single program name and is not split on spaces.
			pb.command(command, output_location);
			// Standard error is discarded, so the child process cannot block writing to it while
			// this thread reads only standard output.
			pb.redirectError(ProcessBuilder.Redirect.DISCARD);

			Process p = pb.start();

			InputStream is = p.getInputStream();

			byte[] bytes = new byte[1000];

			// Only the first 1000 bytes of standard output are passed on; the rest is read and
			// dropped, so the command never stalls on a full pipe. Bytes the read does not fill
			// stay zero in the resulting string.
			is.readNBytes(bytes, 0, bytes.length);
			is.transferTo(OutputStream.nullOutputStream());

			// This call blocks until the command exits and keeps the class lock meanwhile. A
			// viewer that stays open therefore holds up every other synchronized method here.
			p.waitFor();

			i(JasperUtil.class, new String(bytes));

		} catch (Exception ex) {
			$.info(ex.getMessage());
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Same flow as the connection variant, with rows taken from the data source.
	 */
	public static synchronized void pdfViewer(JasperReport jasperReport, Map params, JRDataSource datasource,
			String command, String output_location, String filename) {
		try {

			filename = filename + ".pdf";

			output_location = output_location + File.separator + filename;

			i(JasperUtil.class, output_location);

			JasperPrint jrprint = JasperFillManager.fillReport(jasperReport, params, datasource);

			JasperExportManager.exportReportToPdfFile(jrprint, output_location);

			ProcessBuilder pb = new ProcessBuilder();

			pb.command(command, output_location);
			pb.redirectError(ProcessBuilder.Redirect.DISCARD);

			Process p = pb.start();

			InputStream is = p.getInputStream();

			byte[] bytes = new byte[1000];

			// Only the first 1000 bytes of output are kept, and the rest is drained so the child
			// cannot stall on a full pipe.
			is.readNBytes(bytes, 0, bytes.length);
			is.transferTo(OutputStream.nullOutputStream());

			p.waitFor();

			i(JasperUtil.class, new String(bytes));

		} catch (Exception ex) {
			$.info(ex.getMessage());
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Same flow, but the stream must hold a compiled report, as with getJasper.
	 */
	public static synchronized void pdfViewer(InputStream reportStream, Map params, Connection conn,
			String command, String output_location, String filename) {
		try {

			filename = filename + ".pdf";

			output_location = output_location + File.separator + filename;

			i(JasperUtil.class, output_location);

			JasperPrint jrprint = JasperFillManager.fillReport(reportStream, params, conn);

			JasperExportManager.exportReportToPdfFile(jrprint, output_location);

			ProcessBuilder pb = new ProcessBuilder();

			pb.command(command, output_location);
			pb.redirectError(ProcessBuilder.Redirect.DISCARD);

			Process p = pb.start();

			InputStream is = p.getInputStream();

			byte[] bytes = new byte[1000];

			is.readNBytes(bytes, 0, bytes.length);
			is.transferTo(OutputStream.nullOutputStream());

			p.waitFor();

			i(JasperUtil.class, new String(bytes));

		} catch (Exception ex) {
			$.info(ex.getMessage());
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Builds a viewer from a stream holding a saved report print. isXML selects XML parsing
	 * instead of a serialized object. This method is not synchronized.
	 */
	public static JRViewer showThePdf(InputStream is, boolean isXML) {

		try {
			return new JRViewer(is, isXML);

		} catch (Exception e) {
			$.severe(e.getMessage());
			throw new RuntimeException(e);
		}

	}

	/**
	 * Fallback viewer used by showThePdf when no external program can be started.
	 */
	private static void showTheJasperViewer(String filename) {
		try {

			final JFrame jasperViewer = new JFrame();
			jasperViewer.setTitle("Viewer");
			// The frame opens maximized. Closing it only hides the frame, so the JVM keeps
			// running.
			jasperViewer.setExtendedState(JFrame.MAXIMIZED_BOTH);
			jasperViewer.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

			// The viewer is built and shown on the Swing event thread. Exceptions thrown inside
			// run() occur on that thread, so the catch at the end of this method never sees them.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {

						// The second argument tells JRViewer to read the file as an XML report
						// print.
						JRViewer jrViewer = new JRViewer(filename, true);
						Container cont = jasperViewer.getContentPane();

						// Clearing the content pane first makes sure only this viewer occupies the
						// frame.
						cont.removeAll();
						cont.add(jrViewer);
						cont.validate();

						jasperViewer.setVisible(true);

					} catch (JRException ex) {
						throw new RuntimeException(ex);
					}

				}

			});

		} catch (Exception ex) {
			$.info(ex.getMessage());
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Opens a file with an external reader chosen by operating system, falling back to the
	 * built-in viewer. This method is not synchronized.
	 */
	public static void showThePdf(String filename) {
		String osName = System.getProperty("os.name");
		String defaultOS = "windows";
		String linuxOS = "linux";

		$.info(osName);

		// The check is case-insensitive, so an os.name of "Windows" becomes "windows" and takes
		// this branch.
		if (osName.toLowerCase().startsWith(defaultOS.toLowerCase())) {
			// The reader can be overridden with the system property pdf.reader.loc; otherwise a
			// default program name is used.
			String pdfReader = System.getProperty("pdf.reader.loc", "AcroRd32.exe");
			// Forward slashes become backslashes, so a property given as "C:/apps/r.exe" becomes
			// "C:\apps\r.exe".
			pdfReader = pdfReader.replace('/', '\\');
			// Reader and file are each wrapped in double quotes inside one command string.
			String command = "\"" + pdfReader + "\" \"" + filename + "\"";

			System.out.println(command);
			$.info(command);

			try {
				// exec returns once the process starts and does not wait. Only a failure to start
				// it reaches the fallback below.
				Runtime.getRuntime().exec(command);

			} catch (Exception ex) {
				$.info(ex.getMessage());
				showTheJasperViewer(filename);
			}
		} else if (osName.toLowerCase().startsWith(linuxOS.toLowerCase())) {
			String pdfReader = System.getProperty("pdf.reader.loc", "FoxitReader");
			// Backslashes become forward slashes here, the reverse of the Windows branch.
			pdfReader = pdfReader.replace('\\', '/');
			// Reader and filename are joined by a single space without quotes, and exec splits the
			// string on whitespace.
			String command = pdfReader + " " + filename;

			$.info(command);

			try {
				Runtime.getRuntime().exec(command);

			} catch (Exception ex) {
				$.info(ex.getMessage());
				showTheJasperViewer(filename);
			}
		} else {
			// Any other operating system goes straight to the built-in viewer.
			showTheJasperViewer(filename);
		}

	}

	/**
	 * The template name defaults to the class's simple name, so a class named Invoice compiles
	 * Invoice.jrxml.
	 */
	public static JasperReport compileJasper(Class clazz) {
		return compileJasper(clazz, clazz.getSimpleName());
	}

	/**
	 * Compiles a JRXML template. An override is looked for directly under the user's home, without
	 * the rpt_templates folder or the rpt_template_dir property that compileJasper uses.
	 */
	public static JasperReport compileJasper3(Class clazz, String template) {
		try {
			String home = System.getProperty("user.home");

			String packaj = clazz.getPackage().getName();

			packaj = packaj.replace(".", "/");

			String jrxml = template + ".jrxml";

			// For a class in package com.acme.rpt with home "/home/u" and template "Invoice", the
			// path is "/home/u/com/acme/rpt/Invoice.jrxml".
			String template_loc = home + "/" + packaj + "/" + jrxml;

			File file = new File(template_loc);

			InputStream is = null;
			// An existing file wins. Otherwise the relative resource name is resolved against the
			// class's own package on the classpath.
			if (file.exists()) {
				$.severe("ok: " + template_loc);

				is = new FileInputStream(file);
			} else {
				$.info("using default::  " + jrxml);

				is = clazz.getResourceAsStream(jrxml);

			}

			JasperReport jasper = JasperCompileManager.compileReport(is);
			return jasper;
		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same lookup and fallback as compileJasper3, with no extra steps.
	 */
	public static JasperReport compileJasper2(Class clazz, String template) {
		try {
			String home = System.getProperty("user.home");
			String packaj = clazz.getPackage().getName();

			packaj = packaj.replace(".", "/");
			String jrxml = template + ".jrxml";

			String template_loc = home + "/" + packaj + "/" + jrxml;
			File file = new File(template_loc);

			InputStream is = null;
			if (file.exists()) {
				$.severe("ok: " + template_loc);

				is = new FileInputStream(file);
			} else {
				$.info("using default::  " + jrxml);

				is = clazz.getResourceAsStream(jrxml);

			}
			JasperReport jasper = JasperCompileManager.compileReport(is);
			return jasper;
		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Compiles a JRXML template, preferring an override file and otherwise using the bundled
	 * resource.
	 */
	public static JasperReport compileJasper(Class clazz, String template) {
		try {
			// The base folder is the rpt_template_dir system property when set, and the user's
			// home otherwise.
			String home = System.getProperty("rpt_template_dir", System.getProperty("user.home"));

			String packaj = clazz.getPackage().getName();

			packaj = packaj.replace(".", "/");

			String jrxml = template + ".jrxml";

			// For home "/home/u", a class in package com.acme.rpt and template "Invoice", the path
			// is "/home/u/rpt_templates/com/acme/rpt/Invoice.jrxml".
			String template_loc = home + "/rpt_templates/" + packaj + "/" + jrxml;

			File file = new File(template_loc);

			InputStream is = null;
			if (file.exists()) {
				$.log(Level.SEVERE, "ok: {0}", template_loc);

				is = new FileInputStream(file);
			} else {
				$.log(Level.INFO, "using default::  {0}", jrxml);

				// fall back to the bundled template and save a copy where an override is looked up
				is = clazz.getResourceAsStream(jrxml);

				// The resource is read fully into memory because a stream can be consumed only
				// once. Two separate streams over the same bytes then feed the compiler and
				// SaveToFile.to.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				IOUtils.copy(is, baos);

				is = new ByteArrayInputStream(baos.toByteArray());

				// The copy is handed over before compilation, so even a template that later fails
				// to compile has already been passed on. Once saved at template_loc, the file
				// branch above takes over on later calls.
				SaveToFile.to(template_loc, new ByteArrayInputStream(baos.toByteArray()));

			}

			JasperReport jasper = JasperCompileManager.compileReport(is);
			return jasper;
		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * The name defaults to the class's simple name, so a class named Invoice loads Invoice.jasper.
	 */
	public static InputStream getJasper(Class clazz) {
		return getJasper(clazz, clazz.getSimpleName());
	}

	/**
	 * Prints <user.home>/java/lang.
	 */
	public static void main(String[] args) {
		// Builds the same package-to-path form that the template lookups use, with String's
		// package as the sample.
		String home = System.getProperty("user.home");
		String packaj = String.class.getPackage().getName();

		packaj = packaj.replace(".", "/");
		System.out.println(home + "/" + packaj);
	}

	/**
	 * Returns a compiled report stream for the InputStream overloads, using the same folder rules
	 * and fallback as compileJasper but with a .jasper extension.
	 */
	public static InputStream getJasper(Class clazz, String template) {

		try {

			String home = System.getProperty("rpt_template_dir", System.getProperty("user.home"));

			String packaj = clazz.getPackage().getName();

			packaj = packaj.replace(".", "/");

			String jasper = template + ".jasper";

			// For home "/home/u", a class in package com.acme.rpt and template "Invoice", the path
			// is "/home/u/rpt_templates/com/acme/rpt/Invoice.jasper".
			String template_loc = home + "/rpt_templates/" + packaj + "/" + jasper;

			File file = new File(template_loc);

			InputStream is = null;
			if (file.exists()) {
				$.log(Level.SEVERE, "ok: {0}", template_loc);

				is = new FileInputStream(file);
			} else {
				$.log(Level.INFO, "using default::  {0}", jasper);

				// fall back to the bundled report and save a copy where an override is looked up
				is = clazz.getResourceAsStream(jasper);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				IOUtils.copy(is, baos);

				is = new ByteArrayInputStream(baos.toByteArray());

				// The bytes are handed to SaveToFile.to at the override path, while the caller
				// gets its own in-memory copy.
				SaveToFile.to(template_loc, new ByteArrayInputStream(baos.toByteArray()));

			}

			// The caller owns the returned stream. When it comes from a file, closing it is up to
			// the caller.
			return is;
		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}

	}

	/**
	 * Like getJasper but always based on the user's home, and with no copy saved when the resource
	 * is used.
	 */
	public static InputStream getJasper2(Class clazz, String template) {

		try {

			String home = System.getProperty("user.home");

			// With neither a file nor a resource, this method returns null.
			String packaj = clazz.getPackage().getName();

			packaj = packaj.replace(".", "/");

			String jasper = template + ".jasper";

			String template_loc = home + "/rpt_templates/" + packaj + "/" + jasper;

			File file = new File(template_loc);

			InputStream is = null;
			if (file.exists()) {
				$.info("ok: " + template_loc);

				is = new FileInputStream(file);
			} else {
				$.info("using default::  " + jasper);

				is = clazz.getResourceAsStream(jasper);

			}

			return is;
		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}

	}

	// collects public final non-static fields and methods of supported types as report parameters
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map setParameter(Object to) {
		// Keys are member names and values are read from the given object. Only members declared
		// on its own class count, not inherited ones.
		Map pMap = new HashMap();
		Field[] fields = to.getClass().getDeclaredFields();
		Method[] methods = null;
		try {

			for (Field f : fields) {

				// Types are compared exactly, not by assignability. A field declared as ArrayList
				// or BigDecimal is skipped, while one declared as Number or List qualifies.
				if (f.getType() == String.class || f.getType() == Number.class || f.getType() == Integer.class
						|| f.getType() == Long.class || f.getType() == Float.class || f.getType() == Double.class
						|| f.getType() == Boolean.class || f.getType() == Date.class
						|| f.getType() == java.sql.Date.class || f.getType() == Time.class
						|| f.getType() == Timestamp.class || f.getType() == InputStream.class
						|| f.getType() == List.class || f.getType() == JasperReport.class
						|| f.getType() == JRDataSource.class || f.getType().isPrimitive()) {
					// The field must be public, final and non-static. A List field named "fields"
					// is left out of the map.
					int mod = f.getModifiers();
					if (Modifier.isPublic(mod) && Modifier.isFinal(mod) && !Modifier.isStatic(mod))
						if (f.getType() != List.class || !f.getName().equals("fields"))
							pMap.put(f.getName(), f.get(to));
				}
			}
		} catch (Exception ex) {
			$.info(ex.getMessage());
			throw new RuntimeException(ex);
		}

		// Methods are read after fields, so a qualifying method overwrites a field entry of the
		// same name. A field title and a method title() both qualifying leave the method's value
		// in the map.
		methods = to.getClass().getDeclaredMethods();
		try {
			for (Method m : methods) {
				// Unlike the field rule, a List return type does not qualify here.
				if (m.getReturnType() == String.class || m.getReturnType() == Number.class
						|| m.getReturnType() == Integer.class || m.getReturnType() == Long.class
						|| m.getReturnType() == Float.class || m.getReturnType() == Double.class
						|| m.getReturnType() == Boolean.class || m.getReturnType() == Date.class
						|| m.getReturnType() == java.sql.Date.class || m.getReturnType() == Time.class
						|| m.getReturnType() == Timestamp.class || m.getReturnType() == InputStream.class
						|| m.getReturnType() == JasperReport.class || m.getReturnType() == JRDataSource.class
						|| m.getReturnType().isPrimitive()) {
					int mod = m.getModifiers();
					// Each qualifying method is invoked with no arguments. A public final method
					// of a listed type that needs parameters makes the whole call end in a
					// RuntimeException.
					if (Modifier.isPublic(mod) && Modifier.isFinal(mod) && !Modifier.isStatic(mod))
						pMap.put(m.getName(), m.invoke(to));
				}

			}
			return pMap;
		} catch (Exception ex) {
			$.info(ex.getMessage());
			throw new RuntimeException(ex);
		}
	}

	public static JRDataSource makeDatasource(List<?> fields) {
		// Each element becomes one record. With false, report fields are matched to bean
		// properties by field name rather than by field description.
		JRDataSource dataSource = new JRBeanCollectionDataSource(fields, false);
		return dataSource;
	}

	/**
	 * Yields a single record with no fields, so reports run once on parameters alone.
	 */
	public static JRDataSource emptyDatasource() {
		return new JREmptyDataSource();
	}

	/**
	 * Loading the driver class by name makes it available to DriverManager before the connection
	 * is opened. The caller owns and must close the returned connection.
	 */
	public static Connection dbDatasource(String driver, String url, String un, String pwd) {
		try {
			Class.forName(driver);

			return DriverManager.getConnection(url, un, pwd);

		} catch (Exception e) {
			$.info(e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Opens a connection from the four values held by the config. Any value left unset is passed
	 * on as null.
	 */
	public static Connection dbDatasource(DbConfig config) {
		return dbDatasource(config.getDriver(), config.getUrl(), config.getUn(), config.getPwd());
	}

	/**
	 * Returns a config filled with fixed values for a database on the local host.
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
	 * A mutable holder for the four connection values, whose fields stay null until set.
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
