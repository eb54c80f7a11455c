package com.solviren.android.ace.util;

import android.content.Intent;

/**
 * Builds the intent that hands a message to an e-mail app.
 */
public class SendEmailUtil {

    private SendEmailUtil() {
    }

    public static Intent createSendEmailIntent(String subject, String body, String mimeType) {
        // Any app that handles ACTION_SEND for this MIME type may receive the message, not only
        // mail apps.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }
}
