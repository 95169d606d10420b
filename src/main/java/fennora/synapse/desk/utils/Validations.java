/*
 * Thin static checks on form input strings: some delegate to JGoodies ValidationUtils, the rest
 * use String, Double and java.util.regex directly.
 */
package fennora.synapse.desk.utils;

import com.jgoodies.validation.util.ValidationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validation utilities, it's a wrapper class of {@link ValidationUtils}
 *
 */
public final class Validations {
	
	private Validations() {
	}

	public static boolean isBlank(String input) {
		return ValidationUtils.isBlank(input);
	}

	/**
	 * The test is strictly greater than, so a string of exactly maxLength characters passes.
	 */
	public static boolean isOverLength(String input, int maxLength) {
		return input.length() > maxLength;
	}

	public static boolean isDigit(String input) {
		return ValidationUtils.isNumeric(input);
	}
	
	public static boolean isPositive(String input) {
		// Any parse failure, including null or text such as "abc", is logged and reported as
		// false; "0" gives false and "1.5" gives true.
		try {
			return Double.parseDouble(input) > 0.0;
		} catch (Exception e) {
			Lg.$.severe(e.getMessage());
			return false;
		}
	}
	
	public static boolean isRegexValid(String input, String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);
		// find() looks for a match anywhere in the input, so regex "\d" accepts "a1".
		return matcher.find();	
	}
}
