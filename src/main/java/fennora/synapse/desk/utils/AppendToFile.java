/*
 * Appends a string to a text file, first creating the folders in the path before its last "/". An
 * empty path does nothing, and any I/O failure is rethrown as a RuntimeException.
 */
package fennora.synapse.desk.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class AppendToFile {

    public static void save_on(String file, String string_to_save) {
        try {
            if (file.isEmpty()) {
                return;
            }

            // Only "/" counts as a separator, so "logs/a/out.txt" creates "logs/a". A path with no
            // "/" is opened relative to the working directory, with no folder created.
            int idx = file.lastIndexOf("/");
            if (idx != -1) {
                String dir = file.substring(0, idx);
                File f = new File(dir);
                System.out.println(dir);
                f.mkdirs();
            }
            FileWriter fw = new FileWriter(file, true); //the true will append the new data
            try (BufferedWriter bw = new BufferedWriter(fw)) {


                bw.write(string_to_save);


            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
