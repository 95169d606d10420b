/*
 * Copies the input one character at a time. Each of seven characters is replaced by a backslash
 * pair, and everything else passes through unchanged, so the result can sit between quotes in a
 * MySQL literal. A null input throws at str.length().
 */
package fennora.synapse.desk.utils;

/**
 * Backslash-escapes what a MySQL string literal needs: \ ' " NUL, newline, CR and ctrl-Z.
 */
public final class MysqlStringEscaper {

    private MysqlStringEscaper() {
    }

    public static String escape(String str) {
        StringBuilder sb = new StringBuilder(str.length() + 8);
        for (char ch : str.toCharArray()) {
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\0': sb.append("\\0"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // '\032' is octal for character 26, written as \Z.
                case '\032': sb.append("\\Z"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}
