/*
 * Inflates or wraps R.layout.activity_lantezo_splash and keeps its ad container, banner frame,
 * splash frame and note text in final fields, with the root available through getRoot and as main.
 * Both inflate overloads delegate to bind, which checks four ids in order and throws naming the
 * first one missing. The private constructor is reached only after all four are found.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantezo.sdk.R;

/**
 * Holds the views of R.layout.activity_lantezo_splash. Every field is non-null once bind returns.
 */
public final class ActivityLantezoSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final FrameLayout flBannerAd;

  @NonNull
  public final FrameLayout flSplashView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvNote;

  private ActivityLantezoSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdContainer, @NonNull FrameLayout flBannerAd,
      @NonNull FrameLayout flSplashView, @NonNull ConstraintLayout main, @NonNull TextView tvNote) {
    this.rootView = rootView;
    this.clAdContainer = clAdContainer;
    this.flBannerAd = flBannerAd;
    this.flSplashView = flSplashView;
    this.main = main;
    this.tvNote = tvNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLantezoSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLantezoSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind runs on the root view itself; a non-null parent still
    // supplies its layout params, and attachToParent true adds the root afterwards.
    View root = inflater.inflate(R.layout.activity_lantezo_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLantezoSplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is assigned before each lookup so the break leaves it pointing at the failed view;
      // with no cl_ad_container the message names that id and no later lookup runs.
      id = R.id.cl_ad_container;
      ConstraintLayout clAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (clAdContainer == null) {
        break missingId;
      }

      id = R.id.fl_banner_ad;
      FrameLayout flBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (flBannerAd == null) {
        break missingId;
      }

      id = R.id.fl_splash_view;
      FrameLayout flSplashView = ViewBindings.findChildViewById(rootView, id);
      if (flSplashView == null) {
        break missingId;
      }

      // Reuses the root instead of searching; it does not change id and would throw
      // ClassCastException for a root of any other type.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      return new ActivityLantezoSplashBinding((ConstraintLayout) rootView, clAdContainer, flBannerAd,
          flSplashView, main, tvNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
