// Stand-in for the AWS Android SDK (its Kinesis recorder is not served on Maven Central): the on-disk
// store of the records a KinesisFirehoseRecorder holds until they are submitted.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import java.io.File;

public final class DiskAgent {

    private final File mPendingFile;

    DiskAgent(File pendingFile) {
        mPendingFile = pendingFile;
    }

    public boolean isEmpty() {
        return !mPendingFile.exists() || mPendingFile.length() == 0;
    }
}
