/*
 * Binds a banner ad layout made of header and body text with an icon and a button image. inflate
 * builds the hierarchy and hands it to bind, which looks up four child IDs in order and throws,
 * naming the first one missing.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantezo.sdk.R;

/**
 * Binding for layout_lantezo_ad_banner with a ConstraintLayout root. ivButton and ivIcon are both
 * plain ImageViews, and all four fields are required.
 */
public final class LayoutLantezoAdBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvHeader;

  private LayoutLantezoAdBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivButton, @NonNull ImageView ivIcon, @NonNull TextView tvBody,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.ivButton = ivButton;
    this.ivIcon = ivIcon;
    this.tvBody = tvBody;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLantezoAdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater derives no layout params from a container, and the
    // banner is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLantezoAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from it; the addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_lantezo_ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLantezoAdBannerBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is iv_button, iv_icon, tv_body, tv_header; with both the icon and the
    // header absent, id stops at iv_icon, and the message names only that one.
    missingId: {
      id = R.id.iv_button;
      ImageView ivButton = ViewBindings.findChildViewById(rootView, id);
      if (ivButton == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutLantezoAdBannerBinding((ConstraintLayout) rootView, ivButton, ivIcon, tvBody,
          tvHeader);
    }
    // getResourceName maps id to a name such as package:id/tv_header, and runs only on the failure
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
