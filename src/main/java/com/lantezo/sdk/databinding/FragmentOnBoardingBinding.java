/*
 * Turns the fragment_on_boarding layout into a typed view holder, obtained through either inflate
 * overload or through bind on an existing view. bind resolves ten children in a fixed order and
 * exits a labeled block at the first null, so the shared error path can name that ID. Only when
 * all ten are present does it build the binding around the root cast to ConstraintLayout. The
 * resulting fields, among them the content and ad containers and the dot indicator, are final and
 * stay fixed for the binding's life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lantezo.sdk.R;
import com.lantezo.sdk.internal.ui.custom.LantezoDotIndicatorView;

/**
 * Holds every view of fragment_on_boarding as a non-null field, including the
 * LantezoDotIndicatorView. bind throws if any of them is absent.
 */
public final class FragmentOnBoardingBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LantezoDotIndicatorView divIndicator;

  @NonNull
  public final ShimmerFrameLayout flLoading;

  @NonNull
  public final FrameLayout flNativeAd;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llSwipeAnim;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the arguments without checks. Being private leaves bind as the only caller, and bind
   * passes no null.
   */
  private FragmentOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdContainer, @NonNull ConstraintLayout clContent,
      @NonNull LantezoDotIndicatorView divIndicator, @NonNull ShimmerFrameLayout flLoading,
      @NonNull FrameLayout flNativeAd, @NonNull ImageView ivImage,
      @NonNull LinearLayout llSwipeAnim, @NonNull TextView tvNext, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clAdContainer = clAdContainer;
    this.clContent = clContent;
    this.divIndicator = divIndicator;
    this.flLoading = flLoading;
    this.flNativeAd = flNativeAd;
    this.ivImage = ivImage;
    this.llSwipeAnim = llSwipeAnim;
    this.tvNext = tvNext;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout, so callers need no cast of their own.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the root is neither attached nor given parent
   * LayoutParams.
   */
  @NonNull
  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; attaching happens separately below, so the value returned
    // here is the layout root and not parent.
    View root = inflater.inflate(R.layout.fragment_on_boarding, parent, false);
    // A true flag requires a non-null parent, because addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports its ID below.
    int id;
    // id is assigned before each lookup, so the error path reports the first absent view in this
    // order. For example, with clContent present and div_indicator absent, the message names
    // div_indicator.
    missingId: {
      id = R.id.cl_ad_container;
      ConstraintLayout clAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (clAdContainer == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.div_indicator;
      // findChildViewById is generic, so its result is assigned to LantezoDotIndicatorView without
      // an explicit cast. A view with this ID but another class would fail with ClassCastException
      // at this assignment rather than returning null.
      LantezoDotIndicatorView divIndicator = ViewBindings.findChildViewById(rootView, id);
      if (divIndicator == null) {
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

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_swipe_anim;
      LinearLayout llSwipeAnim = ViewBindings.findChildViewById(rootView, id);
      if (llSwipeAnim == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only once all ten children are found, so a root of
      // another type fails here with ClassCastException.
      return new FragmentOnBoardingBinding((ConstraintLayout) rootView, clAdContainer, clContent,
          divIndicator, flLoading, flNativeAd, ivImage, llSwipeAnim, tvNext, tvSubtitle, tvTitle);
    }
    // Only reached by a break; getResourceName maps the stored int ID to its package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
