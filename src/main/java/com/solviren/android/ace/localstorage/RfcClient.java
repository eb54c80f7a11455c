/*
 * Keeps an in-memory copy of the search database as two lists: recents, which hold every entry
 * with the most recently used first, and favorites, which hold the Home, Work and Fav entries.
 * Each list backs its own adapter. The singleton's constructor starts a background load that fills
 * both lists, puts a "Current Location" placeholder at the front of recents if it is missing,
 * posts a DatabaseLoadedEvent and then sets the loaded flag. The add, replace, remove and clearAll
 * methods change the lists and notify the adapters at once on the calling thread, then write to
 * SearchDb in an AsyncTask and post an EventBus event when that finishes. A favish entry sits in
 * both lists, so removing it from recents also removes it from favorites.
 */
package com.solviren.android.ace.localstorage;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.event.database.RemoveAllEvent;
import com.solviren.android.ace.event.database.RemovedEventFactory;
import com.solviren.android.ace.event.database.SavedEventFactory;
import com.solviren.android.common.util.ExtendedStringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class encapsulates all access to the recents and favorites (RFC) database.
 */
public class RfcClient {

    /**
     * Loaded in descending atime order; each added or reused entry then goes to index 0. It also
     * holds the favish entries and the placeholder.
     */
    private final List<SearchDbModel> mRecentsList;

    /**
     * Kept in the order that insertFavish maintains: higher category priority first, then earlier
     * creation time first.
     */
    private final List<SearchDbModel> mFavsList;

    /**
     * Built lazily by getInstance and cleared by deinit.
     */
    private static RfcClient INSTANCE;
    /**
     * Each adapter is built over its list, and every method that changes a list calls
     * notifyDataSetChanged afterwards.
     */
    private final ArrayAdapter<SearchDbModel> mRecentsAdapter;
    private final ArrayAdapter<SearchDbModel> mFavsAdapter;
    private final SearchDb mDb;
    private final Context mContext;
    /**
     * Localized display name of the placeholder entry; the placeholder is found by comparing
     * display names with this value.
     */
    private final String mCurrentLocation;
    /**
     * Set only in the loader's onPostExecute, after the lists have been filled and the event
     * posted.
     */
    private boolean mIsLoaded;

    /**
     * The lists and adapters are created before loadRecentsFavs runs, so the background result has
     * targets to copy into.
     */
    private RfcClient(final Context context) {
        mDb = new SearchDb(context);
        mRecentsList = new ArrayList<SearchDbModel>();
        mFavsList = new ArrayList<SearchDbModel>();
        mRecentsAdapter = new RfcAdapter(context, mRecentsList);
        mFavsAdapter = new RfcAdapter(context, mFavsList);
        mContext = context.getApplicationContext();
        mCurrentLocation = mContext.getString(R.string.current_location);
        loadRecentsFavs();
    }

    /**
     * Compares display names with ExtendedStringUtils.equals and stops at the first match; the
     * loader uses it so the placeholder is never added twice.
     */
    private boolean containsCurrentLocation(final List<SearchDbModel> list) {
        for (final SearchDbModel model : list) {
            if (ExtendedStringUtils.equals(model.getDisplayName(), mCurrentLocation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches only recents, using isEquivalent. Favish entries are in recents too, so favorites
     * can be matched. Returns the first match, or null.
     */
    private SearchDbModel find(final SearchDbModel train) {
        for (final SearchDbModel model : mRecentsList) {
            if (model.isEquivalent(train)) {
                return model;
            }
        }
        return null;
    }

    /**
     * add keeps Home and Work single, so the first match is the only one.
     */
    private SearchDbModel getFavCategoryModel(final Category category) {
        for (final SearchDbModel model : mFavsList) {
            if (model.getCategory() == category) {
                return model;
            }
        }
        return null;
    }

    public static Address getHomeAddress(final Context context) {
        return getRfcClient(context).getHome() != null ? getRfcClient(context).getHome().getAddress() : null;
    }

    /**
     * Stores the application context, so no Activity context is held for the life of the process.
     * The first call also starts the database load.
     */
    public static RfcClient getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new RfcClient(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * Null until an entry that is resolved and is not the placeholder exists in recents.
     */
    public static Address getLastDestinationAddress(final Context context) {
        return getRfcClient(context).getLastUsed() != null ? getRfcClient(context).getLastUsed().getAddress() : null;
    }

    public static Address getWorkAddress(final Context context) {
        return getRfcClient(context).getWork() != null ? getRfcClient(context).getWork().getAddress() : null;
    }

    /**
     * Example with [Home, Fav@10, Fav@30] and a new Fav created at 20: Home has higher priority,
     * so the loop continues. Fav@10 has equal priority but 20 > 10, so it continues. Fav@30 has
     * equal priority and 20 <= 30, so it breaks at i=2. The result is [Home, Fav@10, Fav@20,
     * Fav@30]. If no entry breaks the loop, the new entry is appended.
     */
    private void insertFavish(final SearchDbModel train) {
        // Find where to stick this Fav. Maintain the order by
        // descending in importance, ascending in creation date.
        // By importance, we mean Home, Work, Fav.
        int i = 0;
        final int size = mFavsList.size();
        for (; i < size; ++i) {
            final SearchDbModel model = mFavsList.get(i);
            if (train.getCategory().isGreaterPriority(model.getCategory())) {
                break;
            }
            if (train.getCategory().isEqualPriority(model.getCategory())
                && train.getCtime() <= model.getCtime()) {
                break;
            }
        }
        // i is now train's insertion point.
        mFavsList.add(i, train);
        return;
    }

    private void loadRecentsFavs() {
        // The database is read into temporary lists on a worker thread. The shared lists change
        // only in onPostExecute on the main thread, so the adapters never see a half-filled list.
        new AsyncTask<Void, Void, Void>() {

            private List<SearchDbModel> mTmpFavs;
            private List<SearchDbModel> mTmpRecents;

            @Override
            protected Void doInBackground(final Void... arg0) {
                mDb.open();
                mTmpRecents = mDb.getRecents();
                // When missing, the placeholder goes in at index 0, so it heads the recents after
                // loading.
                if (!containsCurrentLocation(mTmpRecents)) {
                    // Make sure "Current Location" is present in the recents.
                    mTmpRecents.add(0, SearchDbModel.of(mCurrentLocation));
                }
                mTmpFavs = mDb.getFavs();
                mDb.close();
                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                new StringBuilder()
                    .append("onPostExecute(): mTmpRecents.size() ")
                    .append(mTmpRecents.size())
                    .append("; mTmpFavs.size() ")
                    .append(mTmpFavs.size());
                // Clearing before addAll replaces whatever the lists held with the database
                // contents.
                mRecentsList.clear();
                mFavsList.clear();
                mRecentsList.addAll(mTmpRecents);
                mFavsList.addAll(mTmpFavs);
                mRecentsAdapter.notifyDataSetChanged();
                mFavsAdapter.notifyDataSetChanged();
                publishDatabaseLoaded();
                mIsLoaded = true;
            }

        }.execute();
    }

    /**
     * Tags each element in place and returns the same list; null goes in and null comes out.
     */
    public static List<Address> resolveWorkAndHome(final List<Address> resultList, final Context context) {
        if (resultList != null) {
            for (final Address addr : resultList) {
                resolveWorkAndHome(addr, context);
            }
        }
        return resultList;
    }

    /**
     * Keeps an existing equivalent entry when its category priority is at least as high; see the
     * private add.
     */
    public boolean add(final SearchDbModel model) {
        return add(model, false);
    }

    /**
     * Memory is reset at once: favorites become empty and recents hold only a new placeholder. The
     * table is dropped and recreated in the background, and RemoveAllEvent is posted afterwards.
     * The placeholder is never written to the database; the next load adds it again.
     */
    public void clearAll() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... arg0) {
                mDb.open();
                mDb.clear();
                mDb.close();
                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                publishRemoveAll();
            }
        }.execute();

        mFavsList.clear();
        mFavsAdapter.notifyDataSetChanged();
        mRecentsList.clear();
        mRecentsList.add(0, SearchDbModel.of(mCurrentLocation));
        mRecentsAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first favorite for which isEquivalent(null, address) holds, or null.
     */
    public SearchDbModel findFavish(final Address address) {
        for (final SearchDbModel model : mFavsList) {
            if (model.isEquivalent(null, address)) {
                return model;
            }
        }
        return null;
    }

    public SearchDbModel findRecent(final Address address) {
        for (final SearchDbModel model : mRecentsList) {
            if (model.isEquivalent(null, address)) {
                return model;
            }
        }
        return null;
    }

    /**
     * @return {@link SearchDbModel} if a fully resolved model exists.  null otherwise.
     */
    public SearchDbModel getLastUsed() {
        // Recents are ordered newest first, so the first entry that is neither the placeholder nor
        // unresolved is the most recently used one.
        for (final SearchDbModel model : mRecentsList) {
            if (!isCurrentLocation(model) && isResolved(model)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Removes the model from the in-memory lists right away and from the database in the background.
     */
    public boolean remove(final SearchDbModel model) {
        // Matches by equals. If the model is not in recents, nothing else happens and false is
        // returned, even when favorites hold it.
        final boolean isRemoved = mRecentsList.remove(model);
        if (isRemoved) {
            new StringBuilder()
                    .append("rm ID ")
                    .append(model.getId())
                    .append(" from database cache");
            // A favish model is also in favorites, so it is removed there as well to keep the two
            // lists consistent.
            if (model.isFavish()) {
                mFavsList.remove(model);
                mFavsAdapter.notifyDataSetChanged();
            }
            mRecentsAdapter.notifyDataSetChanged();

            new AsyncTask<SearchDbModel, Void, Void>() {
                @Override
                protected Void doInBackground(final SearchDbModel... model) {
                    final SearchDbModel modelToRemove = model[0];
                    mDb.open();
                    // The database row is deleted by the model's id.
                    mDb.remove(modelToRemove);
                    new StringBuilder()
                        .append("rm ID ")
                        .append(modelToRemove.getId())
                        .append(" from database");
                    mDb.close();
                    return null;
                }

                @Override
                protected void onPostExecute(final Void result) {
                    publishRemoval(model);
                }
            }.execute(model);
        }
        return isRemoved;
    }

    /**
     * First finds and removes any equivalent "parent" entry from both lists. Then it evicts a
     * different Home or Work entry when the new entry takes that role. It keeps either the parent
     * with a refreshed atime or the new model, and puts the kept entry at the front of recents and
     * in its sorted place in favorites. The background task deletes the database rows of the
     * parent and of the evicted entry, inserts the kept model as a new row, and then stores the
     * new id on the model.
     */
    private boolean add(final SearchDbModel modelChild, final boolean shouldReplace) {
        new StringBuilder()
            .append("model: ")
            .append(modelChild)
            .append(", forceReplace: ")
            .append(shouldReplace);
        final SearchDbModel parent = find(modelChild);

        // Remove model from in-memory cache.
        boolean isParentRemoved = (parent == null ? false : mRecentsList.remove(parent));
        if (isParentRemoved) {
            if (parent.isFavish()) {
                mFavsList.remove(parent);
                mFavsAdapter.notifyDataSetChanged();
            }
            new StringBuilder()
                    .append("rm ")
                    .append(parent.isFavish() ? "favish ID " : "ID ")
                    .append(parent.getId())
                    .append(" from database cache");
        }

        // If adding Home or Work, remove any existing.
        SearchDbModel oldFavModel = null;
        // Home and Work are singletons, so a different existing Home or Work is removed. This is
        // skipped when the equivalent parent already has that category, since the parent is
        // removed above, and when a Home parent is kept in place of a new Work below.
        if (modelChild.isHome() && (parent == null || !parent.isHome())) {
            oldFavModel = getHome();
        } else if (modelChild.isWork() && (parent == null || !parent.isWork() && (shouldReplace || !parent.isHome()))) {
            oldFavModel = getWork();
        }

        // The eviction runs only if the old entry is still in recents; a parent removed above
        // makes this remove return false.
        if (oldFavModel != null && mRecentsList.remove(oldFavModel)) {
            mFavsList.remove(oldFavModel);
            new StringBuilder()
                    .append("rm ")
                    .append(oldFavModel.isHome() ? "Home" : "Work")
                    .append(" ID ")
                    .append(oldFavModel.getId())
                    .append(" from database cache");
        }

        // Keep the existing model with a refreshed access time, unless replacing.
        final SearchDbModel model;
        // When the parent is kept, its row is still deleted and inserted again in the background,
        // so it gets a new id.
        if (!shouldReplace && parent != null && parent.getCategory().isGePriority(modelChild.getCategory())) {
            parent.setAtime();
            model = parent;
        } else {
            model = modelChild;
        }

        // Insert model into in-memory cache.
        mRecentsList.add(0, model);
        if (model.isFavish()) {
            insertFavish(model);
            mFavsAdapter.notifyDataSetChanged();
        }
        mRecentsAdapter.notifyDataSetChanged();
        new StringBuilder()
                .append("ins ")
                .append(model.isHome() ? "Home" : "Work")
                .append(" ID ")
                .append(model.getId())
                .append(" into database cache");

        // The varargs carry the parent and the evicted Home or Work entry, in that order; either
        // one may be null.
        new AsyncTask<SearchDbModel, Void, Long>() {
            @Override
            protected Long doInBackground(final SearchDbModel... models) {
                final SearchDbModel remMod = models[0];
                final SearchDbModel remFav = models[1];
                mDb.open();
                if (remMod != null) {
                    mDb.remove(remMod);
                    new StringBuilder()
                        .append("rm ID ")
                        .append(remMod.getId())
                        .append(" from database");
                }
                if (remFav != null) {
                    mDb.remove(remFav);
                    new StringBuilder()
                        .append("rm ")
                        .append(remFav.isHome() ? "Home" : "Work")
                        .append(" ID ")
                        .append(remFav.getId())
                        .append(" from database");
                }
                // Returns the new row id. A failed insert gives -1, and a caught SQLiteException
                // gives Long.MIN_VALUE.
                final long modelId = mDb.add(model);
                new StringBuilder()
                    .append("ins ID ")
                    .append(modelId)
                    .append(" into database");
                mDb.close();
                return modelId;
            }

            @Override
            protected void onPostExecute(final Long modelId) {
                // Runs on the main thread after the insert, so the model's id is updated only once
                // the row exists.
                model.setId(modelId);
                publishInsertion(modelId, model);
            }
        }.execute(parent, oldFavModel);
        // True only when an equivalent entry existed and was taken out of recents.
        return isParentRemoved;
    }

    /**
     * Sets the favorite type on the given object and returns that same object. Home is tested
     * first, so an address equivalent to both Home and Work is tagged HOME. When nothing matches,
     * the type is left unchanged, including before the load has finished, when getHome and getWork
     * are null.
     */
    public static Address resolveWorkAndHome(final Address address, final Context context) {
        Address addr = address;
        // Test if this is the user's Home address.
        final SearchDbModel home = getInstance(context).getHome();
        if (home != null && AddressUtil.addressesAreEquivalent(addr, home.getAddress())) {
            addr.setFavoriteType(Address.FavoriteType.HOME);
            return addr;
        }

        // Test if this is the user's Work address.
        final SearchDbModel work = getInstance(context).getWork();
        if (work != null && AddressUtil.addressesAreEquivalent(addr, work.getAddress())) {
            addr.setFavoriteType(Address.FavoriteType.WORK);
        }

        return addr;
    }

    /**
     * Matches through isEquivalent(String) and returns the first favorite found, or null.
     */
    public SearchDbModel findFavish(final String displayName) {
        for (final SearchDbModel model : mFavsList) {
            if (model.isEquivalent(displayName)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Looks only in recents, which also hold the favish entries; returns false when nothing
     * matches.
     */
    public boolean remove(final Address address) {
        final SearchDbModel model = findRecent(address);
        if (model != null) {
            return remove(model);
        }
        return false;
    }

    /**
     * The next getInstance builds a new client and loads the lists from the database again.
     */
    public static void deinit() {
        INSTANCE = null;
    }

    private static RfcClient getRfcClient(final Context context) {
        return getInstance(context);
    }

    /**
     * @param model the address to check
     * @return true iff this is the "Current Location" model
     */
    private boolean isCurrentLocation(final SearchDbModel model) {
        return mCurrentLocation.equals(model.getDisplayName());
    }

    private boolean isResolved(final SearchDbModel model) {
        // Checks null at each step, so a missing model or address counts as unresolved.
        return model != null && model.getAddress() != null && model.getAddress().isResolved();
    }

    /**
     * Each publish helper is called from an onPostExecute, so events are posted on the main thread
     * after the database work completes.
     */
    private void publishDatabaseLoaded() {
        EventBus.getDefault().post(new DatabaseLoadedEvent());
    }

    private void publishInsertion(final long modelId, final SearchDbModel model) {
        EventBus.getDefault().post(SavedEventFactory.create(modelId, model));
    }

    private void publishRemoval(final SearchDbModel model) {
        EventBus.getDefault().post(RemovedEventFactory.create(model));
    }

    private void publishRemoveAll() {
        EventBus.getDefault().post(new RemoveAllEvent());
    }

    public ListAdapter getFavsAdapter() {
        return mFavsAdapter;
    }

    /**
     * Read-only view over the live list, so it reflects later changes.
     */
    public List<SearchDbModel> getFavsList() {
        return Collections.unmodifiableList(mFavsList);
    }

    public SearchDbModel getHome() {
        return getFavCategoryModel(Category.Home);
    }

    public ListAdapter getRecentsAdapter() {
        return mRecentsAdapter;
    }

    public List<SearchDbModel> getRecentsList() {
        return Collections.unmodifiableList(mRecentsList);
    }

    public SearchDbModel getWork() {
        return getFavCategoryModel(Category.Work);
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Membership is tested with equals.
     */
    public boolean isRecent(final SearchDbModel checkModel) {
        return mRecentsList.contains(checkModel);
    }

    /**
     * Adds the model, replacing any equivalent existing model instead of keeping it.
     */
    public boolean replace(final SearchDbModel model) {
        return add(model, true);
    }

}
