/*
 * Binds a native ad layout whose root is itself a NativeAdView. Besides the ad text, media,
 * AdChoices and call-to-action views, it carries a content container, a bottom container, a
 * loading container and a Lottie animation. inflate creates the hierarchy and hands it to bind,
 * which checks nine child IDs in field order and throws, naming the first one absent. nativeAdView
 * is not looked up: bind casts the root to get it, so nativeAdView and getRoot() return the same
 * object.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lantezo.sdk.R;

public final class LayoutHarborNaReBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AdChoicesView adChoices;

  @NonNull
  public final AppCompatButton btnCta;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final LottieAnimationView lavAnim;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * A LinearLayout here, so the loading_container view in the inflated XML must be of that type,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final MediaView mvAdMedia;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeadline;

  private LayoutHarborNaReBinding(@NonNull NativeAdView rootView,
      @NonNull AdChoicesView adChoices, @NonNull AppCompatButton btnCta,
      @NonNull ConstraintLayout clAdContainer, @NonNull LottieAnimationView lavAnim,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout loadingContainer,
      @NonNull MediaView mvAdMedia, @NonNull NativeAdView nativeAdView, @NonNull TextView tvBody,
      @NonNull TextView tvHeadline) {
    this.rootView = rootView;
    this.adChoices = adChoices;
    this.btnCta = btnCta;
    this.clAdContainer = clAdContainer;
    this.lavAnim = lavAnim;
    this.llBottom = llBottom;
    this.loadingContainer = loadingContainer;
    this.mvAdMedia = mvAdMedia;
    this.nativeAdView = nativeAdView;
    this.tvBody = tvBody;
    this.tvHeadline = tvHeadline;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHarborNaReBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHarborNaReBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attachment happens explicitly below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_harbor_na_re, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHarborNaReBinding bind(@NonNull View rootView) {
    int id;
    // If ll_bottom is missing, the four views before it are found, id is left at ll_bottom, and
    // the exception names it; views after it are never searched.
    missingId: {
      id = R.id.ad_choices;
      AdChoicesView adChoices = ViewBindings.findChildViewById(rootView, id);
      if (adChoices == null) {
        break missingId;
      }

      id = R.id.btn_cta;
      AppCompatButton btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.cl_ad_container;
      ConstraintLayout clAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (clAdContainer == null) {
        break missingId;
      }

      id = R.id.lav_anim;
      LottieAnimationView lavAnim = ViewBindings.findChildViewById(rootView, id);
      if (lavAnim == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.loading_container;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.mv_ad_media;
      MediaView mvAdMedia = ViewBindings.findChildViewById(rootView, id);
      if (mvAdMedia == null) {
        break missingId;
      }

      // findChildViewById does not match the root against its own children, so the root is cast
      // instead; this needs the XML root to be a NativeAdView.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.tv_body;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      TextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      return new LayoutHarborNaReBinding((NativeAdView) rootView, adChoices, btnCta, clAdContainer,
          lavAnim, llBottom, loadingContainer, mvAdMedia, nativeAdView, tvBody, tvHeadline);
    }
    // Reached only via break; the name is resolved from the root view's resources in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
