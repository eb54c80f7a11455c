/*
 * Turns the service's launch-prompt JSON into an OnLaunchPromptConfiguration. unmarshal walks the
 * launchPrompts array and skips entries that are not flagged active or whose type is not in the
 * type map. Each remaining entry is added to a configuration builder, keyed by its prompt type,
 * with its fields read by unmarshalPromptInfo and the button helpers. A missing required field
 * raises JSONException, which unmarshal wraps in UnmarshallingException, so one malformed active
 * entry fails the whole configuration.
 */
package com.solviren.android.ace.prompts;

import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum PromptConfigUnmarshaller implements JsonObjectUnmarshaller<OnLaunchPromptConfiguration> {
    INSTANCE;

    /**
     * Only the strings "upgrade" and "generic" are recognized; an active entry with any other type
     * string is silently dropped.
     */
    private static final Map<String, PromptUtil.PromptType> STRING_TO_PROMPT_TYPE;

    static {
        Map<String, PromptUtil.PromptType> stringToPromptType = new HashMap<>();
        stringToPromptType.put("upgrade", PromptUtil.PromptType.UPGRADE);
        stringToPromptType.put("generic", PromptUtil.PromptType.GENERIC_MESSAGE);
        STRING_TO_PROMPT_TYPE = MapUtils.unmodifiableMap(stringToPromptType);
    }

    private PromptInfo unmarshalPromptInfo(JSONObject launchPromptObject) throws JSONException {
        // logicalId, title, text and the buttons object are required; getString and getJSONObject
        // throw when they are absent.
        String promptLogicalId = launchPromptObject.getString("logicalId");

        PromptUtil.AppVersionNum minAppVersion;
        PromptUtil.AppVersionNum maxAppVersion;
        // criteria is optional and so is each bound inside it; a missing bound stays null, which
        // PromptUtil.isValid treats as no limit.
        JSONObject criteriaObject = launchPromptObject.optJSONObject("criteria");
        if (criteriaObject != null) {
            // Version strings are parsed leniently, so a malformed bound becomes zeros rather than
            // an error.
            minAppVersion = criteriaObject.has("minAppVersion")
                    ? PromptUtil.AppVersionNumParser.INSTANCE.unmarshal(criteriaObject.getString("minAppVersion"))
                    : null;
            maxAppVersion = criteriaObject.has("maxAppVersion")
                    ? PromptUtil.AppVersionNumParser.INSTANCE.unmarshal(criteriaObject.getString("maxAppVersion"))
                    : null;
        } else {
            minAppVersion = maxAppVersion = null;
        }

        String title = launchPromptObject.getString("title");
        String text = launchPromptObject.getString("text");

        // buttons must be present even if empty; each of the three keys inside it is optional.
        JSONObject buttonsJson = launchPromptObject.getJSONObject("buttons");
        PromptInfo.ButtonInfo positiveButtonInfo = extractButtonIfProvided("positive", buttonsJson);
        PromptInfo.ButtonInfo neutralButtonInfo = extractButtonIfProvided("neutral", buttonsJson);
        PromptInfo.ButtonInfo negativeButtonInfo = extractButtonIfProvided("negative", buttonsJson);

        return new PromptInfo(promptLogicalId, minAppVersion, maxAppVersion, title, text, positiveButtonInfo, neutralButtonInfo, negativeButtonInfo);
    }

    @Override
    public OnLaunchPromptConfiguration unmarshal(JSONObject json) throws UnmarshallingException {
        ParamUtil.validateParamNotNull(json);

        try {
            OnLaunchPromptConfiguration.Builder builder = new OnLaunchPromptConfiguration.Builder();
            JSONArray launchPrompts = json.getJSONArray("launchPrompts");
            for (int i = 0; i < launchPrompts.length(); i++) {
                JSONObject launchPromptObject = launchPrompts.getJSONObject(i);

                // check if prompt is marked as active.
                if (launchPromptObject.optBoolean("active", false)) {
                    // type is read only for active entries, so an inactive entry with no type does
                    // not fail parsing.
                    String promptTypeString = launchPromptObject.getString("type");

                    // only handle valid prompt types.
                    if (STRING_TO_PROMPT_TYPE.containsKey(promptTypeString)) {
                        PromptUtil.PromptType promptType = STRING_TO_PROMPT_TYPE.get(promptTypeString);
                        builder.add(promptType, unmarshalPromptInfo(launchPromptObject));
                    }
                }
            }

            return builder.build();
        } catch (JSONException jsonException) {
            throw new UnmarshallingException("error unmarshalling launch prompt config", jsonException);
        }
    }

    private PromptInfo.ButtonInfo extractButtonIfProvided(String buttonName, JSONObject buttonsJSonObject) throws JSONException {
        // An absent key yields null, which OnLaunchPromptDisplayer reads as "do not add this
        // button".
        return buttonsJSonObject.has(buttonName)
                ? unmarshallButtonInfo(buttonsJSonObject.getJSONObject(buttonName))
                : null;
    }

    private PromptInfo.ButtonInfo unmarshallButtonInfo(JSONObject buttonJson) throws JSONException {
        // Both text and dismisses are required in every button that is present.
        String buttonText = buttonJson.getString("text");
        boolean dismissesDialog = buttonJson.getBoolean("dismisses");
        return new PromptInfo.ButtonInfo(buttonText, dismissesDialog);
    }
}
