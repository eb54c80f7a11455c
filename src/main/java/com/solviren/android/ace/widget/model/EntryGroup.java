package com.solviren.android.ace.widget.model;

import java.util.Collection;
import java.util.Set;

/**
 * A named group of widget entries; each entry is held once.
 */
public interface EntryGroup<E> {

    /**
     * Returns false and leaves the group unchanged when an equal entry is already held.
     */
    boolean add(E entry);

    boolean addAll(Collection<? extends E> entries);

    boolean contains(E entry);

    boolean remove(E entry);

    void clear();

    Set<E> getEntries();

    CharSequence getName();

    boolean isEmpty();

    int size();
}
