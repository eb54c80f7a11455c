/*
 * ButterKnife binder for AceRoundedButton. bind finds the required view
 * R.id.button_rounded_progress_bar, casts it to ProgressBar and stores it in mProgressBar; unbind
 * clears that field.
 */
package com.solviren.android.ace.ui;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class AceRoundedButton$$ViewBinder<T extends com.solviren.android.ace.ui.AceRoundedButton> implements ButterKnife.ViewBinder<T>
{

 @Override
 public void bind(butterknife.ButterKnife.Finder finder,  T target, Object source){
 	target.mProgressBar = (ProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.button_rounded_progress_bar, "field 'mProgressBar'"), R.id.button_rounded_progress_bar, "field 'mProgressBar'");
 }

 @Override
 public void unbind(  T target){
 	target.mProgressBar = null;
 }

}
