package com.solviren.android.ace.prompts;

import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * Represents a configuration of prompts associated with application launch. Immutable.
 */
public class OnLaunchPromptConfiguration {

    /**
     * Used to construct OnLaunchPromptConfiguration instances.
     */
    public static class Builder {

        private final Map<PromptUtil.PromptType, List<PromptInfo>> mPromptInfo;

        public Builder() {
            // Every type starts with an empty list, so get() in add and in the configuration never
            // returns null for a real type.
            mPromptInfo = new EnumMap<PromptUtil.PromptType, List<PromptInfo>>(PromptUtil.PromptType.class);
            for (PromptUtil.PromptType promptType : PromptUtil.PromptType.values()) {
                mPromptInfo.put(promptType, new ArrayList<PromptInfo>());
            }
        }

        /**
         * Add a PromptInfo to this configuration at the given type and priority.
         * @param promptType Type of prompt the PromptInfo represents.
         * @param promptInfo The prompt info instance.
         */
        public Builder add(PromptUtil.PromptType promptType, PromptInfo promptInfo) {
            ParamUtil.validateParamNotNull(promptInfo);
            // Insertion order is priority order. Add entries from highest to lowest priority.
            mPromptInfo.get(promptType).add(promptInfo);
            return this;
        }

        /**
         * @return an OnLaunchPromptConfiguration instance based on the current state of this builder
         */
        public OnLaunchPromptConfiguration build() {
            return new OnLaunchPromptConfiguration(this);
        }

    }

    // prompt info stored as a map for efficient lookup by type. Stored as immutable lists
    // internally, to support preservation of priority ordering within type.
    private final Map<PromptUtil.PromptType, List<PromptInfo>> mPromptInfo;

    private OnLaunchPromptConfiguration(Builder promptInfoBuilder) {
        EnumMap<PromptUtil.PromptType, List<PromptInfo>> enumMap = new EnumMap<PromptUtil.PromptType, List<PromptInfo>>(PromptUtil.PromptType.class);
        for (PromptUtil.PromptType promptType : PromptUtil.PromptType.values()) {
            List<PromptInfo> promptsByType = promptInfoBuilder.mPromptInfo.get(promptType);
            // Cannot fail for a Builder made by its constructor, since every type was given a list
            // there.
            Objects.requireNonNull(promptsByType);
            // Copying the list means later add() calls on the builder don't change configurations
            // already built.
            enumMap.put(promptType, ListUtils.unmodifiableList(new ArrayList<>(promptsByType)));
        }

        mPromptInfo = MapUtils.unmodifiableMap(enumMap);
    }

    /**
     * @return A List of PromptInfo instances that are configured and active at the time of call.
     * The order of entries in the list is sorted by priority.
     */
    public List<PromptInfo> getGenericPromptsInOrder() {
        return getAllValid(PromptUtil.PromptType.GENERIC_MESSAGE);
    }

    /**
     * @return the generic prompt with the highest priority or null if there isn't one or
     * none are currently valid.
     */
    public PromptInfo getHighestGenericPrompt() {
        return getHighestPriorityValid(PromptUtil.PromptType.GENERIC_MESSAGE);
    }

    /**
     * @return the update prompt with the highest priority or null if there isn't one or
     * none are currently valid.
     */
    public PromptInfo getUpdatePrompt() {
        return getHighestPriorityValid(PromptUtil.PromptType.UPGRADE);
    }

    private List<PromptInfo> getAllValid(PromptUtil.PromptType promptType) {
        List<PromptInfo> toReturn = new ArrayList<PromptInfo>();
        // isValid is checked on every call, so the result can change over time for the same
        // configuration.
        for (PromptInfo promptInfo : mPromptInfo.get(promptType)) {
            if (PromptUtil.isValid(promptInfo)) {
                toReturn.add(promptInfo);
            }
        }
        return toReturn;
    }

    /**
     * Get the prompt with the highest priority that is valid.
     * @param promptType The type of prompt that is desired
     * @return the PromptInfo object in the configuration of the given type with the highest
     * priority and that is valid, or null if there are no prompts of the given type configured
     * and that are valid at the time of call.
     */
    private PromptInfo getHighestPriorityValid(PromptUtil.PromptType promptType) {
        // Lists are kept in priority order, so the first valid entry is the highest-priority one.
        for (PromptInfo promptInfo : mPromptInfo.get(promptType)) {
            if (PromptUtil.isValid(promptInfo)) {
                return promptInfo;
            }
        }
        return null;
    }

}
