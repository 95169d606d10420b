/*
 * Opens a cash drawer either by running an external command or by writing a single "0" character
 * to a serial device, then notifies a static Callback. open() prefers the command named by the
 * open_cashdrawer system property, whose default is non-empty, and uses an OS-chosen serial port
 * only when that property is set to an empty string. open(String) writes to a device the caller
 * names. Both wrap any exception in a RuntimeException.
 */
package fennora.synapse.desk.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class CashDrawer {

    private static String OS_WINDOWS = "windows";

    private static String OS_LINUX = "linux";

    /**
     * Shared by all calls; notified only after a successful serial write and never after the
     * command path.
     */
    private static Callback callback;

    public static void setCallback(Callback callback) {
        CashDrawer.callback = callback;
    }

    /**
     * Lets the drawer be triggered directly from the command line.
     */
    public static void main(String[] args) {
        open();
    }

    public static void open() {
        String open_cashdrawer = System.getProperty("open_cashdrawer", "/home/operator/Documents/cash_drawer/cash_drawer.py");
        if (!open_cashdrawer.isEmpty()) {
            NativeExec.exec(open_cashdrawer);
            return;
        }
        FileOutputStream fos = null;
        try {
            String os_name = System.getProperty("os.name");
            // The port is chosen by os.name prefix, matched case-insensitively, so "Windows 10"
            // lowercases to match "windows".
            if (os_name.toLowerCase().startsWith(OS_WINDOWS)) {
                fos = new FileOutputStream("COM1");
                System.out.println("using COM1 on windows xp");
            } else if (os_name.toLowerCase().startsWith(OS_LINUX)) {
                try {
                    fos = new FileOutputStream("/dev/ttyS0");
                    Lg.$.severe("using /dev/ttyS0 on linux");
                } catch (Exception e) {
                    // Reached only when /dev/ttyS0 cannot be opened; a failure here goes to the
                    // outer catch.
                    fos = new FileOutputStream("/dev/ttyUSB0");
                    Lg.$.severe("using /dev/ttyUSB0 on linux");
                }
            } else {
                throw new RuntimeException("your os: " + os_name + " this supports only: " + OS_WINDOWS + ";" + OS_LINUX);
            }
            PrintStream ps = new PrintStream(fos);
            ps.print(0);
            ps.flush();
            // PrintStream swallows IOExceptions, so checkError is the only way to learn that the
            // write failed.
            if (ps.checkError()) {
                throw new IOException("cannot write to the cash drawer");
            }
            ps.close();
            if (callback != null) {
                callback.opened();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public static void open(String com) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(com);
            Lg.$.severe("trigger: " + com);
            PrintStream ps = new PrintStream(fos);
            ps.print(0);
            ps.flush();
            if (ps.checkError()) {
                throw new IOException("cannot write to the cash drawer");
            }
            ps.close();
            if (callback != null) {
                callback.opened();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public interface Callback {

        public void opened();
    }
}
