/*
 * Feeds key presses into DecimalKeypadModel and reads back the text the model pushes through its
 * Callback, which the helper stores in shown. Each test builds a fresh model, so no operand or
 * memory value carries over between tests.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalKeypadModelTest {

    private String shown;

    private DecimalKeypadModel model() {
        DecimalKeypadModel m = new DecimalKeypadModel();
        m.setCallback(new DecimalKeypadModel.Callback() {
            public void displayResult(String value, int state) {
                shown = value;
            }

            public void putIndicator(int indicator) {
            }
        });
        return m;
    }

    @Test
    public void preset_of_thousands_adds_up() {
        DecimalKeypadModel m = model();
        // A preset value with decimals shows unchanged and can take part in a sum: 1234.5 + 3 =
        // 1237.5.
        m.initialValue("1234.5");
        assertEquals("1234.5", shown);
        m.add();
        m.press3();
        m.finish();
        assertEquals("1237.5", shown);
    }

    @Test
    public void keys_build_two_decimal_operands_and_multiply() {
        DecimalKeypadModel m = model();
        m.press1();
        m.pressPoint();
        m.press2();
        m.press5();
        // A third decimal digit is dropped, so 1.259 stays 1.25. Then 1.25 × 4 shows as 5, without
        // trailing zeros.
        m.press9();
        assertEquals("1.25", shown);
        m.multiply();
        m.press4();
        m.finish();
        assertEquals("5", shown);
        // A point pressed after finish starts a new entry at 0.
        m.pressPoint();
        assertEquals("0.", shown);
    }

    @Test
    public void memory_add_takes_input_typed_without_an_operator() {
        DecimalKeypadModel m = model();
        m.press5();
        // memoryAdd adds the typed number to memory without an operator, so typing 5 and then 3
        // shows the total 8.
        m.memoryAdd();
        m.press3();
        m.memoryAdd();
        assertEquals("8", shown);
    }
}
