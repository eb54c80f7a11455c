// Stand-in for the AWS Android SDK's Kinesis Firehose recorder (not served on Maven Central; an AWS
// service): keeps the records it is given on disk, one line each (stream name, tab, record), in the
// directory it is made with. No Firehose can be reached here, so submitting moves the kept records
// to a file per delivery stream in that directory, which empties the store as a delivery would.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.regions.Regions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class KinesisFirehoseRecorder {

    private static final String PENDING_FILE = "pending_records";

    private final File mDirectory;
    private final Regions mRegion;
    private final DiskAgent mDiskAgent;

    public KinesisFirehoseRecorder(File directory, Regions region) {
        mDirectory = directory;
        mRegion = region;
        mDiskAgent = new DiskAgent(new File(directory, PENDING_FILE));
    }

    public synchronized void saveRecord(String data, String streamName) {
        mDirectory.mkdirs();
        // Line breaks inside a record are escaped so that each record stays on one line.
        String record = data.replace("\\", "\\\\").replace("\n", "\\n");
        append(new File(mDirectory, PENDING_FILE), streamName + "\t" + record);
    }

    public synchronized void submitAllRecords() {
        File pending = new File(mDirectory, PENDING_FILE);
        if (!pending.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(pending), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    append(new File(mDirectory, mRegion.name() + "-" + line.substring(0, tab)), line.substring(tab + 1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the kept records", e);
        }
        pending.delete();
    }

    public DiskAgent getDiskAgent() {
        return mDiskAgent;
    }

    private static void append(File file, String line) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }
}
