package com.solviren.android.ace.config;

import android.content.res.Resources;

import com.solviren.android.ace.R;

/**
 * The voice guidance volume steps the user can pick. Each step's stored level (0 to 100) comes
 * from an integer resource.
 */
public class VoiceControl {

    private VoiceControl() {
    }

    public enum Volume {
        OFF(R.integer.volume_off),
        SOFT(R.integer.volume_soft),
        MEDIUM(R.integer.volume_medium),
        LOUD(R.integer.volume_loud);

        private final int mLevelResId;

        Volume(int levelResId) {
            mLevelResId = levelResId;
        }

        /**
         * @return the step whose level equals the given one, or null when the level is between steps
         */
        public static Volume getVolumeForLevel(Resources resources, int level) {
            // Steps are tried in declared order, so if two resources share a level the earlier
            // step wins.
            for (Volume volume : values()) {
                if (resources.getInteger(volume.mLevelResId) == level) {
                    return volume;
                }
            }
            return null;
        }

        public static int getLevelForVolume(Resources resources, Volume volume) {
            // Read from resources on every call; nothing is cached.
            return resources.getInteger(volume.mLevelResId);
        }
    }
}
