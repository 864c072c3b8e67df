/*
 * Holds the ad unit ids in a StateFlow and caches one config object for each ad group. An update
 * call stores a fresh read from that group's reader. A get call returns the stored object, or,
 * while none is stored, reads again on each call without storing the result. The values that get
 * calls return therefore stay fixed between update calls.
 */
package com.lantezo.sdk.internal.config.fo

import com.lantezo.sdk.api.model.AdUnitIds
import com.lantezo.sdk.internal.config.fo.model.LfoAdsRC
import com.lantezo.sdk.internal.config.fo.model.ObAdsRC
import com.lantezo.sdk.internal.config.fo.model.PdAdsRC
import com.lantezo.sdk.internal.config.fo.model.SpecAdRC
import com.lantezo.sdk.internal.config.fo.model.SplashAdsRC
import com.lantezo.sdk.internal.config.fo.reader.LfoRCReader
import com.lantezo.sdk.internal.config.fo.reader.ObRCReader
import com.lantezo.sdk.internal.config.fo.reader.PdRCReader
import com.lantezo.sdk.internal.config.fo.reader.SpecRCReader
import com.lantezo.sdk.internal.config.fo.reader.SplashRCReader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Menyimpan kebutuhan config data
 */
internal object AdConfigStore {

    /**
     * Stays null until setAdUnitIds runs. Collectors of adUnitIds receive each new value, but
     * setting ids equal to the current ones emits nothing.
     */
    private val _adUnitIds = MutableStateFlow<AdUnitIds?>(null)
    val adUnitIds: StateFlow<AdUnitIds?> = _adUnitIds
    fun setAdUnitIds(ids: AdUnitIds) {
        _adUnitIds.value = ids
    }
    fun getAdUnitIds(): AdUnitIds? {
        return _adUnitIds.value
    }
    /**
     * FO
     */
    var splashAdsRC: SplashAdsRC? = null
    fun updateSplashConfig() {
        this.splashAdsRC = SplashRCReader.read()
    }
    /**
     * Until updateSplashConfig has run, every call performs a new SplashRCReader.read().
     */
    fun getSplashConfig(): SplashAdsRC {
        return splashAdsRC ?: SplashRCReader.read()
    }


    /**
     * Same cache-or-read rule as the splash config, using LfoRCReader.
     */
    var lfoAdsRC: LfoAdsRC? = null
    fun updateLfoConfig() {
        this.lfoAdsRC = LfoRCReader.read()
    }
    fun getLfoConfig(): LfoAdsRC {
        return lfoAdsRC ?: LfoRCReader.read()
    }


    /**
     * Same rule, using ObRCReader.
     */
    var obAdsRC: ObAdsRC? = null
    fun updateOBConfig() {
        this.obAdsRC = ObRCReader.read()
    }
    fun getOBConfig(): ObAdsRC {
        return obAdsRC ?: ObRCReader.read()
    }


    /**
     * Same rule, using PdRCReader.
     */
    var pdAdsRC: PdAdsRC? = null
    fun updatePDConfig() {
        this.pdAdsRC = PdRCReader.read()
    }
    fun getPDConfig(): PdAdsRC {
        return pdAdsRC ?: PdRCReader.read()
    }


    var specAdsRC: SpecAdRC? = null
    fun updateSpecConfig() {
        this.specAdsRC = SpecRCReader.read()
    }
    /**
     * Falls back to a fresh SpecRCReader.read() on each call while specAdsRC is null.
     */
    fun getSpecConfig(): SpecAdRC {
        return specAdsRC ?: SpecRCReader.read()
    }
}
