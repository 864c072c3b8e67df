/*
 * Binds a full-size native ad layout whose root is itself a NativeAdView holding the ad's text,
 * media, AdChoices and call-to-action views. inflate creates the hierarchy and passes it to bind,
 * which finds each child by ID in field order and throws, naming the first one missing. The root
 * is stored twice, as rootView and as nativeAdView, so both fields reach the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lantezo.sdk.R;

public final class LayoutHarborNaFullBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AdChoicesView adChoices;

  @NonNull
  public final AppCompatButton btnCta;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final MediaView mvAdMedia;

  /**
   * Same object as rootView, because bind casts the root rather than searching for it.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeadline;

  private LayoutHarborNaFullBinding(@NonNull NativeAdView rootView,
      @NonNull AdChoicesView adChoices, @NonNull AppCompatButton btnCta,
      @NonNull LinearLayout llBottom, @NonNull MediaView mvAdMedia,
      @NonNull NativeAdView nativeAdView, @NonNull TextView tvBody, @NonNull TextView tvHeadline) {
    this.rootView = rootView;
    this.adChoices = adChoices;
    this.btnCta = btnCta;
    this.llBottom = llBottom;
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
  public static LayoutHarborNaFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHarborNaFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_harbor_na_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHarborNaFullBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so if both btn_cta and tv_body are missing, the
    // exception names btn_cta, the first one reached, and later IDs are never searched.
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

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.mv_ad_media;
      MediaView mvAdMedia = ViewBindings.findChildViewById(rootView, id);
      if (mvAdMedia == null) {
        break missingId;
      }

      // findChildViewById searches the root's descendants, not the root, so the NativeAdView root
      // is taken by cast; a root of any other type throws ClassCastException here.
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

      return new LayoutHarborNaFullBinding((NativeAdView) rootView, adChoices, btnCta, llBottom,
          mvAdMedia, nativeAdView, tvBody, tvHeadline);
    }
    // Reached only through a break; getResourceName turns the stored int into a name of the form
    // package:id/entry, for example ending in id/tv_headline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
