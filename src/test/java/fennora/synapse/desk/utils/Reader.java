/*
 * Gives PdfViewerTest a fake PDF reader. make writes an executable script into a directory, got
 * waits for the path that script last recorded, and pdf checks a file's header.
 */
package fennora.synapse.desk.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Test helper: a PDF reader command that records the file it is given, and a PDF check. */
final class Reader {

    static File make(File dir) throws IOException {
        File f = new File(dir, "reader.sh");
        // The script writes to a temporary file and then renames it, so got never reads a
        // half-written log; $0 is the script path, which gives reader.sh.log.
        Files.write(f.toPath(), "#!/bin/sh\necho \"$1\" > \"$0.tmp\"; mv \"$0.tmp\" \"$0.log\"\n".getBytes());
        f.setExecutable(true);
        return f;
    }

    /** The file the reader was last given; waits for it, as PdfViewer does not wait for the reader. */
    static String got(File reader) throws Exception {
        File log = new File(reader + ".log");
        // Polls up to 100 times at 100 ms, about 10 s; if the log never appears, readAllBytes
        // throws.
        for (int i = 0; i < 100 && !log.isFile(); i++)
            Thread.sleep(100);
        String s = new String(Files.readAllBytes(log.toPath())).trim();
        // Deleting the log makes the next call wait for a fresh launch instead of returning the
        // old path.
        log.delete();
        return s;
    }

    static boolean pdf(File f) throws IOException {
        // ISO-8859-1 maps every byte to one char, so binary content cannot upset the prefix check.
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1").startsWith("%PDF");
    }
}
