/*
 * Computes official sunrise and sunset for a coordinate on the current day with the sunrise-sunset
 * calculator library, and decides whether the present moment is night. The current time and time
 * zone come from a CalendarGetter. get() uses the system clock, while the package constructor lets
 * another time source be supplied.
 */
package com.solviren.android.ace.nightmode;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class NightUtil {
    private final CalendarGetter mCalendarGetter;

    /*package*/ NightUtil(CalendarGetter calendarGetter) {
        ParamUtil.validateParamNotNull(calendarGetter);
        mCalendarGetter = calendarGetter;
    }

    public Calendar getSunriseTimeByLocation(LatLng latLng) {
        ParamUtil.validateParamNotNull(latLng);
        // The current calendar supplies both the time zone and the day, so the result is today's
        // sunrise in that zone; the sunset method works the same way.
        final TimeZone timeZone = mCalendarGetter.getCurrentCalendar().getTimeZone();
        final Location location = new Location(latLng.getLatitude(), latLng.getLongitude());
        final SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, timeZone);
        return calculator.getOfficialSunriseCalendarForDate(mCalendarGetter.getCurrentCalendar());
    }

    public Calendar getSunsetTimeByLocation(LatLng latLng) {
        ParamUtil.validateParamNotNull(latLng);
        final TimeZone timeZone = mCalendarGetter.getCurrentCalendar().getTimeZone();
        final Location location = new Location(latLng.getLatitude(), latLng.getLongitude());
        final SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, timeZone);
        return calculator.getOfficialSunsetCalendarForDate(mCalendarGetter.getCurrentCalendar());
    }

    public boolean isNight(LatLng latLng) {
        ParamUtil.validateParamNotNull(latLng);
        final Calendar sunsetTime = getSunsetTimeByLocation(latLng);
        final Calendar sunriseTime = getSunriseTimeByLocation(latLng);
        final Calendar currentTime = mCalendarGetter.getCurrentCalendar();
        // Night means not strictly between sunrise and sunset. With sunrise at 06:30 and sunset at
        // 19:45, 12:00 is day, while 21:00 and 05:00 are night. A moment exactly at sunset also
        // counts as night. If either time is null, the result is false.
        return (null != sunriseTime && null != sunsetTime &&
                ((currentTime.before(sunsetTime) && currentTime.after(sunriseTime)) == false));
    }

    public static NightUtil get() {
        return new NightUtil(new CalendarGetter() {
            @Override
            public Calendar getCurrentCalendar() {
                return Calendar.getInstance();
            }
        });
    }

    static interface CalendarGetter {
        Calendar getCurrentCalendar();
    }
}
