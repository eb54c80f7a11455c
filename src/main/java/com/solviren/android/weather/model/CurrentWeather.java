/*
 * Immutable snapshot of conditions at one location: a whole-number temperature, a condition, and
 * the unit that temperature is in.
 */
package com.solviren.android.weather.model;

import com.solviren.android.common.model.AbstractModel;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;

public class CurrentWeather extends AbstractModel {

    private final int mTemperature;

    private final WeatherCondition mCondition;

    private final Unit mUnit;

    private final LatLng mLocationForConditions;

    public CurrentWeather(int temperature, WeatherCondition condition, Unit unit, LatLng locationForConditions) {
        // Temperature is a primitive, so only the three object arguments are checked.
        ParamUtil.validateParamsNotNull(condition, unit, locationForConditions);
        mTemperature = temperature;
        mCondition = condition;
        mUnit = unit;
        mLocationForConditions = locationForConditions;
    }

    public WeatherCondition getCondition() {
        return mCondition;
    }

    public LatLng getLocationForConditions() {
        return mLocationForConditions;
    }

    public int getTemperature() {
        return mTemperature;
    }

    public Unit getUnits() {
        return mUnit;
    }

    /**
     * True only for CELSIUS; FAHRENHEIT gives false.
     */
    public boolean isInMetricUnits() {
        return mUnit.equals(Unit.CELSIUS);
    }

    /**
     * Labels the temperature value; nothing here converts the stored number between units.
     */
    public enum Unit {
        CELSIUS,
        FAHRENHEIT
    }
}
