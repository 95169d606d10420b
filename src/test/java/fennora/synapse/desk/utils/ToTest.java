/*
 * Checks that To copies values by reflection between a bean's properties and a form's private
 * components, matched by the name after the x_ prefix. It also checks the copy both ways between a
 * bean and a JSONObject, where the bean sits under its simple class name.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.json.JSONObject;
import org.junit.Test;

public class ToTest {

    public static class Bean {
        private String name;
        private int qty;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }
    }

    static class Form {
        private JTextField x_name = new JTextField("Ann");
        /**
         * The grouped decimal "1,200.00" must parse into the int property as 1200.
         */
        private JTextField x_qty = new JTextField("1,200.00");
    }

    @Test
    public void text_fields_fill_the_bean_and_take_its_values_back() {
        Bean bean = new Bean();
        Form form = new Form();
        To.fill(bean, form).ok();
        assertEquals("Ann", bean.getName());
        assertEquals(1200, bean.getQty());
        bean.setName("Bob");
        bean.setQty(7);
        // pour writes the int 7 back as plain "7", without the grouping or decimals the field held
        // before.
        To.pour(bean, form).ok();
        assertEquals("Bob", form.x_name.getText());
        assertEquals("7", form.x_qty.getText());
    }

    static class ComboForm {
        private JComboBox x_name = new JComboBox(new String[] {"Ann", "Bob"});
    }

    @Test
    public void pour_selects_the_value_in_a_combo_with_no_selection() {
        Bean bean = new Bean();
        bean.setName("Bob");
        ComboForm form = new ComboForm();
        // With no selection, pour must select the item equal to the bean's value rather than leave
        // the combo empty.
        form.x_name.setSelectedIndex(-1);
        To.pour(bean, form).ok();
        assertEquals("Bob", form.x_name.getSelectedItem());
    }

    @Test
    public void bean_goes_to_json_and_back() {
        Bean bean = new Bean();
        bean.setName("Ann");
        bean.setQty(3);
        JSONObject jsn = new JSONObject();
        To.to2jsn(bean, jsn).ok();
        assertEquals("Ann", jsn.getJSONObject("Bean").getString("name"));
        Bean back = new Bean();
        To.jsn2to(jsn, back).ok();
        assertEquals("Ann", back.getName());
        assertEquals(3, back.getQty());
    }
}
