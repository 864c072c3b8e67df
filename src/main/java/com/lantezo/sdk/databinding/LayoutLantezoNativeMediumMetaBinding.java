/*
 * Inflates the meta variant of the medium native ad layout, or wraps a view already inflated from
 * it, and collects its required views into final fields. Both inflate overloads end in bind. bind
 * checks bt_open_ad, iv_collapse and mv_ad_media, casts the root to NativeAdView, then checks
 * tv_body and tv_header before calling the private constructor. Instances share no state, and
 * fields are read only after inflate or bind returns.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lantezo.sdk.R;

/**
 * Holds the views of layout_lantezo_native_medium_meta. These are the medium layout's views plus
 * tvBody. Every field is non-null once bind returns.
 */
public final class LayoutLantezoNativeMediumMetaBinding implements ViewBinding {
  /**
   * This is the same object as nativeAdView, because both are taken from one cast of rootView in
   * bind; getRoot returns it.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AppCompatButton btOpenAd;

  @NonNull
  public final ImageView ivCollapse;

  @NonNull
  public final MediaView mvAdMedia;

  /**
   * This is the root view itself, so bind finds it by casting rather than by id.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeader;

  private LayoutLantezoNativeMediumMetaBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatButton btOpenAd, @NonNull ImageView ivCollapse,
      @NonNull MediaView mvAdMedia, @NonNull NativeAdView nativeAdView, @NonNull TextView tvBody,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btOpenAd = btOpenAd;
    this.ivCollapse = ivCollapse;
    this.mvAdMedia = mvAdMedia;
    this.nativeAdView = nativeAdView;
    this.tvBody = tvBody;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLantezoNativeMediumMetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, or addView throws NullPointerException. Inflating
   * unattached and then adding the view keeps root as the layout's own top view, which is what
   * bind must receive.
   */
  @NonNull
  public static LayoutLantezoNativeMediumMetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_lantezo_native_medium_meta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a NativeAdView throws ClassCastException once the first three lookups
   * succeed. If one of them fails first, the NullPointerException below is thrown instead.
   */
  @NonNull
  public static LayoutLantezoNativeMediumMetaBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bt_open_ad;
      AppCompatButton btOpenAd = ViewBindings.findChildViewById(rootView, id);
      if (btOpenAd == null) {
        break missingId;
      }

      id = R.id.iv_collapse;
      ImageView ivCollapse = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapse == null) {
        break missingId;
      }

      id = R.id.mv_ad_media;
      MediaView mvAdMedia = ViewBindings.findChildViewById(rootView, id);
      if (mvAdMedia == null) {
        break missingId;
      }

      NativeAdView nativeAdView = (NativeAdView) rootView;

      // tv_body is looked up before tv_header, so when both are missing, tv_body is the one
      // reported.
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

      return new LayoutLantezoNativeMediumMetaBinding((NativeAdView) rootView, btOpenAd, ivCollapse,
          mvAdMedia, nativeAdView, tvBody, tvHeader);
    }
    // id keeps the value of the lookup that returned null. For example, a missing tv_header
    // produces a message ending in package:id/tv_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
