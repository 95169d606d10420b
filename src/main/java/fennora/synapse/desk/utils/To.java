/*
 * Copies values by reflection between objects, Swing input components and org.json objects. Four
 * builders, each returned by a static factory, do the work: filler reads components into a
 * target's setters, pourer shows a target's getter results in components, jsn2toer feeds a named
 * JSON object into setters, and to2jsner writes getter results into a JSON object. Each builder
 * gathers per-method overrides with specific and regex exclusions with avoid, and does nothing
 * until ok is called. Accessors are found by their get or set prefix and paired with component
 * fields or JSON keys through the lowercased property name after that prefix. Any exception raised
 * during a copy is rethrown wrapped in a RuntimeException.
 */
package fennora.synapse.desk.utils;

import com.toedter.calendar.JDateChooser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static factories, helpers and nested builder classes, with no instance state.
 */
public class To {
	/**
	 * Matches a name made only of word characters that contains at least one underscore, since \w
	 * also covers the underscore: tf_name and cb_status_id match, name and tfName do not. Only
	 * component fields whose names match are paired with accessors.
	 */
	private static final String RGX_FIELD = "(([\\w]*_)([\\w]*))";

	/**
	 * Builder that reads the current values of thiz's component fields and passes them to to's
	 * setters; create it with fill, chain specific and avoid, then call ok.
	 */
	public static class filler {

		/**
		 * Target whose public setters receive the converted values; every handler invokes its
		 * method on this object.
		 */
		private Object to;
		/**
		 * Object whose own declared component fields supply the values.
		 */
		private Object thiz;
		/**
		 * Maps an exact setter name to the component or plain value it must take, in place of name
		 * matching.
		 */
		private Map<String, Object> specifics;
		/**
		 * Regular expressions tested with String.matches, so each must match a whole method name,
		 * e.g. set.*Id skips setUserId but not resetId.
		 */
		private List<String> avoids;

		public filler(Object to, Object thiz) {
			this.to = to;
			this.thiz = thiz;
			this.specifics = new HashMap<String, Object>();
			this.avoids = new ArrayList<String>();
		}

		/**
		 * A later call with the same method name replaces the earlier entry, as the HashMap keeps
		 * one value per key.
		 */
		public filler specific(String method_name, Object tf) {
			specifics.put(method_name, tf);
			return this;
		}

		public filler avoid(String regex) {
			avoids.add(regex);
			return this;
		}

		/**
		 * Nothing is read or written before this call; each call repeats the whole scan and reads
		 * the components afresh.
		 */
		public void ok() {

			fill();

		}

		private void fill() {

			try {

				// Field name to component instance, built from thiz's own declared fields only;
				// getDeclaredFields does not return fields inherited from superclasses.
				Map thiz_map = new HashMap();
				Field[] thiz_fields = thiz.getClass().getDeclaredFields();
				for (Field thiz_field : thiz_fields) {
					// Any text component type (JTextField, JTextArea...) is collected; the other
					// four compare the declared type exactly.
					if (JTextComponent.class.isAssignableFrom(thiz_field.getType()) || thiz_field.getType() == JComboBox.class || thiz_field.getType() == JCheckBox.class
							|| thiz_field.getType() == JDateChooser.class
							|| thiz_field.getType() == JXDatePicker.class) {
						String field_name = thiz_field.getName();
						if (field_name.matches(RGX_FIELD)) {
							// Lets private component fields be read; without it get would throw
							// IllegalAccessException for them.
							thiz_field.setAccessible(true);
							thiz_map.put(field_name, thiz_field.get(thiz));
						}
					}
				}

				Map to_map = new HashMap();
				// getMethods returns public methods, inherited ones included, so setters declared
				// in superclasses of to are found too.
				Method to_methods[] = to.getClass().getMethods();
				methods:
				for (Method to_method : to_methods) {

					String m_name = to_method.getName();

					// avoided methods are skipped entirely
					for (String avoid : avoids) {
						if (m_name.matches(avoid)) {
							// Avoids are checked before specifics, so a name that is both avoided
							// and specific is skipped.
							continue methods;
						}
					}

					// specific methods are handled here and not registered as setters
					for (String key_specific : specifics.keySet()) {

						// The match is by name alone, so every overload with this name is invoked
						// with the same value.
						if (m_name.equals(key_specific)) {

							to_method.setAccessible(true);
							Object thiz_o = specifics.get(key_specific);
							if (thiz_o instanceof JTextComponent) {
								JTextComponent thiz_tf = (JTextComponent) thiz_o;
								h_tf(to_method, thiz_tf);
							} else if (thiz_o.getClass() == JComboBox.class) {
								JComboBox thiz_tf = (JComboBox) thiz_o;
								h_cb(to_method, thiz_tf);
							} else if (thiz_o.getClass() == JCheckBox.class) {
								JCheckBox thiz_tf = (JCheckBox) thiz_o;
								h_chk(to_method, thiz_tf);
							} else if (thiz_o.getClass() == JDateChooser.class) {
								JDateChooser thiz_tf = (JDateChooser) thiz_o;
								h_dc(to_method, thiz_tf);
							} else if (thiz_o.getClass() == JXDatePicker.class) {
								JXDatePicker thiz_tf = (JXDatePicker) thiz_o;
								h_dp(to_method, thiz_tf);
							} else if (thiz_o.getClass() == to_method.getParameterTypes()[0]) {
								// A plain value whose class equals the first parameter type is
								// passed unchanged, e.g. a String for setName(String).
								to_method.invoke(to, new Object[]{thiz_o});
							} else if (to_method.getParameterTypes()[0].isPrimitive()) {
								// For a primitive parameter the wrapper value goes to invoke,
								// which unwraps it: specific("setCount", 5) reaches setCount(int)
								// as 5. A value fitting none of these branches is dropped without
								// any call.
								String prim_name = to_method.getParameterTypes()[0].getName();
								if (prim_name.equals("boolean")) {
									to_method.invoke(to, new Object[]{thiz_o});
								} else if (prim_name.equals("int")) {
									to_method.invoke(to, new Object[]{thiz_o});
								} else if (prim_name.equals("long")) {
									to_method.invoke(to, new Object[]{thiz_o});
								} else if (prim_name.equals("double")) {
									to_method.invoke(to, new Object[]{thiz_o});
								} else if (prim_name.equals("char")) {
									to_method.invoke(to, new Object[]{thiz_o});
								}
							}
							// Leaving this setter out of to_map keeps a same-named field from
							// calling it a second time with its own value.
							continue methods;
						}
					}
					if (m_name.startsWith("set")) {
						System.out.println(to_method.getName());
						to_method.setAccessible(true);
						// Splitting on the prefix leaves the property after it: setName gives ["",
						// "Name"], so the key becomes name.
						String s[] = m_name.split("set");
						String name = s[1].toLowerCase();
						System.out.println(name);
						// A later overload with the same key replaces the earlier one, so only one
						// setName variant stays, chosen by getMethods order, which is unspecified.
						to_map.put(name, to_method);
					}

				}

				// Pairs by suffix: field tf_name ends with key name and feeds setName. The field
				// name is not lowercased, so tf_Name matches nothing, and one field can match
				// several keys, e.g. tf_username feeds both setUsername and setName. HashMap
				// iteration leaves the call order unspecified.
				for (Object thiz_key : thiz_map.keySet()) {
					for (Object to_key : to_map.keySet()) {
						if (thiz_key.toString().endsWith(to_key.toString())) {
							Object thiz_o = thiz_map.get(thiz_key);

							if (thiz_o instanceof JTextComponent) {
								JTextComponent thiz_tf = (JTextComponent) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_tf(to_m, thiz_tf);
							} else if (thiz_o.getClass() == JComboBox.class) {
								JComboBox thiz_tf = (JComboBox) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_cb(to_m, thiz_tf);
							} else if (thiz_o.getClass() == JCheckBox.class) {
								JCheckBox thiz_tf = (JCheckBox) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_chk(to_m, thiz_tf);
							} else if (thiz_o.getClass() == JDateChooser.class) {
								JDateChooser thiz_tf = (JDateChooser) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_dc(to_m, thiz_tf);
							} else if (thiz_o.getClass() == JXDatePicker.class) {
								JXDatePicker thiz_tf = (JXDatePicker) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_dp(to_m, thiz_tf);
							}
						}
					}
				}

			} catch (Exception e) {
				// A failure stops the copy midway, and setters already called keep their values;
				// an exception thrown inside a setter arrives wrapped in
				// InvocationTargetException.
				throw new RuntimeException(e);
			}

		}

		private void h_tf(Method to_method, JTextComponent thiz_tf) throws Exception {
			// Text components go through the same conversion as a plain string.
			String v = thiz_tf.getText();
			h_txt(to_method, v);
		}

		private void h_txt(Method to_method, String v) throws Exception {
			// Converts by the setter's first parameter type: Integer, int, Double, double, long
			// and boolean go through FitIn, and String is passed as typed; a Long, Date, char or
			// other parameter gets no call.
			Class parmType = to_method.getParameterTypes()[0];
			if (parmType.equals(Integer.class)) {
				to_method.invoke(to, FitIn.toInt(v));
			} else if (parmType.equals(Double.class)) {
				to_method.invoke(to, FitIn.toDouble(v));
			} else if (parmType.equals(String.class)) {
				to_method.invoke(to, v);
			} else if (parmType.isPrimitive()) {
				String prim_name = parmType.getName();
				if (prim_name.equals("boolean")) {
					to_method.invoke(to, FitIn.toBoolean(v));
				} else if (prim_name.equals("int")) {
					to_method.invoke(to, FitIn.toInt(v));
				} else if (prim_name.equals("long")) {
					to_method.invoke(to, FitIn.toLong(v));
				} else if (prim_name.equals("double")) {
					to_method.invoke(to, FitIn.toDouble(v));
				}
			}
		}

		private void h_cb(Method to_method, JComboBox thiz_tf) throws Exception {
			// The selected item is passed as it is when its class equals the parameter type, so a
			// combo holding domain objects can feed a setter of that type; number and primitive
			// parameters otherwise get its toString text converted through FitIn.
			Object v = thiz_tf.getSelectedItem();
			Class parmType = to_method.getParameterTypes()[0];
			if (parmType.equals(v.getClass())) {
				to_method.invoke(to, v);
			} else if (parmType.equals(Integer.class)) {
				to_method.invoke(to, FitIn.toInt(v.toString()));
			} else if (parmType.equals(Double.class)) {
				to_method.invoke(to, FitIn.toDouble(v.toString()));
			} else if (parmType.equals(String.class)) {
				to_method.invoke(to, v);
			} else if (parmType.isPrimitive()) {
				String prim_name = parmType.getName();
				String i = v.toString();
				if (prim_name.equals("boolean")) {
					to_method.invoke(to, FitIn.toBoolean(i));
				} else if (prim_name.equals("int")) {
					to_method.invoke(to, FitIn.toInt(i));
				} else if (prim_name.equals("long")) {
					to_method.invoke(to, FitIn.toLong(i));
				} else if (prim_name.equals("double")) {
					to_method.invoke(to, FitIn.toDouble(i));
				}
			}
		}

		private void h_chk(Method to_method, JCheckBox thiz_tf) throws Exception {
			// Maps the check state to the parameter: Boolean and boolean get it directly, Integer
			// and int get 1 or 0, and String gets true or false as text.
			Boolean v = thiz_tf.isSelected();
			Class parmType = to_method.getParameterTypes()[0];
			if (parmType.equals(Boolean.class)) {
				to_method.invoke(to, v);
			} else if (parmType.equals(Integer.class)) {
				to_method.invoke(to, v ? 1 : 0);
			} else if (parmType.equals(String.class)) {
				to_method.invoke(to, v.toString());
			} else if (parmType.isPrimitive()) {
				String prim_name = parmType.getName();
				if (prim_name.equals("boolean")) {
					to_method.invoke(to, v);
				} else if (prim_name.equals("int")) {
					to_method.invoke(to, v ? 1 : 0);
				} else if (prim_name.equals("long")) {
					// The int 1 or 0 is widened by invoke to the long or double parameter.
					to_method.invoke(to, v ? 1 : 0);
				} else if (prim_name.equals("double")) {
					to_method.invoke(to, v ? 1 : 0);
				}
			}
		}

		private void h_dc(Method to_method, JDateChooser thiz_tf) throws Exception {
			// Both date components hand their Date to h_dt, so their conversions stay identical.
			Date v = thiz_tf.getDate();
			h_dt(to_method, v);
		}

		private void h_dp(Method to_method, JXDatePicker thiz_tf) throws Exception {
			Date v = thiz_tf.getDate();
			h_dt(to_method, v);

		}

		private void h_dt(Method to_method, Date v) throws Exception {
			// Date parameters get the date itself, Long and long its epoch milliseconds, and
			// String the text from FitIn.fmt_date with pattern yyyy-MM-dd HH:mm:ss, the same
			// pattern the pourer side parses; other types get no call.
			Class parmType = to_method.getParameterTypes()[0];
			if (parmType.equals(Date.class)) {
				to_method.invoke(to, v);
			} else if (parmType.equals(Long.class)) {
				to_method.invoke(to, v.getTime());
			} else if (parmType.equals(String.class)) {
				to_method.invoke(to, FitIn.fmt_date(v, "yyyy-MM-dd HH:mm:ss"));
			} else if (parmType.isPrimitive()) {
				String prim_name = parmType.getName();
				if (prim_name.equals("long")) {
					to_method.invoke(to, v.getTime());
				}
			}
		}

	}

	/**
	 * Entry point for the component-to-setter copy; nothing runs until ok is called on the result.
	 */
	public static filler fill(Object to, Object thiz) {
		return new filler(to, thiz);
	}

	/**
	 * Builder working the other way from filler: it calls to's getters and shows their results in
	 * thiz's component fields.
	 */
	public static class pourer {

		private Object to;
		private Object thiz;
		/**
		 * Exact getter name to the component that must show that getter's result in place of a
		 * name-matched one.
		 */
		private Map<String, JComponent> specifics;
		private List<String> avoids;

		public pourer(Object to, Object thiz) {
			this.to = to;
			this.thiz = thiz;
			this.specifics = new HashMap<String, JComponent>();
			this.avoids = new ArrayList<String>();
		}

		/**
		 * Only components are accepted here. A component that is no text component and whose
		 * exact class is none of the other four handled classes is ignored.
		 */
		public pourer specific(String method_name, JComponent tf) {
			specifics.put(method_name, tf);
			return this;
		}

		public pourer avoid(String regex) {
			avoids.add(regex);
			return this;
		}

		public void ok() {
			pour();
		}

		/**
		 * Scans fields and methods the same way as filler's fill, but reads from to and writes
		 * into the components.
		 */
		private void pour() {

			try {

				Map thiz_map = new HashMap();
				Field[] thiz_fields = thiz.getClass().getDeclaredFields();
				for (Field thiz_field : thiz_fields) {
					if (JTextComponent.class.isAssignableFrom(thiz_field.getType()) || thiz_field.getType() == JComboBox.class || thiz_field.getType() == JCheckBox.class
							|| thiz_field.getType() == JDateChooser.class
							|| thiz_field.getType() == JXDatePicker.class) {
						String field_name = thiz_field.getName();
						if (field_name.matches(RGX_FIELD)) {
							thiz_field.setAccessible(true);
							thiz_map.put(field_name, thiz_field.get(thiz));
						}
					}
				}

				Map to_map = new HashMap();
				Method to_methods[] = to.getClass().getMethods();
				methods:
				for (Method to_method : to_methods) {

					String m_name = to_method.getName();

					// avoided methods are skipped entirely
					for (String avoid : avoids) {
						if (m_name.matches(avoid)) {
							continue methods;
						}
					}

					// specific methods are handled here and not registered as getters
					for (String key_specific : specifics.keySet()) {

						if (m_name.equals(key_specific)) {

							to_method.setAccessible(true);
							JComponent thiz_o = specifics.get(key_specific);
							if (thiz_o instanceof JTextComponent) {
								JTextComponent thiz_tf = (JTextComponent) thiz_o;
								h_tf(to_method, thiz_tf);
							} else if (thiz_o.getClass() == JComboBox.class) {
								JComboBox thiz_tf = (JComboBox) thiz_o;
								h_cb(to_method, thiz_tf);
							} else if (thiz_o.getClass() == JCheckBox.class) {
								JCheckBox thiz_tf = (JCheckBox) thiz_o;
								h_chk(to_method, thiz_tf);
							} else if (thiz_o.getClass() == JDateChooser.class) {
								JDateChooser thiz_tf = (JDateChooser) thiz_o;
								h_dc(to_method, thiz_tf);
							} else if (thiz_o.getClass() == JXDatePicker.class) {
								JXDatePicker thiz_tf = (JXDatePicker) thiz_o;
								h_dp(to_method, thiz_tf);
							}


							continue methods;
						}
					}
					// getClass is public and inherited, so it registers under key class; its Class
					// result matches no branch of the handlers, so a field ending in class stays
					// unchanged.
					if (m_name.startsWith("get")) {
						to_method.setAccessible(true);
						// getName splits into ["", "Name"], giving key name, the same key the
						// setter side builds.
						String s[] = m_name.split("get");
						String name = s[1].toLowerCase();
						to_map.put(name, to_method);
					}

				}

				for (Object thiz_key : thiz_map.keySet()) {
					for (Object to_key : to_map.keySet()) {
						// Same suffix pairing as filler, so both directions pair tf_name with
						// name.
						if (thiz_key.toString().endsWith(to_key.toString())) {
							Object thiz_o = thiz_map.get(thiz_key);

							if (thiz_o instanceof JTextComponent) {
								JTextComponent thiz_tf = (JTextComponent) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_tf(to_m, thiz_tf);
							} else if (thiz_o.getClass() == JComboBox.class) {
								JComboBox thiz_tf = (JComboBox) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_cb(to_m, thiz_tf);
							} else if (thiz_o.getClass() == JCheckBox.class) {
								JCheckBox thiz_tf = (JCheckBox) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_chk(to_m, thiz_tf);
							} else if (thiz_o.getClass() == JDateChooser.class) {
								JDateChooser thiz_tf = (JDateChooser) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_dc(to_m, thiz_tf);
							} else if (thiz_o.getClass() == JXDatePicker.class) {
								JXDatePicker thiz_tf = (JXDatePicker) thiz_o;
								Method to_m = (Method) to_map.get(to_key);
								h_dp(to_m, thiz_tf);
							}

						}
					}
				}

			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		}

		private void h_tf(Method to_method, JTextComponent thiz_tf) throws Exception {

			// Formats by the getter's return type: Integer and int through FitIn.fmt_woc, Double,
			// double and char through FitIn.fmt_wc_0, Date with the shared yyyy-MM-dd HH:mm:ss
			// pattern, Boolean and Long through toString, and String unchanged; other types leave
			// the text as it was.
			Class retType = to_method.getReturnType();
			if (retType.equals(Integer.class)) {
				Integer i = (Integer) to_method.invoke(to, new Object[0]);
				thiz_tf.setText(FitIn.fmt_woc(i));
			} else if (retType.equals(Double.class)) {
				Double i = (Double) to_method.invoke(to, new Object[0]);
				thiz_tf.setText(FitIn.fmt_wc_0(i));
			} else if (retType.equals(String.class)) {
				String i = (String) to_method.invoke(to, new Object[0]);
				thiz_tf.setText(i);
			} else if (retType.equals(Boolean.class)) {
				Boolean i = (Boolean) to_method.invoke(to, new Object[0]);
				thiz_tf.setText(i.toString());
			} else if (retType.equals(Date.class)) {
				Date i = (Date) to_method.invoke(to, new Object[0]);
				thiz_tf.setText(FitIn.fmt_date(i, "yyyy-MM-dd HH:mm:ss"));
			} else if (retType.equals(Long.class)) {
				Long i = (Long) to_method.invoke(to, new Object[0]);
				thiz_tf.setText(i.toString());
			} else if (retType.isPrimitive()) {
				String prim_name = retType.getName();
				if (prim_name.equals("boolean")) {
					Boolean i = (Boolean) to_method.invoke(to, new Object[0]);
					thiz_tf.setText(i.toString());
				} else if (prim_name.equals("int")) {
					Integer i = (Integer) to_method.invoke(to, new Object[0]);
					thiz_tf.setText(FitIn.fmt_woc(i));
				} else if (prim_name.equals("long")) {
					Long i = (Long) to_method.invoke(to, new Object[0]);
					thiz_tf.setText(i.toString());
				} else if (prim_name.equals("double")) {
					Double i = (Double) to_method.invoke(to, new Object[0]);
					thiz_tf.setText(FitIn.fmt_wc_0(i));
				} else if (prim_name.equals("char")) {
					Character i = (Character) to_method.invoke(to, new Object[0]);
					thiz_tf.setText(FitIn.fmt_wc_0(i));
				}
			}

		}

		private void h_cb(Method to_method, JComboBox thiz_tf) throws Exception {
			// Selects the getter's result; a non-editable JComboBox keeps its current selection
			// when that result is not an item of its model.
			Object v = thiz_tf.getSelectedItem();
			Class retType = to_method.getReturnType();
			// The current selection's class is compared with the getter's return type; a combo
			// with no selection goes by the return type alone.
			if (v != null && retType.equals(v.getClass())) {
				Object i = to_method.invoke(to, new Object[0]);
				thiz_tf.setSelectedItem(i);
			} else if (retType.equals(Integer.class)) {
				Integer i = (Integer) to_method.invoke(to, new Object[0]);
				thiz_tf.setSelectedItem(i);
			} else if (retType.equals(Double.class)) {
				Double i = (Double) to_method.invoke(to, new Object[0]);
				thiz_tf.setSelectedItem(i);
			} else if (retType.equals(String.class)) {
				String i = (String) to_method.invoke(to, new Object[0]);
				thiz_tf.setSelectedItem(i);
			} else if (retType.equals(Boolean.class)) {
				Boolean i = (Boolean) to_method.invoke(to, new Object[0]);
				thiz_tf.setSelectedItem(i);
			} else if (retType.equals(Date.class)) {
				Date i = (Date) to_method.invoke(to, new Object[0]);
				thiz_tf.setSelectedItem(i);
			} else if (retType.equals(Long.class)) {
				Long i = (Long) to_method.invoke(to, new Object[0]);
				thiz_tf.setSelectedItem(i);
			} else if (retType.isPrimitive()) {
				String prim_name = retType.getName();
				if (prim_name.equals("boolean")) {
					Boolean i = (Boolean) to_method.invoke(to, new Object[0]);
					thiz_tf.setSelectedItem(i);
				} else if (prim_name.equals("int")) {
					Integer i = (Integer) to_method.invoke(to, new Object[0]);
					thiz_tf.setSelectedItem(i);
				} else if (prim_name.equals("long")) {
					Long i = (Long) to_method.invoke(to, new Object[0]);
					thiz_tf.setSelectedItem(i);
				} else if (prim_name.equals("double")) {
					Double i = (Double) to_method.invoke(to, new Object[0]);
					thiz_tf.setSelectedItem(i);
				} else if (prim_name.equals("char")) {
					Character i = (Character) to_method.invoke(to, new Object[0]);
					thiz_tf.setSelectedItem(i);
				}
			}
		}

		private void h_chk(Method to_method, JCheckBox thiz_tf) throws Exception {
			// Integer and int results count as checked when non-zero, e.g. 2 checks the box and 0
			// clears it; other return types leave it unchanged.
			Class retType = to_method.getReturnType();
			if (retType.equals(Boolean.class)) {
				Boolean i = (Boolean) to_method.invoke(to, new Object[0]);
				thiz_tf.setSelected(i);
			} else if (retType.equals(Integer.class)) {
				Integer i = (Integer) to_method.invoke(to, new Object[0]);
				thiz_tf.setSelected(i != 0);
			} else if (retType.isPrimitive()) {
				String prim_name = retType.getName();
				if (prim_name.equals("boolean")) {
					Boolean i = (Boolean) to_method.invoke(to, new Object[0]);
					thiz_tf.setSelected(i);
				} else if (prim_name.equals("int")) {
					Integer i = (Integer) to_method.invoke(to, new Object[0]);
					thiz_tf.setSelected(i != 0);
				}
			}
		}

		private void h_dc(Method to_method, JDateChooser thiz_tf) throws Exception {
			// Long and long results are read as epoch milliseconds, and String results are parsed
			// by FitIn.to_date with the pattern the filler side writes.
			Class retType = to_method.getReturnType();
			if (retType.equals(Date.class)) {
				Date i = (Date) to_method.invoke(to, new Object[0]);
				thiz_tf.setDate(i);
			} else if (retType.equals(Long.class)) {
				Long i = (Long) to_method.invoke(to, new Object[0]);
				thiz_tf.setDate(new Date(i));
			} else if (retType.equals(String.class)) {
				String i = (String) to_method.invoke(to, new Object[0]);
				thiz_tf.setDate(FitIn.to_date(i, "yyyy-MM-dd HH:mm:ss"));
			} else if (retType.isPrimitive()) {
				String prim_name = retType.getName();
				if (prim_name.equals("long")) {
					Long i = (Long) to_method.invoke(to, new Object[0]);
					thiz_tf.setDate(new Date(i));
				}
			}
		}

		private void h_dp(Method to_method, JXDatePicker thiz_tf) throws Exception {
			// Mirrors h_dc for JXDatePicker, whose setDate takes the same Date argument.
			Class retType = to_method.getReturnType();
			if (retType.equals(Date.class)) {
				Date i = (Date) to_method.invoke(to, new Object[0]);
				thiz_tf.setDate(i);
			} else if (retType.equals(Long.class)) {
				Long i = (Long) to_method.invoke(to, new Object[0]);
				thiz_tf.setDate(new Date(i));
			} else if (retType.equals(String.class)) {
				String i = (String) to_method.invoke(to, new Object[0]);
				thiz_tf.setDate(FitIn.to_date(i, "yyyy-MM-dd HH:mm:ss"));
			} else if (retType.isPrimitive()) {
				String prim_name = retType.getName();
				if (prim_name.equals("long")) {
					Long i = (Long) to_method.invoke(to, new Object[0]);
					thiz_tf.setDate(new Date(i));
				}
			}
		}
	}

	public static pourer pour(Object to, Object thiz) {
		return new pourer(to, thiz);
	}

	/**
	 * Builder that fills to's setters from the JSON object stored in jsn under to's simple class
	 * name, e.g. an instance of class Order reads jsn's Order entry.
	 */
	public static class jsn2toer {

		private JSONObject jsn;
		private Object to;
		/**
		 * Exact setter name to the JSON key it reads, for keys that differ from the setter's
		 * lowercased property.
		 */
		private Map<String, String> specifics;
		private List<String> avoids;

		public jsn2toer(JSONObject jsn, Object to) {
			this.jsn = jsn;
			this.to = to;
			this.specifics = new HashMap<String, String>();
			this.avoids = new ArrayList<String>();
		}

		public jsn2toer specific(String to_method, String jsn_method) {
			specifics.put(to_method, jsn_method);
			return this;
		}

		public jsn2toer avoid(String regex) {
			avoids.add(regex);
			return this;
		}

		public void ok() {
			jsn2to();
		}

		private void jsn2to() {

			try {

				Class to_class = to.getClass();
				String to_class_name = to_class.getSimpleName();
				// getJSONObject throws JSONException when the key is missing or is not an object,
				// which ends the copy before any setter runs.
				JSONObject jsn_class = jsn.getJSONObject(to_class_name);
				Map to_method_map = new HashMap();
				Method to_methods[] = to_class.getMethods();
				methods:
				for (Method to_method : to_methods) {

					String m_name = to_method.getName();

					// avoided methods are skipped entirely
					for (String avoid : avoids) {
						if (m_name.matches(avoid)) {
							continue methods;
						}
					}

					// specific methods are handled here and not registered as setters
					for (String key_specific : specifics.keySet()) {
						if (m_name.equals(key_specific)) {
							to_method.setAccessible(true);
							String to_field_name = specifics.get(key_specific);
							// Specific setters are called as soon as the scan meets them, before
							// any name-matched setter.
							h_put(to_method, to_field_name, jsn_class);
							continue methods;
						}
					}
					if (m_name.startsWith("set")) {
						to_method.setAccessible(true);
						String s[] = m_name.split("set");
						// The key is fully lowercased, so setFirstName reads JSON key firstname,
						// not firstName; other spellings need specific.
						String name = s[1].toLowerCase();
						to_method_map.put(name, to_method);
					}


				}

				for (Object to_key : to_method_map.keySet()) {
					Method to_m = (Method) to_method_map.get(to_key);
					// Every registered setter is looked up, so jsn_class must hold a key for each
					// setter whose parameter type is handled, or the typed JSON getter throws;
					// avoid excludes the rest.
					h_put(to_m, to_key.toString(), jsn_class);
				}

			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		}

		private void h_put(Method to_method, String to_field_name, JSONObject jsn_class) throws Exception {

			// Reads the key with the JSONObject getter matching the setter's first parameter;
			// org.json's numeric getters also accept numeric strings, so a value of "1" fills an
			// int.
			Class parmType = to_method.getParameterTypes()[0];
			if (parmType.equals(Integer.class)) {
				to_method.invoke(to, jsn_class.getInt(to_field_name));
			} else if (parmType.equals(Double.class)) {
				to_method.invoke(to, jsn_class.getDouble(to_field_name));
			} else if (parmType.equals(String.class)) {
				to_method.invoke(to, jsn_class.getString(to_field_name));
			} else if (parmType.equals(Date.class)) {
				// Dates are carried as text in yyyy-MM-dd HH:mm:ss, the pattern to2jsner writes.
				to_method.invoke(to, FitIn.to_date(jsn_class.getString(to_field_name), "yyyy-MM-dd HH:mm:ss"));
			} else if (parmType.equals(Long.class)) {
				to_method.invoke(to, jsn_class.getLong(to_field_name));
			} else if (parmType.equals(Boolean.class)) {
				to_method.invoke(to, jsn_class.getBoolean(to_field_name));
			} else if (parmType.isPrimitive()) {
				String prim_name = parmType.getName();
				if (prim_name.equals("boolean")) {
					to_method.invoke(to, jsn_class.getBoolean(to_field_name));
				} else if (prim_name.equals("int")) {
					to_method.invoke(to, jsn_class.getInt(to_field_name));
				} else if (prim_name.equals("long")) {
					to_method.invoke(to, jsn_class.getLong(to_field_name));
				} else if (prim_name.equals("double")) {
					to_method.invoke(to, jsn_class.getDouble(to_field_name));
				}
			}

		}

	}

	public static jsn2toer jsn2to(JSONObject jsn, Object to) {


		return new jsn2toer(jsn, to);
	}

	/**
	 * Builder that writes to's getter results into a new JSONObject stored in jsn under to's
	 * simple class name.
	 */
	public static class to2jsner {

		private Object to;
		private JSONObject jsn;
		private Map<String, String> specifics;
		private List<String> avoids;

		public to2jsner(Object to, JSONObject jsn) {
			this.to = to;
			this.jsn = jsn;
			this.specifics = new HashMap<String, String>();
			this.avoids = new ArrayList<String>();
		}

		public to2jsner specific(String to_method, String jsn_method) {
			specifics.put(to_method, jsn_method);
			return this;
		}

		public to2jsner avoid(String regex) {
			avoids.add(regex);
			return this;
		}

		public void ok() {
			to2jsn();
		}

		private void to2jsn() {

			try {

				Class to_class = to.getClass();
				String to_class_name = to_class.getSimpleName();
				JSONObject jsn_class = new JSONObject();
				// put replaces any earlier entry of the same name, so a second object of the same
				// class written into this jsn overwrites the first.
				jsn.put(to_class_name, jsn_class);
				Map to_method_map = new HashMap();
				Method to_methods[] = to_class.getMethods();
				methods:
				for (Method to_method : to_methods) {

					String m_name = to_method.getName();

					// avoided methods are skipped entirely
					for (String avoid : avoids) {
						if (m_name.matches(avoid)) {
							continue methods;
						}
					}

					// specific methods are handled here and not registered as getters
					for (String key_specific : specifics.keySet()) {
						if (m_name.equals(key_specific)) {
							to_method.setAccessible(true);
							String to_field_name = specifics.get(key_specific);
							h_pull(to_method, to_field_name, jsn_class);
							continue methods;
						}
					}
					// getClass registers under key class, but its Class result matches no branch
					// of h_pull, so no class key is written.
					if (m_name.startsWith("get")) {
						to_method.setAccessible(true);
						String s[] = m_name.split("get");
						String name = s[1].toLowerCase();
						to_method_map.put(name, to_method);
					}


				}

				for (Object to_key : to_method_map.keySet()) {
					Method to_m = (Method) to_method_map.get(to_key);
					h_pull(to_m, to_key.toString(), jsn_class);
				}

			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		}

		private void h_pull(Method to_method, String to_field_name, JSONObject jsn_class) throws Exception {
			// Writes by return type: wrappers are unboxed, dates are formatted with yyyy-MM-dd
			// HH:mm:ss, and a result declared exactly as List becomes a JSONArray through list;
			// other types, such as an ArrayList or Set return, write nothing.
			Class retType = to_method.getReturnType();
			if (retType.equals(Integer.class)) {
				Integer i = (Integer) to_method.invoke(to, new Object[0]);
				jsn_class.put(to_field_name, i.intValue());
			} else if (retType.equals(Double.class)) {
				Double i = (Double) to_method.invoke(to, new Object[0]);
				jsn_class.put(to_field_name, i.doubleValue());
			} else if (retType.equals(String.class)) {
				String i = (String) to_method.invoke(to, new Object[0]);
				jsn_class.put(to_field_name, i);
			} else if (retType.equals(Boolean.class)) {
				Boolean i = (Boolean) to_method.invoke(to, new Object[0]);
				jsn_class.put(to_field_name, i.booleanValue());
			} else if (retType.equals(Date.class)) {
				Date i = (Date) to_method.invoke(to, new Object[0]);
				jsn_class.put(to_field_name, FitIn.fmt_date(i, "yyyy-MM-dd HH:mm:ss"));
			} else if (retType.equals(Long.class)) {
				Long i = (Long) to_method.invoke(to, new Object[0]);
				jsn_class.put(to_field_name, i.longValue());
			} else if (retType.isPrimitive()) {
				String prim_name = retType.getName();
				if (prim_name.equals("boolean")) {
					Boolean i = (Boolean) to_method.invoke(to, new Object[0]);
					jsn_class.put(to_field_name, i.booleanValue());
				} else if (prim_name.equals("int")) {
					Integer i = (Integer) to_method.invoke(to, new Object[0]);
					jsn_class.put(to_field_name, i.intValue());
				} else if (prim_name.equals("long")) {
					Long i = (Long) to_method.invoke(to, new Object[0]);
					jsn_class.put(to_field_name, i.longValue());
				} else if (prim_name.equals("double")) {
					Double i = (Double) to_method.invoke(to, new Object[0]);
					jsn_class.put(to_field_name, i.doubleValue());
				}
			} else if (retType.equals(List.class)) {
				List l = (List) to_method.invoke(to, new Object[0]);
				jsn_class.put(to_field_name, list(l));
			}

		}

		/**
		 * Serialises each element with to, joins the results with commas inside brackets and
		 * parses the text back: two elements a and b give [a,b], and an empty list gives an empty
		 * array. Elements that have List getters recurse through to2jsner again.
		 */
		public JSONArray list(List lo) throws Exception {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			int size = lo.size();
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					sb.append(to(lo.get(i)));
				} else {
					sb.append(",").append(to(lo.get(i)));
				}
			}
			sb.append("]");
			return new JSONArray(sb.toString());
		}

		public String to(Object o) {
			// Runs to2jsner on the element into a fresh JSONObject, which then holds one entry
			// keyed by the element's class simple name; to2jsn_naked strips its outer braces, and
			// StringTemplate sets that text as the to value of the template {:to}.
			String to = "{:to}";
			JSONObject jsn_o = new JSONObject();
			To.to2jsn(o, jsn_o).ok();
			return StringTemplate.parse(to).setString("to",To.to2jsn_naked(jsn_o)).ok_jsn();
		}

	}
	
	public static to2jsner to2jsn(Object to,JSONObject jsn) {


		return new to2jsner(to, jsn);
	}
	
	/**
	 * Empties each given text component; a call with no arguments changes nothing.
	 */
	public static void clear(JTextComponent... ets) {
		for (JTextComponent et : ets) {
			et.setText("");
		}
	}

	/**
	 * Fills jsn from to and returns its text without the outermost braces, e.g. {"Item":{"id":1}}
	 * gives "Item":{"id":1}, ready to be embedded in a larger object.
	 */
	public static String to2jsn_naked(Object to, JSONObject jsn) {
		new to2jsner(to, jsn).ok();
		String sjsn = jsn.toString().trim();
		// Strips only when the text starts and ends with a brace; indexOf and lastIndexOf pick the
		// outermost pair.
		if (sjsn.startsWith("{") && sjsn.endsWith("}")) {
			int start = sjsn.indexOf("{");
			int last = sjsn.lastIndexOf("}");
			return jsn.toString().substring(start + 1, last);
		}
		return jsn.toString();
	}

	/**
	 * Same brace stripping for an already filled JSONObject, as used by to.
	 */
	public static String to2jsn_naked(JSONObject jsn) {
		String sjsn = jsn.toString().trim();
		if (sjsn.startsWith("{") && sjsn.endsWith("}")) {
			int start = sjsn.indexOf("{");
			int last = sjsn.lastIndexOf("}");
			return jsn.toString().substring(start + 1, last);
		}
		return jsn.toString();
	}

	/**
	 * Demonstrates the brace stripping on a sample string and prints the inner text; it uses no
	 * other member of To.
	 */
	public static void main(String[] args) throws Exception {
		String sjsn = "{'to_baker':{'i_id':'1','i_baker_id':'2','s_baker_name':'baker_name','d_amount':'0','d_kilo':'2','i_status':'2','dt_prod_start':'2012-02-12 06:51:36'}}";
		sjsn = sjsn.trim();
		String s = "";
		if (sjsn.startsWith("{") && sjsn.endsWith("}")) {
			int start = sjsn.indexOf("{");
			int last = sjsn.lastIndexOf("}");
			s = sjsn.toString().substring(start + 1, last);
		} else {
			s = sjsn.toString();
		}

		System.out.println(s);
	}
}
