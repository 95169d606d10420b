/*
 * Validates the text of a Swing text field as non-empty or as a parseable int, long, float or
 * double. Each check returns true when the text passes. Otherwise it shows a message dialog over
 * the parent, selects all of the field's text and asks for focus so the user can retype, then
 * returns false.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public final class CheckField {

	private CheckField() {
	}

	/**
	 * The message dialog is modal and blocks until dismissed, so the selection and focus request
	 * take effect only after the user closes it.
	 */
	private static void showMessageThenFocus(Component parent, JTextField field,
			String message) {
		JOptionPane.showMessageDialog(parent, message);
		field.setSelectionStart(0);
		field.setSelectionEnd(field.getText().length());
		field.requestFocusInWindow();
	}

	public static boolean forEmpty(String title, Component parent,
			JTextField field) {
		final String strField = field.getText();
		if (strField.isEmpty()) {
			showMessageThenFocus(parent, field, title + " is empty");
			return false;
		}
		return true;
	}

	public static boolean forInteger(String title, Component parent,
			JTextField field) {
		final String strField = field.getText();
		try {
			// Empty or out-of-range text fails here: "3000000000" overflows int, so parseInt
			// throws and the field is reported.
			Integer.parseInt(strField);
			return true;
		} catch (Exception e) {
			showMessageThenFocus(parent, field, title + " is not an integer");
		}
		return false;
	}

	public static boolean forLong(String title, Component parent,
			JTextField field) {
		final String strField = field.getText();
		try {
			Long.parseLong(strField);
			return true;
		} catch (Exception e) {
			showMessageThenFocus(parent, field, title + " is not an long");
		}
		return false;
	}

	public static boolean forFloat(String title, Component parent,
			JTextField field) {
		final String strField = field.getText();
		try {
			// Unlike the integer checks, an out-of-range value still passes: "1e50" parses to
			// Infinity without throwing.
			Float.parseFloat(strField);
			return true;
		} catch (Exception e) {
			showMessageThenFocus(parent, field, title + " is not an float");
		}
		return false;
	}

	public static boolean forDouble(String title, Component parent,
			JTextField field) {
		final String strField = field.getText();
		try {
			Double.parseDouble(strField);
			return true;
		} catch (Exception e) {
			showMessageThenFocus(parent, field, title + " is not an double");
		}
		return false;
	}
}
