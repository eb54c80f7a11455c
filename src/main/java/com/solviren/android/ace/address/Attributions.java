package com.solviren.android.ace.address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Attributions for content, if any.
 */
public final class Attributions {

    /**
     * Collects non-blank attribution strings in the order they are added.
     */
    public static class Builder {

        private final List<String> mAttributions = new ArrayList<String>();

        /**
         * Add attribution text for a given attribution source.
         * @param text Attribution text specific to the source. Ignored if null or blank.
         * @return This.
         */
        public Builder addAttribution (String text) {
            if (StringUtils.isNotBlank(text)) {
                mAttributions.add(text);
            }
            return this;
        }

        /**
         * Build the Attributions object.
         * NOTE: Building an empty builder gives back a constant representing an "empty" attributions group.
         * @return A new instance or a constant for empty.
         */
        public Attributions build () {
            // An empty builder always yields the shared EMPTY constant, so callers can compare
            // against EMPTY by identity.
            return mAttributions.isEmpty() ? EMPTY : new Attributions(this);
        }
    }

    /**
     * Built from an empty builder, so hasContent() is false and asText() returns an empty string.
     */
    public static final Attributions EMPTY = new Attributions();

    private final List<String> mAttributions;

    private Attributions () {
        this(new Builder());
    }

    private Attributions (Builder builder) {
        // Wraps the builder's own list without copying it, so a builder should not be added to
        // after build().
        mAttributions = Collections.unmodifiableList(builder.mAttributions);
    }

    /**
     * Copy constructor.
     */
    public Attributions (Attributions other) {
        // The copy gets its own list, independent of the source's list.
        mAttributions = new ArrayList<String>(other.mAttributions);
    }

    /**
     * Coalesce all attributions into a text blob.
     * @return A single text blob with attributions.
     */
    public String asText() {
        // Joins entries with single spaces, e.g. "A" and "B" become "A B".
        return StringUtils.join(mAttributions, " ");
    }

    public boolean hasContent () {
        return mAttributions.size() > 0;
    }

}
