package com.solviren.android.ace.navigation.display;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * StringBuilder-like object specialized for building list-like strings.
 * <br/>
 * Provide a list like:
 * <ul>
 *     <li>A serial comma-delimited list: "1, 2, 3, and 4"</li>
 *     <li>A serial comma-delimited list with a delimeter: "1;2;3; and 4"</li>
 *     <li>A spaced conjunction list: "1 or 2"</li>
 *     <li>A serial comma-delimited list with custom spaces for interjections: "1 and 2"</li>
 *     <li>A simple list with a delimeter: "1;2;3;4"</li>
 * </ul> etc.
 * <br/>
 */
public class ListStringBuilder {

    private final List<String> mItems;
    private final String mDelimiter;
    private final String mSpacer;
    private final String mConjunction;
    private final boolean mSerialDelimeter;

    /**
     * Simple case where separator is something that does not need a following space like ':' or '_'
     * @param singleCharDelimeter
     */
    public ListStringBuilder(String singleCharDelimeter) {
        // No space is appended, so items are joined directly, as in "1;2;3". With no conjunction,
        // toString uses only this delimiter.
        mDelimiter = singleCharDelimeter;
        mSpacer = null;
        mConjunction = null;
        mSerialDelimeter = true;
        mItems = new ArrayList<>();
    }

    /**
     * Instantiates a ListStringBuilder with a delimeter and an conjunction
     * <code>items = "Item1; Item2; Item3; or Item4";</code>
     * 
     * @param delimeter
     * @param conjunction
     */
    public ListStringBuilder(String delimeter, String conjunction) {
        // A trailing space is added, so "," joins items as "a, b".
        mDelimiter = delimeter + " ";
        mConjunction = conjunction;
        mSpacer = " ";
        mSerialDelimeter = true;
        mItems = new ArrayList<>();
    }

    /**
     * Construct a ListStringBuilder with a delimeter, conjunction and a parameter indiciating whether or not the
     * delimiter should follow a serial comma style.
     * 
     * @param delimeter
     * @param conjunction
     * @param serialDelimeter if true, the delimeter will be used before the conjunction
     */
    public ListStringBuilder(String delimeter, String conjunction, boolean serialDelimeter) {
        mDelimiter = delimeter + " ";
        mConjunction = conjunction;
        mSpacer = " ";
        mSerialDelimeter = serialDelimeter;
        mItems = new ArrayList<>();
    }

    /**
     * Construct a ListStringBuilder with a delimeter, conjunction and a parameter indiciating whether or not the
     * delimiter should follow a serial comma style. Note that a custom spacer is specified here. It must
     * include spaces where they are needed.
     * 
     * @param delimeter
     * @param conjunction
     * @param spacer this string will be inserted between the delimeter and the conjunction as needed,
     *            and for any interjections otherwise
     * @param serialDelimeter if true, the delimeter will be used before the conjunction
     */
    public ListStringBuilder(String delimeter, String conjunction, String spacer, boolean serialDelimeter) {
        // The spacer is appended to the delimiter, so it must carry any spacing needed after the
        // delimiter.
        mDelimiter = delimeter + spacer;
        mConjunction = conjunction;
        mSpacer = spacer;
        mSerialDelimeter = serialDelimeter;
        mItems = new ArrayList<>();
    }

    /**
     * Add a String to the list for this String builder
     * 
     * @param string
     */
    public void append(String string) {
        mItems.add(string);
    }

    @Override
    public String toString() {
        // Zero items give "" and one item is returned as is, with no delimiter or conjunction.
        int count = mItems.size();
        if (count <= 0) {
            return "";
        } else if (count == 1) {
            return mItems.get(0);
        }
        StringBuilder sb = new StringBuilder(mItems.get(0));
        // With a conjunction, the last item is joined by conjunction and spacer instead of the
        // delimiter. For example, ("," , "and") on 1,2,3 gives "1, 2, and 3".
        if (mConjunction != null) {
            int i = 1;
            int last = count - 1;
            for (; i < last; i++) {
                sb.append(mDelimiter).append(mItems.get(i));
            }
            // The serial delimiter is used only when there are three or more items, so two items
            // give "1 and 2" and never "1, and 2".
            sb.append(mSerialDelimeter && count > 2 ? mDelimiter : mSpacer).append(mConjunction).append(mSpacer)
                    .append(mItems.get(last));
        } else {
            for (int i = 1; i < count; i++) {
                sb.append(mDelimiter).append(mItems.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Add a collection of strings to the list for this String builder
     * 
     * @param strings
     */
    public void appendAll(Collection<? extends String> strings) {
        mItems.addAll(strings);
    }

}
