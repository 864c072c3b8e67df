/*
 * Inflates the small native ad layout, or wraps a view already inflated from it, and gathers its
 * six required child views into final fields. Both inflate overloads end in bind. bind looks up
 * bt_open_ad, cv_logo_ad, iv_icon, ll_ad_header, tv_body and tv_header in that order, then casts
 * the root to NativeAdView while calling the private constructor. Instances hold only their own
 * view references.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lantezo.sdk.R;

/**
 * Holds the views of layout_lantezo_native_small. Unlike the other bindings it has no MediaView and
 * no separate nativeAdView field, so the root is reached only through getRoot.
 */
public final class LayoutLantezoNativeSmallBinding implements ViewBinding {
  /**
   * This is filled by the cast in bind, and it is the only reference to the root this binding
   * keeps.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AppCompatButton btOpenAd;

  @NonNull
  public final CardView cvLogoAd;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llAdHeader;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeader;

  private LayoutLantezoNativeSmallBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatButton btOpenAd, @NonNull CardView cvLogoAd, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llAdHeader, @NonNull TextView tvBody, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btOpenAd = btOpenAd;
    this.cvLogoAd = cvLogoAd;
    this.ivIcon = ivIcon;
    this.llAdHeader = llAdHeader;
    this.tvBody = tvBody;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLantezoNativeSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException at addView. The
   * view is inflated unattached and added afterwards, so root is the layout's own top view rather
   * than the parent that LayoutInflater would return.
   */
  @NonNull
  public static LayoutLantezoNativeSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_lantezo_native_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast only when the constructor is called, after all six lookups. A root of the
   * wrong type therefore throws ClassCastException only when every required view was found;
   * otherwise a missing view is reported first.
   */
  @NonNull
  public static LayoutLantezoNativeSmallBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bt_open_ad;
      AppCompatButton btOpenAd = ViewBindings.findChildViewById(rootView, id);
      if (btOpenAd == null) {
        break missingId;
      }

      id = R.id.cv_logo_ad;
      CardView cvLogoAd = ViewBindings.findChildViewById(rootView, id);
      if (cvLogoAd == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_ad_header;
      LinearLayout llAdHeader = ViewBindings.findChildViewById(rootView, id);
      if (llAdHeader == null) {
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

      // The cast is done here rather than earlier because this binding keeps no separate local for
      // the root.
      return new LayoutLantezoNativeSmallBinding((NativeAdView) rootView, btOpenAd, cvLogoAd, ivIcon,
          llAdHeader, tvBody, tvHeader);
    }
    // id is the id assigned just before the lookup that returned null. For example, if cv_logo_ad
    // and tv_body are both missing, only cv_logo_ad is named, as package:id/cv_logo_ad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
