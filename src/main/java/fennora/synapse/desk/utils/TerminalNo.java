/*
 * Keeps a long counter per terminal name in a db4o file, Terminal.yap, under the user's home
 * directory. get and save both call init first, which opens the shared container once. All
 * counters live in one stored HashMap, which save creates on first use, committing after each
 * change. Saver serializes a single object to a file under the home directory and reads it back.
 */
package fennora.synapse.desk.utils;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class TerminalNo {

    private static ObjectContainer terminalDB;

    public static void init() {
        if (terminalDB == null) {
            // The HashMap class is set to cascade delete, activate and update before the file is
            // opened, so the map's entries load and store with it.
            Db4o.configure().objectClass(HashMap.class).cascadeOnDelete(true);
            Db4o.configure().objectClass(HashMap.class).cascadeOnActivate(true);
            Db4o.configure().objectClass(HashMap.class).cascadeOnUpdate(true);

            StringBuilder yapFile = new StringBuilder();
            String user_home = System.getProperty("user.home");
            yapFile.append(user_home).append("/Terminal.yap");
            terminalDB = Db4o.openFile(yapFile.toString());
        }
    }

    public static long get(String term) {
        init();
        // Only the first stored HashMap is read; a missing map or key reads as 0.
        ObjectSet<HashMap<String, Long>> os = terminalDB.get(HashMap.class);
        if (os.hasNext()) {
            HashMap<String, Long> map = os.next();
            if (map == null) {
                return 0L;
            }
            Long num = map.get(term);
            if (num == null) {
                return 0L;
            }
            return num.longValue();
        }

        return 0L;
    }

    public static void save(String term, long latest_no) {
        init();
        ObjectSet<HashMap<String, Long>> os = terminalDB.get(HashMap.class);
        if (os.hasNext()) {
            HashMap<String, Long> map = os.next();
            map.put(term, latest_no);
            terminalDB.set(map);
            terminalDB.commit();
        } else {
            HashMap<String, Long> map = new HashMap<String, Long>();
            map.put(term, latest_no);
            terminalDB.set(map);
            terminalDB.commit();
        }
    }

    /**
     * Prints the C1 counter, saves it plus one and prints again, e.g. 0 then 1 on a fresh file.
     */
    public static void main(String args[]) {
        long no = get("C1");
        System.out.println(no);
        save("C1", no + 1);
        no = get("C1");
        System.out.println(no);
    }

    private static final class Saver {

        private File serFile;
        private String serLocation;
        private Object leftOver;

        public void openSerFile() {
            serFile = new File(serLocation);
            if (!serFile.exists()) {
                try {
                    serFile.createNewFile();
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }

        /**
         * Only builds the path as home directory + separator + name; openSerFile must run before
         * the other methods, since serFile is null until then.
         */
        public Saver(String serLocation) {
            String userdir = System.getProperty("user.home");
            System.out.println(userdir);
            this.serLocation = userdir + File.separator + serLocation;
            System.out.println(this.serLocation);
        }

        /**
         * Reads one object into leftOver for loadLeftOver; any failure, including an empty file,
         * returns false and leaves leftOver as it was.
         */
        public boolean hasLeftOver() {
            try (FileInputStream fis = new FileInputStream(serFile);
                    ObjectInputStream in = new ObjectInputStream(fis)) {
                leftOver = in.readObject();
            } catch (Exception ex) {
                return false;
            }

            return leftOver != null;
        }

        /**
         * Overwrites the file with this single object.
         */
        public void persist(Object object) {
            try {
                ObjectOutput out = new ObjectOutputStream(new FileOutputStream(serFile));
                out.writeObject(object);
                out.flush();
                out.close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        public Object loadLeftOver() {
            return leftOver;
        }

        public boolean removeSerFile() {
            return serFile.delete();
        }
    }

}
