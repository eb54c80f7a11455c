/*
 * Binds a placeholder card whose RelativeLayout root holds three stacked text views and an inner
 * RelativeLayout. bind finds the primary, secondary and tertiary text, then the card, in that
 * order, and throws, naming the first missing ID. Besides its own inflate path, RfcaTabsBinding
 * calls bind on two included copies of this card, so a lookup failure here surfaces while that
 * outer binding is being built.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class RfcNaPlaceholderCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AceTextView rfcNaPrimaryText;

    @NonNull
    public final AceTextView rfcNaSecondaryText;

    @NonNull
    public final AceTextView rfcNaTertiaryText;

    /**
     * Found through the same child lookup as the text views and kept apart from rootView, even
     * though both are RelativeLayouts.
     */
    @NonNull
    public final RelativeLayout rfcNoContactsCard;

    private RfcNaPlaceholderCardBinding(@NonNull RelativeLayout rootView,
            @NonNull AceTextView rfcNaPrimaryText, @NonNull AceTextView rfcNaSecondaryText,
            @NonNull AceTextView rfcNaTertiaryText,
            @NonNull RelativeLayout rfcNoContactsCard) {
        this.rootView = rootView;
        this.rfcNaPrimaryText = rfcNaPrimaryText;
        this.rfcNaSecondaryText = rfcNaSecondaryText;
        this.rfcNaTertiaryText = rfcNaTertiaryText;
        this.rfcNoContactsCard = rfcNoContactsCard;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RfcNaPlaceholderCardBinding bind(@NonNull View rootView) {
        int id;
        // A break from any step jumps past the constructor call; id then names the lookup that
        // came back null.
        missingId: {
            id = R.id.rfc_na_primary_text;
            AceTextView rfcNaPrimaryText = ViewBindings.findChildViewById(rootView, id);
            if (rfcNaPrimaryText == null) {
                break missingId;
            }

            id = R.id.rfc_na_secondary_text;
            AceTextView rfcNaSecondaryText = ViewBindings.findChildViewById(rootView, id);
            if (rfcNaSecondaryText == null) {
                break missingId;
            }

            id = R.id.rfc_na_tertiary_text;
            AceTextView rfcNaTertiaryText = ViewBindings.findChildViewById(rootView, id);
            if (rfcNaTertiaryText == null) {
                break missingId;
            }

            // Looked up last, so if both a text view and this card are missing, the error names
            // the text view.
            id = R.id.rfc_no_contacts_card;
            RelativeLayout rfcNoContactsCard = ViewBindings.findChildViewById(rootView, id);
            if (rfcNoContactsCard == null) {
                break missingId;
            }

            // The root cast is checked only after every child is found; a wrong root type throws
            // ClassCastException, not the missing-ID error.
            return new RfcNaPlaceholderCardBinding((RelativeLayout) rootView, rfcNaPrimaryText,
                    rfcNaSecondaryText, rfcNaTertiaryText, rfcNoContactsCard);
        }
        // Example: if rfc_na_secondary_text is absent, id stays R.id.rfc_na_secondary_text and the
        // thrown message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RfcNaPlaceholderCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RfcNaPlaceholderCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that attaching is decided only by attachToParent below, and
        // bind always receives the card root itself.
        View root = inflater.inflate(R.layout.rfc_na_placeholder_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
