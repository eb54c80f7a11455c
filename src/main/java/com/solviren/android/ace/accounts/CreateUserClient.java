/*
 * Builds the network request that registers a new user: the email, password and two consent flags
 * are marshalled into a JSON body and sent as an authenticated request. A successful response
 * yields null, because only success is checked. On failure, the response body is read for a "type"
 * value, and the Volley error is replaced with EmailUnavailableError or InvalidPasswordError when
 * that value mentions email or password; otherwise the original error passes through.
 * CreateUserRequestData carries the user info and the auth info into newRequest.
 */
package com.solviren.android.ace.accounts;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.marshalling.JsonObjectMarshaller;
import com.solviren.android.commoncore.marshalling.Unmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.commoncore.util.VolleyUtil;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserClient extends
        BaseNetworkClient<CreateUserClient.CreateUserRequestData, Void> {

    /**
     * Validates baseUrl, requestData and errorListener, then builds the request from the user info
     * and auth info held in requestData. The URL overload converts its URL and delegates here.
     */
    public Request<?> newRequest(Uri baseUrl, CreateUserRequestData requestData,
            Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        ParamUtil.validateParamsNotNull(baseUrl, requestData, errorListener);
        return new CreateUserRequest(baseUrl, requestData.getCreateUserInfo(),
                                     requestData.getAuthInfo(), listener, errorListener);
    }

    @Override
    public Request<?> newRequest(URL baseUrl, CreateUserRequestData requestData,
            Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        ParamUtil.validateParamsNotNull(baseUrl, requestData, listener, errorListener);
        // The URL is turned into a string and parsed as a Uri, so both overloads end up building
        // the same request.
        return newRequest(Uri.parse(baseUrl.toString()), requestData, listener, errorListener);
    }


    /**
     * Pairs the user fields with the auth info that the superclass keeps for the request headers.
     */
    public static class CreateUserRequestData extends AuthenticatedRequestData {

        private final CreateUserInfo mCreateUserInfo;

        public CreateUserRequestData(CreateUserInfo createUserInfo,
                RequestHeadersUtil.AuthenticationInfoInterface authInfo) {
            super(authInfo);
            mCreateUserInfo = createUserInfo;
        }

        public CreateUserInfo getCreateUserInfo() {
            return mCreateUserInfo;
        }
    }

    private static class CreateUserInfoMarshaller implements
            JsonObjectMarshaller<CreateUserInfo> {


        /**
         * Keys of the JSON body; each CreateUserInfo value is written under exactly one of them.
         */
        private static final String EMAIL_FIELD = "email";
        private static final String PASSWORD_FIELD = "password";
        private static final String DASS_CONCENT_FIELD = "daas_consent";
        private static final String EMAIL_CONCENT_FIELD = "email_consent";

        @Override
        public JSONObject marshal(CreateUserInfo userInfo) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(EMAIL_FIELD, userInfo.getEmail());
                obj.put(PASSWORD_FIELD, userInfo.getPassword());
                obj.put(DASS_CONCENT_FIELD, userInfo.isDaasConsent());
                obj.put(EMAIL_CONCENT_FIELD, userInfo.isEmailConsent());
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked, so a marshalling failure surfaces while
                // the request is being constructed.
                throw new RuntimeException("failed to marshall create user info", e);
            }
            return obj;
        }
    }


    private static class CreateUserRequest extends AuthenticatedUnmarshalledJsonObjectRequest<Void> {

        public CreateUserRequest(Uri requestUrl, CreateUserInfo userInfo,
                RequestHeadersUtil.AuthenticationInfoInterface authInfoArg, Response.Listener<Void> listener,
                Response.ErrorListener errorListener) {
            // The body is marshalled once, here, and kept as a JSON string; later changes could
            // not reach it, since CreateUserInfo is immutable.
            super(requestUrl.toString(), new CreateUserInfoMarshaller().marshal(userInfo).toString(),
                  authInfoArg, listener, errorListener);
        }

        /**
         * Returns null, so the success listener receives null and must treat the call itself as
         * the signal.
         */
        @Override
        protected Void unmarshal(JSONObject responseObject) throws UnmarshallingException {
            //just need to confirm the operation succeeded, so don't need to unmarshal anything
            return null;
        }

        /**
         * Only an error that carries a network response is inspected. For example, a type of
         * "email_taken" gives EMAIL and an EmailUnavailableError. An unparseable body throws
         * UnmarshallingException, which falls through to return the original error.
         */
        private VolleyError determineErrorToDeliver(VolleyError volleyError) {
            if (volleyError.networkResponse != null) {
                try {
                    final ErrorResponse errorResponse =
                            (new AuthenticationErrorUnmarshaller()).unmarshal(
                                    volleyError.networkResponse);
                    if (errorResponse.getFailureType() != null) {
                        switch (errorResponse.getFailureType()) {
                            case EMAIL:
                                return new EmailUnavailableError(volleyError);
                            case PASSWORD:
                                return new InvalidPasswordError(volleyError);
                            default:
                                return volleyError;
                        }
                    } else {
                        return volleyError;
                    }
                } catch (UnmarshallingException ume) {
                    //do nothing
                }
            }
            return volleyError;
        }

        //inspects error returned to check failure details and returns
        //more specific error (if determinable, else returns starting error) and delivers it
        @Override
        public void deliverError(VolleyError volleyError) {
            // Every error reaches the listener through determineErrorToDeliver, so listeners may
            // receive one of the two specific subclasses.
            super.deliverError(determineErrorToDeliver(volleyError));
        }


    }

    private static class AuthenticationErrorUnmarshaller implements
            Unmarshaller<NetworkResponse, ErrorResponse> {

        private final static String TYPE_KEY = "type";
        private static final String EMAIL_FIELD = "email";
        private static final String PASSWORD_FIELD = "password";


        @Override
        public ErrorResponse unmarshal(NetworkResponse networkResponse)
                throws UnmarshallingException {
            JSONObject responseObj;
            try {
                responseObj = VolleyUtil.parseJsonObject(networkResponse);
            } catch (JSONException e) {
                throw new UnmarshallingException(e);
            }
            ErrorResponse errorResponse = new ErrorResponse();
            // Email is tested before password, so a type containing both words maps to EMAIL. A
            // body with no "type" key keeps the NONE_SPECIFIED default. contains is
            // case-sensitive, so "EMAIL" matches neither word.
            if (responseObj.has(TYPE_KEY)) {
                try {
                    errorResponse = (responseObj.getString(TYPE_KEY).contains(EMAIL_FIELD) ?
                            new ErrorResponse(ErrorResponse.FailureType.EMAIL) :
                            responseObj.getString(TYPE_KEY).contains(PASSWORD_FIELD) ?
                                    new ErrorResponse(ErrorResponse.FailureType.PASSWORD) :
                                    new ErrorResponse(ErrorResponse.FailureType.NONE_SPECIFIED)
                    );
                } catch (JSONException e) {
                    throw new UnmarshallingException(e);

                }
            }
            return errorResponse;
        }
    }

    /**
     * The no-argument constructor defaults to NONE_SPECIFIED, the same value that a "type" naming
     * neither field produces.
     */
    public static class ErrorResponse {

        private final FailureType mFailureType;

        public ErrorResponse() {
            mFailureType = FailureType.NONE_SPECIFIED;
        }

        public ErrorResponse(FailureType failureType) {
            mFailureType = failureType;
        }

        public FailureType getFailureType() {
            return mFailureType;
        }

        public enum FailureType {
            EMAIL, PASSWORD, NONE_SPECIFIED;
        }

    }

    /**
     * Immutable once built; the getters are package-private, and within this file the marshaller
     * is what reads them.
     */
    public static class CreateUserInfo {

        private final String mEmail;
        private final String mPassword;

        private final boolean mDaasConsent;
        private final boolean mEmailConsent;

        /**
         * Email address and password must not be blank.
         */
        public CreateUserInfo(String email, String password, boolean daasConsent,
                boolean emailConsent) {
            // The check runs before any field is assigned, so a rejected call leaves no partly
            // built object.
            ParamUtil.validateParamsNotBlank(email, password);
            mEmail = email;
            mPassword = password;
            mDaasConsent = daasConsent;
            mEmailConsent = emailConsent;
        }

        String getEmail() {
            return mEmail;
        }

        String getPassword() {
            return mPassword;
        }

        boolean isDaasConsent() {
            return mDaasConsent;
        }

        boolean isEmailConsent() {
            return mEmailConsent;
        }
    }

    /**
     * Both error types keep only the wrapped error's network response, so the body is still
     * available and the class alone tells which failure occurred.
     */
    public static class InvalidPasswordError extends VolleyError {
        public InvalidPasswordError(VolleyError volleyError) {
            super(volleyError.networkResponse);
        }
    }

    public static class EmailUnavailableError extends VolleyError {
        public EmailUnavailableError(VolleyError volleyError) {
            super(volleyError.networkResponse);
        }
    }

}
