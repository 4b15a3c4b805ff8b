/*
 * Converts between the compact "yyyyMMddHHmmss" submit-time text and Java date types. One method
 * rebuilds a Timestamp from that text, and the other two format a Date, by default in the same
 * pattern.
 */
package cn.welleno.sdk.multisdk.Amigo;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class SubmitTimeUtil {
    public static final String DEFAULT_FORMAT = "yyyyMMddHHmmss";

    public static Timestamp toTimestamp(String submitTime) {
        // Cuts the text at 4, 6, 8, 10, 12 and 14 into "yyyy-MM-dd HH:mm:ss", the form
        // Timestamp.valueOf parses. Fewer than 14 characters throws
        // StringIndexOutOfBoundsException, and anything past 14 is ignored.
        String submitTimeStr = submitTime.substring(0, 4) + "-" + submitTime.substring(4, 6) + "-"
                + submitTime.substring(6, 8) + " " + submitTime.substring(8, 10) + ":" + submitTime.substring(10, 12)
                + ":" + submitTime.substring(12, 14);
        return Timestamp.valueOf(submitTimeStr);
    }

    public static String toString(Date date) {
        return toString(date, DEFAULT_FORMAT);
    }

    public static String toString(Date date, String format) {
        // A null date or a blank format returns "" instead of throwing.
        if (date != null && !StringUtils.isBlank(format)) {
            return FastDateFormat.getInstance(format).format(date);
        } else {
            return "";
        }
    }

}
