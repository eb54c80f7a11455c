/*
 * Holds an unmodifiable list of related addresses with an optional header name and a show-more
 * flag, created only through its Builder. The Builder takes its list from
 * AddressUtil.nullPurgedDeepCopy and copies its fields into the group on build.
 */
package com.solviren.android.ace.search;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A set of results that have some association, optionally with a display name.
 */
public class ResultsGroup {

    public static class Builder {
        private List<Address> mAddresses;
        private boolean mDisplayShowMoreOption;
        private String mDisplayName;

        public Builder(List<Address> addresses) {
            // A null list is rejected by validation before any copy is made.
            ParamUtil.validateParamsNotNull(addresses);
            mAddresses = AddressUtil.nullPurgedDeepCopy(addresses);
        }

        public ResultsGroup build() {
            return new ResultsGroup(this);
        }

        /**
         * @param displayName the name used as the header of this group
         */
        public Builder displayName(String displayName) {
            mDisplayName = displayName;
            return this;
        }

        /**
         * The flag can only be switched on; a group built without this call reports false.
         */
        public Builder displayShowMoreOption() {
            mDisplayShowMoreOption = true;
            return this;
        }

    }

    private final List<Address> mAddresses;
    private final String mDisplayName;
    private final boolean mDisplayShowMoreOption;

    private ResultsGroup(Builder builder) {
        mDisplayName = builder.mDisplayName;
        // Wrapping the list means callers of getAddresses cannot change the group's contents.
        mAddresses = Collections.unmodifiableList(builder.mAddresses);
        mDisplayShowMoreOption = builder.mDisplayShowMoreOption;
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public boolean hasDisplayName() {
        // A header is shown only when displayName was given a non-null value.
        return mDisplayName != null;
    }

    public boolean shouldDisplayShowMoreOption() {
        return mDisplayShowMoreOption;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
