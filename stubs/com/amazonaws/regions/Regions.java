// Stand-in for the AWS Android SDK (its Kinesis recorder is not served on Maven Central): the AWS
// region a recorder is for.
package com.amazonaws.regions;

public enum Regions {
    /**
     * Only one region here, where the SDK's enum lists many.
     */
    US_EAST_1
}
