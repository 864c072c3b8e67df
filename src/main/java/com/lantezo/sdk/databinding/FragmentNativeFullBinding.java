/*
 * Binds the fragment_native_full layout. inflate builds the tree from that resource, and bind
 * finds nine required children by R.id, failing on the first absent one. The private constructor
 * only stores what bind found. Callers then use the public final fields and getRoot, which returns
 * the root that bind cast to ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lantezo.sdk.R;

/**
 * Instances exist only after bind has located every child, so each public field is non-null for
 * the binding's whole lifetime.
 */
public final class FragmentNativeFullBinding implements ViewBinding {
  /**
   * Kept private; getRoot is the only way out, with the narrowed ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clResumeCount;

  @NonNull
  public final ShimmerFrameLayout flLoading;

  @NonNull
  public final FrameLayout flNativeAd;

  @NonNull
  public final ImageButton ibNext;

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

  private FragmentNativeFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clResumeCount, @NonNull ShimmerFrameLayout flLoading,
      @NonNull FrameLayout flNativeAd, @NonNull ImageButton ibNext, @NonNull ImageView ivAppIcon,
      @NonNull ImageView ivNext, @NonNull TextView tvAppName, @NonNull TextView tvCountdown,
      @NonNull TextView tvRemainingTime) {
    this.rootView = rootView;
    this.clResumeCount = clResumeCount;
    this.flLoading = flLoading;
    this.flNativeAd = flNativeAd;
    this.ibNext = ibNext;
    this.ivAppIcon = ivAppIcon;
    this.ivNext = ivNext;
    this.tvAppName = tvAppName;
    this.tvCountdown = tvCountdown;
    this.tvRemainingTime = tvRemainingTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, nothing is attached and no parent
   * LayoutParams are generated for the root.
   */
  @NonNull
  public static FragmentNativeFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Passing false keeps the returned view as
    // the layout root instead of parent, and the addView below honours the flag.
    View root = inflater.inflate(R.layout.fragment_native_full, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeFullBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports its ID below.
    int id;
    // Lookup order decides which ID is reported. If both fl_loading and ib_next are absent, only
    // fl_loading is named, because the block exits at that step.
    missingId: {
      id = R.id.cl_resume_count;
      // iv_app_icon, tv_countdown and tv_remaining_time are also looked up by other bindings; the
      // search is limited to rootView's subtree, so each binding gets its own views.
      ConstraintLayout clResumeCount = ViewBindings.findChildViewById(rootView, id);
      if (clResumeCount == null) {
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

      id = R.id.ib_next;
      ImageButton ibNext = ViewBindings.findChildViewById(rootView, id);
      if (ibNext == null) {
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

      // Casting after all nine lookups means a wrong root type fails with ClassCastException, not
      // with the missing-view message.
      return new FragmentNativeFullBinding((ConstraintLayout) rootView, clResumeCount, flLoading,
          flNativeAd, ibNext, ivAppIcon, ivNext, tvAppName, tvCountdown, tvRemainingTime);
    }
    // id still holds the value set just before the failed lookup; getResourceName converts it to a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
