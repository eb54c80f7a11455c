package com.solviren.android.common.constants;

/**
 * Used to identify which of the MapQuest Android apps we're dealing with.
 */
public enum MapQuestApp {

    /**
     * Each constant holds the package name used to tell the apps apart.
     */
    ACE("com.solviren.android.ace"),

    PRIVATE("com.solviren.android.private"),

    COMMUTE("com.solviren.android.commute");

    private String mPackageName;

    private MapQuestApp(String packageName) {
        mPackageName = packageName;
    }

    /**
     * @return the package name for the associated app.
     */
    public String packageName() {
        return mPackageName;
    }

}
