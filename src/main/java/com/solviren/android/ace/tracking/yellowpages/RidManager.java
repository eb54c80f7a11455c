/*
 * Associates a random UUID rid with a group of location tokens, so any token in a group can be
 * used to look up that group's rid. Groups are created with generateRid, extended with
 * addTokensToRid, looked up with getRid, and all dropped together by clearRids.
 */
package com.solviren.android.ace.tracking.yellowpages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class RidManager {

    /**
     * Entries are immutable pairs of a rid and its tokens. An entry is changed by replacing it
     * with a new one.
     */
    private final List<ImmutablePair<String, Collection<String>>> mActiveRids = new ArrayList<>();

    private String addTokensToEntry(Pair<String, Collection<String>> entry, Collection<String> tokens) {
        // Merging into a HashSet removes duplicates. For example, tokens {a,b} plus [b,c] become
        // {a,b,c}. The old pair is removed and the merged pair is appended, which moves the entry
        // to the end of the list.
        Set<String> tokenSetBuilder = new HashSet<>(entry.getRight());
        tokenSetBuilder.addAll(tokens);
        mActiveRids.remove(entry);
        mActiveRids.add(ImmutablePair.of(entry.getLeft(), Collections.unmodifiableCollection(tokenSetBuilder)));
        return entry.getLeft();
    }

    private Pair<String, Collection<String>> findEntry(String locationToken) {
        // A linear scan that returns the first entry containing the token. If a token is in
        // several entries, the earliest one in list order wins, and null means the token is
        // unknown.
        for (Pair<String, Collection<String>> mActiveRid : mActiveRids) {
            Collection<String> locationTokens = mActiveRid.getRight();
            if (locationTokens.contains(locationToken)) {
                return mActiveRid;
            }
        }
        return null;
    }

    /**
     * Returns null and changes nothing when the existing token belongs to no rid; otherwise it
     * returns that unchanged rid.
     */
    public String addTokensToRid(String existingLocationToken, List<String> moreLocationTokens) {
        Pair<String, Collection<String>> existingEntry = findEntry(existingLocationToken);
        if (existingEntry != null) {
            return addTokensToEntry(existingEntry, moreLocationTokens);
        }

        return null;
    }

    public String generateRid(String locationToken) {
        return generateRid(Collections.singletonList(locationToken));
    }

    public String getRid(String locationToken) {
        Pair<String, Collection<String>> existingEntry = findEntry(locationToken);
        return existingEntry != null ? existingEntry.getLeft() : null;
    }

    /**
     * Always creates a new entry, even if some of these tokens already belong to another rid.
     */
    public String generateRid(Collection<String> locationTokens) {
        String rid = UUID.randomUUID().toString();
        mActiveRids.add(ImmutablePair.of(rid, Collections.unmodifiableCollection(locationTokens)));
        return rid;
    }

    public void clearRids() {
        mActiveRids.clear();
    }
}
