/*
 * Inflates or wraps R.layout.activity_lantezo_native_full_dup and keeps its buttons, progress
 * bars, text views, media view and native ad view in final fields. Every path ends in bind, which
 * resolves ten ids in a fixed order. It then either builds the holder through the private
 * constructor or throws with the resource name of the first absent id. The root is exposed through
 * getRoot and again as main.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lantezo.sdk.R;

/**
 * Holds the views of R.layout.activity_lantezo_native_full_dup, including the NativeAdView and
 * MediaView as ordinary descendants. Every field is non-null once bind returns.
 */
public final class ActivityLantezoNativeFullDupBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root here and to main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btOpenAd;

  @NonNull
  public final ImageButton ibNext;

  @NonNull
  public final LinearLayout llAdProgress;

  /**
   * Holds the root itself rather than a looked-up child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MediaView mvAdMedia;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final ProgressBar pbNative1;

  @NonNull
  public final ProgressBar pbNative2;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvRemainingTime;

  private ActivityLantezoNativeFullDupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btOpenAd, @NonNull ImageButton ibNext,
      @NonNull LinearLayout llAdProgress, @NonNull ConstraintLayout main,
      @NonNull MediaView mvAdMedia, @NonNull NativeAdView nativeAdView,
      @NonNull ProgressBar pbNative1, @NonNull ProgressBar pbNative2, @NonNull TextView tvBody,
      @NonNull TextView tvHeader, @NonNull TextView tvRemainingTime) {
    this.rootView = rootView;
    this.btOpenAd = btOpenAd;
    this.ibNext = ibNext;
    this.llAdProgress = llAdProgress;
    this.main = main;
    this.mvAdMedia = mvAdMedia;
    this.nativeAdView = nativeAdView;
    this.pbNative1 = pbNative1;
    this.pbNative2 = pbNative2;
    this.tvBody = tvBody;
    this.tvHeader = tvHeader;
    this.tvRemainingTime = tvRemainingTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLantezoNativeFullDupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLantezoNativeFullDupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params; the root is added by hand below so bind
    // receives it whether or not it was attached.
    View root = inflater.inflate(R.layout.activity_lantezo_native_full_dup, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLantezoNativeFullDupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, and the first failure decides which id the exception reports;
      // swapping two steps changes the reported name when both views are missing.
      id = R.id.bt_open_ad;
      AppCompatButton btOpenAd = ViewBindings.findChildViewById(rootView, id);
      if (btOpenAd == null) {
        break missingId;
      }

      id = R.id.ib_next;
      ImageButton ibNext = ViewBindings.findChildViewById(rootView, id);
      if (ibNext == null) {
        break missingId;
      }

      id = R.id.ll_ad_progress;
      LinearLayout llAdProgress = ViewBindings.findChildViewById(rootView, id);
      if (llAdProgress == null) {
        break missingId;
      }

      // Placed between lookups without updating id. This is harmless because id is overwritten by
      // R.id.mv_ad_media before the next possible break, so a stale R.id.ll_ad_progress never
      // reaches the message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.mv_ad_media;
      // Searched from the root, not from nativeAdView, so it is found wherever it sits below the
      // root.
      MediaView mvAdMedia = ViewBindings.findChildViewById(rootView, id);
      if (mvAdMedia == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.pb_native_1;
      ProgressBar pbNative1 = ViewBindings.findChildViewById(rootView, id);
      if (pbNative1 == null) {
        break missingId;
      }

      id = R.id.pb_native_2;
      ProgressBar pbNative2 = ViewBindings.findChildViewById(rootView, id);
      if (pbNative2 == null) {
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

      // All ten lookups succeeded here, so every constructor argument is non-null; the root is
      // passed twice, once as rootView and once as main.
      return new ActivityLantezoNativeFullDupBinding((ConstraintLayout) rootView, btOpenAd, ibNext,
          llAdProgress, main, mvAdMedia, nativeAdView, pbNative1, pbNative2, tvBody, tvHeader,
          tvRemainingTime);
    }
    // Only reached by a break; the message carries the resource name of id, for example that of
    // R.id.pb_native_2 if that progress bar is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
