/*
 * Inflates or wraps R.layout.dialog_lantezo_no_internet and exposes its one button, with the root
 * returned by getRoot. Both inflate overloads delegate to bind, which fails with the button's
 * resource name if it is absent.
 */
package com.lantezo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantezo.sdk.R;

/**
 * Holds R.layout.dialog_lantezo_no_internet, which has a LinearLayout root and a single required
 * button.
 */
public final class DialogLantezoNoInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btOkay;

  private DialogLantezoNoInternetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btOkay) {
    this.rootView = rootView;
    this.btOkay = btOkay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLantezoNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLantezoNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens by hand below
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lantezo_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLantezoNoInternetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bt_okay;
      AppCompatButton btOkay = ViewBindings.findChildViewById(rootView, id);
      if (btOkay == null) {
        break missingId;
      }

      // Reached only when bt_okay was found; the LinearLayout cast throws ClassCastException for a
      // root of any other type.
      return new DialogLantezoNoInternetBinding((LinearLayout) rootView, btOkay);
    }
    // With a single lookup, id can only hold R.id.bt_okay at this point, so the message always
    // names that button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
