package com.solviren.android.ace.theme.retrieval;

/**
 * The bytes of a fetched file, and whether they came from the disk cache rather than the server.
 */
public class SmartFileResponse {
    private final byte[] mFileData;
    private final boolean mCachedFile;

    /**
     * The array is kept as given, not copied, so receivers share it with the sender.
     */
    public SmartFileResponse(byte[] fileData, boolean cachedFile) {
        mFileData = fileData;
        mCachedFile = cachedFile;
    }

    public byte[] fileData() {
        return mFileData;
    }

    public boolean isCachedFile() {
        return mCachedFile;
    }
}
