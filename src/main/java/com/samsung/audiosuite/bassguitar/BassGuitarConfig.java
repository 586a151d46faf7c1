/*
 * Holds default tempo and time signature, plus process-wide copies that the service's config
 * listener overwrites.
 */
package com.samsung.audiosuite.bassguitar;

public final class BassGuitarConfig {

    /**
     * At the default 120 BPM a beat is 60,000,000 / 120 = 500,000 microseconds.
     */
    public static final int MICROSECONDS_PER_MINUTE = 60000000;

    public static final String TAG_PREFIX = "bassguitar:j:";

    public static final int DEF_BPM = 120;

    public static final int DEF_TIME_SIGNATURE_NUMERATOR = 4;
    public static final int DEF_TIME_SIGNATURE_DENOMINATOR = 4;

    /**
     * Volatile, so readers on other threads see the latest listener write.
     */
    public static volatile int BPM = DEF_BPM;
    public static volatile int time_sig_numerator = DEF_TIME_SIGNATURE_NUMERATOR;
    public static volatile int time_sig_denominator = DEF_TIME_SIGNATURE_DENOMINATOR;
}
