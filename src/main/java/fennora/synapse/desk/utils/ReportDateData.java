/*
 * Holds one report timestamp and renders it as the default-locale date then time, with one space
 * on each side.
 */
package fennora.synapse.desk.utils;

import java.sql.Timestamp;
import java.text.MessageFormat;

public class ReportDateData {

    public final Timestamp reportDate;

    public ReportDateData(Timestamp reportDate) {
        this.reportDate = reportDate;
    }

    @Override
    public String toString() {
        return MessageFormat.format(" {0,date} {0,time} ", new Object[]{reportDate});
    }
}
