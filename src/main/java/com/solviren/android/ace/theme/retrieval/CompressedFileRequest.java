/*
 * A Volley request that hands the downloaded body to a FileProcessor under the given identifier,
 * and reports a Boolean: true if processFile returned normally, false if it threw an IOException.
 * The processing happens during response parsing. The Boolean result is then passed to the success
 * listener.
 */
package com.solviren.android.ace.theme.retrieval;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.io.IOException;

/**
 * Request that extracts zipped download, saves all files within it to user's local storage without additional
 * intermediate processing.
 */
public class CompressedFileRequest extends Request<Boolean> {

    private final Response.Listener<Boolean> mListener;
    private String mFileIdentifier;
    private FileProcessor mFileExtractor;

    public CompressedFileRequest(int method, final String sourceZipUrl, final String fileIdentifier, final FileProcessor fileExtractor,
                                 Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        super(method, sourceZipUrl, errorListener);
        mListener = listener;
        mFileIdentifier = fileIdentifier;
        mFileExtractor = fileExtractor;
    }

    public CompressedFileRequest(final String sourceZipUrl, final String fileIdentifier, final FileProcessor fileExtractor,
                                 Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        // method 0 is GET
        this(0, sourceZipUrl, fileIdentifier, fileExtractor, listener, errorListener);
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        // Starts as true. Only an IOException from the processor sets it to false; other
        // exceptions are not caught here.
        Boolean zipProcessed = true;
        try {
            // extract zip to file names provided
            mFileExtractor.processFile(mFileIdentifier, response.data);
        } catch (IOException e) {
            new StringBuilder().append("Failed to extract file: ").append(mFileIdentifier);
            zipProcessed = false;
        }
        // An extraction failure is still wrapped as a successful response, so the success listener
        // receives false instead of the error listener being called.
        return VolleyUtil.responseSuccess(zipProcessed, response);
    }

    @Override
    protected void deliverResponse(Boolean result) {
        mListener.onResponse(result);
    }
}
