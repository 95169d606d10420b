/*
 * Runs the Gammu wrapper end to end against a scripted dummy phone whose storage folder is named
 * by the GAMMU_PHONE environment variable. A message file written straight into the phone's inbox
 * folder must appear in the getallsms listing and parse into one Msg with sender, date and text. A
 * 400-file listing must still come back whole. After deleteallsms the folder is empty, and the
 * listing reports zero parts and parses to an empty list.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** gammu with the dummy phone of src/test/hosts/gammu.sh (its folder in $GAMMU_PHONE). */
public class GammuTest {

    @Test(timeout = 30000)
    public void sendsListsParsesAndDeletes() throws Exception {
        assertTrue(Gammu.send("hello there", "+639171234567").contains("OK"));
        assertTrue(Gammu.send_inject("hello there", "+639171234567").contains("Written message"));

        // The dummy phone lists and deletes messages from this folder, so files written here are
        // what getallsms reports.
        File inbox = new File(System.getenv("GAMMU_PHONE"), "sms/3");
        inbox.mkdirs();
        Files.write(new File(inbox, "1").toPath(), ("[SMSBackup000]\nNumber = \"+639171234567\"\n"
                + "DateTime = 20240305T143000Z\nCoding = Default\nText00 = 00480065006C006C006F\n").getBytes());
        String all = Gammu.getallsms();
        assertTrue(all, all.contains("+639171234567"));
        List<Gammu.Msg> msgs = Gammu.Parse.parse(all);
        assertEquals(1, msgs.size());
        assertEquals("+639171234567", msgs.get(0).sender);
        // The Z suffix marks the stamp as UTC, so the expected millisecond value holds in any
        // local time zone.
        assertEquals(new Date(1709649000000L), msgs.get(0).date);
        assertEquals("Hello", msgs.get(0).msg);

        // a listing longer than the OS pipe buffer
        for (int i = 2; i <= 400; i++) {
            Files.copy(new File(inbox, "1").toPath(), new File(inbox, "" + i).toPath());
        }
        assertTrue(Gammu.getallsms().contains("+639171234567"));

        Gammu.deleteallsms();
        assertEquals(0, inbox.list().length);
        String none = Gammu.getallsms();
        assertTrue(none.contains("0 SMS parts"));
        assertTrue(Gammu.Parse.parse(none).isEmpty());
    }
}
