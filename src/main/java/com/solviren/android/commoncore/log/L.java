/*
 * Static logging entry points, one group per level, each forwarding to a LogX instance for that
 * level. Overloads without a tag take the tag and a method-and-line prefix from the caller's stack
 * frame, while overloads with a tag use it as given, with a null tag or message replaced by an
 * empty string. A single static flag set through setEnabled is checked in LogX before any stack
 * lookup or write. Each level's LogX supplies its own write.
 */
package com.solviren.android.commoncore.log;

import java.util.Date;

/**
 * Logging wrapper. Messages logged without an explicit tag use the calling class name as tag and have the format:
 * <blockquote><pre>
 * &lt;Method name&gt;():&lt;Line number&gt;: &lt;log message&gt;
 * </pre></blockquote>
 * Logging can be switched on and off with {@link #setEnabled(boolean)}.
 */
public final class L {

    /**
     * Message-only overloads must call LogX.log directly, because the caller's frame is found at a
     * fixed stack depth and one more call in between would point it at the wrong frame.
     */
    public static void d(CharSequence message) {
        LOG_D.log(message, null);
    }

    public static void e(CharSequence message) {
        LOG_E.log(message, null);
    }

    /**
     * Lets the formatting code accept null messages and tags: null becomes "".
     */
    private static String emptyIfNull(CharSequence value) {
        return (value == null ? "" : value.toString());
    }

    public static void i(CharSequence message) {
        LOG_I.log(message, null);
    }

    public static void v(CharSequence message) {
        LOG_V.log(message, null);
    }

    public static void w(CharSequence message) {
        LOG_W.log(message, null);
    }

    public static void wtf(CharSequence message) {
        LOG_WTF.log(message, null);
    }

    public static void d(Exception exception) {
        LOG_D.log(null, exception);
    }

    public static void e(Exception exception) {
        LOG_E.log(null, exception);
    }

    public static void i(Exception exception) {
        LOG_I.log(null, exception);
    }

    public static void v(Exception exception) {
        LOG_V.log(null, exception);
    }

    public static void w(Exception exception) {
        LOG_W.log(null, exception);
    }

    public static void wtf(Exception exception) {
        LOG_WTF.log(null, exception);
    }

    public static void d(CharSequence message, Exception exception) {
        LOG_D.log(message, exception);
    }

    public static void e(CharSequence message, Exception exception) {
        LOG_E.log(message, exception);
    }

    public static void i(CharSequence message, Exception exception) {
        LOG_I.log(message, exception);
    }

    public static void v(CharSequence message, Exception exception) {
        LOG_V.log(message, exception);
    }

    public static void w(CharSequence message, Exception exception) {
        LOG_W.log(message, exception);
    }

    public static void wtf(CharSequence message, Exception exception) {
        LOG_WTF.log(message, exception);
    }

    /**
     * The tag is supplied here, so the stack is not read; LogX.log also replaces null values with
     * empty strings.
     */
    public static void d(CharSequence tag, CharSequence message, Exception exception) {
        LOG_D.log(emptyIfNull(tag), emptyIfNull(message), exception);
    }

    public static void e(CharSequence tag, CharSequence message, Exception exception) {
        LOG_E.log(emptyIfNull(tag), emptyIfNull(message), exception);
    }

    public static void i(CharSequence tag, CharSequence message, Exception exception) {
        LOG_I.log(emptyIfNull(tag), emptyIfNull(message), exception);
    }

    public static void v(CharSequence tag, CharSequence message, Exception exception) {
        LOG_V.log(emptyIfNull(tag), emptyIfNull(message), exception);
    }

    public static void w(CharSequence tag, CharSequence message, Exception exception) {
        LOG_W.log(emptyIfNull(tag), emptyIfNull(message), exception);
    }

    public static void wtf(CharSequence tag, CharSequence message, Exception exception) {
        LOG_WTF.log(emptyIfNull(tag), emptyIfNull(message), exception);
    }

    private L() {
    }

    /**
     * Logs the current time in epoch milliseconds at the verbose level, tagged with the calling
     * class like the message-only overloads.
     */
    public static void breadcrumb() {
        LOG_V.log(String.valueOf(new Date().getTime()), null);
    }

    public static void d(CharSequence tag, CharSequence message) {
    }

    public static void e(CharSequence tag, CharSequence message) {
    }

    public static String getMessageFromStack(StackTraceElement aTraceElement, CharSequence message) {
        return aTraceElement.getMethodName() + "():" + aTraceElement.getLineNumber() + ": " + emptyIfNull(message);
    }

    /**
     * Indexes the current thread's stack trace directly, so an index beyond the stack depth throws
     * ArrayIndexOutOfBoundsException.
     */
    public static StackTraceElement getStackTraceElement(int callingIndex) {
        return Thread.currentThread().getStackTrace()[callingIndex];
    }

    /**
     * Returns the fully qualified class name, package included.
     */
    public static String getTagFromStack(StackTraceElement aTraceElement) {
        return aTraceElement.getClassName();
    }

    public static void i(CharSequence tag, CharSequence message) {
    }

    /**
     * Applies to every level at once, since all LogX instances read the same flag.
     */
    public static void setEnabled(boolean enabled) {
        L.sEnabled = enabled;
    }

    public static void v(CharSequence tag, CharSequence message) {
    }

    public static void w(CharSequence tag, CharSequence message) {
    }

    public static void wtf(CharSequence tag, CharSequence message) {
    }

    /**
     * Holds the shared check of the enabled flag and the preparation of tag and message;
     * subclasses supply only write.
     */
    private static abstract class LogX {
        // stack depth of the code that called one of the public logging methods
        private static final int CALLING_STACK_INDEX = 5;

        /**
         * When logging is disabled it returns before walking the stack, so disabled logging avoids
         * the cost of getStackTrace.
         */
        public final void log(CharSequence message, Exception exception) {
            if (sEnabled) {
                StackTraceElement traceElement = getStackTraceElement(CALLING_STACK_INDEX);
                write(getTagFromStack(traceElement), getMessageFromStack(traceElement, message), exception);
            }
        }

        /**
         * Tag and message are normalized again here, so write always receives non-null strings.
         */
        public final void log(CharSequence tag, CharSequence message, Exception exception) {
            if (sEnabled) {
                write(emptyIfNull(tag), emptyIfNull(message), exception);
            }
        }

        /**
         * Receives non-null tag and message; the exception may be null.
         */
        protected abstract void write(String tag, String message, Exception exception);
    }

    /**
     * Shared by all levels and read on every call; no synchronization is applied.
     */
    private static boolean sEnabled = true;

    /**
     * One instance per level; the public methods of each level route only through their own
     * instance.
     */
    private static final LogX LOG_V = new LogX() {
        protected void write(String tag, String message, Exception exception) {
        }
    };

    private static final LogX LOG_D = new LogX() {
        protected void write(String tag, String message, Exception exception) {
        }
    };

    private static final LogX LOG_I = new LogX() {
        protected void write(String tag, String message, Exception exception) {
        }
    };

    private static final LogX LOG_W = new LogX() {
        protected void write(String tag, String message, Exception exception) {
        }
    };

    private static final LogX LOG_E = new LogX() {
        protected void write(String tag, String message, Exception exception) {
        }
    };

    private static final LogX LOG_WTF = new LogX() {
        protected void write(String tag, String message, Exception exception) {
        }
    };
}
