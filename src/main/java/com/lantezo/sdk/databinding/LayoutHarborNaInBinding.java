/*
 * Binds an inline native ad slot: a FrameLayout root holding a ConstraintLayout for the ad content
 * and a ShimmerFrameLayout for the loading state. inflate creates the hierarchy, then bind looks
 * up the two children by ID and throws, naming the first one not found.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lantezo.sdk.R;

public final class LayoutHarborNaInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final ShimmerFrameLayout loadingContainer;

  private LayoutHarborNaInBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clAdContainer, @NonNull ShimmerFrameLayout loadingContainer) {
    this.rootView = rootView;
    this.clAdContainer = clAdContainer;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHarborNaInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHarborNaInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_harbor_na_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHarborNaInBinding bind(@NonNull View rootView) {
    int id;
    // cl_ad_container is checked before loading_container, so if both are missing the message
    // names cl_ad_container.
    missingId: {
      id = R.id.cl_ad_container;
      ConstraintLayout clAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (clAdContainer == null) {
        break missingId;
      }

      id = R.id.loading_container;
      ShimmerFrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutHarborNaInBinding((FrameLayout) rootView, clAdContainer, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
