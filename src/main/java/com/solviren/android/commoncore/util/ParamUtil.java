package com.solviren.android.commoncore.util;

import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Utility for use in validating parameter values, throwing errors when appropriate.
 */
@SuppressWarnings("unused")
public final class ParamUtil {

    /**
     * Verifies that the given collection is not null or empty, otherwise throws an
     * IllegalArgumentException with provided error message. The collection is not altered in any
     * way.
     *
     * @param invalidParamErrorMessage the error message
     * @param collection               the collection to validate
     */
    public static void validateNotEmpty(String invalidParamErrorMessage, Collection<?> collection) {
        if (CollectionUtils.isEmpty(collection)) {
            throw new IllegalArgumentException(invalidParamErrorMessage);
        }
    }

    /**
     * Verifies that the condition is <code>false</code>, otherwise throws an
     * IllegalArgumentException with generic error message. The condition provided is not altered in
     * any way.
     *
     * @param condition the condition to validate
     */
    public static void validateParamFalse(boolean condition) {
        // Delegates with a fixed generic message; use the two-argument form to report which
        // parameter failed.
        validateParamFalse("parameter expected false", condition);
    }

    /**
     * Verifies that the value is not blank (null, empty or white space), otherwise throws an
     * IllegalArgumentException with generic error message. The string provided is not altered in
     * any way.
     *
     * @param value the string to validate
     */
    public static void validateParamNotBlank(CharSequence value) {
        if (StringUtils.isBlank(value)) {
            throw new IllegalArgumentException("parameter cannot be blank");
        }
    }

    /**
     * Verifies that the value is not null, otherwise throws an IllegalArgumentException with
     * generic error message. The object provided is not altered in any way.
     *
     * @param value the object to validate
     */
    public static void validateParamNotNull(Object value) {
        // Delegates with a fixed generic message; use the two-argument form to name the parameter.
        validateParamNotNull("Parameter cannot be null.", value);
    }

    /**
     * Verifies that the condition is <code>true</code>, otherwise throws an IllegalArgumentException
     * with generic error message. The condition provided is not altered in any way.
     *
     * @param condition the condition to validate
     */
    public static void validateParamTrue(boolean condition) {
        // Delegates with a fixed generic message; use the two-argument form for a specific
        // message.
        validateParamTrue("parameter expected true", condition);
    }

    /**
     * Verifies that none of the values are blank (null, empty or whitespace), otherwise throws an
     * IllegalArgumentException with generic error message. The collection provided (nor any string
     * contained within) is not altered in any way.
     *
     * @param values the strings to validate
     */
    public static void validateParamsNotBlank(CharSequence... values) {
        if (StringUtils.isAnyBlank(values)) {
            throw new IllegalArgumentException("parameter cannot be blank");
        }
    }

    /**
     * Verifies that none of the elements are null, otherwise throws an IllegalArgumentException with
     * generic error message. The array provided (nor any elements contained within) is not altered
     * in any way.
     *
     * @param values the objects to validate
     */
    public static void validateParamsNotNull(Object... values) {
        if (ContainerUtil.isOrContainsNull(values)) {
            throw new IllegalArgumentException("parameter cannot be null");
        }
    }

    /**
     * Verifies that the condition is <code>false</code>, otherwise throws an
     * IllegalArgumentException with provided error message. The condition provided is not altered
     * in any way.
     *
     * @param invalidParamErrorMessage the error message
     * @param condition                the condition to validate
     */
    public static void validateParamFalse(String invalidParamErrorMessage, boolean condition) {
        if (condition) {
            throw new IllegalArgumentException(invalidParamErrorMessage);
        }
    }

    /**
     * Verifies that the value is not null, otherwise throws an IllegalArgumentException with
     * provided error message. The object provided is not altered in any way.
     *
     * @param invalidParamErrorMessage the error message
     * @param value                    the object to validate
     */
    public static void validateParamNotNull(String invalidParamErrorMessage, Object value) {
        if (value == null) {
            throw new IllegalArgumentException(invalidParamErrorMessage);
        }
    }

    /**
     * Verifies that the condition is <code>true</code>, otherwise throws an IllegalArgumentException
     * with provided error message. The condition provided is not altered in any way.
     *
     * @param invalidParamErrorMessage the error message
     * @param condition                the condition to validate
     */
    public static void validateParamTrue(String invalidParamErrorMessage, boolean condition) {
        // Defined through the false check with the condition negated, so both variants share one
        // throw path and carry the caller's message unchanged.
        validateParamFalse(invalidParamErrorMessage, !condition);
    }

    /**
     * Static helpers only; the class is never instantiated.
     */
    private ParamUtil() {
        //Disabling direct instantiation
    }

    /**
     * Both bounds are inclusive: with min 0 and max 1, the values 0 and 1 pass and 1.01 throws. A
     * NaN val fails both comparisons and so never throws.
     */
    public static void validRange(float val, float min, float max) throws IllegalArgumentException {
        if (val < min || val > max) {
            throw new IllegalArgumentException("Parameter expected to be between " + min + " and " + max + ", inclusive.");
        }
    }

    public static void validateParamsEqual(Object object1, Object object2) {
        // object1 must be non-null, or equals() throws NullPointerException instead of
        // IllegalArgumentException. The message string is built on every call, even when the
        // objects are equal.
        validateParamTrue("parameters" + object1 + " and " + object2 + " are not equal", object1.equals(object2));
    }

    public static void validateParamsNotEqual(Object object1, Object object2) {
        // Same rule as validateParamsEqual: a null object1 throws NullPointerException, and the
        // message is built even when the check passes.
        validateParamFalse("paramaters" + object1 + " and " + object2 + " are equal", object1.equals(object2));
    }

}
