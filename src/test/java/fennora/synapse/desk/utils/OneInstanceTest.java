/*
 * Checks two utilities. OneInstance claims a local port, so a second claim on the same port fails,
 * and its lock blocks until something connects to that port. UniqueOrigin yields random UUIDs,
 * letter-and-digit ids, fourteen-digit timestamps and a host-based id. That id is checked only
 * against what InetAddress and NetworkInterface report on the machine running the test, so the
 * expected outcome depends on whether a MAC is found. The last test swaps the default time zone
 * and restores it in finally, so later tests see the original zone.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;

/** OneInstance holds a port; UniqueOrigin names this machine and makes ids. */
public class OneInstanceTest {

    @Test(timeout = 10000)
    public void secondInstanceIsRefusedAndLockWaitsForAConnection() throws Exception {
        // Binding port 0 lets the system pick a free port; closing the probe releases it so
        // OneInstance can claim it.
        ServerSocket probe = new ServerSocket(0);
        final int port = probe.getLocalPort();
        probe.close();
        OneInstance one = OneInstance.newOneInstance(port);
        try {
            // The second claim on the same port must throw; reaching fail() would mean two
            // instances could hold it.
            OneInstance.newOneInstance(port);
            fail();
        } catch (RuntimeException expected) {
        }
        // The helper thread connects after 200 ms; without that connection lock() would block and
        // the 10 s timeout would fail the test.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                    new Socket("127.0.0.1", port).close();
                } catch (Exception e) {
                }
            }
        }.start();
        one.lock();
    }

    @Test
    public void uniqueOriginIds() throws Exception {
        String uuid = "[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}";
        assertTrue(UniqueOrigin.id().matches(uuid));
        // Two consecutive calls must differ, so id() cannot hand back a cached value.
        assertNotEquals(UniqueOrigin.id(), UniqueOrigin.id());
        assertTrue(UniqueOrigin.idLetter().matches("[0-9A-Z]+"));
        assertTrue(UniqueOrigin.getCDate_yyyyMMddhhmmss().matches("\\d{14}"));
        InetAddress local = InetAddress.getLocalHost();
        assertEquals(local.getHostName(), UniqueOrigin.getHostName());
        assertEquals(local.getHostAddress(), UniqueOrigin.getHostAddress());
        if (hasMac(local)) {
            assertTrue(UniqueOrigin.id2().startsWith(local.getHostName() + "_" + local.getHostAddress() + "_"));
        } else {
            // e.g. the host name maps to loopback only: no MAC, so no id rather than a partial one
            try {
                UniqueOrigin.id2();
                fail();
            } catch (RuntimeException expected) {
            }
        }
    }

    private static boolean hasMac(InetAddress local) throws Exception {
        NetworkInterface net = NetworkInterface.getByInetAddress(local);
        return net != null && net.getHardwareAddress() != null;
    }

    @Test
    public void timestampsTellAfternoonFromMorning() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone where it is now 15:xx; a twelve-hour clock would give 03.
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // Picks the offset that makes local time 15:xx; at 10 UTC, for example, (15 - 10 + 24)
            // % 24 gives GMT+5.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (15 - utcHour + 24) % 24));
            // Characters 8 and 9 are the hour; 16 is accepted as well, in case the hour turns over
            // between setting the zone and formatting.
            assertTrue(UniqueOrigin.getCDate_yyyyMMddhhmmss().substring(8, 10).matches("1[56]"));
            if (hasMac(InetAddress.getLocalHost())) {
                String id = UniqueOrigin.id2();
                // In id2 the hour sits after the host parts and the eight date digits, followed by
                // minutes and seconds, an underscore and a run of digits.
                assertTrue(id, id.matches(".*_\\d{8}1[56]\\d{4}_\\d+"));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
