/*
 * Wraps the inflated fragment_lantezo_na_full layout so callers reach its twelve named child views
 * through typed fields instead of repeated findViewById calls. Both inflate overloads build the
 * view tree and hand it to bind. bind looks up each child by its R.id, stops at the first one
 * absent, and otherwise passes them all to the private constructor. The root is kept private and
 * exposed through getRoot, typed as ConstraintLayout because bind casts the root to that class.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lantezo.sdk.R;

/**
 * Holds every view of fragment_lantezo_na_full as a non-null field. Only bind constructs it, and
 * bind throws before any field could be null.
 */
public final class FragmentLantezoNaFullBinding implements ViewBinding {
  /**
   * The root passed to bind, held privately so callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHeaderNa;

  @NonNull
  public final ConstraintLayout clHeaderNaRe;

  @NonNull
  public final CardView cvAppIcon;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ShimmerFrameLayout flShimmer;

  @NonNull
  public final ImageButton ibNextInter;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final TextView tvSkipAd;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor therefore stores them without checks of its own.
   */
  private FragmentLantezoNaFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeaderNa, @NonNull ConstraintLayout clHeaderNaRe,
      @NonNull CardView cvAppIcon, @NonNull FrameLayout flAd, @NonNull ShimmerFrameLayout flShimmer,
      @NonNull ImageButton ibNextInter, @NonNull ImageView ivAppIcon, @NonNull ImageView ivNext,
      @NonNull TextView tvAppName, @NonNull TextView tvCountdown, @NonNull TextView tvRemainingTime,
      @NonNull TextView tvSkipAd) {
    this.rootView = rootView;
    this.clHeaderNa = clHeaderNa;
    this.clHeaderNaRe = clHeaderNaRe;
    this.cvAppIcon = cvAppIcon;
    this.flAd = flAd;
    this.flShimmer = flShimmer;
    this.ibNextInter = ibNextInter;
    this.ivAppIcon = ivAppIcon;
    this.ivNext = ivNext;
    this.tvAppName = tvAppName;
    this.tvCountdown = tvCountdown;
    this.tvRemainingTime = tvRemainingTime;
    this.tvSkipAd = tvSkipAd;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, which holds because bind casts the
   * root before constructing the binding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no LayoutParams from a parent; whoever
   * adds it to a container later supplies them.
   */
  @NonNull
  public static FragmentLantezoNaFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLantezoNaFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, so the returned root is the
    // layout's own root rather than parent, while parent still lets the inflater build
    // LayoutParams for it.
    View root = inflater.inflate(R.layout.fragment_lantezo_na_full, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the root has already been added to
    // parent when this throws.
    return bind(root);
  }

  @NonNull
  public static FragmentLantezoNaFullBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports its ID below.
    int id;
    // Each step stores the R.id in id before its lookup, so after a break id names the first
    // absent view in this order. For example, if cl_header_na is found but cl_header_na_re is not,
    // the exception reports cl_header_na_re and no later ID is looked up.
    missingId: {
      id = R.id.cl_header_na;
      // findChildViewById searches only below rootView, so IDs that other layouts also use, such
      // as iv_app_icon, match only views inside this tree.
      ConstraintLayout clHeaderNa = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderNa == null) {
        break missingId;
      }

      id = R.id.cl_header_na_re;
      ConstraintLayout clHeaderNaRe = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderNaRe == null) {
        break missingId;
      }

      id = R.id.cv_app_icon;
      CardView cvAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvAppIcon == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = ViewBindings.findChildViewById(rootView, id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.fl_shimmer;
      ShimmerFrameLayout flShimmer = ViewBindings.findChildViewById(rootView, id);
      if (flShimmer == null) {
        break missingId;
      }

      id = R.id.ib_next_inter;
      ImageButton ibNextInter = ViewBindings.findChildViewById(rootView, id);
      if (ibNextInter == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_remaining_time;
      TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      id = R.id.tv_skip_ad;
      TextView tvSkipAd = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipAd == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds; a root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new FragmentLantezoNaFullBinding((ConstraintLayout) rootView, clHeaderNa, clHeaderNaRe,
          cvAppIcon, flAd, flShimmer, ibNextInter, ivAppIcon, ivNext, tvAppName, tvCountdown,
          tvRemainingTime, tvSkipAd);
    }
    // Reached only through a break; getResourceName turns the int ID into its package:type/entry
    // name, so the message ends with something like id/tv_skip_ad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
