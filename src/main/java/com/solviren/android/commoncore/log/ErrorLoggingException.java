package com.solviren.android.commoncore.log;

/**
 * An exception that only describes an error condition for {@link ErrorConditionLogger}; it is
 * reported, never thrown.
 */
public class ErrorLoggingException extends Exception {

    public ErrorLoggingException(String message) {
        super(message);
    }

    /**
     * The cause keeps the original stack trace attached to the logged report.
     */
    public ErrorLoggingException(String message, Throwable cause) {
        super(message, cause);
    }
}
