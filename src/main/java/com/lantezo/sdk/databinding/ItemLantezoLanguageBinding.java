/*
 * Wraps a row view inflated from item_lantezo_language and exposes its flag image, radio image and
 * language name text. inflate builds the view hierarchy and hands it to bind, which looks up each
 * child by ID in a fixed order and throws, naming the first ID it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantezo.sdk.R;

/**
 * Holds the views of item_lantezo_language. bind fills every field once, so none of them is null
 * afterwards.
 */
public final class ItemLantezoLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivRadio;

  @NonNull
  public final TextView tvLanguageName;

  private ItemLantezoLanguageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFlag,
      @NonNull ImageView ivRadio, @NonNull TextView tvLanguageName) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.ivRadio = ivRadio;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLantezoLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, and the new row
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLantezoLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent while
    // this method attaches the view itself, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_lantezo_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLantezoLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the first missing view; with the flag
    // found but the radio absent, id stays iv_radio.
    missingId: {
      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.iv_radio;
      ImageView ivRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }

      id = R.id.tv_language_name;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new ItemLantezoLanguageBinding((LinearLayout) rootView, ivFlag, ivRadio,
          tvLanguageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
