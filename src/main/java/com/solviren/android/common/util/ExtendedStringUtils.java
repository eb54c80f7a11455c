package com.solviren.android.common.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Convenience string methods that are not found in {@link StringUtils}.
 */
public class ExtendedStringUtils {

    /**
     * UNICODE and PLAIN_ASCII are matched position by position, so both must keep the same length
     * and order; adding a character to one without the other shifts every later mapping.
     */
    private static final String UNICODE = "ÀàÈèÌìÒòÙùÁáÉéÍíÓóÚúÝýÂâÊêÎîÔôÛûŶŷÃãÕõÑñÄäËëÏïÖöÜüŸ"
                    + "ÿÅåÇçŐőŰű";

    private static final String PLAIN_ASCII = "AaEeIiOoUuAaEeIiOoUuYyAaEeIiOoUuYyAaOoNnAaEeIiOoUuYyAaCcOoUu";

    private static final String WHITESPACE_REGEX = "\\s+";

    private static final String PUNCTUATION_AND_WHITESPACE_REGEX = "[\\p{Punct}\\s]+";

    private static final String PUNCTUATION_REGEX = "\\p{Punct}+";

    private ExtendedStringUtils() {
    }

    /**
     * Appends nothing for a null or blank string.
     */
    public static void appendIfNotBlank(StringBuilder stringBuilder, String str) {
        if (StringUtils.isNotBlank(str)) {
            stringBuilder.append(str);
        }
    }

    public static void appendIfNotBlank(
                    StringBuilder stringBuilder,
                    String delimiter,
                    String str) {
        // The delimiter is written only between items, never first, so "a", blank, "b" gives "a,b"
        // with a comma delimiter.
        if (StringUtils.isNotBlank(str)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(delimiter);
            }
            stringBuilder.append(str);
        }
    }

    /**
     * @return true if and only if at least one string provided is not blank
     */
    public static boolean areNotAllBlank(String... strings) {
        for (String str : strings) {
            if (StringUtils.isNotBlank(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if and only if all strings provided are blank
     */
    public static boolean areAllBlank(String... strings) {
        return !areNotAllBlank(strings);
    }

    /**
     * @return the string provided if not blank, or the empty string otherwise
     */
    public static String emptyIfBlank(String str) {
        return StringUtils.isBlank(str) ? "" : str;
    }

    /**
     * @return the string provided if not blank, or the empty string otherwise
     */
    public static CharSequence emptyIfBlank(CharSequence str) {
        return StringUtils.isBlank(str) ? "" : str;
    }

    /**
     * @return the string provided if not null, or the empty string otherwise
     */
    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        // Null equals only null; a null str1 with a non-null str2 is false.
        return (str1 == null && str2 == null) || (str1 != null && str1.equalsIgnoreCase(str2));
    }

    public static boolean equals(String str1, String str2) {
        return (str1 == null && str2 == null) || (str1 != null && str1.equals(str2));
    }

    /**
     * Works on any CharSequence without converting to String, so spans in styled text are kept. An
     * all-whitespace input shrinks to its last char, e.g. "   " gives " ", and an empty input
     * gives "".
     */
    public static CharSequence trimCharSequence(CharSequence s) {
        if (s == null) {
            return null;
        }

        // trim leading whitespace
        int startOfTrimmed = 0;
        int endOfTrimmed = s.length() - 1;
        // The start < end guard leaves at least one character, which is why whitespace-only input
        // is not fully emptied.
        while (startOfTrimmed < endOfTrimmed && Character.isWhitespace(s.charAt(
                        startOfTrimmed))) {
            startOfTrimmed += 1;
        }
        // trim trailing whitespace
        while (endOfTrimmed > startOfTrimmed && Character.isWhitespace(s.charAt(
                        endOfTrimmed))) {
            endOfTrimmed -= 1;
        }

        return s.subSequence(startOfTrimmed, endOfTrimmed + 1);
    }

    /**
     * Produces a short tag for the class by replacing the "com.solviren.android" package prefix of its canonical name (or its name,
     * if it has no canonical name) with "mq".
     */
    public static String getShortTag(Class<?> clazz) {

        final String canonicalName = clazz.getCanonicalName();
        final String fullyQualifiedName = canonicalName == null ? clazz.getName() : canonicalName;
        // Replaces every occurrence of the prefix, not only a leading one.
        return fullyQualifiedName.replace("com.solviren.android", "mq");

    }

    /**
     * True when at least one char is visible; e.g. " \n" gives false, " a" gives true. Surrogate
     * chars count as non-graphic, so text made only of emoji returns false.
     */
    public static boolean isGraphic(CharSequence str) {
        if (str == null) return false;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            int type = Character.getType(str.charAt(i));
            if (type != Character.CONTROL &&
                            type != Character.FORMAT &&
                            type != Character.SURROGATE &&
                            type != Character.UNASSIGNED &&
                            type != Character.LINE_SEPARATOR &&
                            type != Character.PARAGRAPH_SEPARATOR &&
                            type != Character.SPACE_SEPARATOR
                    ) {
                return true;
            }
        }
        return false;
    }


    public static String removeAccents(String orig) {
        if (orig == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int n = orig.length();
        for (int i = 0; i < n; i++) {
            char c = orig.charAt(i);
            // Characters not in the table, e.g. "ß", are copied unchanged, so the output keeps the
            // input length.
            int pos = UNICODE.indexOf(c);
            if (pos > -1) {
                sb.append(PLAIN_ASCII.charAt(pos));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String removePunctuation(final String input) {
        if (input != null) {
            // \p{Punct} is the ASCII punctuation class only, so marks such as "¿" or "«" are kept.
            return input.replaceAll(PUNCTUATION_REGEX, "");
        } else {
            // Null gives an empty string here, unlike removeAccents, which returns null.
            return "";
        }
    }

    public static String removeWhitespaceAndPunctuation(final String input) {
        if (input != null) {
            return input.replaceAll(PUNCTUATION_AND_WHITESPACE_REGEX, "");
        } else {
            return "";
        }
    }

    public static String[] splitOnWhitespace(String s) {
        // Trimming first avoids a leading empty element; an empty or blank string still yields one
        // element, [""].
        return s != null ? s.trim().split(WHITESPACE_REGEX) : new String[]{};
    }

    /*
 * Takes a string and returns a string with proper title case.
 * e.g., it converts "aCme Widgets hPEarL-rusHmore" to 'Acme Widgets
 * Hpearl-Rushmore'. Each part of a hyphenated name is capitalized.
 *
 * @param inputString original string
 * @return string with proper title case
 */
    public static String titleCase(String inputString) {
        if (inputString == null) {
            return inputString;
        }

        // Upper-casing first sets every first letter; the rest of each part is lowered below. Uses
        // the default locale, which affects letters such as the Turkish i.
        String upperCaseString = inputString.toUpperCase();
        // String.split drops trailing empty parts, so trailing spaces and hyphens are lost here
        // and restored by the padding loops below.
        String[] spaceParts = upperCaseString.split(" ");
        StringBuilder titleCaseStringBuilder = new StringBuilder();
        StringBuilder hyphenJoinerStringBuilder = new StringBuilder();

        for (int i = 0; i < spaceParts.length; i++) {
            String current = spaceParts[i];
            if (i > 0) {
                titleCaseStringBuilder.append(" ");
            }

            // now any dashes in these
            String hyphenParts[] = current.split("-");
            hyphenJoinerStringBuilder.setLength(0);
            for (int j = 0; j < hyphenParts.length; j++) {
                String currHyphenPart = hyphenParts[j];
                if (j > 0) {
                    hyphenJoinerStringBuilder.append("-");
                }
                if (currHyphenPart.length() > 0) {
                    hyphenJoinerStringBuilder.append(currHyphenPart.charAt(0));
                    hyphenJoinerStringBuilder.append(currHyphenPart
                            .substring(1)
                            .toLowerCase());
                }
            } // for hyphen parts

            // add trailing hyphens, if they exist
            for (int j = current.length() - hyphenJoinerStringBuilder.length(); j > 0; j--) {
                hyphenJoinerStringBuilder.append("-");
            }

            titleCaseStringBuilder.append(hyphenJoinerStringBuilder);

        }// for each string split

        // add trailing spaces, if they exist
        int spaceDiff = upperCaseString.length() - titleCaseStringBuilder.length();
        for (int i = spaceDiff; i > 0; i--) {
            titleCaseStringBuilder.append(" ");
        }

        return titleCaseStringBuilder.toString();
    }
}
