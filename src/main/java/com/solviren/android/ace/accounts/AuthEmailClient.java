package com.solviren.android.ace.accounts;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.JsonObjectMarshaller;
import com.solviren.android.commoncore.marshalling.Unmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attempts to login using an email address and password.
 */
public class AuthEmailClient extends BaseNetworkClient<AuthEmailClient.EmailLoginInfo, AuthData> {

    public Request<?> newRequest(Uri endpoint, EmailLoginInfo params,
                                         Response.Listener<AuthData> successListener,
                                         Response.ErrorListener errorListener) {
        // The listeners may be null; only the endpoint and the login info are checked.
        ParamUtil.validateParamsNotNull(endpoint, params);
        EmailLoginInfoMarshaller marshaller = new EmailLoginInfoMarshaller();
        return new AuthEmailRequest(endpoint, marshaller.marshal(params).toString(),
                successListener, errorListener);
    }

    @Override
    public Request<?> newRequest(URL endpoint, EmailLoginInfo params, Response.Listener<AuthData> successListener, Response.ErrorListener errorListener) {
        // Converts to Uri and delegates, so both endpoint forms build the same request.
        return newRequest(Uri.parse(endpoint.toString()), params, successListener, errorListener);
    }

    private static class AuthEmailRequest extends UnmarshalledJsonObjectRequest<AuthData> {

        /**
         * Inspect the error and if it represents an account that has not been validated convert the error.
         *
         * @param error The error encountered.
         * @return The error to deliver.
         */
        private VolleyError determineErrorToDeliver(VolleyError error){
            VolleyError errorToDeliver = error;
            // Only errors that carry an HTTP response body are inspected; timeouts and connection
            // failures pass through unchanged.
            if(error.networkResponse != null){
                try{
                    AuthenticationErrorUnmarshaller unmarshaller = new AuthenticationErrorUnmarshaller();
                    ErrorResponse response = unmarshaller.unmarshal(error.networkResponse);
                    // Only an explicit "verified": false in the body becomes
                    // AccountNotVerifiedError. A missing key or true leaves the error as it was.
                    if(response.isKnownToBeNotVerified()){
                        errorToDeliver = new AccountNotVerifiedError(error);
                    }
                }catch(UnmarshallingException ue){
                   /*ignore.*/
                }
            }
            return errorToDeliver;
        }

        @Override
        protected AuthData unmarshal(JSONObject rootJson) throws UnmarshallingException {
            return new AuthDataUnmarshaller().unmarshal(rootJson);
        }

        /**
         * Creates a new {@link com.solviren.android.ace.accounts.AuthEmailClient.AuthEmailRequest}
         */
        public AuthEmailRequest(Uri endpoint, String requestBody, Response.Listener<AuthData> listener, Response.ErrorListener errorListener) {
            super(endpoint.toString(),requestBody, listener, errorListener);
        }

        @Override
        public void deliverError(VolleyError error) {
            // All errors pass through the conversion before they reach the error listener.
            super.deliverError(determineErrorToDeliver(error));
        }
    }

    /**
     * A subclass of Volley Error for when logging in with email and password and the error is due to an unvalidated
     * email.
     */
    public static class AccountNotVerifiedError extends VolleyError {

        public AccountNotVerifiedError(VolleyError error) {
            // Only the network response is carried over from the wrapped error.
            super(error.networkResponse);
        }
    }

    //-------------------------------------------------------------------
    //  Inner Classes
    //-------------------------------------------------------------------

    /**
     * This little wrapper object houses the information that needs to be marshalled and sent along to the server to
     * perform the actual authentication.
     */
    public static class EmailLoginInfo{
        private final String mEmail;
        private final String mPassword;
        private final String mClientId;

        /**
         * Constructor for creating the wrapped email login info.
         *
         * @param email The user's email address.
         * @param password The user's password.
         * @param clientId The client id for the application.
         */
        public EmailLoginInfo(String email, String password, String clientId){
            // All three values must be non-blank, so the marshaller never writes an empty field.
            ParamUtil.validateParamsNotBlank(email, password, clientId);
            mEmail = email;
            mPassword = password;
            mClientId = clientId;
        }
    }

    private static class EmailLoginInfoMarshaller implements JsonObjectMarshaller<EmailLoginInfo> {
        private static final String EMAIL_KEY = "email";
        private static final String PASSWORD_KEY = "password";
        private static final String CLIENT_ID_KEY = "client_id";

        @Override
        public JSONObject marshal(EmailLoginInfo value) {
            JSONObject marshalledObject = new JSONObject();
            try {
                marshalledObject.put(EMAIL_KEY, value.mEmail);
                marshalledObject.put(PASSWORD_KEY, value.mPassword);
                marshalledObject.put(CLIENT_ID_KEY, value.mClientId);
            } catch (JSONException jse) {
                // an exception here is a bug
                throw new RuntimeException("failed to marshall email info", jse);
            }
            return marshalledObject;
        }
    }

    private static class ErrorResponse {

        /**
         * A Boolean is used so that null can mean "unknown", kept separate from a false "not
         * verified" value.
         */
        private final Boolean mIsValidated;

        /** Create a new {@link ErrorResponse} with an unknown validation state.*/
        public ErrorResponse(){
            mIsValidated = null;
        }

        /** Create a new {@link ErrorResponse}.
         * @param isVerified Is the account verified.*/
        public ErrorResponse(boolean isVerified){
            mIsValidated = isVerified;
        }

        /**
         * Determine whether or not this response is containing information that we know represents
         * a not verified email.
         *
         * @return True if we know the email has not been verified, otherwise false.
         */
        public boolean isKnownToBeNotVerified(){
            // Null (unknown) and true both return false, so a response without the key is never
            // reported as unverified.
            return mIsValidated != null && !mIsValidated;
        }
    }

    private static class AuthenticationErrorUnmarshaller implements Unmarshaller<NetworkResponse, ErrorResponse> {


        private static final String VERIFIED_KEY = "verified";

        @Override
        public ErrorResponse unmarshal(NetworkResponse from) throws UnmarshallingException {
            JSONObject jsonResponse;

             try{
                 jsonResponse = VolleyUtil.parseJsonObject(from);
             }catch(JSONException jse){
                 // A body that is not a JSON object is reported as an unmarshalling failure, which
                 // the request code ignores.
                 throw new UnmarshallingException(jse);
             }
             if(jsonResponse.has(VERIFIED_KEY)){
                 try {
                     return new ErrorResponse(jsonResponse.getBoolean(VERIFIED_KEY));
                 } catch (JSONException jse) {
                     // A "verified" value that is not a boolean is also reported as an
                     // unmarshalling failure.
                     throw new UnmarshallingException(jse);
                 }
             }else{
                 return new ErrorResponse();
             }
        }
    }
}
