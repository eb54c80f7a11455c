package com.solviren.android.ace.config;

/**
 * Whether the user accepted sharing of their data.
 */
public interface SharedInfoConfigHolder {

    /**
     * Only reports the stored answer; it never prompts.
     */
    boolean isLockoutDaasPromptAccepted();
}
