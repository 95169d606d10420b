/*
 * Fills named placeholders such as :id in an SQL text, with one chained call per name. Every
 * setter first rebuilds the matcher from the current text through findPlaceholder, then replaces
 * every occurrence of that name. Strings are escaped with MysqlStringEscaper and wrapped in single
 * quotes, dates become quoted timestamps, and null values become the literal null. Because each
 * call works on the result of the previous one, text inserted earlier can itself be matched by a
 * later placeholder name.
 */
package fennora.synapse.desk.utils;

import java.text.MessageFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for String utilities
 * 
 */
public class SqlStringUtil {

	private String output;
	private Matcher matcher;
	private boolean strict;// when set, strings are checked with SqlCheck
	

	public static SqlStringUtil parse(String sqlString) {
		return new SqlStringUtil(sqlString);
	}
	
	public static SqlStringUtil parse(String sqlString,boolean strict) {
		return new SqlStringUtil(sqlString,strict);
	}

	private SqlStringUtil(String sqlString) {
		this.output = sqlString;
	}
	
	private SqlStringUtil(String sqlString,boolean strict) {
		this.output = sqlString;
		this.strict = strict;
	}

	public SqlStringUtil set(String id,String with) {
		findPlaceholder(id);
		output = matcher.replaceAll(Matcher.quoteReplacement(with));
		return this;
	}

	/**
	 * Builds a MessageFormat pattern from format according to the value's type, e.g. 0.00 with 1.5
	 * gives 1.50 (decimal sign from the default locale); any other type gives an empty pattern, so
	 * the placeholder is erased.
	 */
	public SqlStringUtil set(String id,String format,Object with) {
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
	 * Set an object number into pattern (e.g. ":number") to MysqlString pattern. The given number if null will output "null" else number.toString();
	 * 
	 * @param id the matching identification
	 * @param with
	 * @return this SqlStringUtil object 
	 */
	public SqlStringUtil setNumber(String id,Number with) {
		findPlaceholder(id);
		output = matcher.replaceAll(with == null ? "null" : with.toString());
		return this;
	}


	/**
	 * Set an object date into pattern (e.g. ":date") to MysqlString pattern. The given date if null will output "null" else MysqlString date pattern.
	 * 
	 * @param id the matching identification
	 * @param date
	 * @return this SqlStringUtil object 
	 */
	public SqlStringUtil setDate(String id,Date date) {
		findPlaceholder(id);
		// The doubled quotes are MessageFormat's escape for a literal quote, so the date comes out
		// as yyyy-MM-dd HH:mm:ss wrapped in single quotes.
		output = matcher.replaceAll(date == null ? "null" : 
			MessageFormat.format("''{0,date,yyyy-MM-dd HH:mm:ss}''", date));
		return this;
	}
	
	/**
	 * Set an object string into pattern (e.g. ":string") to MysqlString pattern. The given string if null will output "null" else MysqlString string pattern.
	 * 
	 * @param id the matching identification
	 * @param str
	 * @return this SqlStringUtil object 
	 */
	public SqlStringUtil setString(String id,String str) {
		findPlaceholder(id);
		// Uses the strict field set at parse time; the three-argument overload uses its own
		// parameter instead.
		if (strict) {
			SqlCheck.checkString(str);
		}
		if (str != null) {
			String s = MysqlStringEscaper.escape(str);
			// The value is quoted for replaceAll before it is wrapped, so dollar signs and
			// backslashes in it are copied as written.
			s = Matcher.quoteReplacement(s);
			output = matcher.replaceAll(MessageFormat.format("''{0}''", s));
		} else {
			output = matcher.replaceAll("null");
		}
		return this;
	}
	
	/**
	 * Set an object string into pattern (e.g. ":string") to MysqlString pattern. The given string if null will output "null" else MysqlString string pattern.
	 * 
	 * @param id the matching identification
	 * @param str
	 * @return this SqlStringUtil object 
	 */
	public SqlStringUtil setString(String id,String str,boolean strict) {
		findPlaceholder(id);
		if (strict) {
			SqlCheck.checkString(str);
		}
		if (str != null) {
			String s = MysqlStringEscaper.escape(str);
			s = Matcher.quoteReplacement(s);
			output = matcher.replaceAll(MessageFormat.format("''{0}''", s));
		} else {
			output = matcher.replaceAll("null");
		}
		return this;
	}

	/**
	 * Set an object boolean into pattern (e.g. ":bool") to MysqlString representation. The given boolean if null will output "null" else the Boolean.toString().
	 * 
	 * @param id the matching identification
	 * @param bool
	 * @return this SqlStringUtil object 
	 */
	public SqlStringUtil setBoolean(String id,Boolean bool) {
		findPlaceholder(id);
		output = matcher.replaceAll(bool == null ? "null" : bool.toString());
		return this;
	}

	private void findPlaceholder(String id) {
		// The id goes into the regex unquoted; the word boundaries make :b match in ":b" but not
		// in ":bb", because b must be followed by a non-word character.
		matcher = Pattern.compile(":\\b" + id + "\\b").matcher(output);
	}

	public String ok() {
		return this.toString();
	}

	public String toString() {
		return output;
	}

	public static void main(String[] args) {

		String h = "hello :a :b :bb :c :n :c";
		String o = SqlStringUtil.parse(h)
				.setString("a", "-- Sam'son")
				.setNumber("b", 1.232323432)
				.setNumber("bb", 2)
				.setDate("c", new Date())
				.setBoolean("n", true)
				.toString();

		System.out.println(o);
	}

}
