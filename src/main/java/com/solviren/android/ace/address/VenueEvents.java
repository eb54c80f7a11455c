/*
 * Holds an ordered list of venue events, gathered one at a time or from a list through a Builder
 * got from builder(). After build the list is exposed as a read-only view.
 */
package com.solviren.android.ace.address;

import com.solviren.android.common.model.AbstractModel;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class VenueEvents extends AbstractModel {

    public static class Builder {

        private final List<VenueEvent> mVenueEvents = new ArrayList<VenueEvent>();

        private Builder() {
        }

        public VenueEvents build() {
            return new VenueEvents(this);
        }

        public Builder event(VenueEvent venueEvent) {
            // Each event is checked before it is added; duplicates are kept.
            ParamUtil.validateParamsNotNull(venueEvent);
            mVenueEvents.add(venueEvent);
            return this;
        }

        public Builder events(List<VenueEvent> venueEvents) {
            // A null list adds nothing; each element goes through event, so the same check applies
            // to every item.
            for (VenueEvent event : CollectionUtils.emptyIfNull(venueEvents)) {
                event(event);
            }
            return this;
        }
    }

    private final List<VenueEvent> mVenueEvents;

    private VenueEvents(Builder builder) {
        // Wrapped, not copied, so events added to the same builder after build appear here too.
        mVenueEvents = Collections.unmodifiableList(builder.mVenueEvents);
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<VenueEvent> getEvents() {
        return mVenueEvents;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(mVenueEvents);
    }
}
