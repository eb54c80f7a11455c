/*
 * Binds the temperature and degree-symbol TextView fields of a WeatherOverviewView to the views
 * with ids current_temperature and degree_symbol in the source, and clears them again on unbind.
 * The status icon field is not bound here.
 */
package com.solviren.android.ace.ui.weather;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

// Generated code from Butter Knife. Do not modify!
public class WeatherOverviewView$$ViewBinder<T extends WeatherOverviewView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.current_temperature, "field 'mCurrentTemperatureView'");
    target.mCurrentTemperatureView = (TextView) finder.castView(view, R.id.current_temperature, "field 'mCurrentTemperatureView'");
    view = (View) finder.findRequiredView(source, R.id.degree_symbol, "field 'mDegreeSymbol'");
    target.mDegreeSymbol = (TextView) finder.castView(view, R.id.degree_symbol, "field 'mDegreeSymbol'");
  }

  /**
   * Nulling both fields drops the references to the inflated views once the target is unbound.
   */
  @Override public void unbind(T target) {
    target.mCurrentTemperatureView = null;
    target.mDegreeSymbol = null;
  }
}
