/*
 * Stores a group's entries in a LinkedHashSet, so entries equal by equals and hashCode are held
 * once and iteration follows first insertion; the name is kept as given and never changes.
 */
package com.solviren.android.ace.widget.model;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An {@link EntryGroup} that keeps its entries in the order they were first added.
 */
public class BaseEntryGroup<E> implements EntryGroup<E> {

    private final CharSequence mName;
    private final Set<E> mEntries = new LinkedHashSet<>();

    public BaseEntryGroup(CharSequence name) {
        mName = name;
    }

    @Override
    public boolean add(E entry) {
        // Returns false and keeps the entry's old position when an equal entry is already held;
        // removing and re-adding an entry moves it to the end.
        return mEntries.add(entry);
    }

    @Override
    public boolean addAll(Collection<? extends E> entries) {
        return mEntries.addAll(entries);
    }

    @Override
    public boolean contains(E entry) {
        return mEntries.contains(entry);
    }

    @Override
    public boolean remove(E entry) {
        return mEntries.remove(entry);
    }

    @Override
    public void clear() {
        mEntries.clear();
    }

    @Override
    public Set<E> getEntries() {
        // A read-only view: later adds and removes show through it, but writing to it throws.
        return Collections.unmodifiableSet(mEntries);
    }

    @Override
    public CharSequence getName() {
        return mName;
    }

    @Override
    public boolean isEmpty() {
        return mEntries.isEmpty();
    }

    @Override
    public int size() {
        return mEntries.size();
    }
}
