/*
 * Decides whether a prompt applies to the running app version. AppVersionNumParser turns version
 * strings, from the app or from prompt criteria, into AppVersionNum triples that compare
 * numerically, field by field. isValid accepts the current version when it is at or above the
 * minimum and strictly below the maximum. A null bound means no limit on that side.
 */
package com.solviren.android.ace.prompts;

import com.solviren.android.ace.config.App;
import com.solviren.android.common.model.AbstractModel;
import com.solviren.android.commoncore.marshalling.Unmarshaller;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

public class PromptUtil {

    public enum PromptType {
        UPGRADE, GENERIC_MESSAGE
    }

    public static boolean isValid(PromptInfo promptInfo) {
        return isValid(promptInfo, getCurrentVersion());
    }

    /**
     * Minimum is inclusive and maximum exclusive: with min 2.1.0 and max 3.0.0, 2.1.0 and 2.9.9
     * are valid and 3.0.0 is not.
     */
    static boolean isValid(PromptInfo promptInfo, AppVersionNum currentAppVersion) {
        return (promptInfo.getMinVersion() == null || promptInfo.getMinVersion().compareTo(currentAppVersion) <= 0) &&
                (promptInfo.getMaxVersion() == null || promptInfo.getMaxVersion().compareTo(currentAppVersion) > 0);
    }

    public static AppVersionNum getCurrentVersion() {
        // Parses the app's version name again on every call.
        return AppVersionNumParser.INSTANCE.unmarshal(App.app.getAppVersionName());
    }

    enum AppVersionNumParser implements Unmarshaller<String, AppVersionNum> {
        INSTANCE;

        @Override
        public AppVersionNum unmarshal(String model) {
            ParamUtil.validateParamNotNull(model);
            // Drops everything from the first hyphen and splits on dots, so "4.12.3-beta" gives
            // the parts 4, 12 and 3.
            String[] parts = StringUtils.substringBefore(model, "-").split("\\.");
            return new AppVersionNum(getVersionPart(parts, 0), getVersionPart(parts, 1), getVersionPart(parts, 2));
        }

        /**
         * Missing or non-numeric parts become 0: "5" gives 5.0.0, and "5.x.2" gives 5.0.2.
         */
        private int getVersionPart(String[] parts, int nth) {
            int result = 0;
            try {
                if (nth < parts.length) {
                    result = Integer.parseInt(parts[nth]);
                }
            } catch (NumberFormatException nfe) {
                // do nothing.  result will be 0
            }
            return result;
        }
    }

    static class AppVersionNum extends AbstractModel implements Comparable<AppVersionNum> {

        private final int mMajor;
        private final int mMinor;
        private final int mRevision;

        /**
         * Null minor or revision is stored as 0, so 5 and 5.0.0 compare equal.
         */
        AppVersionNum(int major, Integer minor, Integer revision) {
            mMajor = major;
            mMinor = minor == null ? 0 : minor;
            mRevision = revision == null ? 0 : revision;
        }

        @Override
        public int compareTo(AppVersionNum appVersionNum) {
            ParamUtil.validateParamNotNull(appVersionNum);

            // Compares major, then minor, then revision as integers, so 2.10.0 is greater than
            // 2.9.5.
            int result = Integer.compare(mMajor, appVersionNum.mMajor);
            if (result != 0) {
                return result;
            }
            result = Integer.compare(mMinor, appVersionNum.mMinor);
            if (result != 0) {
                return result;
            }
            result = Integer.compare(mRevision, appVersionNum.mRevision);
            return result;
        }
    }
}
