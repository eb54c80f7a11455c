/*
 * Wraps a list after checking that it is non-null, has at least two elements and holds no null
 * element, and exposes it only through a read-only wrapper from ListUtils.
 */
package com.solviren.android.navigation;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.List;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;

public class ListTwoPlusNonNull<T> {
    private final List<T> mList;

    public ListTwoPlusNonNull(List<T> list) {
        ParamUtil.validateParamNotNull(list);
        ParamUtil.validateParamFalse(IterableUtils.matchesAny(list, o -> o == null));
        ParamUtil.validateParamTrue(list.size() >= 2);

        mList = ListUtils.unmodifiableList(list);
    }

    public List<T> get() {
        return mList;
    }
}
