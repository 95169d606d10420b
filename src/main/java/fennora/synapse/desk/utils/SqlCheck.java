/*
 * Scans the string for four fixed substrings in array order. It throws IllegalArgumentException
 * naming the first one found, and a null string passes.
 */
package fennora.synapse.desk.utils;

/**
 * Strict-mode check of SqlStringUtil: refuses a string holding an SQL comment or a statement
 * separator.
 */
public final class SqlCheck {

    private static final String[] REFUSED = {"--", "/*", "*/", ";"};

    private SqlCheck() {
    }

    public static void checkString(String str) {
        if (str == null) {
            return;
        }
        for (String s : REFUSED) {
            if (str.contains(s)) {
                throw new IllegalArgumentException("Not allowed in an SQL string: " + s);
            }
        }
    }
}
