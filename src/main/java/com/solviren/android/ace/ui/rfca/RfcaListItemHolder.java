/*
 * Fills one autocomplete row for a SearchDbModel with a category symbol, a primary line and an
 * optional secondary line. The symbol strings are static, loaded from resources when the first
 * holder is built, and then shared by every row. Rows are created and reused through
 * AbstractBaseViewHolder, which is handed a factory that supplies the row layout and builds
 * holders; the constructor is private, so that factory is the only way to make one.
 */
package com.solviren.android.ace.ui.rfca;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.solviren.android.ace.R;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.ui.AbstractBaseViewHolder;
import com.solviren.android.ace.ui.text.AceTextView;

import org.apache.commons.lang3.StringUtils;

public class RfcaListItemHolder extends AbstractBaseViewHolder<SearchDbModel> {
    private final AceTextView categorySym;
    private final AceTextView primaryText;
    private final AceTextView secondaryText;
    /**
     * These are shared by all holders and are null until init runs; they are not reloaded after
     * that while the class stays loaded.
     */
    private static String msCatQuerySym;
    private static String msCatPoiSym;
    private static String msCatContactSym;
    private static String msCatAirportSym;
    private static String msCatFavSym;
    private static String msCatWorkSym;
    private static String msCatHomeSym;

    private static boolean msIsInit = false;

    private final Context mContext;

    /**
     * The factory gives AbstractBaseViewHolder the row layout id and a way to wrap an inflated row
     * in a new holder.
     */
    private static final DerivedViewHolder<SearchDbModel> msDerivedViewHolder = new DerivedViewHolder<SearchDbModel>() {
        @Override
        public int getRsrc() {
            return R.layout.rfca_list_item;
        }

        @Override
        public AbstractBaseViewHolder<SearchDbModel> newInstance(View view) {
            return new RfcaListItemHolder(view);
        }
    };

    /**
     * Landmark, Address, Poi and Place all share the plain POI symbol, and any category not listed
     * falls back to the search symbol.
     */
    private String getCategorySym(Category item) {
        switch (item) {
            case Home:     return msCatHomeSym;
            case Work:     return msCatWorkSym;
            case Fav:     return msCatFavSym;
            case Airport:  return msCatAirportSym;
            case Landmark: return msCatPoiSym;
            case Contact:  return msCatContactSym;
            case Address:  return msCatPoiSym;
            case Poi:      return msCatPoiSym;
            case Place:    return msCatPoiSym;
            case Query:    return msCatQuerySym;
            default: return msCatQuerySym;
        }
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        msCatQuerySym = resources.getString(R.string.sym_search_left);
        msCatPoiSym = resources.getString(R.string.sym_poi_plain);
        msCatContactSym = resources.getString(R.string.sym_contact);
        msCatAirportSym = resources.getString(R.string.sym_airplane);
        msCatFavSym = resources.getString(R.string.sym_favorite);
        msCatWorkSym = resources.getString(R.string.sym_work);
        msCatHomeSym = resources.getString(R.string.sym_home);
        msIsInit = true;
    }

    private RfcaListItemHolder(View v) {
        // The first holder built loads the symbols from its view's context, and every later holder
        // skips this step.
        if (!msIsInit) init(v.getContext());
        mContext = v.getContext();
        categorySym = (AceTextView)v.findViewById(R.id.autocomplete_category_sym);
        primaryText = (AceTextView)v.findViewById(R.id.autocomplete_primary_text);
        secondaryText = (AceTextView)v.findViewById(R.id.autocomplete_secondary_text);
    }

    @Override
    protected void update(SearchDbModel item) {
        categorySym.setText(getCategorySym(item.getCategory()));

        // Both display strings are resolved through resources, so their text can depend on the
        // current locale.
        final String displayPrimary = item.getDisplayPrimary(mContext.getResources());
        final String displaySecondary = item.getDisplaySecondary(mContext.getResources());

        // For example, primary "Home" with secondary "Home" shows only "Home"; a blank primary
        // falls through to the else branch.
        if (!StringUtils.isBlank(displayPrimary)) {
            primaryText.setText(displayPrimary);
            // If the displaySecondary is the same as displayPrimary, hide secondary text.
            // Query items never show a secondary.
            if (
                    StringUtils.isBlank(displaySecondary) || displaySecondary.equals(displayPrimary) ||
                            (item.getCategory() == Category.Query)) {
                secondaryText.setVisibility(View.GONE);
            } else {
                secondaryText.setVisibility(View.VISIBLE);
                secondaryText.setText(displaySecondary);
            }
        } else {
            // Items without a primary display show the secondary in the primary location.
            primaryText.setText(displaySecondary);
            // The secondary line is hidden because its text already sits in the primary line.
            secondaryText.setVisibility(View.GONE);
        }
    }

    /**
     * Both static entry points pass the shared factory, so callers never build holders directly.
     */
    public static View getView(SearchDbModel item, View view, ViewGroup parent) {
        return AbstractBaseViewHolder.getView(msDerivedViewHolder, item, view, parent);
    }

    public static View newView(ViewGroup parent) {
        return AbstractBaseViewHolder.newView(msDerivedViewHolder, parent);
    }
}
