/*
 * Adapts a JDBC ResultSet to Swing's table model. The abstract base supplies column names and the
 * column count from the result metadata; ScrollingResultSetTableModel reads rows on demand by
 * moving the cursor, while CachingResultSetTableModel copies every row into memory once.
 * TotalCachingResultSetTableModel shares a caching model's row list and shows a single row of
 * column sums. Numeric cells come back as formatted strings, not numbers.
 */
package fennora.synapse.desk.utils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ResultSetTableModel extends AbstractTableModel {

    /**
     * If reading metadata fails, rsmd stays null; the column methods then catch the resulting
     * exception and report an empty name and zero columns.
     */
    public ResultSetTableModel(ResultSet aResultSet) {
        rs = aResultSet;
        try {
            rsmd = rs.getMetaData();
        } catch (Exception e) {
            Lg.s(this, e.getMessage());
        }
    }

    public String getColumnName(int c) {
        try {
            // Swing counts columns from 0 and JDBC from 1, hence c + 1.
            return rsmd.getColumnName(c + 1);
        } catch (Exception e) {
            Lg.s(this, e.getMessage());
        }
        return "";
    }

    public int getColumnCount() {
        try {
            return rsmd.getColumnCount();
        } catch (Exception e) {
            Lg.s(this, e.getMessage());
        }
        return 0;
    }

    protected ResultSet getResultSet() {
        return rs;
    }
    private ResultSet rs;
    private ResultSetMetaData rsmd;

    /**
     * Needs a scrollable ResultSet because it calls absolute and last; every call moves the shared
     * cursor.
     */
    public static class ScrollingResultSetTableModel extends ResultSetTableModel {

        public ScrollingResultSetTableModel(ResultSet aResultSet) {
            super(aResultSet);
        }

        public Object getValueAt(int r, int c) {
            try {
                ResultSet rs = getResultSet();
                rs.absolute(r + 1);
                Object o = rs.getObject(c + 1);

                // Numbers become text with grouping and two decimals, so 1234.5 shows as 1,234.50
                // in an English locale.
                return (o instanceof java.lang.Number)
                        ? MessageFormat.format("{0,number,#,##0.00}", new Object[]{o})
                        : o;
            } catch (Exception e) {
                Lg.s(this, e.getMessage());
            }
            return null;
        }

        public int getRowCount() {
            try {
                ResultSet rs = getResultSet();
                // Moving to the last row makes getRow the row count; an empty result gives 0.
                rs.last();
                return rs.getRow();
            } catch (Exception e) {
                Lg.s(this, e.getMessage());
            }
            return 0;
        }
    }

    /**
     * Reads every remaining row once in the constructor, so a forward-only ResultSet is enough and
     * later reads come from memory.
     */
    public static class CachingResultSetTableModel extends ResultSetTableModel {

        public CachingResultSetTableModel(ResultSet aResultSet) {
            super(aResultSet);
            try {
                cache = new ArrayList();
                int cols = getColumnCount();
                ResultSet rs = getResultSet();
                while (rs.next()) {
                    Object[] row = new Object[cols];
                    for (int j = 0; j < row.length; j++) {
                        row[j] = rs.getObject(j + 1);
                    }
                    cache.add(row);
                }
            } catch (Exception e) {
                Lg.s(this, e.getMessage());
            }
        }

        public Object getValueAt(int r, int c) {
            // Rows past the cache give null; a column index past the row width still throws
            // ArrayIndexOutOfBoundsException.
            if (r < cache.size()) {
                Object o = ((Object[]) cache.get(r))[c];
                return (o instanceof Number) ? MessageFormat.format("{0,number,#,##0.00}", o) : o;
            } else {
                return null;
            }
        }

        public int getRowCount() {
            return cache.size();
        }

        public List getCache() {
            return cache;
        }
        private ArrayList cache;
    }

    /**
     * Holds the same list object as the caching model it is built from, so its sums follow that
     * list.
     */
    public static class TotalCachingResultSetTableModel extends AbstractTableModel {

        public TotalCachingResultSetTableModel(CachingResultSetTableModel crstm) {
            try {
                cache = crstm.getCache();
                rsmd = crstm.getResultSet().getMetaData();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        public String getColumnName(int c) {
            try {
                return rsmd.getColumnName(c + 1);
            } catch (Exception e) {
                Lg.s(this, e.getMessage());
            }
            return "";
        }

        public int getColumnCount() {
            try {
                return rsmd.getColumnCount();
            } catch (Exception e) {
                Lg.s(this, e.getMessage());
            }
            return 0;
        }

        public Object getValueAt(int r, int c) {
            // Column 0 holds the label; every other column sums each Number in it and skips other
            // values, so 1.5, a text cell and 2 give 3.50. The sum is recomputed on every call.
            if (c > 0) {
                int n = cache.size();
                double total = 0.0D;
                for (int i = 0; i < n; i++) {
                    Object o = ((Object[]) cache.get(i))[c];
                    if (o instanceof Number) { total += ((Number) o).doubleValue(); }
                }
                Object o_total = Double.valueOf(total);
                return MessageFormat.format("{0,number,#,##0.00}", o_total);
            } else { return "Total"; }
        }

        public int getRowCount() {
            return 1;
        }

        public List getCache() {
            return cache;
        }
        private List cache;
        private ResultSetMetaData rsmd;
    }
}
