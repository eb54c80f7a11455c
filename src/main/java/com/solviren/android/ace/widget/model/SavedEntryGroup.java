/*
 * Keeps a named set of saved entries whose collection operations all forward to a BaseEntryGroup,
 * and manages three fixed entries for home, work and last destination that are handed in at
 * construction. Each set method turns an address into two display lines and adds the matching
 * entry when the address is usable, or removes it otherwise. As a result, an entry is in the group
 * only while it has a usable address. The nested AddressFormatter decides whether an address is
 * usable and builds both lines.
 */
package com.solviren.android.ace.widget.model;

import com.solviren.android.ace.address.Address;
import com.solviren.android.common.util.ExtendedStringUtils;

import java.util.Collection;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Collection of {@link com.solviren.android.ace.widget.model.SavedEntry} objects.
 * Ensures that
 * any {@link com.solviren.android.ace.widget.model.SavedEntry} objects that are added,
 * have
 * their line0 and line1 fields set properly from the associated address.
 */
public class SavedEntryGroup implements EntryGroup<SavedEntry> {

    /**
     * Holds the actual storage; this class adds no state of its own beyond the three fixed
     * entries.
     */
    private final EntryGroup<SavedEntry> mBaseEntryGroup;
    /**
     * The same entry objects are updated in place and re-added on each set call, and the clear
     * methods remove exactly these instances.
     */
    private final HomeEntry mHomeEntry;
    private final WorkEntry mWorkEntry;
    private final LastDestinationEntry mLastDestinationEntry;

    public SavedEntryGroup(CharSequence name, final HomeEntry homeEntry, final WorkEntry workEntry, final LastDestinationEntry lastDestinationEntry) {
        mBaseEntryGroup = new BaseEntryGroup<SavedEntry>(name);
        mHomeEntry = homeEntry;
        mWorkEntry = workEntry;
        mLastDestinationEntry = lastDestinationEntry;
    }

    /**
     * Lines are written before add, so a stored entry always shows the latest address; e.g. street
     * "12 Main St", locality "Springfield", region "IL", postal "62701" gives line0 "12 Main St"
     * and line1 "Springfield, IL 62701".
     */
    private void setEntry(SavedEntry savedEntry, Address address) {
        if (AddressFormatter.isValid(address)) {
            savedEntry.setAddressLine0(AddressFormatter.getLine0(address));
            savedEntry.setAddressLine1(AddressFormatter.getLine1(address));
            add(savedEntry);
        } else {
            // A null or unusable address drops the entry but leaves its previous lines on the
            // object.
            remove(savedEntry);
        }
    }

    @Override
    public boolean add(SavedEntry entry) {
        return mBaseEntryGroup.add(entry);
    }

    @Override
    public boolean contains(final SavedEntry entry) {
        return mBaseEntryGroup.contains(entry);
    }

    @Override
    public boolean remove(SavedEntry entry) {
        return mBaseEntryGroup.remove(entry);
    }

    @Override
    public boolean addAll(Collection<? extends SavedEntry> entries) {
        return mBaseEntryGroup.addAll(entries);
    }

    @Override
    public void clear() {
        mBaseEntryGroup.clear();
    }

    public void clearHomeEntry() {
        remove(mHomeEntry);
    }

    public void clearLastDestinationEntry() {
        remove(mLastDestinationEntry);
    }

    public void clearWorkEntry() {
        remove(mWorkEntry);
    }

    @Override
    public Set<SavedEntry> getEntries() {
        return mBaseEntryGroup.getEntries();
    }

    @Override
    public CharSequence getName() {
        return mBaseEntryGroup.getName();
    }

    @Override
    public boolean isEmpty() {
        return mBaseEntryGroup.isEmpty();
    }

    public void setHomeEntry(final Address address) {
        setEntry(mHomeEntry, address);
    }

    public void setLastDestinationEntry(final Address address) {
        setEntry(mLastDestinationEntry, address);
    }

    public void setWorkEntry(Address address) {
        setEntry(mWorkEntry, address);
    }

    @Override
    public int size() {
        return mBaseEntryGroup.size();
    }

    private final static class AddressFormatter {

        /**
         * Each separator is added only after a non-blank part, e.g. blank locality, region "IL",
         * postal "62701" gives "IL 62701".
         */
        private static String getLocalityRegionPostalCode(final Address address) {
            return joinIfNotBlank(address.getLocality(), ", ")
                    + joinIfNotBlank(address.getRegionCode(), " ")
                    + ExtendedStringUtils.emptyIfBlank(address.getPostalCode());
        }

        /**
         * Lets an unresolved address through only when both street and locality are present.
         */
        private static boolean resolvable(final Address address) {
            return StringUtils.isNotBlank(address.getStreet()) && StringUtils.isNotBlank(address.getLocality());
        }

        /**
         * Used by {@link com.solviren.android.ace.widget.model.SavedEntryGroup}
         * to determine what to put in line0 of a particular {@link com.solviren.android.ace.widget.model.SavedEntry}
         */
        public static String getLine0(final Address address) {
            // Without a street, the locality, region and postal code move up to line0, so the
            // first line is not left empty when those are present.
            return hasStreetAddress(address) ? getStreetAddress(address) : getLocalityRegionPostalCode(address);
        }

        /**
         * Used by {@link com.solviren.android.ace.widget.model.SavedEntryGroup}
         * to determine what to put in line1 of a particular {@link com.solviren.android.ace.widget.model.SavedEntry}
         */
        public static String getLine1(final Address address) {
            return hasStreetAddress(address) ? getLocalityRegionPostalCode(address) : "";
        }

        private static String getStreetAddress(final Address address) {
            return ExtendedStringUtils.emptyIfBlank(address.getStreet());
        }

        private static boolean hasStreetAddress(final Address address) {
            return !StringUtils.isBlank(address.getStreet());
        }

        public static boolean isValid(Address address) {
            // Null is rejected; a resolved address is accepted even without street or locality, in
            // which case both lines can be empty.
            return address != null && (address.isResolved() || resolvable(address));
        }

        private static String joinIfNotBlank(final String partToJoin, final String byThis) {
            return StringUtils.isBlank(partToJoin) ? "" : partToJoin + byThis;
        }
    }

}
