/*
 * Splits a comma-separated string into a sorted set of distinct pieces. main shows the set being
 * turned into a SQL IN list appended to a product query.
 */
package fennora.synapse.desk.utils;

import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class CommaSeparated {

	private CommaSeparated() {
	}

	/**
	 * StringTokenizer drops empty pieces but keeps spaces, and the TreeSet sorts and removes
	 * duplicates. So "b,a,,b" gives [a, b], while "a, b" gives [" b", "a"], because a space sorts
	 * before letters.
	 */
	public static Set<String> separateIt(String input) {
		final StringTokenizer token = new StringTokenizer(input, ",");
		final Set<String> setOfString = new TreeSet<String>();
		while (token.hasMoreTokens()) {
			final String strToken = token.nextToken();
			setOfString.add(strToken);
		}
		return setOfString;
	}

	public static void main(String[] args) {
		String getProductSql = "SELECT PRODUCT.PRODUCT_ID AS PRODUCT_ID, PRODUCT_CATEGORY.NAME AS CATEGORY, "
				+ "PRODUCT.DESCRIPTION AS DESCRIPTION, PRODUCT_RQCP.PRICE AS PRICE, "
				+ "PRODUCT_TAX.NAME AS DEDUCTIBLE_TAX FROM PRODUCT LEFT JOIN PRODUCT_RQCP "
				+ "ON PRODUCT.PRODUCT_ID = PRODUCT_RQCP.PRODUCT_ID "
				+ "LEFT JOIN PRODUCT_PRODUCT_CATEGORY "
				+ "ON PRODUCT.PRODUCT_ID = PRODUCT_PRODUCT_CATEGORY.PRODUCT_ID "
				+ "LEFT JOIN PRODUCT_CATEGORY "
				+ "ON PRODUCT_PRODUCT_CATEGORY.PRODUCT_CATEGORY_ID = PRODUCT_CATEGORY.PRODUCT_CATEGORY_ID "
				+ "LEFT JOIN PRODUCT_DEDUCTIBLE_TAX "
				+ "ON PRODUCT.PRODUCT_ID = PRODUCT_DEDUCTIBLE_TAX.PRODUCT_ID "
				+ "LEFT JOIN PRODUCT_TAX "
				+ "ON PRODUCT_DEDUCTIBLE_TAX.PRODUCT_TAX_ID = PRODUCT_TAX.PRODUCT_TAX_ID "
				+ "WHERE PRODUCT.IS_ACTIVE = TRUE AND PRODUCT_RQCP.PRICE > 0 AND PRODUCT.LOOKUP_CODE = ? ";
		StringBuilder getProductSqlBuilder = new StringBuilder(getProductSql);

		String categoryName = "hello, there, how, are, you";

		if (categoryName != null && !categoryName.isEmpty()) {
			getProductSqlBuilder.append("AND PRODUCT_CATEGORY.NAME IN ( ");
			Set<String> strSet = CommaSeparated.separateIt(categoryName);
			// serialize
			int i = 0, n = strSet.size();
			// The counter closes the list after the last element. For the sample input the set is
			// [" are", " how", " there", " you", "hello"], which is trimmed here into
			// ('are','how','there','you','hello').
			for (String str : strSet) {
				if (++i == n) {
					getProductSqlBuilder.append("'" + str.trim() + "')");
				} else {
					getProductSqlBuilder.append("'" + str.trim() + "',");
				}
			}
		}
		System.out.println(getProductSqlBuilder.toString());
	}
}
