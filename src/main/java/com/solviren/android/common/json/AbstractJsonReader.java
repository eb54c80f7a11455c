package com.solviren.android.common.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

/**
 * This class provides a wrapper for the Jackson json library. Users of the
 * class should implement handleFieldParsing. If they don't feel like implementing
 * handleFieldParsing for every single possible json value, they can
 * override the other handleXxxxx methods. They can also override pre and post
 * processing.
 */
public abstract class AbstractJsonReader {

    /**
     * Caps the number of tokens read per parse; input with more tokens than this is cut off
     * silently and postprocess still runs.
     */
    protected static int MAX_LOOP_CHECK = 2000000; // 2 Million
    /**
     * Both stacks are recreated at the start of each parse, so they hold only the current
     * document's nesting.
     */
    protected Stack<String> mArrayStack;
    protected Stack<String> mObjectStack;

    /**
     * Implement concrete versions of parsing fields here
     *
     * @param fieldName the name of the field we're on (key in the JSON)
     * @param parser    the parser.
     */
    protected abstract void handleFieldParsing(final String fieldName, final JsonParser parser);

    /**
     * Possible configuration, etc. prior to actual processing.
     */
    public abstract void preprocess();

    /**
     * TearDown/cleanup after processing.
     */
    public abstract void postprocess();

    /**
     * Given a stream to a json object, parses out
     * the constituent elements.
     *
     * @param stream the stream to parse.
     * @throws Exception if any issues parsing the stream.
     */
    public void parseJson(final InputStream stream) throws Exception {
        final JsonFactory f = new JsonFactory();
        f.enable(JsonParser.Feature.ALLOW_COMMENTS);
        // Lets the input contain Java/C-style comments, which strict JSON forbids.
        f.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        final JsonParser parser = f.createParser(stream);

        executeParseLogic(parser);
    }

    /**
     * Given a json string, goes through
     * and parses out the constituent elements.
     *
     * @param json the json string to parse.
     * @throws IOException if any issues parsing the input.
     */
    public void parseJson(final String json) throws IOException {
        final JsonFactory f = new JsonFactory();
        f.enable(JsonParser.Feature.ALLOW_COMMENTS);
        f.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        final JsonParser parser = f.createParser(json);

        executeParseLogic(parser);
    }

    // Just wraps up the duplicate code.
    private void executeParseLogic(final JsonParser parser) throws IOException {
        preprocess();

        JsonToken current;
        mArrayStack = new Stack<String>();
        mObjectStack = new Stack<String>();
        for (int loopCheck = 0; loopCheck < MAX_LOOP_CHECK; ++loopCheck) {
            current = parser.nextToken();
            // Read before skipping a FIELD_NAME, so a value token is handled with the key it
            // belongs to.
            final String currentName = parser.getCurrentName();
            // Null name and null token together mark the end of input.
            if (currentName == null && parser.getCurrentToken() == null) {
                break;
            }
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                // A field name is stepped over so the switch below sees the value; for a scalar
                // value handleFieldParsing is called with the parser on that value.
                current = parser.nextToken();
            }
            // Any handler returning false stops parsing early, but the parser is still closed and
            // postprocess still runs.
            if (current == JsonToken.START_ARRAY) {
                if (!handleStartArray(currentName, parser)) {
                    break;
                }
            } else if (current == JsonToken.END_OBJECT) {
                if (!handleEndObject(currentName, parser)) {
                    break;
                }
            } else if (current == JsonToken.END_ARRAY) {
                if (!handleEndArray(currentName, parser)) {
                    break;
                }
            } else if (current == JsonToken.START_OBJECT) {
                if (!handleStartObject(currentName, parser)) {
                    break;
                }
            } else {
                // Every other token, including scalars inside arrays with a null or array name,
                // comes here.
                handleFieldParsing(currentName, parser);
            }
        }
        // An exception thrown above skips both close and postprocess.
        parser.close();

        postprocess();
    }

    /**
     * Default implementation records this in the appropriate stack
     *
     * @param currentName the current name
     * @param parser      the parser.
     * @return true if processing should continue, false otherwise.
     */
    protected boolean handleStartArray(final String currentName, final JsonParser parser) {
        try {
            mArrayStack.push(currentName);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Default implementation records this in the appropriate stack
     *
     * @param currentName the current name
     * @param parser      the parser.
     * @return true if processing should continue, false otherwise.
     */
    protected boolean handleEndObject(final String currentName, final JsonParser parser) {
        // Assumes a matching START_OBJECT was pushed; an unmatched end throws EmptyStackException
        // and ends the parse.
        mObjectStack.pop();
        return true;
    }

    /**
     * Default implementation records this in the appropriate stack
     *
     * @param currentName the current name
     * @param parser      the parser.
     * @return true if processing should continue, false otherwise.
     */
    protected boolean handleEndArray(final String currentName, final JsonParser parser) {
        // Assumes a matching START_ARRAY was pushed; an unmatched end throws EmptyStackException.
        mArrayStack.pop();
        return true;
    }


    /**
     * Default implementation records this in the appropriate stack
     *
     * @param currentName the current name
     * @param parser      the parser.
     * @return true if processing should continue, false otherwise.
     */
    protected boolean handleStartObject(final String currentName, final JsonParser parser) {
        try {
            mObjectStack.push(currentName);
        } catch (Exception e) {
        }
        return true;
    }
}
