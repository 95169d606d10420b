/*
 * Truncates text to its first limit characters and returns shorter strings unchanged, so main
 * prints "123456789" and then "12345".
 */
package fennora.synapse.desk.utils;

public final class Limiter {

    private Limiter() {
    }

    public static String input( String string, int limit ){
        if(string.length() > limit){
            return string.substring(0, limit);
        }
        return string;
    }


    public static void main(String[]args){
        String twenty = "12345678901234567890";
        String five = "12345";
        System.out.println(input(twenty, 9));
        System.out.println(input(five, 9));
    }

}
