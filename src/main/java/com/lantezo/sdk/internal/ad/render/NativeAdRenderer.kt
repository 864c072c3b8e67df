/*
 * Places Google native ads on screen and binds ad assets to views looked up by id. renderAd
 * inflates a new NativeAdView and lets the caller fill it, while renderAdFull reuses a
 * NativeAdView already in the hierarchy. Both log the show through AdLogger, then hide the loading
 * container and show the ad container. The two populateNativeAdView overloads expect different
 * layouts: tv_header, bt_open_ad and iv_icon with themed CTA colours, or tv_headline and btn_cta.
 * Each overload registers its asset views first and calls setNativeAd last.
 */
package com.lantezo.sdk.internal.ad.render

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lantezo.sdk.R
import com.lantezo.sdk.internal.ad.core.model.AdPosition
import com.lantezo.sdk.internal.ad.fo.tracker.AdLogger
import com.lantezo.sdk.internal.ui.ext.ThemeExt

class NativeAdRenderer(
	private val inflater: LayoutInflater
) {
	fun renderAd(
		@LayoutRes adLayout: Int,
		adContainer: ViewGroup,
		ldContainer: ViewGroup,
		nativeAd: NativeAd,
		adPosition: AdPosition,
		populate: (NativeAdView) -> Unit
	) {
		// Inflating with a null root leaves the view unattached, so the layout's root layout_*
		// attributes are not applied against adContainer.
		val adView = inflater.inflate(adLayout, null) as NativeAdView
		// Clears any previously shown ad so the container holds only one.
		adContainer.removeAllViews()
		AdLogger.logAdShow(nativeAd, adPosition)
		populate(adView)
		(adView.parent as? ViewGroup)?.removeView(adView)
		adContainer.addView(adView)
		ldContainer.visibility = View.GONE
		adContainer.visibility = View.VISIBLE
	}

	fun renderAdFull(
		adContainer: ViewGroup,
		ldContainer: ViewGroup,
		nativeAd: NativeAd,
		adPosition: AdPosition
	) {
		// Searches adContainer first, then the whole view tree from its root view.
		val adView = adContainer.findViewById<NativeAdView>(R.id.native_ad_view)
			?: adContainer.rootView.findViewById<NativeAdView>(R.id.native_ad_view)
		AdLogger.logAdShow(nativeAd, adPosition)
		// Two arguments resolve to the overload without a default parameter, so this binds
		// tv_headline and btn_cta.
		populateNativeAdView(nativeAd, adView)
		ldContainer.isVisible = false
		adContainer.isVisible = true
	}

	/**
	 * Shows iv_collapse when the layout has one and passes adView to onCollapseClick on tap, then
	 * binds the assets with the isMeta styling.
	 */
	fun populateNativeAdViewCollapse(
		nativeAd: NativeAd, adView: NativeAdView, isMeta: Boolean,
		onCollapseClick: (adView: NativeAdView) -> Unit
	) {
		adView.apply {
			val icCollapse = findViewById<ImageView>(R.id.iv_collapse)
			icCollapse?.apply {
				visibility = View.VISIBLE
				setOnClickListener {
					onCollapseClick(adView)
				}
			}
		}
		populateNativeAdView(nativeAd, adView, isMeta)
	}

	/**
	 * Because a two-argument overload exists, two-argument calls select that one, and this
	 * overload is reached by passing isMeta.
	 */
	fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView, isMeta: Boolean = false) {
		adView.run {
			findViewById<LinearLayout>(R.id.ll_bottom)?.background =
				ContextCompat.getDrawable(context, R.drawable.bg_lantezo_native_grad)
			// A missing icon uses GONE and frees its space, while a null body or CTA below uses
			// INVISIBLE and keeps the layout size.
			findViewById<ImageView>(R.id.iv_icon)?.let {
				iconView = it
				val icon = nativeAd.icon
				if (icon != null) {
					it.setImageDrawable(icon.drawable)
					it.visibility = View.VISIBLE
				} else {
					it.visibility = View.GONE
				}
			}
			headlineView = findViewById(R.id.tv_header)
			(headlineView as? TextView)?.run {
				text = nativeAd.headline
				background = null
			}
			bodyView = findViewById(R.id.tv_body)
			(bodyView as? TextView)?.run {
				text = nativeAd.body
				visibility = if (nativeAd.body == null) View.INVISIBLE else View.VISIBLE
				background = null
			}
			callToActionView = findViewById(R.id.bt_open_ad)
			(callToActionView as? Button)?.run {
				text = nativeAd.callToAction
				visibility = if (nativeAd.callToAction == null) View.INVISIBLE else View.VISIBLE
				// Each colour comes from a theme attribute, with a resource colour as the
				// fallback; isMeta switches both to the meta pair.
				val textColor = if (isMeta) R.attr.color_text_ad_cta_meta else R.attr.color_text_ad_cta
				val textDefault = if (isMeta) R.color.lantezo_cta_text_meta else R.color.white
				setTextColor(
					ThemeExt.getColorFromAttr(
						context, textColor, ContextCompat.getColor(context, textDefault)
					)
				)
				val backgroundColor = if (isMeta) R.attr.color_bg_ad_cta_meta else R.attr.color_bg_ad_cta
				val backgroundDefault = if (isMeta) R.color.lantezo_cta_bg_meta else R.color.lantezo_cta_bg
				backgroundTintList = ColorStateList.valueOf(
					ThemeExt.getColorFromAttr(
						context,
						backgroundColor,
						ContextCompat.getColor(context, backgroundDefault)
					)
				)
			}
			// The media view is registered and fed content only if the layout contains
			// mv_ad_media.
			findViewById<MediaView>(R.id.mv_ad_media)?.let {
				mediaView = it
				it.setMediaContent(nativeAd.mediaContent)
				it.background = null
			}
			// AdChoicesView is registered only when the layout provides one.
			findViewById<AdChoicesView>(R.id.ad_choices)?.let {
				adChoicesView = it
			}
			// Runs after the asset views are assigned so the ad is bound to the registered views.
			setNativeAd(nativeAd)
		}
	}

	/**
	 * Binds only headline, body, CTA and media; it sets no icon, AdChoices, gradient or CTA
	 * colours.
	 */
	fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
		adView.run {
			headlineView = findViewById(R.id.tv_headline)
			(headlineView as? TextView)?.text = nativeAd.headline
			headlineView?.background = null
			bodyView = findViewById(R.id.tv_body)
			(bodyView as? TextView)?.run {
				text = nativeAd.body
				visibility = if (nativeAd.body == null) View.INVISIBLE else View.VISIBLE
				background = null
			}
			callToActionView = findViewById(R.id.btn_cta)
			(callToActionView as? Button)?.run {
				text = nativeAd.callToAction
				visibility = if (nativeAd.callToAction == null) View.INVISIBLE else View.VISIBLE
			}
			findViewById<MediaView>(R.id.mv_ad_media)?.let {
				mediaView = it
				it.setMediaContent(nativeAd.mediaContent)
				it.background = null
			}
			setNativeAd(nativeAd)
		}
	}
}
