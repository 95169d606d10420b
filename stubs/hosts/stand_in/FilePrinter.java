/*
 * Stand-in for a printer: a javax.print service named "FilePrinter", found through the Java print
 * lookup (META-INF/services/javax.print.PrintServiceLookup in the test resources). Each job it
 * gets is rendered to PostScript and appended to the file named by the printer.file property.
 */
package stand_in;

import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

public class FilePrinter implements PrintService {

    static final FilePrinter PRINTER = new FilePrinter();

    private static final DocFlavor[] FLAVORS = { DocFlavor.SERVICE_FORMATTED.PAGEABLE,
            DocFlavor.SERVICE_FORMATTED.PRINTABLE, DocFlavor.STRING.TEXT_PLAIN };

    public static class Lookup extends PrintServiceLookup {

        public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
            return flavor == null || PRINTER.isDocFlavorSupported(flavor) ? getPrintServices()
                    : new PrintService[0];
        }

        public PrintService[] getPrintServices() {
            return new PrintService[] { PRINTER };
        }

        public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
            return new MultiDocPrintService[0];
        }

        public PrintService getDefaultPrintService() {
            return null;
        }
    }

    public String getName() {
        return "FilePrinter";
    }

    public DocPrintJob createPrintJob() {
        return new DocPrintJob() {
            public PrintService getPrintService() {
                return PRINTER;
            }

            public PrintJobAttributeSet getAttributes() {
                return new HashPrintJobAttributeSet();
            }

            public void addPrintJobListener(PrintJobListener l) {
            }

            public void removePrintJobListener(PrintJobListener l) {
            }

            public void addPrintJobAttributeListener(PrintJobAttributeListener l, PrintJobAttributeSet a) {
            }

            public void removePrintJobAttributeListener(PrintJobAttributeListener l) {
            }

            public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
                try (OutputStream out = new FileOutputStream(System.getProperty("printer.file"), true)) {
                    StreamPrintServiceFactory.lookupStreamPrintServiceFactories(doc.getDocFlavor(),
                            "application/postscript")[0].getPrintService(out).createPrintJob().print(doc, attributes);
                } catch (java.io.IOException e) {
                    throw new PrintException(e);
                }
            }
        };
    }

    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    public PrintServiceAttributeSet getAttributes() {
        return new HashPrintServiceAttributeSet(new PrinterName(getName(), null));
    }

    /**
     * This returns null for every category, PrinterName included, even though getAttributes lists
     * a PrinterName. The PrintService contract has getAttribute return the service's value for a
     * category it supports.
     */
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return null;
    }

    public DocFlavor[] getSupportedDocFlavors() {
        return FLAVORS.clone();
    }

    public boolean isDocFlavorSupported(DocFlavor flavor) {
        return java.util.Arrays.asList(FLAVORS).contains(flavor);
    }

    public Class<?>[] getSupportedAttributeCategories() {
        return new Class<?>[0];
    }

    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return false;
    }

    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        return null;
    }

    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
            AttributeSet attributes) {
        return null;
    }

    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
        return false;
    }

    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        return null;
    }

    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }
}
