/*
 * Inflates or wraps R.layout.activity_lantezo_lfo and keeps ten of its descendant views, plus the
 * root, in final fields so callers reach them without repeated findViewById calls. Both inflate
 * overloads end in bind, which looks up each required id in a fixed order. It then either passes
 * all views to the private constructor or throws naming the first id it could not find. The root
 * is held twice: privately as rootView behind getRoot, and publicly as main.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lantezo.sdk.R;

/**
 * Holds the views of R.layout.activity_lantezo_lfo. Once bind returns, every field is non-null,
 * because a layout missing any listed id fails inside bind instead.
 */
public final class ActivityLantezoLfoBinding implements ViewBinding {
  /**
   * The same object as main, since bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ShimmerFrameLayout flLoading;

  @NonNull
  public final FrameLayout flNativeAd;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final LottieAnimationView lavAnim;

  @NonNull
  public final LottieAnimationView lavTickAnim;

  @NonNull
  public final LinearLayout llTooltip;

  /**
   * Found by casting the root, not by id lookup, so main == getRoot() holds for every instance
   * made by bind.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final TextView tvHeader;

  /**
   * Private so the only way to get an instance is through bind, which has already null-checked
   * every view passed in.
   */
  private ActivityLantezoLfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdContainer, @NonNull ConstraintLayout clHeader,
      @NonNull ShimmerFrameLayout flLoading, @NonNull FrameLayout flNativeAd,
      @NonNull ImageView ivDone, @NonNull LottieAnimationView lavAnim,
      @NonNull LottieAnimationView lavTickAnim, @NonNull LinearLayout llTooltip,
      @NonNull ConstraintLayout main, @NonNull RecyclerView rvLanguages,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.clAdContainer = clAdContainer;
    this.clHeader = clHeader;
    this.flLoading = flLoading;
    this.flNativeAd = flNativeAd;
    this.ivDone = ivDone;
    this.lavAnim = lavAnim;
    this.lavTickAnim = lavTickAnim;
    this.llTooltip = llTooltip;
    this.main = main;
    this.rvLanguages = rvLanguages;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLantezoLfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no layout params from a parent, so use the
    // three-argument form when the root's layout_ attributes must be honoured.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLantezoLfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given; the parent only supplies layout params for
    // the root, and attaching is done by hand below so bind always sees the same root view.
    View root = inflater.inflate(R.layout.activity_lantezo_lfo, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLantezoLfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before its lookup so that, at a break, id holds exactly the one
      // that failed. Example: if cl_header is absent, the break leaves id at R.id.cl_header and
      // the message names it, even if later views are missing too.
      id = R.id.cl_ad_container;
      ConstraintLayout clAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (clAdContainer == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.fl_loading;
      ShimmerFrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.fl_native_ad;
      FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAd == null) {
        break missingId;
      }

      id = R.id.iv_done;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.lav_anim;
      LottieAnimationView lavAnim = ViewBindings.findChildViewById(rootView, id);
      if (lavAnim == null) {
        break missingId;
      }

      id = R.id.lav_tick_anim;
      LottieAnimationView lavTickAnim = ViewBindings.findChildViewById(rootView, id);
      if (lavTickAnim == null) {
        break missingId;
      }

      id = R.id.ll_tooltip;
      LinearLayout llTooltip = ViewBindings.findChildViewById(rootView, id);
      if (llTooltip == null) {
        break missingId;
      }

      // Needs no lookup and leaves id untouched; a root that is not a ConstraintLayout fails here
      // with a ClassCastException, not the missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rv_languages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new ActivityLantezoLfoBinding((ConstraintLayout) rootView, clAdContainer, clHeader,
          flLoading, flNativeAd, ivDone, lavAnim, lavTickAnim, llTooltip, main, rvLanguages,
          tvHeader);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
