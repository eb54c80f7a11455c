package com.solviren.android.common.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Base class for <em>Model Layer</em> data holding classes providing default {@link #equals(Object)}, {@link
 * #hashCode()} and {@link #toString()} implementations.
 */
public abstract class AbstractModel {

    @Override
    public boolean equals(Object o) {
        // Equality, hash and string form are derived reflectively from the fields, so any field
        // added to a subclass changes all three without further code.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
