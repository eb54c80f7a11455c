/*
 * Runs a search entry screen. Recents, favourites and contacts sit in three tabs, and a
 * search-ahead list takes the place of the tabs whenever it holds results. Text from RfcSearchView
 * goes through updateContentForSearchText: one character shows local matches, while longer text
 * queries the search-ahead service and merges the answer with local matches.
 * displayNewResultsIfAppropriate then decides whether that answer still fits the current text.
 * Choosing an item stores it as recent, tracks it and hands the result to the callbacks. The
 * fragment also builds its own enter and exit animations from a type set before it is shown, and
 * it shows or hides the layers bar by policy and screen height.
 */
package com.solviren.android.ace.ui.rfca;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.bar.LayerUiUtil;
import com.solviren.android.ace.layers.bar.LayersBar;
import com.solviren.android.ace.layers.bar.LayersBarItem;
import com.solviren.android.ace.localstorage.ContactsLoader;
import com.solviren.android.ace.localstorage.RfcAdapter;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.search.SearchActivityServiceClient;
import com.solviren.android.ace.search.SearchActivityServicePerformer;
import com.solviren.android.ace.searchahead.SearchAheadFeedback;
import com.solviren.android.ace.searchahead.SearchAheadPerformer;
import com.solviren.android.ace.searchahead.SearchAheadResponse;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.searchahead.legacy.IllegalQueryParameterException;
import com.solviren.android.ace.searchahead.legacy.model.SearchAheadQuery;
import com.solviren.android.ace.searchahead.legacy.model.SearchCollection;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.RelativePosition;
import com.solviren.android.ace.ui.TabContentAnimator;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.ui.util.AcePoi;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.OnSingleItemClickListener;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.ace.util.ResourcesBasedCurrentLocationHelper;
import com.solviren.android.common.marshalling.GsonMarshaller;
import com.solviren.android.common.marshalling.GsonUnmarshaller;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RfcFragment extends AbstractFragment<RfcFragmentCallbacks> implements RfcSearchViewCallbacks, TabHost.OnTabChangeListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Key for the starting search text in the arguments and also for the current text in the saved
     * state, so onCreate can read either bundle with the same key.
     */
    public static final String EXTRA_SEARCH_TEXT = "extra_search_text";
    public static final String EXTRA_SEARCH_HINT = "extra_search_hint";

    /**
     * Key for the LatLngExtent whose center positions every search-ahead query; newInstance
     * rejects a null extent.
     */
    public static final String EXTRA_MAP_EXTENT = "map_entent";
    public static final String EXTRA_SYMBOL_INFO = "extra_symbol_info";
    public static final String EXTRA_BACKGROUND_COLOR = "background_color";
    public static final String EXTRA_LAYERS_BAR_POLICY = "extra_layers_bar_policy";
    /**
     * Response header whose value is kept in mSearchAheadExpResult and attached to item-selection
     * tracking.
     */
    private static final String MQ_SEARCH_AHEAD_EXPRESSION = "X-MQ-SEARCH-EXP";

    /**
     * Collections requested by every search-ahead query built in updateContentForSearchText.
     */
    private static final List<SearchCollection> SEARCH_AHEAD_SEARCH_COLLECTIONS = Arrays.asList(
            SearchCollection.ADDRESS,
            SearchCollection.ADMINAREA,
            SearchCollection.POI,
            SearchCollection.AIRPORT,
            SearchCollection.FRANCHISE,
            SearchCollection.CATEGORY
    );
    /**
     * Saved-state key for mSearchTextProcessed; onCreateView reapplies the text when this flag is
     * set, even if the text itself is null.
     */
    public static final String EXTRA_SEARCH_PROCESSED_FLAG = "extra_search_in_progress";
    /**
     * Maximum number of results each search-ahead query asks for.
     */
    private static final int SEARCH_AHEAD_RESULT_LIMIT = 10;

    /**
     * Tab tags are built from the class name; onTabChanged and trackTabChange compare incoming
     * tags against these three to tell the tabs apart.
     */
    private final String TAB_TAG_RECENTS = RfcFragment.class.getName() + ".Recents";
    private final String TAB_TAG_FAVS = RfcFragment.class.getName() + ".Favs";
    private final String TAB_TAG_CONTACTS = RfcFragment.class.getName() + ".Contacts";

    protected ListView mFavsListView;
    protected ListView mRecentsListView;
    protected ListView mContactsListView;
    /**
     * Shown over the tabs while its adapter has rows; setupTabs makes the tab host this list's
     * empty view.
     */
    protected ListView mSearchAheadListView;

    protected TabHost mTabHost;

    protected LayersBar mLayersBar;
    protected LinearLayout mMainContent;
    protected FrameLayout mRfcaSearchViewContainer;

    private SearchActivityServicePerformer mSearchActivityServicePerformer;
    /**
     * Feedback from the latest search-ahead answer whose results were actually displayed;
     * trackItemSelected uses it to report which result was clicked.
     */
    private SearchAheadFeedback mSearchAheadFeedback;

    /**
     * Adapter of the search-ahead list; displayNewResultsIfAppropriate replaces its whole content
     * at once, and an empty or one-character text handling clears it.
     */
    private RfcAdapter mSearchAheadAdapter;

    private RfcSearchView mRfcSearchView;
    private View mRootView;

    private RfcClient mRfcClient;
    private ContactsLoader mContactsLoader;
    private SearchAheadPerformer mSearchAheadPerformer;
    private RfcSearchHelper mRfcSearchHelper;
    /**
     * Created in onCreateView from the current tab's view and index once the tabs exist;
     * onTabChanged hands it each newly selected tab.
     */
    private TabContentAnimator mTabContentAnimator;

    private LatLngExtent mCurrentMapExtent;

    private List<CategoryItem> mLayersItems;

    /**
     * Current text of the search field, updated by text changes, the setters and item selection;
     * null until some text is set.
     */
    private String mText;
    /**
     * Text that produced the rows currently shown; it can be older than mText, and tracking
     * reports it as the search term.
     */
    private String mCurrentResultsSearchText;
    /**
     * Last toast for the character limit, cancelled before a new one is shown so repeated input
     * doesn't queue toasts.
     */
    private Toast mMaxCharacterToast;
    private LayersBarPolicy mLayersBarPolicy;
    /**
     * Value of the search expression header from a successful search-ahead answer; it keeps its
     * old value when an answer lacks the header.
     */
    private String mSearchAheadExpResult;
    /**
     * Looked up in onCancel and hidden there if the layout contains it.
     */
    private LinearLayout onlyVis2YouPopup;

    /**
     * How the fragment moves in or out; each value also says whether the cancel control should
     * slide in, read through shouldSlideInCancel.
     */
    public enum AnimationType {
        SLIDE_UP_TO_LINE(true),
        SLIDE_DOWN_FROM_LINE(false),
        SLIDE_OUT_FROM_LINE(true),
        SLIDE_UNDER_LINE(false);

        private final boolean mRequiresCancelSlide;

        AnimationType(boolean requiresCancelSlide) {
            mRequiresCancelSlide = requiresCancelSlide;
        }

        public boolean requiresCancelSlideIn() {
            return mRequiresCancelSlide;
        }
    }

    /**
     * When the layers bar is visible; layersVisibilityForPolicy applies it only on screens taller
     * than the configured minimum.
     */
    public enum LayersBarPolicy {
        ALWAYS_ON,
        ON_WHEN_NO_TEXT,
        ALWAYS_OFF
    }

    /**
     * Describes the symbol RfcSearchView shows; it crosses the arguments bundle as a JSON string,
     * so its fields are what Gson writes in newInstance and reads back in extractSymbolInfo.
     */
    public static final class SymbolInfo {

        protected final boolean mIsSearch;
        protected final int mSymbolPosition;
        protected final RelativePosition mRelativePosition;

        /**
         * Instances come only from the two factory methods below.
         */
        private SymbolInfo(boolean isSearch, int symbolPosition, RelativePosition relativePosition) {
            this.mIsSearch = isSearch;
            this.mSymbolPosition = symbolPosition;
            this.mRelativePosition = relativePosition;
        }

        public static SymbolInfo poiSymbol(int symbolPosition, RelativePosition relativePosition) {
            return new SymbolInfo(false, symbolPosition, relativePosition);
        }

        public static SymbolInfo searchSymbol() {
            // A search symbol always has position zero and counts as the first stop.
            return new SymbolInfo(true, 0, RelativePosition.FIRST);
        }

        public boolean isFirstStop() {
            return mRelativePosition == RelativePosition.FIRST;
        }

        public boolean isLastStop() {
            return mRelativePosition == RelativePosition.LAST;
        }

        public boolean isSearch() {
            return mIsSearch;
        }
    }

    /**
     * Notified after any animation onCreateAnimator returns, and right away when no animator is
     * built.
     */
    private AnimationEndListener mEndListener;
    /**
     * Chosen animation; cleared when an entry animation ends, so later transitions fall back to
     * the transaction's animator resource.
     */
    private AnimationType mAnimationType;
    /**
     * View the custom animators move; onCreateView picks it from the animation type.
     */
    private View mTargetView;

    /**
     * Slide distance for the animators; first taken from the container, then replaced by the root
     * view's height after its first layout.
     */
    private int mContainerHeight;
    /**
     * True once updateContentForSearchText has run; saved and restored so a cleared field is
     * reapplied after recreation.
     */
    private boolean mSearchTextProcessed;

    /**
     * Picks the builder for the type. The slide-up and slide-down types move the fragment's whole
     * view by a slide and only toggle the target's visibility, while the two others translate the
     * target itself vertically.
     */
    private Animator createCustomAnimator(View target, AnimationType animationType) {
        switch (animationType) {
            case SLIDE_UP_TO_LINE:
                return slideUpToLineAnimator(target);
            case SLIDE_DOWN_FROM_LINE:
                return slideDownFromLineAnimator(target);
            case SLIDE_UNDER_LINE:
                return slideUnderLineAnimator(target);
            case SLIDE_OUT_FROM_LINE:
                return slideOutFromLineAnimator(target);
            default:
                return null;
        }
    }

    /**
     * Reads back the SymbolInfo that newInstance stored as a JSON string under EXTRA_SYMBOL_INFO.
     */
    private SymbolInfo extractSymbolInfo(Bundle arguments) {
        return GsonUnmarshaller.create(SymbolInfo.class).unmarshal(arguments.getString(EXTRA_SYMBOL_INFO));
    }

    /**
     * Wraps each current layer category in a bar item carrying its display info and selection
     * state, keeping the list order.
     */
    private List<LayersBarItem> getLayerBarItems() {
        List<LayersBarItem> layerBarItems = new ArrayList<>();
        for (CategoryItem item : mLayersItems) {
            layerBarItems.add(new LayersBarItem(LayerUiUtil.buildCategoryLayersBarItemDisplayInfo(item), item, item.isSelected()));
        }
        return layerBarItems;
    }

    @Override
    protected void onCreateRetainInstance() {
    }

    /**
     * Packs every setting into the arguments so the system can recreate the fragment from them.
     * The layers policy and the map extent must be non-null, and the symbol info is stored as a
     * JSON string.
     */
    public static RfcFragment newInstance(String startingSearchText, String searchHint, LayersBarPolicy layersBarPolicy, SymbolInfo symbolInfo, LatLngExtent
            lastMapExtent, int backgroundColorResId) {
        ParamUtil.validateParamsNotNull(layersBarPolicy, lastMapExtent);
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_SEARCH_TEXT, startingSearchText);
        arguments.putString(EXTRA_SEARCH_HINT, searchHint);
        arguments.putSerializable(EXTRA_LAYERS_BAR_POLICY, layersBarPolicy);
        arguments.putString(EXTRA_SYMBOL_INFO, GsonMarshaller.getInstance().marshal(symbolInfo));
        arguments.putSerializable(EXTRA_MAP_EXTENT, lastMapExtent);
        arguments.putInt(EXTRA_BACKGROUND_COLOR, backgroundColorResId);
        RfcFragment rfcFragment = new RfcFragment();
        rfcFragment.setArguments(arguments);
        return rfcFragment;
    }

    @Override
    public void onTextChanged(String searchText) {
        // Content is refreshed first because it sets mText, which the layers bar policy then
        // reads.
        updateContentForSearchText(searchText);
        updateLayersBarForPolicy();
    }

    public void setAnimationType(AnimationType animationType) {
        this.mAnimationType = animationType;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard each time the fragment stops, so it doesn't stay open over other
        // screens.
        UiUtil.hideKeyboard(getView());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1103 is the request code used when the contacts permission card opens the app settings;
        // on return the permission is checked again.
        if (requestCode == 1103) {
            checkContactsPermission();
        }
    }

    @Override
    public void onCancel() {
        // Hides the popup before the callbacks run; getView must be non-null here since its result
        // is used directly.
        EventPublicationService.publish(new TrackingEvent(AceEventAction.RFC_CANCEL_CLICKED));
        onlyVis2YouPopup = (LinearLayout) getView().findViewById(R.id.only_visible_pop);
        if(onlyVis2YouPopup != null) {
            onlyVis2YouPopup.setVisibility(View.GONE);
        }

        if (getCallbacks() != null) {
            getCallbacks().onCancel();
        }
    }

    /**
     * Asks PermissionUtil for the contacts permission. When it is granted, contacts get loaded and
     * the permission card in the no-contacts placeholder is hidden; denial leaves the screen
     * unchanged.
     */
    private void checkContactsPermission() {
        PermissionUtil.forActivity(getActivity()).checkContactsPermission(new PermissionUtil.PermissionListener() {
            @Override
            public void onGranted() {
                mContactsLoader.onContactsPermissionGranted(getActivity());
                mRootView.findViewById(R.id.rfc_no_contacts).findViewById(R.id.rfc_no_contacts_card).setVisibility(View.GONE);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new configuration can change the screen height in dp, which decides whether the layers
        // bar fits.
        updateLayersBarForPolicy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the current layers list from the application's holder for the bar and for
        // tracking.
        mLayersItems = ((App) getActivity().getApplication()).getLayersListHolder().getCurrentLayersList();
        mSearchAheadAdapter = new RfcAdapter(getActivity());
        mRfcClient = RfcClient.getInstance(getActivity());
        mContactsLoader = new ContactsLoader(getActivity());
        final AddressDisplayUtil addressDisplayUtil = AddressDisplayUtil.forResources(getResources());
        mRfcSearchHelper = new RfcSearchHelper(addressDisplayUtil);
        // Without saved state the arguments supply the text and the flag, so after recreation the
        // saved text wins over the starting text.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        mText = savedInstanceState.getString(EXTRA_SEARCH_TEXT, null);
        mSearchTextProcessed = savedInstanceState.getBoolean(EXTRA_SEARCH_PROCESSED_FLAG, false);
        // Map extent and policy always come from the arguments, since onSaveInstanceState doesn't
        // store them.
        mCurrentMapExtent = (LatLngExtent) getArguments().getSerializable(EXTRA_MAP_EXTENT);
        mLayersBarPolicy = (LayersBarPolicy) getArguments().getSerializable(EXTRA_LAYERS_BAR_POLICY);
        mSearchAheadPerformer = new SearchAheadPerformer(getActivity().getApplicationContext());
        mSearchActivityServicePerformer = new SearchActivityServicePerformer(
                new SearchActivityServiceClient(), ((App) getActivity().getApplication()).getConfig());
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Runs after whichever animator is chosen. On entry it tells the search view and clears
        // the type; in every case it notifies mEndListener if one is set.
        Animator animator = null;
        AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator ignored) {
                if (enter) {
                    onEntryAnimationComplete();
                    mAnimationType = null;
                }
                if (mEndListener != null) {
                    mEndListener.onAnimationFinished();
                }
            }
        };

        // A custom animation needs both a type and a target view. Otherwise the transaction's
        // animator resource is loaded when nextAnim is non-zero, and with neither the listener
        // fires at once and null is returned.
        AnimationType type = getAnimationType();
        if (type != null && mTargetView != null) {
            animator = createCustomAnimator(mTargetView, type);
        } else if (nextAnim != 0) {
            animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
        }
        if (animator != null) {
            animator.addListener(adapter);
        } else {
            // no animator to run, so finish right away
            adapter.onAnimationEnd(null);
        }
        return animator;
    }

    public AnimationType getAnimationType() {
        return mAnimationType;
    }

    protected void onEntryAnimationComplete() {
        mRfcSearchView.onEntryAnimationComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_rfc, container, false);
        ButterKnife.bind(this, mRootView);
        // The search view starts with the argument text rather than the saved text; the saved text
        // is applied at the end of this method.
        mRfcSearchView = new RfcSearchView(getActivity(), this,
                extractSymbolInfo(getArguments()),
                getArguments().getString(EXTRA_SEARCH_TEXT, ""),
                getArguments().getString(EXTRA_SEARCH_HINT, null),
                getArguments().getInt(EXTRA_BACKGROUND_COLOR));

        // The slide-up and slide-down types move the search view, the other two move the main
        // content, and with no type no target is set.
        AnimationType animationType = getAnimationType();
        if (animationType == AnimationType.SLIDE_DOWN_FROM_LINE || animationType == AnimationType.SLIDE_UP_TO_LINE) {
            setAnimationTargetView(mRfcSearchView);
        } else if (animationType != null) {
            setAnimationTargetView(mMainContent);
        }
        mRfcaSearchViewContainer.addView(mRfcSearchView);

        // Order matters here: the tabs must exist before the listeners are attached and before the
        // tab animator reads the current tab.
        establishContainerHeight(mRootView, container);
        setupTabs(inflater, mRootView);
        setupListeners();
        mTabContentAnimator = new TabContentAnimator(mTabHost.getCurrentView(), mTabHost.getCurrentTab());
        mLayersBar.setBarItems(getLayerBarItems());
        // Selecting and deselecting a layer are reported the same way, as the category passed to
        // the callbacks.
        mLayersBar.registerCallbacks(new LayersBar.LayersBarCallbacks() {
            @Override
            public void onLayerSelected(Object category) {
                reportLayerSelection((CategoryItem) category);
            }

            @Override
            public void onLayerDeselected(Object layer) {
                reportLayerSelection((CategoryItem) layer);
            }
        });
        // Visibility is set before trackRfcaShown, which attaches the layer list only while the
        // bar is visible.
        updateLayersBarForPolicy();
        trackRfcaShown();

        // Reapplies the remembered text, for example after recreation. With no text and nothing
        // processed, the argument text given to the search view stays as it is.
        if (mText != null || mSearchTextProcessed) {
            mRfcSearchView.setText(mText);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending search-ahead request so no answer arrives for a destroyed fragment.
        mSearchAheadPerformer.cancel();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // We don't track this
        final SearchDbModel model = getSelectedResultModel(adapterView, position);
        // Only a real entry can be deleted; the current-location placeholder can't. True is
        // returned either way, so the long press is always consumed.
        final ResourcesBasedCurrentLocationHelper currentLocationHelper = ResourcesBasedCurrentLocationHelper.forResources(getResources());
        boolean isRealModel = !currentLocationHelper.isCurrentLocationPlaceholder(model.getAddress());
        if (isRealModel) {
            showDeleteDialog(model);
        }
        return true;
    }

    /**
     * Removes the entry from the stored recents or favourites only after the user confirms; cancel
     * and dismiss do nothing.
     */
    protected void showDeleteDialog(final SearchDbModel model) {
        DialogHelper
                .forActivity(getActivity())
                .cancelConfirmDialog(R.string.delete_window_header, R.string.cannot_undo_text)
                .symbol(R.string.sym_alert)
                .confirmText(R.string.delete_button_text)
                .show(new DialogHelper.ConfirmationDialogListener() {
                    @Override
                    public void onUserCancel() {
                    }

                    @Override
                    public void onUserConfirm() {
                        mRfcClient.remove(model);
                    }

                    @Override
                    public void onUserDismiss() {
                    }
                });
    }

    @Override
    public void onKeyboardSearchPressed() {
        // Stores the raw typed text as a recent entry, hides the keyboard, then passes the text to
        // the callbacks if any are attached.
        mRfcClient.add(SearchDbModel.of(mText));
        UiUtil.hideKeyboard(getView());
        if (getCallbacks() != null) {
            getCallbacks().onSearch(mText);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys onCreate reads from the arguments, so both bundles are handled
        // alike.
        outState.putString(EXTRA_SEARCH_TEXT, mText);
        outState.putBoolean(EXTRA_SEARCH_PROCESSED_FLAG, mSearchTextProcessed);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int state) {
        // When the user starts dragging a list, focus moves to it and the keyboard hides, leaving
        // more rows visible.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            listView.requestFocus();
            UiUtil.hideKeyboard(listView);
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onTabChanged(String tabId) {
        trackTabChange(tabId);
        // Opening the contacts tab checks the permission every time, so a grant made elsewhere is
        // picked up.
        if (tabId.equals(TAB_TAG_CONTACTS)) {
            checkContactsPermission();
        }
        mTabContentAnimator.animateNewTab(mTabHost.getCurrentView(), mTabHost.getCurrentTab());
    }

    /**
     * Wires one list. Scroll and click go to this fragment, and long click only when
     * registerForContextMenu is set. The scroll to the top is posted so that it runs after the
     * list has laid out its adapter.
     */
    protected void setUpListView(ListView view, ListAdapter adapter, boolean registerForContextMenu, boolean scrollToTop) {
        view.setOnScrollListener(this);
        view.setOnItemClickListener(getOnSingleItemClickListener());
        view.setAdapter(adapter);
        if (registerForContextMenu) {
            view.setOnItemLongClickListener(this);
        }
        if (scrollToTop) {
            final ListView finalView = view;
            view.post(new Runnable() {
                @Override
                public void run() {
                    finalView.smoothScrollToPosition(0);
                }
            });
        }
    }

    /**
     * A click stores the item as recent, puts its display text in the field without a new search,
     * hides the keyboard and passes the result to the callbacks. Tracking runs before the item is
     * stored, so a new search-ahead pick is still reported as search ahead rather than recent.
     */
    protected OnSingleItemClickListener getOnSingleItemClickListener() {
        return new OnSingleItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final SearchDbModel selectedResultModel = getSelectedResultModel(adapterView, position);
                trackItemSelected(selectedResultModel, position);
                mRfcClient.add(selectedResultModel);
                final SearchAheadResult searchAheadResult = selectedResultModel.toSearchAheadResult();
                AddressDisplayUtil addressDisplayUtil1 = AddressDisplayUtil.forResources(getResources());

                setTextWithoutSearching(addressDisplayUtil1.getDisplayString(searchAheadResult));
                UiUtil.hideKeyboard(view);
                if (getCallbacks() != null) {
                    getCallbacks().onSelectResult(searchAheadResult);
                }
            }
        };
    }

    /**
     * Turns a list row into a SearchDbModel. Contact rows arrive as cursors and search-ahead
     * answers are converted, while any other item must already be a SearchDbModel or the cast
     * fails.
     */
    protected SearchDbModel getSelectedResultModel(AdapterView<?> adapterView, int position) {
        Object item = adapterView.getItemAtPosition(position);
        SearchDbModel model;
        if (item instanceof Cursor) {
            model = ContactsLoader.getItem((Cursor) item);
        } else if (item instanceof SearchAheadResult) {
            AddressDisplayUtil addressDisplayUtil = AddressDisplayUtil.forResources(getResources());
            model = SearchDbModel.of((SearchAheadResult) item, addressDisplayUtil);
        } else {
            model = (SearchDbModel) item;
        }
        return model;
    }

    /**
     * Splits by length. Empty text clears the list, one character shows only local matches from
     * recents, favourites and contacts, and longer text asks the search-ahead service and merges
     * its answer with local matches. For example "a" shows local rows at once, while "ab" waits
     * for the service. searchText must not be null.
     */
    protected void updateContentForSearchText(final String searchText) {
        mText = searchText;
        mSearchTextProcessed = true;
        if (searchText.length() == 0) {
            mSearchAheadAdapter.clear();
        } else if (searchText.length() == 1) {
            List<SearchDbModel> rfcList = mRfcSearchHelper.getRfcMatches(searchText, mRfcClient.getRecentsAdapter(), mRfcClient.getFavsAdapter(), mContactsLoader
                    .getAdapter());
            final boolean resultsUpdated = displayNewResultsIfAppropriate(searchText, rfcList);
        } else {
            SearchAheadQuery query;
            try {
                // The query is centred on the map extent and asks for at most ten results with
                // feedback enabled.
                query = new SearchAheadQuery.Builder(mText, SEARCH_AHEAD_SEARCH_COLLECTIONS).location(mCurrentMapExtent.getCenter()).limit
                        (SEARCH_AHEAD_RESULT_LIMIT).feedback(true).build();

            } catch (IllegalQueryParameterException iqpe) {
                // Text of 100 characters or more also gets a tracked event and a toast, replacing
                // any earlier toast. Every invalid query is logged, and no search is made for it.
                if (searchText.length() >= 100) {
                    EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_AHEAD_LIMIT_EXCEEDED)
                            .data(AceEventData.AceEventParam.SEARCH_AHEAD_TEXT,
                                    searchText));
                    if (mMaxCharacterToast != null) {
                        mMaxCharacterToast.cancel();
                    }
                    mMaxCharacterToast = Toast.makeText(getActivity(), R.string.max_search_character_limit, Toast.LENGTH_SHORT);
                    mMaxCharacterToast.show();
                }
                // issue a warning
                ErrorConditionLogger.logException(new ErrorLoggingException("IllegalQueryParameterException: " + iqpe));
                return;
            }

            mSearchAheadPerformer.predictResultsFromQuery(query, new SearchAheadPerformer.SearchAheadResponseCallback() {
                @Override
                public void onSuccess(SearchAheadResponse response) {
                    // Answers can arrive after the fragment was detached; they are then logged and
                    // dropped without touching the views.
                    if (!isAdded()) {
                        ErrorConditionLogger.logException(new ErrorLoggingException("got success callback but not added"));
                        return;
                    }

                    final List<SearchAheadResult> searchAheadResults = response.getResults();
                    // Local matches are computed again at answer time, so they reflect the stores
                    // as they are now, and are then combined with the service results.
                    List<SearchDbModel> rfcList = mRfcSearchHelper.getRfcMatches(searchText, mRfcClient.getRecentsAdapter(), mRfcClient.getFavsAdapter
                            (), mContactsLoader.getAdapter());
                    final List<SearchDbModel> combinedResults = mRfcSearchHelper.combineResults(rfcList, searchAheadResults);
                    // Whether this answer still applies to the current text is decided there.
                    // Feedback is kept and reported as viewed only when the rows were really
                    // shown.
                    final boolean newResultsDisplayed = displayNewResultsIfAppropriate(searchText, combinedResults);

                    // Save feedback, and submit as viewed if results were actually displayed and not dropped
                    if (newResultsDisplayed) {
                        mSearchAheadFeedback = response.getFeedback();
                        if (mSearchAheadFeedback != null) {
                            mSearchActivityServicePerformer.makeViewedSearchActivityRequest(getCurrentInstallIdValue(), mSearchAheadFeedback, response
                                    .getResults());
                        }
                    }

                    //Get the search exp from headers to be used in click through analytics
                    for (Map.Entry<String, String> entry : response.getHeaders().entrySet()) {
                        if (entry.getKey().equals(MQ_SEARCH_AHEAD_EXPRESSION)) {
                            mSearchAheadExpResult = entry.getValue();
                        }
                    }
                }
            });
        }
    }

    /**
     * Results are shown only when the list is non-empty and the current text is not empty. An
     * empty answer for the current text clears the previous results, an empty answer for an
     * earlier text keeps them, and a late answer after the field was cleared is dropped. The
     * current text must be non-null here.
     */
    protected boolean displayNewResultsIfAppropriate(String searchText, List<SearchDbModel> resultsToDisplay) {
        // Example: an empty answer for "ab" while the field now reads "abc" keeps the shown rows,
        // and the same empty answer while it reads "ab" clears them.
        if (resultsToDisplay != null && resultsToDisplay.size() > 0 && mText.length() > 0) {
            // This answer's own text is remembered for tracking; it may differ from mText when the
            // answer was for an older query.
            mCurrentResultsSearchText = searchText;
            mSearchAheadAdapter.clear();
            mSearchAheadAdapter.addAll(resultsToDisplay);
            return true;
        } else {
            if (searchText.equals(mText)) {
                mSearchAheadAdapter.clear();
            }
            return false;
        }
    }

    protected void updateLayersBarForPolicy() {
        // Uses mText, so the visibility follows the last text the fragment handled.
        final int visibility = layersVisibilityForPolicy(mText);
        mLayersBar.setVisibility(visibility);
    }

    /**
     * Both heights are in dp, and a screen exactly at the minimum counts as too small. For
     * example, with a minimum of 400, a 400 dp screen hides the bar under any policy, while 401 dp
     * follows the policy.
     */
    protected int layersVisibilityForPolicy(CharSequence searchText) {
        final int heightInDpOfScreen = getResources().getConfiguration().screenHeightDp;
        final int minimumHeightOfScreenForLayersBar = getResources().getInteger(R.integer.layers_in_rfc_min_height_dp);
        final boolean isScreenTooSmallForLayersBar = heightInDpOfScreen <= minimumHeightOfScreenForLayersBar;

        if (isScreenTooSmallForLayersBar) {
            return View.GONE;
        }
        // ALWAYS_OFF and any other value hide the bar; ON_WHEN_NO_TEXT treats null and empty text
        // alike.
        switch (mLayersBarPolicy) {
            case ALWAYS_ON:
                return View.VISIBLE;
            case ON_WHEN_NO_TEXT:
                return StringUtils.isEmpty(searchText) ? View.VISIBLE : View.GONE;
            case ALWAYS_OFF:
            default:
                return View.GONE;
        }
    }

    /**
     * Fills the placeholder shown when favourites or contacts are empty. The favourites view gets
     * text with the favourite symbol drawn into it. Any other view gets contacts text and a card
     * that opens the app settings while READ_CONTACTS is not granted.
     */
    protected View setupNaPlaceholderCardView(View container) {
        final TextView primaryTextView = (AceTextView) container.findViewById(R.id.rfc_na_primary_text);
        final TextView secondaryTextView = (AceTextView) container.findViewById(R.id.rfc_na_secondary_text);
        final TextView tertiaryTextView = (AceTextView) container.findViewById(R.id.rfc_na_tertiary_text);
        final RelativeLayout permissionCardContainerView = (RelativeLayout) container.findViewById(R.id.rfc_no_contacts_card);

        if (container.getId() == R.id.rfc_no_favs) {
            primaryTextView.setText(R.string.rfc_no_favs_yet);
            secondaryTextView.setText(R.string.rfc_add_favs);
            final CharSequence tertiaryText = AcePoi.drawSymInStr(
                    getActivity(),
                    getResources().getString(R.string.sym_favorite),
                    "%",
                    getResources().getString(R.string.rfc_no_favs_easy),
                    DeprecationUtil.getColor(getResources(), R.color.mq_green),
                    36.0F,
                    new Point(0, -7));
            tertiaryTextView.setText(tertiaryText);
        } else {
            primaryTextView.setText(R.string.rfc_no_contacts_yet);
            secondaryTextView.setText(R.string.rfc_contacts_permission_denied_text);
            tertiaryTextView.setText(R.string.rfc_contacts_permission_tap_to_grant);
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissionCardContainerView.setVisibility(View.VISIBLE);
                permissionCardContainerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
                        // Comes back through onActivityResult with this same request code, where
                        // the permission is checked again.
                        startActivityForResult(intent, 1103);
                    }
                });
            } else {
                permissionCardContainerView.setVisibility(View.GONE);
            }
        }
        return container;
    }

    protected void setupTabView(LayoutInflater inflater, String tag, int tabTitle, int contentId) {
        // Each tab indicator is its own inflated view holding the title text.
        final View view = inflater.inflate(R.layout.toggle_background, null);
        final String text = getResources().getString(tabTitle);
        ((TextView) view.findViewById(R.id.toggle_text)).setText(text);
        TabHost.TabSpec spec = mTabHost.newTabSpec(tag)
                .setIndicator(view)
                .setContent(contentId);
        mTabHost.addTab(spec);
    }

    /**
     * The search-ahead list uses the tab host as its empty view, so the tabs show whenever there
     * are no search-ahead rows. TabHost.setup must run before any tab is added.
     */
    protected void setupTabs(LayoutInflater inflater, View fragmentRootView) {
        mFavsListView.setEmptyView(setupNaPlaceholderCardView(fragmentRootView.findViewById(R.id.rfc_no_favs)));
        mContactsListView.setEmptyView(setupNaPlaceholderCardView(fragmentRootView.findViewById(R.id.rfc_no_contacts)));
        mSearchAheadListView.setEmptyView(mTabHost);

        mTabHost.setup();
        // Recents uses its list directly as tab content, while favourites and contacts use
        // containers that also hold their placeholders.
        setupTabView(inflater, TAB_TAG_RECENTS, R.string.rfc_recents, mRecentsListView.getId());
        setupTabView(inflater, TAB_TAG_FAVS, R.string.rfc_favorites, R.id.rfc_tabs_favs_container);
        setupTabView(inflater, TAB_TAG_CONTACTS, R.string.rfc_contacts, R.id.rfc_tabs_contacts_container);
    }

    protected void setupListeners() {
        // Keeps the tab host and everything in it from taking focus.
        mTabHost.setFocusable(false);
        mTabHost.setFocusableInTouchMode(false);
        mTabHost.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mTabHost.setOnTabChangedListener(this);
        // Recents and favourites allow deletion by long press, contacts and search ahead do not,
        // and only the search-ahead list is not scrolled to the top.
        setUpListView(mRecentsListView, mRfcClient.getRecentsAdapter(), true, true);
        setUpListView(mFavsListView, mRfcClient.getFavsAdapter(), true, true);
        setUpListView(mContactsListView, mContactsLoader.getAdapter(), false, true);
        setUpListView(mSearchAheadListView, mSearchAheadAdapter, false, false);
    }

    /**
     * The container's height is only a first value. The root view's own height replaces it after
     * the first layout, and the listener removes itself so it runs just once.
     */
    protected void establishContainerHeight(View rootView, ViewGroup container) {
        if (container != null) {
            mContainerHeight = container.getHeight();
        }

        final View view = rootView;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContainerHeight = view.getHeight();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Both must be set before the fragment's views and animator are created, so that onCreateView
     * and onCreateAnimator see them.
     */
    public void setAnimationType(AnimationType animationType, AnimationEndListener endListener) {
        setAnimationType(animationType);
        mEndListener = endListener;
    }

    public void setAnimationTargetView(View targetView) {
        mTargetView = targetView;
    }

    /**
     * Slides the fragment's view by the container height minus the line's height, for example 1200
     * − 100 = 1100 pixels. The line is hidden as soon as the slide starts.
     */
    private Animator slideDownFromLineAnimator(View line) {
        Animator animator = UiUtil.newSlideBottomAnimator(getView(), false, mContainerHeight - line.getHeight(), getResources().getInteger(android.R
                .integer.config_longAnimTime));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                line.setVisibility(View.INVISIBLE);
            }
        });

        return animator;
    }

    /**
     * Moves the target from one container height above its place down to its resting place over
     * the long animation time.
     */
    private Animator slideOutFromLineAnimator(View line) {
        Animator animator = createMainContentVerticalTranslator(line, -mContainerHeight, 0);
        animator.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        return animator;
    }

    /**
     * Moves the target from its place up by the container height, then hides the whole fragment
     * view when the animation ends.
     */
    private Animator slideUnderLineAnimator(View line) {
        Animator animator = createMainContentVerticalTranslator(line, 0, -mContainerHeight);
        animator.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        final View targetView = getView();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setVisibility(View.GONE);
            }
        });
        return animator;
    }

    /**
     * Uses the same slide amount as slideDownFromLineAnimator, but with true as the direction
     * flag; the line is hidden during the slide and shown again at the end.
     */
    private Animator slideUpToLineAnimator(View line) {
        Animator animator = UiUtil.newSlideBottomAnimator(getView(), true, mContainerHeight - line.getHeight(), getResources().getInteger(android.R
                .integer.config_longAnimTime));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                line.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                line.setVisibility(View.INVISIBLE);
            }
        });

        return animator;
    }

    /**
     * Animates the view's translationY between the two pixel values; the caller sets the duration.
     */
    protected Animator createMainContentVerticalTranslator(View line, int start, int end) {
        final View finalLine = line;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                finalLine.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    /**
     * The layer list is attached to the event only while the bar is visible.
     */
    protected void trackRfcaShown() {
        TrackingEvent.Builder rfcaShown = new TrackingEvent.Builder(AceEventAction.SEARCH_PRESENTED);
        if (mLayersBar.getVisibility() == View.VISIBLE) {
            rfcaShown.extraData(AceEventData.AceExtraData.LAYER_ITEMS_SHOWN, mLayersItems);
        }
        EventPublicationService.publish(rfcaShown.build());
    }

    /**
     * Maps the model's category to a result type; an item without a listed category counts as
     * recent if the store already has it, and as search ahead otherwise. The search term is the
     * text of the shown rows, or empty if none were shown.
     */
    protected void trackItemSelected(SearchDbModel model, int index) {
        final TrackingEvent.Builder eventBuilder = new TrackingEvent.Builder(AceEventAction.SEARCH_LIST_ITEM_SELECTED);
        final String searchString = StringUtils.defaultString(mCurrentResultsSearchText);
        switch (model.getCategory()) {
            case Home:
                eventBuilder.data(AceEventData.AceEventParam.SEARCH_LIST_RESULT_TYPE, AceEventData.SearchListItemType.HOME);
                break;
            case Work:
                eventBuilder.data(AceEventData.AceEventParam.SEARCH_LIST_RESULT_TYPE, AceEventData.SearchListItemType.WORK);
                break;
            case Fav:
                eventBuilder.data(AceEventData.AceEventParam.SEARCH_LIST_RESULT_TYPE, AceEventData.SearchListItemType.FAVORITE);
                break;
            case Contact:
                eventBuilder.data(AceEventData.AceEventParam.SEARCH_LIST_RESULT_TYPE, AceEventData.SearchListItemType.CONTACT);
                break;
            default:
                if (!mRfcClient.isRecent(model)) {
                    eventBuilder.data(AceEventData.AceEventParam.SEARCH_LIST_RESULT_TYPE, AceEventData.SearchListItemType.SEARCH_AHEAD);
                } else {
                    eventBuilder.data(AceEventData.AceEventParam.SEARCH_LIST_RESULT_TYPE, AceEventData.SearchListItemType.RECENT);
                }
        }
        eventBuilder
                .data(AceEventData.AceEventParam.SEARCH_CATEGORY, EventData.CustomValue.fromString(model.getCategory().toString()))
                .data(AceEventData.AceEventParam.SEARCH_TERM, EventData.CustomValue.fromString(searchString))
                .data(AceEventData.AceEventParam.SEARCH_TERM_LENGTH, EventData.CustomValue.fromInt(searchString.length()))
                .data(AceEventData.AceEventParam.SEARCH_RESULT_INDEX, EventData.CustomValue.fromInt(index))
                .data(AceEventData.AceEventParam.SEARCH_RESULT_SELECTED, EventData.CustomValue.fromString(model.getDisplayName()));
        AceTrackingEventBuilderUtils.addAddress(eventBuilder, model.getAddress());

        if (mSearchAheadExpResult != null) {
            eventBuilder.data(AceEventData.AceEventParam.SEARCH_AHEAD_EXPRESSION, mSearchAheadExpResult);
        }

        EventPublicationService.publish(eventBuilder.build());

        // Report the clicked search ahead result, if it matches the selection.
        if (mSearchAheadFeedback != null) {
            // A click is reported only for the first feedback result whose address id equals the
            // model's and which has a first id; with no such result nothing is sent.
            for (SearchAheadResult searchAheadResult : mSearchAheadFeedback.getSearchResults()) {
                if (searchAheadResult.getAddress() != null
                        && model.getAddress() != null
                        && model.getAddress().getData().getId().equals(searchAheadResult.getAddress().getData().getId())
                        && searchAheadResult.getIds() != null
                        && searchAheadResult.getIds().get(0) != null) {
                    mSearchActivityServicePerformer.makeClickedSearchActivityRequest(getCurrentInstallIdValue(), mSearchAheadFeedback, searchAheadResult
                            .getIds().get(0));
                    break;
                }
            }
        }
    }

    /**
     * Publishes the click event for the matching tab; an unknown tag publishes nothing.
     */
    protected void trackTabChange(String tabTag) {
        if (tabTag.equals(TAB_TAG_RECENTS)) {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.RECENTS_TAB_CLICKED));
        } else if (tabTag.equals(TAB_TAG_FAVS)) {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.FAVORITES_TAB_CLICKED));
        } else if (tabTag.equals(TAB_TAG_CONTACTS)) {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.CONTACTS_TAB_CLICKED));
        } else {
            new StringBuilder().append("Unknown tab tag ").append(tabTag);
        }
    }

    /**
     * True only for the animation types set up to slide the cancel control in.
     */
    protected boolean shouldSlideInCancel() {
        return mAnimationType != null && mAnimationType.requiresCancelSlideIn();
    }

    public interface AnimationEndListener {

        public void onAnimationFinished();
    }

    /**
     * Sets the field and runs the full text handling, which can start a search-ahead request; it
     * does nothing while the fragment is not added.
     */
    public void setSearchField(String text) {
        if (isAdded()) {
            mRfcSearchView.setText(text);
            mText = text;
            updateContentForSearchText(mText);
        }
    }

    /**
     * Changes only the field and mText; no search runs and the layers bar is not updated.
     */
    public void setSearchFieldNoQuery(String text) {
        if (isAdded()) {
            mRfcSearchView.setTextWithoutEvent(text);
            mText = text;
        }
    }

    /**
     * Like setSearchFieldNoQuery but with no isAdded check, so the search view must already exist.
     */
    protected void setTextWithoutSearching(String text) {
        mText = text;
        mRfcSearchView.setTextWithoutEvent(text);
    }

    /**
     * Install id sent with the viewed and clicked search activity requests.
     */
    private String getCurrentInstallIdValue() {
        final App app = (App) getActivity().getApplication();
        return app.getConfig().getEuSafePersistentInstallId();
    }

    /**
     * The contacts list serves as the view for hiding the keyboard before the layer is passed to
     * the callbacks.
     */
    protected void reportLayerSelection(CategoryItem layerItem) {
        UiUtil.hideKeyboard(mContactsListView);
        if (getCallbacks() != null) {
            getCallbacks().onSelectLayer(layerItem);
        }
    }
}
