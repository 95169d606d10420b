/*
 * Copies an input stream into a file, first creating missing parent directories when given a path
 * string; failures surface as RuntimeException.
 */
package fennora.synapse.desk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class SaveToFile {

    /**
     * Errors are logged and rethrown unchecked. The input stream is left open for the caller.
     */
    public static void saveTO(File file, InputStream is) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            IOUtils.copy(is, fos);
        } catch (Exception ex) {
            Lg.$.severe(ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    public static void to(String file, InputStream fis) {
        try {
            // An empty path returns without touching the stream.
            if (file.isEmpty()) {
                return;
            }
            // Only forward slashes mark the directory part: reports/a.pdf creates reports, while a
            // bare name creates nothing.
            int idx = file.lastIndexOf("/");
            if (idx != -1) {
                String dir = file.substring(0, idx);
                File f = new File(dir);
                System.out.println(dir);
                f.mkdirs();
            }
            saveTO(new File(file), fis);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
