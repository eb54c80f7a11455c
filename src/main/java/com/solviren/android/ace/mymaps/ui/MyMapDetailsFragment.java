package com.solviren.android.ace.mymaps.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.mymaps.details.MyMapItem;
import com.solviren.android.ace.mymaps.details.MyMapPointItem;
import com.solviren.android.ace.mymaps.details.MyMapRouteItem;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.marshalling.GsonMarshaller;
import com.solviren.android.common.marshalling.TypedGsonUnmarshaller;
import com.solviren.android.commoncore.util.ParamUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This fragment is used to display a details list of one MyMap POI's or Routes.
 * They are displayed inside of a RecyclerView (super fancy version of a ListView built for material).
 * Click events are forwarded to the hosting activity through +MyMapDetailsFragmentCallbacks+.
 *
 * You can make instances of this Fragment with its static constructor/factory, +MyMapDetailsFragment.newInstance()+
 */
public class MyMapDetailsFragment extends AbstractFragment<MyMapDetailsFragmentCallbacks> {

    /**
     * Bundle keys for the JSON of the position-to-point map and the position-to-route map; extract
     * reads back under the same two keys.
     */
    private static final String EXTRA_ITEMS_POINT = "extra_items";
    private static final String EXTRA_ITEMS_ROUTE = "extra_items_route";

    /**
     * Static constructor/factory to instantiate a MyMapDetailsFragment.
     *
     * @param items -- List of MyMapItems that contain the information you want displayed in the Details Fragment. This
     *              list will be unfolded and assembled correctly when it is packed into the arguments.
     *
     * @throws IllegalStateException if an item is neither a MyMapRouteItem nor a MyMapPointItem
     * @return a newly constructed MyMapDetailsFragment object
     */
    public static MyMapDetailsFragment newInstance(List<MyMapItem> items) {
        // A null list is rejected here; an empty list packs two empty maps and the adapter then
        // shows a single empty-state row.
        ParamUtil.validateParamNotNull(items);

        MyMapDetailsFragment fragment = new MyMapDetailsFragment();

        Bundle args = new Bundle();

        // We need to get this HashMap packed for later unfolding.
        Map<Integer, MyMapRouteItem> changedIndicesR = new HashMap<>();
        // Points and routes go in separate maps so each can be unmarshalled with its own concrete
        // element type; one map of the base type would lose the subclass on the way back.
        Map<Integer, MyMapPointItem> changedIndicesP = new HashMap<>();

        // Map of position in the items list to the item at that position.
        for (MyMapItem item : items) {
            // Route is checked before point; an item matching neither stops fragment creation
            // instead of being dropped silently.
            if (item instanceof MyMapRouteItem) {
                // The key is the item's position in the caller's list, so extract can put every
                // item back in its original order.
                changedIndicesR.put(items.indexOf(item), (MyMapRouteItem) item);
            } else if (item instanceof MyMapPointItem){
                changedIndicesP.put(items.indexOf(item), (MyMapPointItem) item);
            } else {
                throw new IllegalStateException("Invalid type: MyMapDetailsFragment can only show list of MyMapRouteItems and MyMapPointItems");
            }
        }
        // Pack.
        args.putString(EXTRA_ITEMS_POINT, GsonMarshaller.getInstance().marshal(changedIndicesP));
        // Both maps are always written, even when empty, so extract finds both keys.
        args.putString(EXTRA_ITEMS_ROUTE, GsonMarshaller.getInstance().marshal(changedIndicesR));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This helper method unpacks the items packed into the fragment's arguments back into an ordered list.
     *
     */
    private List<MyMapItem> extract(Bundle arguments) {
        // TypeTokens keep the generic Map key and value types that erasure would otherwise lose,
        // so Gson builds MyMapRouteItem and MyMapPointItem values instead of generic maps.
        Type HashMapTypeRoute = new TypeToken<Map<Integer, MyMapRouteItem>>(){}.getType();
        Type HashMapTypePoint = new TypeToken<Map<Integer, MyMapPointItem>>(){}.getType();

        // Getting the HashMap out of bundle.
        String changedIndicesR = arguments.getString(EXTRA_ITEMS_ROUTE);
        TypedGsonUnmarshaller<Map<Integer, MyMapRouteItem>> unmarshallerR = TypedGsonUnmarshaller.create(HashMapTypeRoute);
        Map<Integer, MyMapRouteItem> convertedMapR = unmarshallerR.unmarshal(changedIndicesR);

        String changedIndicesP = arguments.getString(EXTRA_ITEMS_POINT);
        TypedGsonUnmarshaller<Map<Integer, MyMapPointItem>> unmarshallerP = TypedGsonUnmarshaller.create(HashMapTypePoint);
        Map<Integer, MyMapPointItem> convertedMapP = unmarshallerP.unmarshal(changedIndicesP);

        // Unfolding it into our list
        List<MyMapItem> items = new ArrayList<>(convertedMapR.size() + convertedMapP.size());
        // The list is filled with nulls first because set() needs the index to exist. Example:
        // routes at {1} and points at {0, 2} give three slots, then positions 1, 0 and 2 are
        // filled.
        for (int i = 0; i < convertedMapR.size() + convertedMapP.size(); i++){
            items.add(null);
        }
        // Route and point keys are disjoint positions, so the two passes never overwrite each
        // other.
        for (Map.Entry<Integer, MyMapRouteItem> entry: convertedMapR.entrySet()) {
            items.set(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Integer, MyMapPointItem> entry: convertedMapP.entrySet()) {
            items.set(entry.getKey(), entry.getValue());
        }

        return items;
    }

    @Override
    protected void onCreateRetainInstance() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.my_maps_details_fragment, container, false);
        ButterKnife.bind(this, view);
        RecyclerView rv = (RecyclerView) ButterKnife.findById(view, R.id.my_map_items_list);
        // Items are rebuilt from the arguments each time the view is created, so the list survives
        // recreation without separate saved state.
        rv.setAdapter(new MyMapDetailsAdapter(extract(getArguments())));
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adapter over the unpacked items. An empty list is shown as one row in the empty layout, not
     * as zero rows.
     */
    private class MyMapDetailsAdapter extends RecyclerView.Adapter {

        private List<MyMapItem> mMyMapItems;

        /**
         * View-type ids returned by getItemViewType; onCreateViewHolder picks a layout from them.
         */
        public static final int POINT_TYPE = 0;
        public static final int ROUTE_TYPE = 1;
        public static final int EMPTY_TYPE = 2;

        public MyMapDetailsAdapter(List<MyMapItem> items){
            mMyMapItems = items;
        }

        /**
         * Set the title, notes, and address of the current +RecyclerView.ViewHolder+.
         *
         * @param holder -- The current +ViewHolder+ to set.
         * @param pos -- The position of of item to be set in the list already in the adapter.
         */
        private void setTextForPointItemInDetailsList(RecyclerView.ViewHolder holder, int pos){
            // The point is used as-is, so a point item with no address fails at the getStreet
            // call.
            AddressDisplayUtil addressDisplayUtil = AddressDisplayUtil.forResources(holder.itemView.getResources());
            MyMapPointItem item = (MyMapPointItem) mMyMapItems.get(pos);
            Address address = item.getPoint();

            String title;

            if (item.hasTitle()) {
                title = item.getTitle();
            } else {
                // Without a title, the address supplies the heading so the row is never blank.
                title = addressDisplayUtil.getAddressTitle(address);
            }

            ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(title);

            // The street line shows only when the item allows address display and the street has
            // text; each branch sets visibility so a recycled row does not keep an earlier row's
            // state.
            boolean multilineAddressDisplay = item.showAddressInListDisplay() && StringUtils.isNotBlank(address.getStreet());

            // If the first line of the address is present then we'll show it.
            if (multilineAddressDisplay) {
                holder.itemView.findViewById(R.id.item_address_line_one).setVisibility(View.VISIBLE);
                ((TextView) holder.itemView.findViewById(R.id.item_address_line_one)).setText(address.getStreet());
            } else {
                holder.itemView.findViewById(R.id.item_address_line_one).setVisibility(View.GONE);
            }

            // If the city-state portion of the 2nd line is present then we'll show it.
            boolean oneLineAddressDisplay = item.showAddressInListDisplay() && StringUtils.isNotBlank(addressDisplayUtil.getCityStatePart(address));

            // Same rule for the city-state line, checked on its own, so a row can show a city
            // without a street or the other way round.
            if (oneLineAddressDisplay) {
                holder.itemView.findViewById(R.id.item_address_line_two).setVisibility(View.VISIBLE);
                ((TextView) holder.itemView.findViewById(R.id.item_address_line_two)).setText(addressDisplayUtil.getCityStatePart(address));
            } else {
                holder.itemView.findViewById(R.id.item_address_line_two).setVisibility(View.GONE);
            }

            // Notes visibility is set in both branches because holders are reused between rows.
            if (item.hasNotes()) {
                holder.itemView.findViewById(R.id.item_notes).setVisibility(View.VISIBLE);
                ((TextView) holder.itemView.findViewById(R.id.item_notes)).setText(item.getNotes());
            } else {
                holder.itemView.findViewById(R.id.item_notes).setVisibility(View.GONE);
            }

        }

        /**
         * Set the title, notes, and set the on-click listener, if applicable,
         * for the current +RecyclerView.ViewHolder+;
         *
         * @param holder -- The current +ViewHolder+ to set.
         * @param pos -- The position of of item to be set in the list already in the adapter.
         */
        private void setTextForRouteItemInDetailsList(RecyclerView.ViewHolder holder, final int pos){
            // The cast depends on getItemViewType having reported ROUTE_TYPE for this position.
            MyMapRouteItem item = (MyMapRouteItem) mMyMapItems.get(pos);

            String title;

            if (item.hasTitle()) {
                title = item.getTitle();
            } else {
                Resources resources = holder.itemView.getResources();
                // Untitled routes get a fixed default title, unlike points, which fall back to
                // their address.
                title = resources.getString(R.string.my_maps_default_title);
            }
            ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(title);

            if (item.hasNotes()) {
                holder.itemView.findViewById(R.id.item_notes).setVisibility(View.VISIBLE);
                ((TextView) holder.itemView.findViewById(R.id.item_notes)).setText(item.getNotes());
            } else {
                holder.itemView.findViewById(R.id.item_notes).setVisibility(View.GONE);
            }

            // Set the onClickListener for the directions button.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Callbacks can be absent when the fragment is not attached, so clicks are
                    // then ignored.
                    if (getCallbacks() != null) {
                        // The item is looked up again at click time by the position captured at
                        // bind time.
                        getCallbacks().onGetDirectionsClicked(((MyMapRouteItem)mMyMapItems.get(pos)));
                    }

                }
            };
            holder.itemView.findViewById(R.id.get_directions_button).setOnClickListener(onClickListener);
        }

        /**
         * Colors the circular "GO" button on the route item green.
         */
        public void applyThemeForRouteItemGoButton(RecyclerView.ViewHolder holder){
            AceRoundedButton button = (AceRoundedButton) holder.itemView.findViewById(R.id.get_directions_button);

            // The route layout's button background must be a LayerDrawable with an oval
            // GradientDrawable under R.id.oval_button_background, or the casts below throw.
            int color = MyMapDetailsFragment.this.getResources().getColor(R.color.mq_green);
            LayerDrawable layers = (LayerDrawable) button.getBackground();
            Drawable backgroundDrawable = layers.findDrawableByLayerId(R.id.oval_button_background);
            GradientDrawable ovalDrawable = (GradientDrawable)backgroundDrawable;
            ovalDrawable.setColor(color);
            button.getCenterField().setTextColor(MyMapDetailsFragment.this.getResources().getColor(R.color.charcoal));
        }
        
        @Override
        public int getItemViewType(int position) {
            // With no items, getItemCount reports one row, and this returns the empty type for it,
            // so get() is never called on an empty list.
            if (mMyMapItems.isEmpty()) {
                return EMPTY_TYPE;
            }
            return (mMyMapItems.get(position) instanceof MyMapRouteItem) ? ROUTE_TYPE : POINT_TYPE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Empty rows get no text and no click listener; they only show the no-items layout.
            if (this.getItemViewType(position) == POINT_TYPE){
                setTextForPointItemInDetailsList(holder, position);
            } else if (this.getItemViewType(position) == ROUTE_TYPE) {
                setTextForRouteItemInDetailsList(holder, position);
                applyThemeForRouteItemGoButton(holder);
            }

            if (this.getItemViewType(position) != EMPTY_TYPE) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getCallbacks() != null) {
                            // The whole row reports the selected item, while the route's
                            // directions button reports a directions request.
                            getCallbacks().onMapItemSelected(mMyMapItems.get(position));
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout is chosen by view type; any type other than route or point falls through
            // to the no-items layout.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate((viewType == ROUTE_TYPE) ? R.layout.my_maps_route_item_view
                                    : (viewType == POINT_TYPE) ? R.layout.my_maps_poi_item_view
                                    : R.layout.my_maps_no_items_view,
                            parent, false);

            return new RecyclerView.ViewHolder(itemView) {};
        }

        @Override
        public int getItemCount() {
            // Always at least 1 so the empty-state row can be shown.
            return !mMyMapItems.isEmpty() ?  mMyMapItems.size() : 1;
        }
    }
}
