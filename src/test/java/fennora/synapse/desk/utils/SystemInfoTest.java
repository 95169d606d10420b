/*
 * Compares SystemInfo's readings with this machine: eth0's MAC as read from sysfs, which
 * get_eth0_mac and get_any_serial must report, plus disk and CPU serials taken from stub commands.
 * assumeTrue skips the test rather than failing it where there is no eth0.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** ifconfig and lshw of this machine; hdparm and cpuid from stubs/bin (first on PATH). */
public class SystemInfoTest {

    static String eth0Mac() throws Exception {
        File f = new File("/sys/class/net/eth0/address");
        assumeTrue("no eth0 here", f.exists());
        return new String(Files.readAllBytes(f.toPath())).trim();
    }

    @Test(timeout = 30000)
    public void readsThisMachinesIdentifiers() throws Exception {
        String mac = eth0Mac();
        // Lowercased, so only the digits and not their case must agree with sysfs.
        assertEquals(mac, SystemInfo.get_eth0_mac().toLowerCase());
        // get_any_serial must include the MAC somewhere in its result.
        assertTrue(SystemInfo.get_any_serial().contains(mac));
        // These literals must equal what SystemInfo extracts from the stub commands' output;
        // change both together.
        assertEquals("SIDISK0001", SystemInfo.get_hd_serial());
        assertEquals("0001-06A9-0000-0000-0000-0001", SystemInfo.get_cpu_serial());
    }
}
