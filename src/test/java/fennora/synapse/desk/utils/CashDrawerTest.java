/*
 * Opens the drawer three ways. It runs the command named in the open_cashdrawer system property,
 * writes to a device path, and, with no command and an unknown OS name, fails. The script touches
 * a marker file, which the test polls for because the command may finish after open() returns. The
 * os.name property is restored in finally.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import org.junit.Test;

/** the drawer opens through the open_cashdrawer command or by writing to a device file. */
public class CashDrawerTest {

    @Test(timeout = 10000)
    public void opensThroughCommandAndDevice() throws Exception {
        File dir = Files.createTempDirectory("drawer").toFile();
        File script = new File(dir, "cash_drawer.sh"), mark = new File(dir, "opened");
        Files.write(script.toPath(), ("#!/bin/sh\ntouch " + mark + "\n").getBytes());
        script.setExecutable(true);
        System.setProperty("open_cashdrawer", script.getPath());
        CashDrawer.open();
        while (!mark.exists()) {
            Thread.sleep(50);
        }

        final int[] opened = {0};
        CashDrawer.setCallback(new CashDrawer.Callback() {
            public void opened() {
                opened[0]++;
            }
        });
        File device = new File(dir, "ttyS0");
        CashDrawer.open(device.getPath());
        // Writing to the path creates the file holding the single character '0', and the callback
        // fires once.
        assertEquals("0", new String(Files.readAllBytes(device.toPath())));
        assertEquals(1, opened[0]);
        try {
            // A missing directory makes the write fail; the FileNotFoundException arrives wrapped
            // in a RuntimeException, and the callback is not called.
            CashDrawer.open(new File(dir, "no/such/port").getPath());
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof FileNotFoundException);
        }
        assertEquals(1, opened[0]);

        // With an empty command, open() chooses by os.name, and an unsupported name is reported in
        // the cause's message.
        System.setProperty("open_cashdrawer", "");
        String os = System.getProperty("os.name");
        System.setProperty("os.name", "SunOS");
        try {
            CashDrawer.open();
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause().getMessage().contains("SunOS"));
        } finally {
            System.setProperty("os.name", os);
        }
    }
}
