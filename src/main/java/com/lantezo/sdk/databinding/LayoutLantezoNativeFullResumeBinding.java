/*
 * Inflates the resume variant of the full native ad layout, or wraps a view already inflated from
 * it, and collects its required views into final fields. Both inflate overloads funnel into bind.
 * bind checks the ids in field order: ib_next sits between bt_open_ad and ll_bottom, and
 * tv_remaining_time comes last. It then builds the binding through the private constructor. Each
 * instance holds only its own view references, and callers read them once inflate or bind returns.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

/**
 * Holds the views of layout_lantezo_native_full_resume. These are the full layout's views plus
 * ibNext and tvRemainingTime. Every field is non-null once bind returns.
 */
public final class LayoutLantezoNativeFullResumeBinding implements ViewBinding {
  /**
   * This is the same object as nativeAdView, since both come from one cast of the root in bind;
   * getRoot hands it out.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AdChoicesView adChoices;

  @NonNull
  public final AppCompatButton btOpenAd;

  @NonNull
  public final ImageButton ibNext;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final MediaView mvAdMedia;

  /**
   * This is the root view rather than a child, so bind never looks it up by id.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvRemainingTime;

  private LayoutLantezoNativeFullResumeBinding(@NonNull NativeAdView rootView,
      @NonNull AdChoicesView adChoices, @NonNull AppCompatButton btOpenAd,
      @NonNull ImageButton ibNext, @NonNull LinearLayout llBottom, @NonNull MediaView mvAdMedia,
      @NonNull NativeAdView nativeAdView, @NonNull TextView tvBody, @NonNull TextView tvHeader,
      @NonNull TextView tvRemainingTime) {
    this.rootView = rootView;
    this.adChoices = adChoices;
    this.btOpenAd = btOpenAd;
    this.ibNext = ibNext;
    this.llBottom = llBottom;
    this.mvAdMedia = mvAdMedia;
    this.nativeAdView = nativeAdView;
    this.tvBody = tvBody;
    this.tvHeader = tvHeader;
    this.tvRemainingTime = tvRemainingTime;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLantezoNativeFullResumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException at addView. The
   * layout is inflated unattached and then added by hand, so root stays the layout's own top view
   * rather than the parent that LayoutInflater returns when it attaches.
   */
  @NonNull
  public static LayoutLantezoNativeFullResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_lantezo_native_full_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to NativeAdView runs only after five lookups succeed. A root of another type
   * therefore throws ClassCastException only when those five views exist; otherwise the
   * missing-view NullPointerException wins.
   */
  @NonNull
  public static LayoutLantezoNativeFullResumeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.ad_choices;
      AdChoicesView adChoices = ViewBindings.findChildViewById(rootView, id);
      if (adChoices == null) {
        break missingId;
      }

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

      NativeAdView nativeAdView = (NativeAdView) rootView;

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

      // This id is checked last, so a layout that lacks only this view passes every other lookup
      // and then fails here.
      id = R.id.tv_remaining_time;
      TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      return new LayoutLantezoNativeFullResumeBinding((NativeAdView) rootView, adChoices, btOpenAd,
          ibNext, llBottom, mvAdMedia, nativeAdView, tvBody, tvHeader, tvRemainingTime);
    }
    // id is the value assigned just before the lookup that returned null. For example, if ib_next
    // is missing, the message names ib_next as package:id/ib_next and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
