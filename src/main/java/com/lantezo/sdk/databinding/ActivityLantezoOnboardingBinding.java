/*
 * Inflates or wraps R.layout.activity_lantezo_onboarding and keeps its frame container and
 * ViewPager2 in final fields, with the root exposed both by getRoot and as main. The inflate
 * overloads end in bind, which checks fl_container, then vp_pagers, and throws naming the first
 * absent one.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lantezo.sdk.R;

/**
 * Holds the views of R.layout.activity_lantezo_onboarding. All fields are non-null after bind
 * returns.
 */
public final class ActivityLantezoOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ViewPager2 vpPagers;

  private ActivityLantezoOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ConstraintLayout main,
      @NonNull ViewPager2 vpPagers) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.main = main;
    this.vpPagers = vpPagers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLantezoOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLantezoOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and only added to parent afterwards when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_lantezo_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLantezoOnboardingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // A cast, not a lookup: id keeps R.id.fl_container, but it is overwritten before the next
      // break. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.vp_pagers;
      ViewPager2 vpPagers = ViewBindings.findChildViewById(rootView, id);
      if (vpPagers == null) {
        break missingId;
      }

      return new ActivityLantezoOnboardingBinding((ConstraintLayout) rootView, flContainer, main,
          vpPagers);
    }
    // Example: a layout lacking vp_pagers passes the first check, breaks at the second, and the
    // message names R.id.vp_pagers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
