package com.solviren.android.commoncore.dataclient;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.solviren.android.commoncore.util.FileUtil;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.io.File;

/**
 * JSON Object request that stores the raw response to disk for secondary (e.g. debugging) purposes.
 * <p>
 * The {@link #getStorageFile()} method must be overridden to provide a destination file for the JSON response.
 * The response is only stored if unmarshalling (as defined in {@link UnmarshalledJsonObjectRequest}) succeeded; if
 * storing fails, an error response is returned.
 * 
 * @param <T> unmarshalling data type
 */
public abstract class StoredUnmarshalledJsonObjectRequest<T> extends UnmarshalledJsonObjectRequest<T> {
    public StoredUnmarshalledJsonObjectRequest(int method, Uri resourceUri, String postBody,
            Listener<T> responseListener, ErrorListener errorListener) {
        super(method, resourceUri.toString(), postBody, responseListener, errorListener);
    }

    public StoredUnmarshalledJsonObjectRequest(Uri resourceUri, String postBody, Listener<T> responseListener,
            ErrorListener errorListener) {
        super(resourceUri.toString(), postBody, responseListener, errorListener);
    }

    /**
     * @return a {@link File} where the JSON response will be stored
     */
    protected abstract File getStorageFile();

    /**
     * Attempt to store the string contents of a JSON entity to a file
     * 
     * @param jsonString the JSON String
     * @return whether or not the store was successful
     */
    private boolean storeResponse(String jsonString) {
        File file = getStorageFile();

        // With no file, storing fails, so a successful parse is turned into an error response.
        if (file == null) {
            return false;
        }

        // Made absolute so getParentFile finds a real directory even for a relative path like
        // "a.json".
        file = file.getAbsoluteFile();
        File parent = file.getParentFile();

        if (parent != null) {
            // The result is ignored; if the directory is still missing, the write below fails and
            // reports it.
            parent.mkdirs();
        }

        return FileUtil.writeToFile(jsonString, file, true);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> responseData = super.parseNetworkResponse(response);

        // Failed parses pass through unchanged and are never stored; only successes are written,
        // and a failed write turns them into errors.
        if (!responseData.isSuccess() || storeResponse(VolleyUtil.parseString(response))) {
            return responseData;
        }

        // getStorageFile is called again here, so the message may name a different file if it does
        // not return the same one each time.
        return VolleyUtil.responseError(new Exception("unable to store response in " + getStorageFile()));
    }
}
