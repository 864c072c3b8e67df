/*
 * Runs the language selection screen that is shown until the stored state says it was passed, with
 * native ads around the list. onCreate builds the list, the ad observers and the splash-ad step;
 * choosing a language first switches the ad slot from LFO_1 to LFO_2, and a later choice schedules
 * a delayed LFO_2 reload. Both ad collectors write into the same container and share
 * displayedNativeAd, which onDestroy destroys. Pressing done applies the locale, stores the passed
 * state and hands control to the subclass through nextScreen.
 */
package com.lantezo.sdk.api.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.nativead.NativeAd
import com.lantezo.sdk.R
import com.lantezo.sdk.api.AdSDK
import com.lantezo.sdk.databinding.ActivityLantezoLfoBinding
import com.lantezo.sdk.internal.ad.AdManager
import com.lantezo.sdk.internal.ad.controller.MediumNativeController
import com.lantezo.sdk.internal.ad.core.flow.ScreenAdFlow
import com.lantezo.sdk.internal.ad.core.flow.ShowAdSplash
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.core.model.AdPosition.LFO_1
import com.lantezo.sdk.internal.ad.core.model.AdPosition.LFO_2
import com.lantezo.sdk.internal.ad.core.model.NativeAdState
import com.lantezo.sdk.internal.ad.core.setup.AdSetupFlow
import com.lantezo.sdk.internal.ad.fo.loader.NativeAdLoader
import com.lantezo.sdk.internal.ad.render.NativeAdRenderer
import com.lantezo.sdk.internal.analytics.EventTracking
import com.lantezo.sdk.internal.config.AdConfigResolver
import com.lantezo.sdk.internal.config.fo.AdConfigStore
import com.lantezo.sdk.internal.debug.DebugLog
import com.lantezo.sdk.internal.ui.core.SdkUIConfig
import com.lantezo.sdk.internal.ui.ext.ThemeExt
import com.lantezo.sdk.internal.ui.presentation.lfo.Language
import com.lantezo.sdk.internal.ui.presentation.lfo.LanguageAdapter
import com.lantezo.sdk.internal.ui.presentation.lfo.ListLanguages
import com.lantezo.sdk.internal.ui.presentation.splash.NativeFullDupActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Subclasses supply the next screen, the preferred language codes and whether the tooltip shows on
 * the second step.
 */
abstract class LantezoLFOActivity : LantezoBaseActivity() {
    lateinit var binding: ActivityLantezoLfoBinding
    private lateinit var sharedPreferences: SharedPreferences

    private var isPassedLFO: Boolean = false
    private var languageCode: String? = null
    /**
     * Read once in onCreate from the LFO config; onPause uses it to decide the extra LFO_1 reload.
     */
    private var isLogicImpressOn: Boolean = false

    /**
     * Starts at 1 and rises by one in every onResume, so it is 2 after the first resume and at
     * least 3 after any later one.
     */
    private var resumeTime: Int = 1
    /**
     * Becomes true on the first language pick and stays true; it selects LFO_2 for reloads and
     * stops the hint animation from moving.
     */
    var isLfo2 = false

    abstract fun nextScreen()

    abstract fun getListLanguageCode(): List<String>

    abstract fun isShowTooltip(): Boolean

    private val nativeAdRenderer by lazy { NativeAdRenderer(layoutInflater) }
    /**
     * Lazy, so the inflater is used only once a method needs it; the same controller renders both
     * LFO_1 and LFO_2.
     */
    internal val mediumNativeCtrl by lazy {
        MediumNativeController(layoutInflater, nativeAdRenderer)
    }

    // Native ad currently shown on this screen; destroyed in onDestroy
    var displayedNativeAd: NativeAd? = null

    // Lottie composition dimensions
    private val COMP_W = 1080f
    private val COMP_H = 1080f

    // Hotspot of the hint animation in composition coordinates
    private val END_X = 517f
    private val END_Y = 469.25f

    private val lfoHandler = Handler(Looper.getMainLooper())

    /**
     * Holds at most one delayed LFO_2 reload so a new pick or onDestroy can cancel it.
     */
    private var pendingReloadRunnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        appConfiguration()

        super.onCreate(savedInstanceState)
        binding = ActivityLantezoLfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        // The binding is inflated before this check, so onDestroy can still use it when the screen
        // returns early.
        val isLfoPassed = getLfoState(this)

        // When passed, none of the list, ad or splash setup below runs.
        if (isLfoPassed) {
            return
        }
        // Show the splash ad; without one the language screen is shown directly.
        EventTracking.logEvent("language_1_view")
        Log.d("TAG__", "--Language Screen start--")
        isLogicImpressOn = AdConfigStore.getLfoConfig().foLogicInterSplashIncImpression

        ScreenAdFlow.flowLFO(this)
        initView()
        initAdapter()
        initAdView()
        initEvent()

        // The language_1_view_real event, the NaAf02 check and the backup splash step run here
        // directly or, when a full-screen native is shown first, from launcher after a RESULT_OK.
        ShowAdSplash.showAd(
            activity = this,
            showNativeAd = {
                launcher.launch(Intent(this, NativeFullDupActivity::class.java))
            },
            onNextEvent = {
                EventTracking.logEvent("language_1_view_real")
                NativeAdLoader.checkAndLoadNaAf02(this)
                maintainSplashAd()
            }
        )

        preloadOBImg()
        Log.i("TAG___REMOTE_CONFIG", "Remote Config: ${AdConfigStore.getLfoConfig()}")

    }

    override fun onResume() {
        super.onResume()
        // Reload the current LFO ad when coming back to the screen
        if (resumeTime >= 2) {
            val reloadPos = if (isLfo2) LFO_2 else LFO_1
            NativeAdLoader.reloadAd(this, reloadPos)
        }
        resumeTime++

        getLfoState()
        // The tooltip and tick animation appear only once a language has been picked.
        if (isLfo2 && isShowTooltip()) {
            showTooltip()
        }
    }

    override fun onDestroy() {
        // Removing the pending runnable keeps a delayed reload from firing after the screen is
        // gone.
        pendingReloadRunnable?.let { lfoHandler.removeCallbacks(it) }
        pendingReloadRunnable = null
        binding.flNativeAd.removeAllViews()
        binding.flLoading.removeAllViews()
        displayedNativeAd?.destroy()
        displayedNativeAd = null
        super.onDestroy()
    }

    private fun showTooltip() {
        initLfoAnim()
        initTooltipView()
    }

    private fun initLfoAnim() {
        binding.lavTickAnim.isVisible = true
        // Theme colour with a fixed fallback, applied to every stroke in the animation whose
        // content matches "Stroke" at any depth.
        val colorLfoAnim = ThemeExt.getColorFromAttr(this, R.attr.color_lfo_anim, Color.parseColor("#FFFFFF"))
        binding.lavTickAnim.addValueCallback(
            KeyPath("**", "Stroke"),
            LottieProperty.STROKE_COLOR
        ) { colorLfoAnim }
    }

    private fun initTooltipView() {
        binding.llTooltip.isVisible = true
    }

    override fun onPause() {
        super.onPause()
        // Logic Only Impression — reload LFO 1 NA after the first resume
        if (isLogicImpressOn && resumeTime == 2) {
            NativeAdLoader.reloadAd(this, LFO_1)
        }
        Log.d("TAG_LFO_ACTIVITY_A", "onPause: Marking needReloadAd = true")
    }

    private fun appConfiguration() {
        SdkUIConfig.appConfig?.let {
            if (!it.showNavigationBar) hideNavigationBar()
            if (!it.showSystemBar) hideSystemBars()
        }
    }

    private fun initView() {
        // Only the top padding changes, set to the status bar height measured by the splash
        // activity.
        binding.main.setPadding(
            binding.main.left,
            LantezoSplashActivity.statusBarHeight,
            binding.main.right,
            binding.main.bottom
        )

        val isAdLfo1On = AdConfigResolver.getAdOnState(LFO_1)
        val isShowAd = AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds() && isAdLfo1On
        binding.clAdContainer.isVisible = isShowAd
    }

    private fun initAdapter() {
        // The adapter gets the ordered list from getListLanguage; a pick enables the done button
        // and hides the hint.
        val listLangFromPartner = getListLanguage()
        Log.i("Lantezo_Language_List", "Language list: $listLangFromPartner")
        val adapter = LanguageAdapter(
            languages = listLangFromPartner,
            onSelected = {
                languageCode = it.langCode
                binding.ivDone.isEnabled = true
                binding.ivDone.alpha = 1f
                binding.lavAnim.visibility = View.GONE
                Log.d("TAG_LFO_ACTIVITY_A", "Language selected - reloading ad")

                if (!NativeAdLoader.isInLfoLoop) {
                    // First pick: switch the ad slot to LFO_2. Later picks while isInLfoLoop is
                    // false: set that flag and post a one-second LFO_2 reload, so while it stays
                    // true further picks only update languageCode. isLfo2 is set after either
                    // branch.
                    if (!isLfo2) {
                        initAdViewLfo2()
                        EventTracking.logEvent("language_2_view")
                    } else {
                        NativeAdLoader.isInLfoLoop = true
                        // Cancelling before posting leaves at most one reload pending when picks
                        // come quickly.
                        pendingReloadRunnable?.let { lfoHandler.removeCallbacks(it) }
                        pendingReloadRunnable = Runnable {
                            // The runnable may fire after the activity started finishing, so it
                            // checks before touching the loader.
                            if (!isFinishing && !isDestroyed) {
                                DebugLog.log { Log.d("TAG__LFO2_NA_2ID", "Reload when select language") }
                                NativeAdLoader.reloadAd(this, LFO_2)
                            }
                        }
                        lfoHandler.postDelayed(pendingReloadRunnable!!, 1000L)
                    }
                }
                isLfo2 = true
            }
        )

        binding.rvLanguages.adapter = adapter
        binding.rvLanguages.layoutManager = LinearLayoutManager(this)
        // Runs once before the first draw, when item 1 may already be laid out.
        binding.rvLanguages.doOnPreDraw {
            updateAnimToPos1()
        }

        // Keep the hint animation on item 1 while the list scrolls
        binding.rvLanguages.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Every scroll step and the final idle state move the hint, since item 1 shifts
                // with the list.
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) =
                    updateAnimToPos1()

                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) updateAnimToPos1()
                }
            }
        )
    }

    /**
     * Moves the hint animation so that its hotspot lands on the centre of
     * iv_radio of the item at position 1; hides it when that item is not laid out.
     */
    internal fun updateAnimToPos1() {
        // Once on the second step, the hint stays where it was.
        if (isLfo2) return

        // findViewByPosition returns null when item 1 is off screen or not laid out, and the hint
        // is hidden then.
        val itemView =
            binding.rvLanguages.layoutManager?.findViewByPosition(1)
        if (itemView == null) {
            binding.lavAnim.isVisible = false
            return
        } else {
            binding.lavAnim.isVisible = true
        }

        // Posting defers the measuring until the hint view, just made visible, has a size and
        // position.
        binding.lavAnim.post {

            val itemLoc = IntArray(2)
            val icRadio = itemView.findViewById<ImageView>(R.id.iv_radio)
            icRadio.getLocationOnScreen(itemLoc)
            val itemCenterX = itemLoc[0].toFloat() + icRadio.width / 2f
            val itemCenterY = itemLoc[1].toFloat() + icRadio.height / 2f

            val parentLoc = IntArray(2)
            val parent = binding.lavAnim.parent as View
            parent.getLocationOnScreen(parentLoc)
            val parentOnScreenX = parentLoc[0].toFloat()
            val parentOnScreenY =
                parentLoc[1].toFloat()

            val animW = binding.lavAnim.width.toFloat()
            val animH = binding.lavAnim.height.toFloat()
            // The composition is fitted inside the view keeping its square shape; e.g. a 300×200
            // view gives scale 200/1080 ≈ 0.185, a 200×200 render and a 50 px left band.
            val scale = minOf(animW / COMP_W, animH / COMP_H)
            val renderedW = COMP_W * scale
            val renderedH = COMP_H * scale
            val offsetX = (animW - renderedW) / 2f      // left letterbox width
            val offsetY = (animH - renderedH) / 2f      // top letterbox height

            // With that scale, the hotspot sits at about (50 + 95.7, 0 + 86.9) = (145.7, 86.9)
            // inside the view.
            val hotspotInViewX = offsetX + END_X * scale
            val hotspotInViewY = offsetY + END_Y * scale

            // x and y are relative to the parent, so the parent's screen position is subtracted as
            // well as the hotspot offset.
            val targetX = itemCenterX - parentOnScreenX - hotspotInViewX
            val targetY = itemCenterY - parentOnScreenY - hotspotInViewY

            binding.lavAnim.x = targetX
            binding.lavAnim.y = targetY
        }
    }

    @SuppressLint("InflateParams")
    private fun initAdView() {
        // The container shows only when the licence is valid, ads are not turned off and LFO_1 is
        // on.
        val isAdLfo1On = AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds() && AdConfigResolver.getAdOnState(LFO_1)
        binding.clAdContainer.isVisible = isAdLfo1On
        if (!isAdLfo1On) return

        mediumNativeCtrl.initShimmer(binding.flLoading, LFO_1)
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts when the screen is started again; a
            // StateFlow then delivers its current value first.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeMediumNativeAd()
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun initAdViewLfo2() {
        val isAdLfo2On = AdSetupFlow.isLicenseValid() && !AdSetupFlow.isNotShowAds() && AdConfigResolver.getAdOnState(LFO_2)
        // Visibility for the second step depends on the ads state and the LFO_2 switch, and
        // replaces the earlier state.
        binding.clAdContainer.isVisible = isAdLfo2On
        if (!isAdLfo2On) return

        // The LFO_1 collector keeps running, so both positions can render into the same container.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeLfo2NativeAd()
            }
        }
    }

    /**
     * Renders each LFO_1 ad that reaches its state; collecting stops with the caller's scope.
     */
    private suspend fun observeMediumNativeAd() = observeNativeAd(AdManager.lfoNativeState, LFO_1)

    private suspend fun observeLfo2NativeAd() = observeNativeAd(AdManager.lfo2NativeState, LFO_2)

    /**
     * Shared by both positions: the flow given decides which state is read and cleared, and
     * adPosition is passed on to the controller.
     */
    private suspend fun observeNativeAd(stateFlow: MutableStateFlow<NativeAdState>, adPosition: AdPosition) {
        stateFlow.collect { state ->
            val nativeAd = state.nativeAd
            when {
                nativeAd != null -> {
                    // A different ad replaces the shown one, which is destroyed; the screen then
                    // owns the new ad through displayedNativeAd until onDestroy.
                    if (displayedNativeAd !== nativeAd) {
                        binding.flNativeAd.removeAllViews()
                        displayedNativeAd?.destroy()
                        displayedNativeAd = nativeAd
                    }
                    // Renders even when the same ad instance comes again, but only destroys the
                    // old one when it changes.
                    mediumNativeCtrl.renderAd(binding.flNativeAd, binding.flLoading, nativeAd, adPosition)
                    // The state is cleared through the loader once the ad has been handed to the
                    // controller.
                    NativeAdLoader.clearNativeAdState(stateFlow)
                }
                // Only a finished load's error counts; one seen between retries is ignored.
                !state.isLoading && state.error != null -> mediumNativeCtrl.handleFailure(state.error, adPosition)
            }
        }
    }

    /**
     * Keeps a backup splash native ad available.
     *
     * This method:
     * 1. Waits 2 seconds.
     * 2. Checks whether either splash native slot currently holds a loaded ad.
     * 3. If not, and a full-screen native is enabled in the OB config, waits 1 more
     *    second and reloads the splash native for backup.
     */
    private fun maintainSplashAd() {
        // Tied to the activity lifecycle, so leaving the screen during the delays cancels the
        // check.
        lifecycleScope.launch {
            delay(2_000)

            // A slot counts as usable only with an ad present and no load in progress; either of
            // the two slots is enough.
            val isNativeSplAvailable = AdManager.splashNative2IdState.value.let {
                it.nativeAd != null && !it.isLoading
            } || AdManager.splashNative2IdAltState.value.let {
                it.nativeAd != null && !it.isLoading
            }

            if (isNativeSplAvailable) {
                Log.d("TAG__NA_SPL_BACKUP", "Splash backup ad AVAILABLE")
            } else {
                val obConfig = AdConfigStore.getOBConfig()
                if (obConfig.foHfNativeFullScr1 || obConfig.foHfNativeFullScr2) {
                    Log.d("TAG__NA_SPL_BACKUP", "NO Redundant Native Splash\n  => Triggering delayed reload")
                    delay(1_000)
                    Log.d("TAG__SPL_NA_2ID", "Load for Backup on the LFO Screen")
                    // Uses the application context, not the activity, for the backup load.
                    NativeAdLoader.reloadSplashNative2IdForBackup(applicationContext)
                }
            }
        }
    }

    private fun initEvent() {
        // Stays disabled until a pick enables it, and a click with no code chosen does nothing.
        binding.ivDone.isEnabled = false
        binding.ivDone.setOnClickListener {
            val selectCode = languageCode ?: return@setOnClickListener

            EventTracking.logEvent("language_2_click_save")

            // The locale is set before the passed state is stored and before the subclass moves
            // on.
            setAppLanguage(selectCode)

            setLfoPassedState(this)
            nextScreen()
        }
    }

    private fun getLfoState() {
        // Reads the stored flag into isPassedLFO; when the key is absent the value is true.
        isPassedLFO = sharedPreferences.getBoolean(PREF_LFO, true)
    }

    private fun getListLanguage(): List<Language> {
        val languagesByCode = ListLanguages.listLang.associateBy { it.langCode }
        val defaultList = listOf("en", "hi", "ar", "id", "pt", "es", "ja")

        // Move the phone's language to the second place if it is listed
        val listFinal = getListLanguageCode().union(defaultList).toMutableList()
        // Only the language part of the tag is kept, e.g. "pt-BR" or "pt_BR" becomes "pt".
        val phoneLanguage = AdSDK.getLanguageCode()
            .split("-", "_")[0]
            .lowercase()
        Log.i("Lantezo_Phone_language", "Phone's Language: $phoneLanguage")

        // Example: partner ["fr","en"] and phone "pt" give the union [fr,en,hi,ar,id,pt,es,ja],
        // then [fr,pt,en,hi,ar,id,es,ja]; the union keeps first-seen order and drops duplicates,
        // and the defaults keep the list long enough for index 1.
        if (listFinal.contains(phoneLanguage)) {
            listFinal.remove(phoneLanguage)
            listFinal.add(1, phoneLanguage)
        }

        // Codes that ListLanguages does not know are dropped.
        return listFinal.mapNotNull { languagesByCode[it] }
    }

    private fun setAppLanguage(langCode: String) {
        // Applies the chosen tag as the application locale through AppCompat.
        LocaleListCompat.forLanguageTags(langCode).also {
            AppCompatDelegate.setApplicationLocales(it)
        }
    }

    private fun preloadOBImg() {
        // Preloads onboarding images 1 to 3 into Glide's caches, keeping both the source and the
        // transformed data on disk.
        for (i in 1..3) {
            val url = AdConfigResolver.getOBImageUrl(i)
            Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload()
        }
    }

    /**
     * Callback nhận kết quả từ NativeFullDupActivity
     */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other result code leaves the screen as it is, without the events or the backup load.
        if (it.resultCode == Activity.RESULT_OK) {
            EventTracking.logEvent("language_1_view_real")
            NativeAdLoader.checkAndLoadNaAf02(this)
            maintainSplashAd()
        }
    }
}
