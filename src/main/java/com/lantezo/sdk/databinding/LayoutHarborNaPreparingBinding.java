/*
 * Binds a preparing-state native ad layout: a LinearLayout root with a nested NativeAdView, ad
 * headline, body and media views, a call-to-action button, a loading container and a Lottie
 * animation view. Unlike the layouts whose root is the ad view, here nativeAdView is a descendant
 * found by ID like every other field. inflate builds the hierarchy and passes it to bind, which
 * checks eight IDs in order and throws, naming the first one absent.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lantezo.sdk.R;

public final class LayoutHarborNaPreparingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCta;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final LottieAnimationView lavAnim;

  /**
   * Typed as a plain FrameLayout; the view with this ID in the inflated XML must be a FrameLayout
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final MediaView mvAdMedia;

  /**
   * Found as a descendant of the root, so it is a different object from getRoot().
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeadline;

  private LayoutHarborNaPreparingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCta, @NonNull ConstraintLayout clAdContainer,
      @NonNull LottieAnimationView lavAnim, @NonNull FrameLayout loadingContainer,
      @NonNull MediaView mvAdMedia, @NonNull NativeAdView nativeAdView, @NonNull TextView tvBody,
      @NonNull TextView tvHeadline) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.clAdContainer = clAdContainer;
    this.lavAnim = lavAnim;
    this.loadingContainer = loadingContainer;
    this.mvAdMedia = mvAdMedia;
    this.nativeAdView = nativeAdView;
    this.tvBody = tvBody;
    this.tvHeadline = tvHeadline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHarborNaPreparingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHarborNaPreparingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the explicit addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_harbor_na_preparing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHarborNaPreparingBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching; with lav_anim missing, the block breaks after btn_cta
    // and cl_ad_container were found, and id still holds lav_anim for the message.
    missingId: {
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

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.mv_ad_media;
      MediaView mvAdMedia = ViewBindings.findChildViewById(rootView, id);
      if (mvAdMedia == null) {
        break missingId;
      }

      // Looked up by ID because this layout's root is a LinearLayout, so the ad view cannot be the
      // root itself.
      id = R.id.native_ad_view;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutHarborNaPreparingBinding((LinearLayout) rootView, btnCta, clAdContainer,
          lavAnim, loadingContainer, mvAdMedia, nativeAdView, tvBody, tvHeadline);
    }
    // Reached only through a break; getResourceName gives the package:id/entry form of whichever
    // id was last assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
