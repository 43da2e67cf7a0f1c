/*
 * Builds a new SimpleDateFormat on each call, as that class isn't thread-safe, and formats in the
 * default time zone.
 */
package timeutil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stamp in the names of saved videos, e.g. 2024-03-05-142233017.
 */
public final class TimestampFormatter {

    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS").format(new Date(millis));
    }
}
