/*
 * Runs three library calls once from main and prints each result on its own line; the insert
 * template's :name and :credit markers are filled by chained setters, and ok() ends the chain.
 */
import fennora.synapse.desk.utils.DigitToWord;
import fennora.synapse.desk.utils.MarkupFormulator;
import fennora.synapse.desk.utils.SqlStringUtil;

/** A caller of the library: an amount in words, a marked-up price and a filled SQL string. */
public class Example {
    public static void main(String[] args) {
        System.out.println(DigitToWord.translateTo(1234.29));
        System.out.println(MarkupFormulator.computeSalesPrice(177, "10%@2"));
        System.out.println(SqlStringUtil.parse("insert into customer(name, credit) values(:name, :credit)")
                .setString("name", "Sam'son").setNumber("credit", 1500.5).ok());
    }
}
