/*
 * Wraps label text in HTML strike tags so a Swing label shows it struck through, and strips
 * exactly those two tags back off.
 */
package fennora.synapse.desk.utils;

public final class LabelStrikethrough {

    private LabelStrikethrough(){}

    public static String forLabel(String input){
        return "<html><strike>"+input+"</strike></html>";
    }

    public static String removeStrike(String input){
        String retval = input.replace("<html><strike>", "");
        retval = retval.replace("</strike></html>", "");
        return retval;
    }
}
