/*
 * Drives the gammu command-line tool through child processes to send text messages, read the
 * messages stored on the device and delete them. Parse turns the listing into Msg records. Each
 * static helper builds an argument array, starts the process, waits for it and returns at most the
 * first 1000 bytes of standard output as a String. Parse works on the text getallsms returns:
 * parse cuts it into blocks and calls getSender and getDate on each block's header. main reads the
 * listing first, then deletes.
 */
package fennora.synapse.desk.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation") public class Gammu {

    /**
     * Carriage return plus line feed; main2 uses it to put line breaks inside a message text.
     */
    public static final String rn = "\r\n";

    public static String send(String message, String number) throws Exception {
        // Each argument is its own array element, so a message with spaces or line breaks reaches
        // gammu as one argument with no shell splitting.
        String cmd[] = new String[]{"gammu", "--sendsms", "TEXT", number, "-text", message};
        ProcessBuilder pb = new ProcessBuilder(cmd);
        final Process p = pb.start();
        p.waitFor();

        InputStream is = p.getInputStream();
        byte[] b = new byte[1000];
        // One read takes whatever is ready, up to 1000 bytes. Unfilled buffer bytes stay zero and
        // become zero characters in the returned String, which is decoded with the platform
        // charset.
        is.read(b);

        InputStream es = p.getErrorStream();
        byte[] e = new byte[1000];
        es.read(e);

        return new String(b);
    }

    public static String send_inject(String message, String number) throws Exception {
        // Same flow as send, but the message goes to gammu-smsd-inject and the exit code is
        // printed.
        String cmd[] = new String[]{"gammu-smsd-inject", "TEXT", number, "-text", message};
        ProcessBuilder pb = new ProcessBuilder(cmd);
        final Process p = pb.start();
        p.waitFor();
        System.out.println(p.exitValue());

        InputStream is = p.getInputStream();
        byte[] b = new byte[1000];
        is.read(b);

        InputStream es = p.getErrorStream();
        byte[] e = new byte[1000];
        es.read(e);

        return new String(b);
    }

    private static void interpret(String message) {
        if (message.contains("104")) System.out.println("error");
        System.out.println("message " + message);
    }

    private static void send2(String message, String number) throws Exception {
        Runtime r = Runtime.getRuntime();

        String command = "gammu --sendsms TEXT {1} -text {0}";
        String command2 = "gammu --sendsms TEXT 09000000000 -text 'hello there'";
        command = MessageFormat.format(command, message, number);

        System.out.println(command2);
        String cmd[] = new String[]{"gammu", "--sendsms TEXT 09000000000 ", "-text hello there"};
        Process p = r.exec(command2);

        p.waitFor();
        System.out.println(p.exitValue());

        InputStream is = p.getInputStream();
        byte[] b = new byte[1000];
        is.read(b);
        interpret(new String(b));
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws Exception {
        System.out.println(Gammu.getallsms());
        System.out.println(Gammu.deleteallsms());
    }

    public static String getallsms() throws Exception {

        String cmd[] = new String[]{"gammu", "--getallsms"};
        ProcessBuilder pb = new ProcessBuilder(cmd);
        final Process p = pb.start();

        InputStream is = p.getInputStream();
        byte[] b = new byte[1000];
        // Fills the 1000-byte buffer unless output ends first, then discards the rest so the child
        // is not left blocked on a full output pipe while waitFor waits.
        is.readNBytes(b, 0, b.length);
        is.transferTo(OutputStream.nullOutputStream());
        p.waitFor();

        InputStream es = p.getErrorStream();
        byte[] e = new byte[1000];
        es.read(e);

        return new String(b);
    }

    public static String deleteallsms() throws Exception {

        String cmd[] = new String[]{"gammu", "--deleteallsms", "3"};

        ProcessBuilder pb = new ProcessBuilder(cmd);
        final Process p = pb.start();
        p.waitFor();

        InputStream is = p.getInputStream();
        byte[] b = new byte[1000];
        is.read(b);

        InputStream es = p.getErrorStream();
        byte[] e = new byte[1000];
        es.read(e);

        return new String(b);
    }

    public static void main2(String[] args) {

        String msg = "hello " + rn + " there " + rn + " hello";
        try {
            String retval = send(msg, "09000000000");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Immutable holder for one parsed message: send time, sender number and body text.
     */
    public static class Msg implements Serializable {

        public final Date date;
        public final String sender;

        public final String msg;

        public Msg(Date date, String sender, String msg) {
            this.date = date;
            this.sender = sender;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "Msg{" + "date=" + date + ", sender=" + sender + ", msg=" + msg + '}';
        }


    }

    public static class Parse {

        /**
         * Splits the listing at every "Location", then splits each block at a newline followed by
         * whitespace. Piece 0 must hold the "Remote number" and "Sent" fields and piece 1 becomes
         * the body. The text before the first "Location" and blocks with fewer than two pieces
         * are skipped. A kept block that lacks either field throws.
         */
        public static List<Msg> parse(String rawMsg) {
            List<Msg> retval = new ArrayList<Msg>();
            String sp = "Location";
            String[] spl = rawMsg.split(sp);

            for (int i = 1; i < spl.length; i++) {
                final String spn = spl[i];
                // The outer split removes the word "Location" itself, and any "Location" inside a
                // message body also starts a new block.
                final String[] spnl = spn.split("\\n\\s");

                if (spnl.length < 2) continue;

                Date date = getDate(spnl[0]);

                String sender = getSender(spnl[0]);

                // Pieces after index 1 are dropped, so a line break followed by whitespace inside
                // a body cuts the body off there.
                String message = spnl[1];

                Msg msg = new Msg(date, sender, message);

                retval.add(msg);
            }


            return retval;
        }

        public static String getSender(String spnl0) {
            // Matches the label, a fixed run of spaces, a colon and a quoted number that must
            // start with '+'; group 3 is the '+' and digits. With no match, find returns false and
            // group throws IllegalStateException.
            String p = "((Remote number        : \")(\\+[0-9]*)(\"))";

            Pattern pat = Pattern.compile(p);
            Matcher matcher = pat.matcher(spnl0);
            matcher.find();
            return matcher.group(3);
        }

        public static Date getDate(String spnl0) {

            // Group 3 takes everything after the label up to the end of the line, because '.'
            // stops at line terminators.
            String p = "((Sent                 : )((.)*))";
            Pattern pat = Pattern.compile(p);
            Matcher matcher = pat.matcher(spnl0);
            matcher.find();

            // Expects full weekday name, day, full month name, year, 12-hour time, AM/PM marker
            // and numeric zone offset. Names are read in the default locale, so a listing in
            // another language fails here and parse() stops at that block.
            String format = "EEEEE, dd MMMM, yyyy hh:mm:ss a Z";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String sdate = matcher.group(3);
            try {
                Date date = sdf.parse(sdate);
                return date;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    
    }
}
