/*
 * Ranks the kinds of entries in the recent-search list and converts them to and from Address
 * favorite types and search-ahead taxonomy types. Each constant carries an integer code that
 * of(int) looks up through a static SparseArray. The priority checks compare declaration order, so
 * Home ranks highest and Query lowest. Several taxonomy types collapse into one category, so
 * converting there and back does not always give the start value.
 */
package com.solviren.android.ace.localstorage;

import android.util.SparseArray;

import com.solviren.android.ace.address.Address.FavoriteType;
import com.solviren.android.ace.searchahead.SearchAheadResult.TaxonomyType;

/**
 * compareTo uses declaration order, so moving a constant changes its priority; the integer codes
 * rise in the same order but are only used for lookup.
 */
public enum Category {   // Orders data ascending by priority
    Query(100),
    Category(200),
    Franchise(300),
    Place(400),
    Poi(500),
    Address(600),
    Contact(700),
    Landmark(800),
    Airport(900),
    Fav(1000),
    Work(1100),
    Home(1200);

    /**
     * Filled in the static block below, after all constants exist, mapping each code to its
     * constant.
     */
    private static final SparseArray<Category> mIntMap = new SparseArray<Category>();
    private final int mVal;
    
    static {
        for (Category c : values()) {
            mIntMap.put(c.mVal, c);
        }
    }

    private Category(int i) {
        mVal = i;
    }

    /**
     * Returns null for a code no constant has, e.g. 150.
     */
    public static Category of(int i) {
        return mIntMap.get(i);
    }

    /**
     * From recentlySearchedList to Address
     */
    public FavoriteType toFavoriteType() {
        // Only Fav, Work and Home carry a favorite type; every other category gives NONE.
        FavoriteType t;
        switch (this) {
            case Fav:
                t = FavoriteType.FAVORITE;
                break;
            case Work:
                t = FavoriteType.WORK;
                break;
            case Home:
                t = FavoriteType.HOME;
                break;
            default:
                t = FavoriteType.NONE;
                break;
        }
        return t;
    }

    /**
     * From recentlySearchedList to searchAhead
     */
    public TaxonomyType toTaxonomyType() {
        // Contact, Query, Fav, Work and Home all become Address, so for example Contact → Address
        // → of(TaxonomyType) gives Category.Address, not Contact.
        TaxonomyType t;
        switch (this) {
            case Address:
                t = TaxonomyType.Address;
                break;
            case Category:
                t = TaxonomyType.Category;
                break;
            case Franchise:
                t = TaxonomyType.Franchise;
                break;
            case Place:
                t = TaxonomyType.Place;
                break;
            case Poi:
                t = TaxonomyType.POI;
                break;
            case Contact:
                t = TaxonomyType.Address;
                break;
            case Query:
                t = TaxonomyType.Address;
                break;
            case Landmark:
                t = TaxonomyType.Landmark;
                break;
            case Airport:
                t = TaxonomyType.Airport;
                break;
            case Fav:
                t = TaxonomyType.Address;
                break;
            case Work:
                t = TaxonomyType.Address;
                break;
            case Home:
                t = TaxonomyType.Address;
                break;
            default:
                t = TaxonomyType.Address;
                break;
        }
        return t;
    }

    /**
     * From searchAhead to recentlySearchedList
     */
    public static Category of(TaxonomyType taxonomyType) {
        // Geographic types such as City, State, County, Country, Neighborhood and PostalCode all
        // become Place, as does any type not listed.
        Category c;
        switch (taxonomyType) {
            case Address:
                c = Address;
                break;
            case Airport:
                c = Airport;
                break;
            case Category:
                c = Category;
                break;
            case County:
                c = Place;
                break;
            case Country:
                c = Place;
                break;
            case Franchise:
                c = Franchise;
                break;
            case Landmark:
                c = Landmark;
                break;
            case Neighborhood:
                c = Place;
                break;
            case PostalCode:
                c = Place;
                break;
            case City:
                c = Place;
                break;
            case State:
                c = Place;
                break;
            case Place:
                c = Place;
                break;
            case POI:
                c = Poi;
                break;
            default:
                c = Place;
                break;
        }

        return c;
    }

    /**
     * From favorite type (usually of Address) to recentlySearchedList
     */
    public static Category of(FavoriteType taxType) {
        // FAVORITE, WORK and HOME map to their own categories; NONE and anything else become
        // Place.
        Category c;
        switch (taxType) {
            case FAVORITE:
                c = Category.Fav;
                break;
            case WORK:
                c = Category.Work;
                break;
            case HOME:
                c = Category.Home;
                break;
            default:
                c = Category.Place;
                break;
        }

        return c;
    }

    /**
     * E.g. Home.isGePriority(Work) is true and Work.isGePriority(Home) is false, because Home is
     * declared after Work.
     */
    public boolean isGePriority(Category that) {
        return (Category.this.compareTo(that) >= 0);
    }

    public boolean isGreaterPriority(Category that) {
        return (Category.this.compareTo(that) > 0);
    }

    public boolean isEqualPriority(Category that) {
        return (Category.this.compareTo(that) == 0);
    }

    public int toInt() {
        return mVal;
    }
}
