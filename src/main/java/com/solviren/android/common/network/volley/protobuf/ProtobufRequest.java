package com.solviren.android.common.network.volley.protobuf;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Map;

/**
 * An abstract class used for protocol buffer web service calls.  Any classes that extend this class
 * will be able to handle the networkResponse from the web service and populate the data in the protocol
 * buffer object.
 */
public abstract class ProtobufRequest<T> extends Request<T> {

    private Response.Listener<T> mSuccessListener;

    /**
     * Constructs a new protobuf request supporting both gets and posts.
     */
    public ProtobufRequest(int method,
                           String url,
                           Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mSuccessListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The parsed body is passed along with cache headers taken from the response.
            return Response.success(parseProtocolBufferData(response.data), HttpHeaderParser.parseCacheHeaders(response));
        } catch (InvalidProtocolBufferException e) {
            // Rethrows the checked protobuf exception as-is so it leaves this method without being
            // wrapped. The throw keyword only satisfies the compiler, because sneakyThrow never
            // returns.
            throw sneakyThrow(e);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The success listener is not null-checked, so a request built without one fails here on
        // delivery.
        mSuccessListener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "application/protobuf";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return ProtobufUtil.getHeaders();
    }

    protected abstract T parseProtocolBufferData(byte[] responseData) throws InvalidProtocolBufferException;

    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is unchecked and erased, so the original exception is thrown with its own
        // type.
        throw (E) thrown;
    }

}
