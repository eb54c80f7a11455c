package com.solviren.android.ace.ui;

/**
 * Tag and priority of the eggo on screen, so a lower-priority eggo can't replace it.
 */
public class CurrentEggoData {
    private final String mTag;
    private final int mPriority;

    /**
     * The values never change, so a different eggo on screen needs a new instance.
     */
    public CurrentEggoData(String tag, int priority) {
        mTag = tag;
        mPriority = priority;
    }

    public String getTag() {
        return mTag;
    }

    public int getPriority() {
        return mPriority;
    }
}
