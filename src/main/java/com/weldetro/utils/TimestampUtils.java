package com.weldetro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimestampUtils {

    /**
     * The current local time as ISO-8601 with its zone offset, e.g. "2024-05-01T13:45:10+03:00".
     * The pattern letter Z gives "+0300"; the colon is put in by hand because the ISO offset
     * pattern (XXX) needs API 24.
     */
    public static String getISO8601StringForCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        String date = dateFormat.format(new Date());
        return date.substring(0, date.length() - 2) + ":" + date.substring(date.length() - 2);
    }
}
