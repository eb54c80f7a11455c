package com.solviren.android.navigation.here.instruction;

/**
 * Replaces road names, or pieces of them, with the text the speech engine should say instead.
 * Each method returns its argument when there is no override.
 */
public interface TtsTextOverrides {

    /**
     * Matches the complete name; partial names go through normalizeRoadNamePiece.
     */
    String normalizeWholeRoadName(String wholeRoadName);

    String normalizeRoadNamePiece(String roadNamePiece);
}
