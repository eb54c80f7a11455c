/*
 * ButterKnife binder for AceSlidingDrawer. bind finds the required view R.id.main_info_sheet,
 * casts it to InfoSheetView and stores it in mInfoSheetView; unbind sets that field to null.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;

public class AceSlidingDrawer$$ViewBinder<T extends com.solviren.android.ace.ui.AceSlidingDrawer> implements ButterKnife.ViewBinder<T>
{

 @Override
 public void bind(butterknife.ButterKnife.Finder finder,  T target, Object source){
 	target.mInfoSheetView = (InfoSheetView)finder.castView((View)finder.findRequiredView(source, R.id.main_info_sheet, "field 'mInfoSheetView'"), R.id.main_info_sheet, "field 'mInfoSheetView'");
 }

 @Override
 public void unbind(  T target){
 	target.mInfoSheetView = null;
 }

}
