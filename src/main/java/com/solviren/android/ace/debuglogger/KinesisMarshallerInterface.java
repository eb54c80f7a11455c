package com.solviren.android.ace.debuglogger;

/**
 * One debug record; {@link #toString()} gives the text that is stored and sent.
 */
public interface KinesisMarshallerInterface {

    /**
     * Implementations override this; Object's form is not record text.
     */
    @Override
    String toString();
}
