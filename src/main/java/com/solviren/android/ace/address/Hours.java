package com.solviren.android.ace.address;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Hours of operation.
 */
public class Hours {

    /**
     * Helps to know what day of the week it is and in what order the days go.
     * Enum ordinal is used to determine the proper order.
     */
    private enum OrderedDaysOfTheWeek {
        MON, TUE, WED, THU, FRI, SAT, SUN;
    }

    /**
     * Start and end hold display-formatted times, or "???" when parsing failed.
     */
    public class Interval {
        public final String start;
        public final String end;

        public Interval(String start, String end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * "kk" reads hours as 1 to 24. SimpleDateFormat is not thread-safe, and these instances are
     * shared.
     */
    private static final DateFormat SOURCE_TIME_FORMAT = new SimpleDateFormat("kk:mm:ss", Locale.ROOT);
    private static final DateFormat DISPLAY_TIME_FORMAT = new SimpleDateFormat("h:mm a", Locale.ROOT);

    /**
     * Keys are ordered Mon through Sun. Every key must match an enum name once upper-cased,
     * otherwise valueOf throws IllegalArgumentException.
     */
    private final Map<String, List<Interval>> days =
            new TreeMap<String, List<Interval>>(new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return OrderedDaysOfTheWeek.valueOf(s1.toUpperCase(Locale.ROOT)).compareTo(OrderedDaysOfTheWeek.valueOf(s2.toUpperCase(Locale.ROOT)));
                }
            });

    /**
     * @param dayName Day of the week.
     * @return The input cut to 3 chars, trimmed and capitalized.
     */
    private String formatDayName(String dayName) {
        String formatted;
        // Example: " Monday" is cut to " Mo" before trimming, so input should not have leading
        // spaces. "monday" becomes "Mon".
        if (dayName != null && dayName.length() > 3) {
            formatted = dayName.substring(0, 3);
        } else {
            formatted = dayName;
        }
        return StringUtils.capitalize(StringUtils.trim(formatted));
    }

    /**
     * Converts a 24 hour time string into a more readable format.
     * @param time The time of day in 24 hour format.
     * @return The input formatted for use by humans.
     */
    private String formatTime(String time) {
        String formatted;
        try {
            Date date = SOURCE_TIME_FORMAT.parse(time);
            // Example: "13:30:00" is displayed as "1:30 pm".
            formatted = DISPLAY_TIME_FORMAT.format(date).toLowerCase();
        } catch (ParseException nfe) {
            StringBuilder logMessage = new StringBuilder("Error parsing time ").append(time);
            formatted = "???";
        }
        return formatted;
    }

    public void addInterval(String day, String start, String end) {
        // Any empty or null argument makes the whole interval be ignored.
        if (StringUtils.isNotEmpty(day) && StringUtils.isNotEmpty(start) && StringUtils.isNotEmpty(end)) {
            String formattedDay = formatDayName(day);
            if (!days.containsKey(formattedDay)) {
                days.put(formattedDay, new ArrayList<Interval>());
            }
            days.get(formattedDay).add(new Interval(formatTime(start), formatTime(end)));
        }
    }

    public Hours() {
    }

    /**
     * Copy constructor.
     * @param other Hours to duplicate.
     */
    public Hours(Hours other) {
        days.clear();
        // Copies the map entries, but the interval lists themselves are shared with the other
        // Hours.
        days.putAll(other.days);
    }

    /**
     * This Hours object's map.
     *
     * @return the days
     */
    public Map<String, List<Interval>> getDays() {
        // Returns the live map, so changes made by callers affect this object.
        return days;
    }

    public boolean hasValidData() {
        return days.size() > 0;
    }
}
