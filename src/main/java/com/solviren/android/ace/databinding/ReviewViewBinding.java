/*
 * Binds a review layout made of three text views and a StarRatingBar, using a caller-supplied
 * parent as its root. Its only inflate overload adds the layout's views straight into that parent
 * and then binds the parent itself, so getRoot returns the caller's ViewGroup rather than a new
 * view. bind looks up attribution, body, headline and rating in that order and throws, naming the
 * first ID it cannot find.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.StarRatingBar;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ReviewViewBinding implements ViewBinding {
    /**
     * Typed as a plain View because it is whatever parent was passed to inflate or bind, not a
     * view created here.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AceTextView attribution;

    @NonNull
    public final AceTextView body;

    @NonNull
    public final AceTextView headline;

    @NonNull
    public final StarRatingBar rating;

    private ReviewViewBinding(@NonNull View rootView, @NonNull AceTextView attribution,
            @NonNull AceTextView body, @NonNull AceTextView headline,
            @NonNull StarRatingBar rating) {
        this.rootView = rootView;
        this.attribution = attribution;
        this.body = body;
        this.headline = headline;
        this.rating = rating;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ReviewViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.attribution;
            AceTextView attribution = ViewBindings.findChildViewById(rootView, id);
            if (attribution == null) {
                break missingId;
            }

            id = R.id.body;
            AceTextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.headline;
            AceTextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.rating;
            StarRatingBar rating = ViewBindings.findChildViewById(rootView, id);
            if (rating == null) {
                break missingId;
            }

            // No cast is applied to the root, so any View that contains the four children can back
            // this binding.
            return new ReviewViewBinding(rootView, attribution, body, headline, rating);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ReviewViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required here because it becomes the root; there is no overload that inflates
        // without one.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent when parent is
        // non-null, so no separate addView step follows.
        inflater.inflate(R.layout.review_view, parent);
        // The lookups start from parent, so they search everything under it and not only the views
        // just inflated.
        return bind(parent);
    }
}
