/*
 * Spells amounts in English words, mainly as peso and centavo phrases. convertToWords splits the
 * integer part into billions, millions, thousands and a remainder, spelling each group of up to
 * three digits through getNumber, getHundred and getTens against the word tables. translate rounds
 * to centavos and joins the spelled peso and centavo parts with singular or plural units.
 * translate2 does the same but writes centavos as a figure over 100. The static helpers build a
 * fresh instance on each call.
 */
package fennora.synapse.desk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

import javax.swing.JOptionPane;

public class DigitToWord {
    
    /**
     * Indexed by digit; index 0 is empty so a zero units digit adds no word.
     */
    private String[] ones = {"", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine"};
        /**
         * Covers 10 to 19, indexed by n minus 10.
         */
        private String[] tens = {"ten", "eleven", "twelve", "thirteen",
            "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
        /**
         * Indexed by the tens digit; indices 0 and 1 stay empty because getTens handles numbers
         * below 20 with the other tables.
         */
        private String[] twenty = {"", "", "twenty", "thirty", "forty", "fifty",
            "sixty", "seventy", "eighty", "ninety"};
        /**
         * Scale words by the index passed to getNumber: 1 thousand, 2 million, 3 billion.
         */
        private String[] htmb = {"hundred", "thousand", "million", "billion"};

        /**
         * A zero group adds nothing, not even its scale word, so 1,000,005 has no thousand part;
         * 12 at scale 1 gives twelve followed by thousand, with spaces around.
         */
        private String getNumber(int n, int scale) {

            String wordN = "";

            wordN += getHundred(n);

            if (n != 0) {
                wordN += " ";
                wordN += htmb[scale];
                wordN += " ";
            }

            return wordN;
        }

        /**
         * For 345 this gives three hundred, then the remaining 45 through getTens, so three
         * hundred forty five; below 100 the text starts with a space.
         */
        private String getHundred(int n) {

            String wordN = "";
            if (n > 99) {
                wordN += ones[n / 100];
                wordN += " ";
                wordN += htmb[0];
            }
            n = n % 100;
            if (n != 0) {
                wordN += " ";
                wordN += getTens(n);
            }

            return wordN;

        }

        /**
         * Examples: 7 gives seven, 13 thirteen, 45 forty five, and 40 forty with a trailing space.
         */
        private String getTens(int n) {
            String wordN = "";
            if (n < 10) {
                wordN += ones[n];
            } else if (n < 20) {
                wordN += tens[n - 10];

            } else {
                wordN += twenty[n / 10];
                wordN += " ";
                wordN += ones[n % 10];
            }

            return wordN;
        }

        /**
         * Parses with the default-locale NumberFormat, so grouped text such as 1,234.50 is
         * accepted where the comma groups digits; a parse failure becomes a RuntimeException.
         */
        public String translate(String sNumber) {
            NumberFormat nf = NumberFormat.getInstance();
            Number number = 0;

            try {
                number = nf.parse(sNumber);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            double in = number.doubleValue();
            return translate(in);
        }
        
        public static String translateTo(double in){
            return new DigitToWord().translate(in);
        }
        
        public static String translateTo2(double in){
            return new DigitToWord().translate2(in);
        }
        
        public String translate(double in) {
            if (in < 0) {
                return "Negative is not accepted";
            }
            
            String wholeAmount = "";
            
            // The amount is first rounded to two places, the third decimal digit deciding: 0.125
            // gives 13 centavos and 1.999 two pesos. Only the integer part is spelled here.
            in                = BigDecimal.valueOf(in).setScale(2, RoundingMode.HALF_UP).doubleValue();
            String peso       = convertToWords(in);
            long p            = (long)in;
            // For 12.34 the whole part p is 12 and the rounded difference gives 34 centavos.
            double c          = Math.round((in - p) * 100);
            String centavo    = convertToWords(c);

            // Two or more pesos take the plural, one up to under two the singular, and under one
            // no peso phrase is built.
            if(in >= 2){
                wholeAmount = peso + " pesos";
            }
            else if(in < 1){
                wholeAmount = "";
            }
            else{
                wholeAmount = peso + " peso";
            }
            
            // A phrase shorter than two characters means no pesos, so centavos stand alone, and
            // zero on both sides becomes zero peso.
            if(wholeAmount.length() < 2){
                if(c >= 2){
                    wholeAmount = centavo + " centavos";
                }
                else if(c < 1){
                    wholeAmount = "zero peso";
                }
                else{
                    wholeAmount = centavo + " centavo";
                }
            }else{
                if(c >= 2){
                    wholeAmount += " and " + centavo + " centavos";
                }
                else if(c < 1){
                    wholeAmount += "";
                }
                else{
                    wholeAmount += " and " + centavo + " centavo";
                }
            }
            // Phrases with centavos end with a period, whole amounts with only, so 2.00 reads as
            // two pesos only.
            if(wholeAmount.contains("centavo")){
                return wholeAmount + ".";
            }
            return wholeAmount + " only.";
        }
        
        public String translate2(double in) {
            if (in < 0) {
                return "Negative is not accepted";
            }
            
            String wholeAmount = "";
            
            in                = BigDecimal.valueOf(in).setScale(2, RoundingMode.HALF_UP).doubleValue();
            String peso       = convertToWords(in);
            long p            = (long)in;
            double c          = Math.round((in - p) * 100);
            // Centavos are written as the FitIn.fmt_woc figure over 100 rather than in words.
            String centavo    =FitIn.fmt_woc(c)+"/100 ";

            if(in >= 2){
                wholeAmount = peso + " pesos";
            }
            else if(in < 1){
                wholeAmount = "";
            }
            else{
                wholeAmount = peso + " peso";
            }
            
            if(wholeAmount.length() < 2){
                if(c >= 2){
                    wholeAmount = centavo + " centavos";
                }
                else if(c < 1){
                    wholeAmount = "zero peso";
                }
                else{
                    wholeAmount = centavo + " centavo";
                }
            }else{
                if(c >= 2){
                    wholeAmount += " and " + centavo + " centavos";
                }
                else if(c < 1){
                    wholeAmount += "";
                }
                else{
                    wholeAmount += " and " + centavo + " centavo";
                }
            }
            if(wholeAmount.contains("centavo")){
                return wholeAmount + ".";
            }
            return wholeAmount + " only.";
        }
        
        public static String convertToWordsIn(double in) {
            return new DigitToWord().convertToWords(in);
        }

        public String convertToWords(double in){

            String wordNum = "";

            // Outside ±2.14748364E09 a dialog is shown and an empty string is returned; otherwise
            // the cast to long drops the fraction.
            if (in > 2.14748364E09 || in < -2.14748364E09) {
                JOptionPane.showMessageDialog(null, "Unacceptable number!");
            } else {

                long num = (long) in; //Cast to long value
                long temp = num;

                if (num < 0) {
                    wordNum += "negative";
                    num = Math.abs(num);
                    temp = num;

                }

                if (num > 0) {
                    int n = 0;
                    // Each scale test uses the original num while temp carries the remainder, so a
                    // zero group still reaches getNumber and adds nothing.
                    if (num > 999999999) {
                        n = (int) (temp / 1000000000);
                        wordNum += getNumber(n, 3);
                        temp = temp % 1000000000;
                    }
                    if (num > 999999) {
                        n = (int) (temp / 1000000);
                        wordNum += getNumber(n, 2);
                        temp = temp % 1000000;
                    }
                    if (num > 999) {
                        n = (int) (temp / 1000);
                        wordNum += getNumber(n, 1);
                        temp = temp % 1000;
                    }

                    // For 1223 the thousands step gives one thousand and the remainder 223 gives
                    // two hundred twenty three.
                    wordNum += getHundred((int) temp);

                } else {
                    wordNum += "zero";
                }

            }
            return wordNum;
        }
        
        public static void main(String[] args) {
           System.out.println(convertToWordsIn(1223));
        }
}
