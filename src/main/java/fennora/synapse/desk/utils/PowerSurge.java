/*
 * Saves one serialized object to a file under the temp directory and reads it back on a later run.
 * The order of calls is: construct, openSerFile, then hasLeftOver to read and cache the object,
 * and loadLeftOver to return it. persist overwrites the file. The file methods need openSerFile
 * first, since serFile is null until it runs.
 */
package fennora.synapse.desk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PowerSurge {

    private File serFile;
    private String serLocation;
    private Object leftOver;

    public void openSerFile() {
        serFile = new File(serLocation);
        if (!serFile.exists()) {
            try {
                serFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Example: tmpdir "/tmp" and name "state.ser" give "/tmp/state.ser".
     */
    public PowerSurge(String serLocation) {
        String tmpdir = System.getProperty("java.io.tmpdir");
        System.out.println(tmpdir);
        this.serLocation = tmpdir + File.separator + serLocation;
        System.out.println(this.serLocation);
    }

    /**
     * A new empty file makes the ObjectInputStream constructor fail, so this returns false, and so
     * does a stored null. After a failed read, leftOver keeps any value from an earlier read.
     */
    public boolean hasLeftOver() {
        try (FileInputStream fis = new FileInputStream(serFile);
                ObjectInputStream in = new ObjectInputStream(fis)) {
            leftOver = in.readObject();
        } catch (Exception ex) {
            Lg.$.info(ex.getMessage());
            return false;
        }
        return leftOver != null;
    }

    /**
     * Replaces the whole file with this one object; persist(null) makes the next hasLeftOver
     * return false.
     */
    public synchronized void persist(Object object) {
        try {
            ObjectOutput out;
            out = new ObjectOutputStream(new FileOutputStream(serFile));
            out.writeObject(object);
            out.flush();
            out.close();
        } catch (IOException ex) {
            throw new RuntimeException(ex);

        }
    }

    public Object loadLeftOver() {
        return leftOver;
    }

    public boolean removeSerFile() {
        return serFile.delete();
    }

    public static void main(String[] args) {
        PowerSurge pw = new PowerSurge("PowerSurge_sample.ser");
        pw.openSerFile();
        if (pw.hasLeftOver()) {
            Object o = pw.loadLeftOver();
            List oldList = (List) o;

            List list = new ArrayList<>();
            list.add("Wushu");
            list.add("Goodies");
            pw.persist(null);
        } else {
            List list = new ArrayList<>();
            list.add("Hello");
            list.add("World");
            pw.persist(list);
        }

    }
}
