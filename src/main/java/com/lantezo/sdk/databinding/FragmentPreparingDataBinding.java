/*
 * Binds the fragment_preparing_data layout, whose root is a LinearLayout rather than a
 * ConstraintLayout. inflate creates the tree and defers to bind. bind locates ten children,
 * including a NativeAdView, a MediaView, a LottieAnimationView and an AppCompatButton, and throws
 * naming the first absent ID. getRoot and the constructor both use the LinearLayout type that bind
 * casts the root to.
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lantezo.sdk.R;

public final class FragmentPreparingDataBinding implements ViewBinding {
  /**
   * The root LinearLayout; distinct from llLoading, which is another LinearLayout found inside it
   * by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btOpenAd;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final LottieAnimationView lavAnim;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final MediaView mvAdMedia;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final TextView tvSkip;

  /**
   * Private, so only bind constructs the binding, after every argument has been found non-null.
   */
  private FragmentPreparingDataBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btOpenAd, @NonNull ConstraintLayout clAdContainer,
      @NonNull LottieAnimationView lavAnim, @NonNull LinearLayout llLoading,
      @NonNull MediaView mvAdMedia, @NonNull NativeAdView nativeAdView, @NonNull TextView tvBody,
      @NonNull TextView tvHeader, @NonNull TextView tvRemainingTime, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.btOpenAd = btOpenAd;
    this.clAdContainer = clAdContainer;
    this.lavAnim = lavAnim;
    this.llLoading = llLoading;
    this.mvAdMedia = mvAdMedia;
    this.nativeAdView = nativeAdView;
    this.tvBody = tvBody;
    this.tvHeader = tvHeader;
    this.tvRemainingTime = tvRemainingTime;
    this.tvSkip = tvSkip;
  }

  /**
   * Narrowed to LinearLayout to match the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, leaving the root without parent LayoutParams.
   */
  @NonNull
  public static FragmentPreparingDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreparingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches below, so the result is the layout root, with LayoutParams
    // built from parent when one is given.
    View root = inflater.inflate(R.layout.fragment_preparing_data, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreparingDataBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports its ID below.
    int id;
    // The first absent ID in lookup order is the one reported. If bt_open_ad and mv_ad_media are
    // both missing, the exception names bt_open_ad, because that lookup comes first.
    missingId: {
      id = R.id.bt_open_ad;
      AppCompatButton btOpenAd = ViewBindings.findChildViewById(rootView, id);
      if (btOpenAd == null) {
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

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.mv_ad_media;
      // mv_ad_media and native_ad_view are each looked up from rootView, not from one another, so
      // bind does not check that the MediaView sits inside the NativeAdView.
      MediaView mvAdMedia = ViewBindings.findChildViewById(rootView, id);
      if (mvAdMedia == null) {
        break missingId;
      }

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

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_remaining_time;
      TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten lookups pass; another root type throws
      // ClassCastException here.
      return new FragmentPreparingDataBinding((LinearLayout) rootView, btOpenAd, clAdContainer,
          lavAnim, llLoading, mvAdMedia, nativeAdView, tvBody, tvHeader, tvRemainingTime, tvSkip);
    }
    // id holds the ID whose lookup returned null; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
