/*
 * Reads four remote config keys into a PdAdsRC from the instance FirebaseConfigManager.get()
 * returns. Two Long time values are read with getLong and two booleans with getBoolean. defaults
 * holds the same four keys, with Long and Boolean values that match those getters.
 */
package com.lantezo.sdk.internal.config.fo.reader

import com.lantezo.sdk.internal.config.FirebaseConfigManager
import com.lantezo.sdk.internal.config.fo.model.PdAdsRC

internal object PdRCReader {
    private const val KEY_FO_TIME_CLOSE_NATIVE_FULL = "fo_time_close_native_full"
    private const val KEY_FO_TIME_NEXT_PREPARING = "fo_time_next_preparing"
    private const val KEY_FO_NATIVE_FULL_PREPARING_DATA = "fo_native_full_preparing_data"
    private const val KEY_FO_NATIVE_FULL_PREPARING_DATA_2ID = "fo_native_full_preparing_data_2ID"

    /**
     * The time defaults are written as 10L and 3L so that their type lines up with the getLong
     * reads in read().
     */
    val defaults: Map<String, Any> = mapOf(
        KEY_FO_TIME_CLOSE_NATIVE_FULL to 10L,
        KEY_FO_TIME_NEXT_PREPARING to 3L,
        KEY_FO_NATIVE_FULL_PREPARING_DATA to true,
        KEY_FO_NATIVE_FULL_PREPARING_DATA_2ID to true,
    )

    fun read(): PdAdsRC {
        val rc = FirebaseConfigManager.get()
        return PdAdsRC(
            foTimeCloseNativeFull = rc.getLong(KEY_FO_TIME_CLOSE_NATIVE_FULL),
            foTimeNextPreparing = rc.getLong(KEY_FO_TIME_NEXT_PREPARING),
            foNativeFullPreparingData = rc.getBoolean(KEY_FO_NATIVE_FULL_PREPARING_DATA),
            foNativeFullPreparingData2ID = rc.getBoolean(KEY_FO_NATIVE_FULL_PREPARING_DATA_2ID),
        )
    }
}
