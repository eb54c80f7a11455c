package com.solviren.android.commoncore.marshalling;

/**
 * Thrown when input cannot be turned into the model object it should describe.
 */
public class UnmarshallingException extends Exception {

    public UnmarshallingException(String message) {
        super(message);
    }

    /**
     * With only a cause, the message becomes the cause's toString, as Exception does.
     */
    public UnmarshallingException(Throwable cause) {
        super(cause);
    }

    public UnmarshallingException(String message, Throwable cause) {
        super(message, cause);
    }
}
