/*
 * Reads and writes a single JSON object from files or streams as text in the platform default
 * charset, closing the stream it is handed in both directions.
 */
package com.solviren.android.ace.theme.storage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonLoadSaveUtility {

    public static JSONObject loadJson(File jsonFile) throws IOException, JSONException {
        FileInputStream inputStream = new FileInputStream(jsonFile);
        JSONObject json = loadJson(inputStream);
        inputStream.close();
        return json;
    }

    public static void saveJson(File jsonFile, JSONObject json) throws IOException {
        // FileOutputStream truncates any existing file; this stream is closed by the overload
        // below when it closes its writer.
        OutputStream outputStream = new FileOutputStream(jsonFile);
        saveJson(outputStream, json);
    }

    public static void saveJson(OutputStream outputStream, JSONObject json) throws IOException {
        // The writer wraps the caller's stream, so closing it in finally also closes that stream,
        // even when writing fails.
        Writer writer = null;

        try {
            writer = new OutputStreamWriter(outputStream);
            writer.write(json.toString());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    public static JSONObject loadJson(InputStream inputStream) throws IOException, JSONException {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            // readLine strips line terminators; the joined text still parses because raw line
            // breaks in JSON can only be whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }

            // The cast requires the top-level value to be an object; a file holding an array or a
            // bare value ends in ClassCastException.
            return (JSONObject) new JSONTokener(jsonBuilder.toString()).nextValue();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}
