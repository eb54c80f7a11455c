/*
 * Holds typed references to the two text views of a notification layout whose root is a
 * LinearLayout. inflate builds the view tree, adds it to a parent only if asked, then hands it to
 * bind. bind looks up each child by ID and stops at the first one it cannot find, throwing with
 * that ID's resource name.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class NewFavNotificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AceTextView newFavNotificationButton;

    @NonNull
    public final AceTextView newFavNotificationHeader;

    private NewFavNotificationBinding(@NonNull LinearLayout rootView,
            @NonNull AceTextView newFavNotificationButton,
            @NonNull AceTextView newFavNotificationHeader) {
        this.rootView = rootView;
        this.newFavNotificationButton = newFavNotificationButton;
        this.newFavNotificationHeader = newFavNotificationHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewFavNotificationBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below, while id
        // still holds the ID that was just tried.
        missingId: {
            id = R.id.new_fav_notification_button;
            AceTextView newFavNotificationButton = ViewBindings.findChildViewById(rootView, id);
            if (newFavNotificationButton == null) {
                break missingId;
            }

            id = R.id.new_fav_notification_header;
            AceTextView newFavNotificationHeader = ViewBindings.findChildViewById(rootView, id);
            if (newFavNotificationHeader == null) {
                break missingId;
            }

            return new NewFavNotificationBinding((LinearLayout) rootView, newFavNotificationButton,
                    newFavNotificationHeader);
        }
        // Example: if the button is found but the header is not, id is
        // R.id.new_fav_notification_header, and getResourceName turns it into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NewFavNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes a null parent and false, so the addView branch is never
        // reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewFavNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that attaching happens only through the explicit
        // addView below, and bind always gets the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.new_fav_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
