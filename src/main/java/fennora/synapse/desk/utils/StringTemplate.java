/*
 * Fills named :id placeholders in any text through chained calls, each of which rewrites the whole
 * stored text. It works like SqlStringUtil but without escaping or quoting: strings go in as
 * given, numbers and dates pass through a caller-supplied MessageFormat subpattern, and null
 * becomes the literal null. ok_jsn then turns every single quote in the result into a double
 * quote.
 */
package fennora.synapse.desk.utils;

import java.text.MessageFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for template management that use string bracket pattern (e.g. <b>ILIKE '%:search%')</b>) and then with any underscore character after colon (:)
 * (e.g. <b>(SELECT * FROM table WHERE character_varying(:my_field) ILIKE'%:search%')</b>) used to identify a MySQL pattern.
 * 
 * 
 */
public class StringTemplate {

	private String output;
	private Matcher matcher;

	public static StringTemplate parse(String sqlString) {
		return new StringTemplate(sqlString);
	}

	private StringTemplate(String sqlString) {
		this.output = sqlString;
	}

	public StringTemplate set(String id,String with) {
		findPlaceholder(id);
		// Matcher.quoteReplacement stops $ and backslashes in the value from being read as group
		// references.
		output = matcher.replaceAll(Matcher.quoteReplacement(with));
		return this;
	}

	public StringTemplate set(String id,String format,Object with) {
		findPlaceholder(id);
		String mf = "";
		if (with instanceof Date) {
			mf = "{0,date,"+format+"}";
		} else if (with instanceof Number) {
			mf = "{0,number,"+format+"}";
		}
		output = matcher.replaceAll(Matcher.quoteReplacement(MessageFormat.format(mf,with)));
		return this;
	}

	/**
	 * Set an object number into pattern (e.g. ":number") to pattern. The given number if null will output "null" else the number in the given format.
	 * 
	 * @param id the matching identification
	 * @param num
	 * @param format
	 * @return this StringTemplate object 
	 */
	public StringTemplate setNumber(String id,Number num,String format) {
		findPlaceholder(id);
		// The format goes inside a number subpattern: with #,##0, 1234 becomes 1,234 (grouping
		// sign from the default locale).
		output = matcher.replaceAll(num == null ? "null" : Matcher.quoteReplacement(MessageFormat.format("{0,number," + format + "}", num)));
		return this;
	}
	
	/**
	 * Set an object date into pattern (e.g. ":date") to StringTemplate pattern. The given date if null will output "null" else the date in the given format.
	 * 
	 * @param id the matching identification
	 * @param date
	 * @param format
	 * @return this StringTemplate object 
	 */
	public StringTemplate setDate(String id,Date date,String format) {
		findPlaceholder(id);
		output = matcher.replaceAll(date == null ? "null" : 
			Matcher.quoteReplacement(MessageFormat.format("{0,date," + format + "}", date)));
		return this;
	}

	/**
	 * Set an object string into pattern (e.g. ":string") to StringTemplate pattern. The given string if null will output "null" else StringTemplate string pattern.
	 * 
	 * @param id the matching identification
	 * @param str
	 * @return this StringTemplate object 
	 */
	public StringTemplate setString(String id,String str) {
		findPlaceholder(id);
		// Formatting a lone {0} with a String returns the string itself, so apart from null this
		// inserts the value verbatim.
		output = matcher.replaceAll(str == null ? "null" : Matcher.quoteReplacement(MessageFormat.format("{0}", str)));
		return this;
	}

	/**
	 * Set an object boolean into pattern (e.g. ":bool") to pattern. The given boolean if null will output "null" else the Boolean.toString().
	 * 
	 * @param id the matching identification
	 * @param bool
	 * @return this StringTemplate object 
	 */
	public StringTemplate setBoolean(String id,Boolean bool) {
		findPlaceholder(id);
		output = matcher.replaceAll(bool == null ? "null" : bool.toString());
		return this;
	}

	private void findPlaceholder(String id) {
		// Word boundaries keep :b from matching inside :bb; the id itself is read as regex syntax.
		matcher = Pattern.compile(":\\b" + id + "\\b").matcher(output);
	}

	public String ok() {
		return this.toString();
	}
	
	public String ok_jsn() {
		// Replaces every single quote in the output, including any inside inserted values.
		return this.toString().replace("'", "\"");
	}

	public String toString() {
		return output;
	}

}
