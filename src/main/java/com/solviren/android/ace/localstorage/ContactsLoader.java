/*
 * Loads contacts that have a formatted postal address through a CursorLoader and shows them
 * through a CursorAdapter, turning each row into a Contact SearchDbModel. The constructor starts
 * the loader at once when no runtime permission is needed or it is already granted. Otherwise, the
 * first time the fragment opens it shows a dialog; confirming asks for the permission and a grant
 * starts the loader. onContactsPermissionGranted lets other code start it later. onLoadFinished
 * and onLoaderReset swap the cursor behind the adapter.
 */
package com.solviren.android.ace.localstorage;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import androidx.fragment.app.FragmentActivity;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.ui.AbstractBaseViewHolder;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.rfca.RfcaListItemHolder;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.commoncore.PermissionChecker;
import com.solviren.android.commoncore.util.ApiUtil;

public class ContactsLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * One fixed id for every initLoader call here, so a repeated call reuses the existing loader
     * instead of starting a second one.
     */
    private static final int LOADER_ID = 12648430;
    private static final Uri URI = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI;

    /**
     * The _ID column is needed because CursorAdapter requires an "_id" column; getItem reads only
     * the name and formatted address.
     */
    private static final String[] PROJECTION = {ContactsContract.RawContacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.StructuredPostal.PHOTO_ID,
            // Formatted postal address
            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS
    };
    /**
     * Rows whose formatted address is the empty string are left out.
     */
    private static final String SELECTION =
             ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS + " <> ''";
    /**
     * Sorts by display name ignoring case.
     */
    private static final String ORDER = ContactsContract.Contacts.DISPLAY_NAME + " collate nocase";

    private final FragmentActivity mActivity;
    private CursorAdapter mAdapter;

    public ContactsLoader(final FragmentActivity activity) {
        mActivity = activity;
        // The adapter starts without a cursor and shows nothing until onLoadFinished supplies one.
        mAdapter = new CursorAdapter(activity, null, 0) {
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                SearchDbModel item = ContactsLoader.getItem(cursor);
                AbstractBaseViewHolder.bindView(item, view);
            }

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
                return RfcaListItemHolder.newView(viewGroup);
            }
        };

        // The permission path applies only from Marshmallow on and only while contacts permission
        // is missing; otherwise the loader starts directly.
        if (ApiUtil.hasMarshmallow() && !PermissionChecker.forContext(activity).hasContactsPermission()) {
            // prompt for contacts permission on the first RfcaFrag open only
            if (App.app.getConfig().isFirstRfcFragmentOpen()) {
                // The flag is cleared before the dialog shows, so it is offered once even if the
                // user cancels; after that only onContactsPermissionGranted starts loading.
                App.app.getConfig().setFirstRfcFragmentOpen(false);
                DialogHelper.forActivity(activity)
                        .cancelConfirmDialog(
                                R.string.contacts_permission_dialog_title,
                                R.string.contacts_permission_dialog_text
                        )
                        .confirmText(R.string.contacts_permission_dialog_positive_button)
                        .cancelText(R.string.contacts_permission_dialog_negative_button)
                        .show(new DialogHelper.ConfirmationDialogListener() {
                            @Override
                            public void onUserCancel() {

                            }

                            @Override
                            public void onUserConfirm() {
                                PermissionUtil.forActivity(mActivity).checkContactsPermission(new PermissionUtil.PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        mActivity.getLoaderManager().initLoader(LOADER_ID, null, ContactsLoader.this);
                                    }

                                    @Override
                                    public void onDenied() {

                                    }
                                });
                            }

                            @Override
                            public void onUserDismiss() {

                            }
                        });
            }

        } else {
            activity.getLoaderManager().initLoader(LOADER_ID, null, this);
        }
    }

    /**
     * Reads the row the cursor is on, so it has to be positioned on a valid row first.
     */
    public static SearchDbModel getItem(Cursor cursor) {
        return SearchDbModel.of(
                Category.Contact,
                cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS))
        );
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        new StringBuilder().append("onCreateLoader(): id ").append(id);
        return new CursorLoader(mActivity, URI, PROJECTION, SELECTION,
                null, ORDER);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        new StringBuilder().append("onLoadFinished(): getCount() ").append(cursor == null ? 0 : cursor.getCount());
        // swapCursor does not close the old cursor; the loader manages the cursors it delivers.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets, so the list stops using data that is
        // about to go away.
        mAdapter.swapCursor(null);
    }

    public CursorAdapter getAdapter() {
        return mAdapter;
    }

    public void onContactsPermissionGranted(Activity activity) {
        // Uses the same id, so if the loader already exists it is reused rather than created
        // again.
        activity.getLoaderManager().initLoader(LOADER_ID, null, this);
    }
}
