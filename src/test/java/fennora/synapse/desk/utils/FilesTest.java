/*
 * Covers the file helpers inside a JUnit temporary folder: appending and overwriting text,
 * releasing the file after a save, and keeping one serialized object through ObjectSerPersister
 * and PowerSurge. PowerSurge gets only a name and writes into the system temp directory, so the
 * name carries a nanoTime to keep runs from sharing a file.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** AppendToFile, SaveToFile, ObjectSerPersister, PowerSurge. */
public class FilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void appendAndSaveCreateDirectories() throws Exception {
        // The x/y folders do not exist yet. save_on creates them and appends on each call.
        File a = new File(tmp.getRoot(), "x/y/a.txt");
        AppendToFile.save_on(a.getPath(), "one ");
        AppendToFile.save_on(a.getPath(), "two");
        assertEquals("one two", read(a));
        // An empty path passes without an exception.
        AppendToFile.save_on("", "nothing");

        File s = new File(tmp.getRoot(), "z/s.txt");
        SaveToFile.to(s.getPath(), new ByteArrayInputStream("first".getBytes()));
        // SaveToFile.to replaces the content rather than appending to it.
        SaveToFile.to(s.getPath(), new ByteArrayInputStream("new".getBytes()));
        assertEquals("new", read(s));
        // An empty path with a null stream passes, but a null path throws a RuntimeException.
        SaveToFile.to("", null);
        try {
            SaveToFile.to(null, null);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Looks for the file among this process's open descriptors in /proc/self/fd, a Linux-only
     * listing. Descriptors that vanish during the scan are skipped.
     */
    private boolean isOpen(File f) throws Exception {
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(f.getCanonicalFile().toPath())) {
                    return true;
                }
            } catch (Exception gone) {
            }
        }
        return false;
    }

    @Test
    public void saveClosesTheFileAndReportsAFailedSave() throws Exception {
        File s = new File(tmp.getRoot(), "c.txt");
        SaveToFile.to(s.getPath(), new ByteArrayInputStream("closed".getBytes()));
        assertEquals("closed", read(s));
        // After the save, no descriptor still points at the file.
        assertFalse(isOpen(s));
        try {
            // a folder cannot be opened as a file
            SaveToFile.to(tmp.getRoot().getPath(), new ByteArrayInputStream("lost".getBytes()));
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void persistersKeepOneObject() throws Exception {
        ObjectSerPersister p = new ObjectSerPersister(new File(tmp.getRoot(), "o.ser").getPath());
        p.openSerFile();
        assertFalse(p.hasLeftOver());
        // A new persister on the same path finds the list, so the object survives across
        // instances. Persisting null clears it and hasLeftOver turns false.
        p.persist(Arrays.asList("Hello", "World"));
        ObjectSerPersister again = new ObjectSerPersister(new File(tmp.getRoot(), "o.ser").getPath());
        again.openSerFile();
        assertTrue(again.hasLeftOver());
        assertEquals(Arrays.asList("Hello", "World"), again.loadLeftOver());
        again.persist(null);
        assertFalse(again.hasLeftOver());
        assertTrue(again.removeSerFile());

        String name = "PowerSurgeTest-" + System.nanoTime() + ".ser";
        PowerSurge ps = new PowerSurge(name);
        ps.openSerFile();
        // openSerFile creates the file in java.io.tmpdir at once, before anything is persisted.
        assertTrue(new File(System.getProperty("java.io.tmpdir"), name).exists());
        assertFalse(ps.hasLeftOver());
        ps.persist(42L);
        assertTrue(ps.hasLeftOver());
        assertEquals(42L, ps.loadLeftOver());
        ps.persist(null);
        assertFalse(ps.hasLeftOver());
        assertTrue(ps.removeSerFile());
    }
}
