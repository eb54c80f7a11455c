/*
 * Binds a tabbed screen with a FrameLayout root that holds a TabHost, its tab strip and content
 * frame, list views for search-ahead, contacts, favorites and recents, and two included
 * placeholder cards. bind first binds the two cards through RfcNaPlaceholderCardBinding.bind, then
 * looks up the lists, their containers and the three framework tab IDs in a fixed order. If a
 * lookup fails, bind throws at once, naming that ID. inflate creates the tree, optionally attaches
 * it, and calls bind.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class RfcaTabsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A nested binding, not a view: its own fields reach the card's text views and inner card.
     */
    @NonNull
    public final RfcNaPlaceholderCardBinding rfcNoContacts;

    /**
     * A second copy of the same card layout, bound separately so each copy's text views stay
     * distinct.
     */
    @NonNull
    public final RfcNaPlaceholderCardBinding rfcNoFavs;

    @NonNull
    public final ListView rfcSearchAhead;

    @NonNull
    public final ListView rfcTabsContacts;

    /**
     * Contacts list and its container are held as separate fields; the container is a FrameLayout
     * found under its own ID.
     */
    @NonNull
    public final FrameLayout rfcTabsContactsContainer;

    @NonNull
    public final ListView rfcTabsFavs;

    @NonNull
    public final FrameLayout rfcTabsFavsContainer;

    @NonNull
    public final ListView rfcTabsRecents;

    /**
     * The three fields below use framework IDs, the ones TabHost looks for when it sets up its tab
     * strip and content frame.
     */
    @NonNull
    public final FrameLayout tabcontent;

    @NonNull
    public final TabHost tabhost;

    @NonNull
    public final TabWidget tabs;

    private RfcaTabsBinding(@NonNull FrameLayout rootView,
            @NonNull RfcNaPlaceholderCardBinding rfcNoContacts,
            @NonNull RfcNaPlaceholderCardBinding rfcNoFavs, @NonNull ListView rfcSearchAhead,
            @NonNull ListView rfcTabsContacts, @NonNull FrameLayout rfcTabsContactsContainer,
            @NonNull ListView rfcTabsFavs, @NonNull FrameLayout rfcTabsFavsContainer,
            @NonNull ListView rfcTabsRecents, @NonNull FrameLayout tabcontent,
            @NonNull TabHost tabhost, @NonNull TabWidget tabs) {
        this.rootView = rootView;
        this.rfcNoContacts = rfcNoContacts;
        this.rfcNoFavs = rfcNoFavs;
        this.rfcSearchAhead = rfcSearchAhead;
        this.rfcTabsContacts = rfcTabsContacts;
        this.rfcTabsContactsContainer = rfcTabsContactsContainer;
        this.rfcTabsFavs = rfcTabsFavs;
        this.rfcTabsFavsContainer = rfcTabsFavsContainer;
        this.rfcTabsRecents = rfcTabsRecents;
        this.tabcontent = tabcontent;
        this.tabhost = tabhost;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RfcaTabsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rfc_no_contacts;
            // The card is found as a plain View because only its binding is kept; the typed
            // children are resolved inside the nested bind.
            View rfcNoContacts = ViewBindings.findChildViewById(rootView, id);
            if (rfcNoContacts == null) {
                break missingId;
            }
            // RfcNaPlaceholderCardBinding.bind throws with its own missing child's name, so a card
            // lacking rfc_na_primary_text fails here before any tab lookup runs.
            RfcNaPlaceholderCardBinding binding_rfcNoContacts = RfcNaPlaceholderCardBinding.bind(rfcNoContacts);

            id = R.id.rfc_no_favs;
            View rfcNoFavs = ViewBindings.findChildViewById(rootView, id);
            if (rfcNoFavs == null) {
                break missingId;
            }
            RfcNaPlaceholderCardBinding binding_rfcNoFavs = RfcNaPlaceholderCardBinding.bind(rfcNoFavs);

            // Example: if rfc_search_ahead is absent, both cards are already bound, id becomes
            // R.id.rfc_search_ahead, and the message names it.
            id = R.id.rfc_search_ahead;
            ListView rfcSearchAhead = ViewBindings.findChildViewById(rootView, id);
            if (rfcSearchAhead == null) {
                break missingId;
            }

            id = R.id.rfc_tabs_contacts;
            ListView rfcTabsContacts = ViewBindings.findChildViewById(rootView, id);
            if (rfcTabsContacts == null) {
                break missingId;
            }

            id = R.id.rfc_tabs_contacts_container;
            FrameLayout rfcTabsContactsContainer = ViewBindings.findChildViewById(rootView, id);
            if (rfcTabsContactsContainer == null) {
                break missingId;
            }

            id = R.id.rfc_tabs_favs;
            ListView rfcTabsFavs = ViewBindings.findChildViewById(rootView, id);
            if (rfcTabsFavs == null) {
                break missingId;
            }

            id = R.id.rfc_tabs_favs_container;
            FrameLayout rfcTabsFavsContainer = ViewBindings.findChildViewById(rootView, id);
            if (rfcTabsFavsContainer == null) {
                break missingId;
            }

            id = R.id.rfc_tabs_recents;
            ListView rfcTabsRecents = ViewBindings.findChildViewById(rootView, id);
            if (rfcTabsRecents == null) {
                break missingId;
            }

            // android.R.id rather than the app's R.id, so these views must carry the platform IDs
            // in the layout.
            id = android.R.id.tabcontent;
            FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
            if (tabcontent == null) {
                break missingId;
            }

            id = android.R.id.tabhost;
            TabHost tabhost = ViewBindings.findChildViewById(rootView, id);
            if (tabhost == null) {
                break missingId;
            }

            id = android.R.id.tabs;
            TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // The root cast runs only after all eleven lookups succeed; a root that is not a
            // FrameLayout throws ClassCastException here.
            return new RfcaTabsBinding((FrameLayout) rootView, binding_rfcNoContacts,
                    binding_rfcNoFavs, rfcSearchAhead, rfcTabsContacts, rfcTabsContactsContainer,
                    rfcTabsFavs, rfcTabsFavsContainer, rfcTabsRecents, tabcontent, tabhost, tabs);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RfcaTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RfcaTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the tree joins parent only through the addView below when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.rfca_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
