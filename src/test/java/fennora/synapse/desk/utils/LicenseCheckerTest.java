/*
 * Checks the Crypto hex round trip and LicenseChecker's four checks and four serial generators. A
 * licence built for another MAC address, a wrong hex string and non-hex text must each make every
 * check fail with "License Invalid". Each generated serial must decrypt back to this machine's
 * identifiers as SystemInfo reports them.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The licence check stays in force. Only licences of other machines are built here; the
 * serials are decrypted once to compare them with this machine's identifiers.
 */
public class LicenseCheckerTest {

    private static final String KEY = "<LICENSE_KEY>";

    @Test
    public void cryptoRoundTrip() {
        String hex = Crypto.encrypt("k", "00:11:22:33:44:55");
        // Ciphertext is upper-case hex with two digits per byte.
        assertTrue(hex.matches("([0-9A-F]{2})+"));
        assertEquals("00:11:22:33:44:55", Crypto.decrypt("k", hex));
        // Odd length, non-hex digits and one extra trailing byte must each be rejected with a
        // RuntimeException.
        for (String bad : new String[]{"ABC", "XYZW", hex + "00"}) {
            try {
                Crypto.decrypt("k", bad);
                fail(bad);
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test(timeout = 30000)
    public void refusesOtherMachinesLicence() throws Exception {
        // Encrypting twice with the same key builds a licence for a MAC address other than this
        // machine's.
        String other = Crypto.encrypt(KEY, Crypto.encrypt(KEY, "00:00:5E:00:53:01"));
        Check[] checks = {LicenseChecker::check0, LicenseChecker::check1, LicenseChecker::check2,
            LicenseChecker::check3};
        for (Check check : checks) {
            for (String lic : new String[]{other, "0123456789ABCDEF", "not hex"}) {
                try {
                    check.run(lic);
                    fail(lic);
                } catch (Exception e) {
                    assertEquals("License Invalid", e.getMessage());
                }
            }
        }
    }

    /**
     * The checks throw checked exceptions, so this interface lets them be listed as method
     * references.
     */
    interface Check {
        void run(String lic) throws Exception;
    }

    @Test(timeout = 30000)
    public void serialsHoldThisMachinesIdentifiers() throws Exception {
        String mac = SystemInfo.get_eth0_mac(), disk = SystemInfo.get_hd_serial();
        // SystemInfo's MAC must match the one SystemInfoTest reads on its own, ignoring case.
        assertEquals(SystemInfoTest.eth0Mac(), mac.toLowerCase());
        assertEquals(mac, Crypto.decrypt(KEY, LicenseChecker.generate_a_serial0()));
        assertEquals(disk, Crypto.decrypt(KEY, LicenseChecker.generate_a_serial1()));
        // Serial 2 is the MAC followed directly by the disk serial, with no separator.
        assertEquals(mac + disk, Crypto.decrypt(KEY, LicenseChecker.generate_a_serial2()));
        // Serial 3 joins every serial from get_any_serial with ^ and adds one more ^ at the end.
        assertEquals(String.join("^", SystemInfo.get_any_serial()) + "^",
                Crypto.decrypt(KEY, LicenseChecker.generate_a_serial3()));
    }
}
