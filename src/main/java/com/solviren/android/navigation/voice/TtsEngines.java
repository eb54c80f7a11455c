/*
 * Lists the text-to-speech engines installed on the device by asking the package manager which
 * services answer the standard speech-service intent. Each match becomes an EngineInfo that holds
 * the engine's package name, label and icon resource. getEngines runs the query, buildEngineInfos
 * walks the results, and getEngineInfo converts one entry at a time.
 */
package com.solviren.android.navigation.voice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class TtsEngines {

    /**
     * Converts every resolved entry and keeps only those that getEngineInfo turns into an
     * EngineInfo. The set is sized to the number of results.
     */
    private static Set<TextToSpeech.EngineInfo> buildEngineInfos(List<ResolveInfo> resolveInfos,
                                                                 PackageManager packageManager) {
        Set<TextToSpeech.EngineInfo> set = new HashSet<TextToSpeech.EngineInfo>(resolveInfos.size());
        for (ResolveInfo resolveInfo : resolveInfos) {
            TextToSpeech.EngineInfo engineInfo = getEngineInfo(resolveInfo, packageManager);
            if (engineInfo != null) {
                set.add(engineInfo);
            }
        }
        return set;
    }

    private static TextToSpeech.EngineInfo getEngineInfo(ResolveInfo resolveInfo, PackageManager
            packageManager) {
        ServiceInfo service = resolveInfo.serviceInfo;

        // Entries without service details return null, and the caller skips them.
        if (service == null) {
            return null;
        }

        TextToSpeech.EngineInfo engine = new TextToSpeech.EngineInfo();
        engine.name = service.packageName;
        CharSequence label = service.loadLabel(packageManager);
        // An empty or missing label falls back to the package name, so every engine has some text
        // to display.
        engine.label = TextUtils.isEmpty(label) ? engine.name : label.toString();
        engine.icon = service.getIconResource();
        return engine;
    }

    /**
     * @return the installed TTS engines.
     */
    public static Set<TextToSpeech.EngineInfo> getEngines(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        List<ResolveInfo> resolveInfos =
                pm.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null or empty query result gives an immutable empty set rather than null.
        if (CollectionUtils.isEmpty(resolveInfos)) {
            return Collections.emptySet();
        }
        return buildEngineInfos(resolveInfos, pm);
    }

}
