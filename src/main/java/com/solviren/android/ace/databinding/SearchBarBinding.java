/*
 * Binds the search_bar layout, whose LinearLayout root is exposed twice: as the private root and
 * as the public searchBar field. Besides plain views it holds three nested bindings, each made by
 * handing the found sub-view to that child binding's own bind. A view missing deep inside the
 * find-places, get-directions or search-container part therefore surfaces as the child's
 * NullPointerException, not this class's. The inflate overloads build the layout and route into
 * bind, which checks every id before the private constructor stores the results.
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

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final LinearLayout searchBarButtons;

  @NonNull
  public final AceTextView searchBarCloseBtn;

  /**
   * A nested binding rather than a plain view; its own fields reach the icon and label inside this
   * part.
   */
  @NonNull
  public final SearchBarFindPlacesButtonBinding searchBarFindPlacesButton;

  @NonNull
  public final SearchBarGetDirectionsButtonBinding searchBarGetDirectionsButton;

  @NonNull
  public final AceTextView searchBarLayerListBtn;

  @NonNull
  public final AceTextView searchBarMenuBtn;

  /**
   * Also a nested binding; the search field and result-list button are reached through it.
   */
  @NonNull
  public final SearchBarSearchContainerBinding searchBarSearchContainer;

  private SearchBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout searchBar,
      @NonNull LinearLayout searchBarButtons, @NonNull AceTextView searchBarCloseBtn,
      @NonNull SearchBarFindPlacesButtonBinding searchBarFindPlacesButton,
      @NonNull SearchBarGetDirectionsButtonBinding searchBarGetDirectionsButton,
      @NonNull AceTextView searchBarLayerListBtn, @NonNull AceTextView searchBarMenuBtn,
      @NonNull SearchBarSearchContainerBinding searchBarSearchContainer) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.searchBarButtons = searchBarButtons;
    this.searchBarCloseBtn = searchBarCloseBtn;
    this.searchBarFindPlacesButton = searchBarFindPlacesButton;
    this.searchBarGetDirectionsButton = searchBarGetDirectionsButton;
    this.searchBarLayerListBtn = searchBarLayerListBtn;
    this.searchBarMenuBtn = searchBarMenuBtn;
    this.searchBarSearchContainer = searchBarSearchContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root returned here is the inflated layout itself; when
    // attachToParent is true the parent, which must then be non-null, gets the root through
    // addView.
    View root = inflater.inflate(R.layout.search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups decides which id the exception names: a layout lacking both the close
    // button and the menu button reports the close button.
    missingId: {
      // The root doubles as the searchBar view and is not looked up by id; this cast, like the one
      // at the return, throws ClassCastException for a root that is not a LinearLayout.
      LinearLayout searchBar = (LinearLayout) rootView;

      id = R.id.search_bar_buttons;
      LinearLayout searchBarButtons = ViewBindings.findChildViewById(rootView, id);
      if (searchBarButtons == null) {
        break missingId;
      }

      id = R.id.search_bar_close_btn;
      AceTextView searchBarCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBarCloseBtn == null) {
        break missingId;
      }

      id = R.id.search_bar_find_places_button;
      // Found as a plain View because the included part is bound by its own class in the next
      // step.
      View searchBarFindPlacesButton = ViewBindings.findChildViewById(rootView, id);
      if (searchBarFindPlacesButton == null) {
        break missingId;
      }
      // Binding the included part right here checks its own required children before the next
      // sibling id is looked up; a failure there throws from the child's bind and leaves this
      // method at once, so the id variable does not report it.
      SearchBarFindPlacesButtonBinding binding_searchBarFindPlacesButton = SearchBarFindPlacesButtonBinding.bind(searchBarFindPlacesButton);

      id = R.id.search_bar_get_directions_button;
      View searchBarGetDirectionsButton = ViewBindings.findChildViewById(rootView, id);
      if (searchBarGetDirectionsButton == null) {
        break missingId;
      }
      // Same pattern as the find-places part: the child's bind validates its icon and label or
      // throws with its own message.
      SearchBarGetDirectionsButtonBinding binding_searchBarGetDirectionsButton = SearchBarGetDirectionsButtonBinding.bind(searchBarGetDirectionsButton);

      id = R.id.search_bar_layer_list_btn;
      AceTextView searchBarLayerListBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayerListBtn == null) {
        break missingId;
      }

      id = R.id.search_bar_menu_btn;
      AceTextView searchBarMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBarMenuBtn == null) {
        break missingId;
      }

      id = R.id.search_bar_search_container;
      View searchBarSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarSearchContainer == null) {
        break missingId;
      }
      // Last nested part; if its bind succeeds, every field the constructor needs has been
      // resolved.
      SearchBarSearchContainerBinding binding_searchBarSearchContainer = SearchBarSearchContainerBinding.bind(searchBarSearchContainer);

      return new SearchBarBinding((LinearLayout) rootView, searchBar, searchBarButtons,
          searchBarCloseBtn, binding_searchBarFindPlacesButton,
          binding_searchBarGetDirectionsButton, searchBarLayerListBtn, searchBarMenuBtn,
          binding_searchBarSearchContainer);
    }
    // Only reached through a break, so id holds the first missing direct id in this method,
    // resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
