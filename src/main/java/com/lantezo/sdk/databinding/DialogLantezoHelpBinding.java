/*
 * Inflates or wraps R.layout.dialog_lantezo_help and keeps its confirm button, token input and
 * close image in final fields. Both inflate overloads delegate to bind, which checks the three ids
 * in order and throws naming the first one missing. The root is exposed only through getRoot.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantezo.sdk.R;

/**
 * Holds the views of R.layout.dialog_lantezo_help, whose root is a LinearLayout. Unlike the activity
 * bindings, there is no main field.
 */
public final class DialogLantezoHelpBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns the dialog root without a cast and bind requires a
   * LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btOkay;

  @NonNull
  public final EditText etToken;

  @NonNull
  public final ImageView ivClose;

  private DialogLantezoHelpBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btOkay,
      @NonNull EditText etToken, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btOkay = btOkay;
    this.etToken = etToken;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLantezoHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLantezoHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if any, only supplies layout params, and attachToParent true
    // adds the root by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lantezo_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLantezoHelpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if bt_okay is present but et_token is absent, the second check breaks with id at
      // R.id.et_token and iv_close is never looked up.
      id = R.id.bt_okay;
      AppCompatButton btOkay = ViewBindings.findChildViewById(rootView, id);
      if (btOkay == null) {
        break missingId;
      }

      id = R.id.et_token;
      EditText etToken = ViewBindings.findChildViewById(rootView, id);
      if (etToken == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The cast happens only after all three lookups succeed, so a root of the wrong type throws
      // ClassCastException here, after the missing-view checks.
      return new DialogLantezoHelpBinding((LinearLayout) rootView, btOkay, etToken, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
