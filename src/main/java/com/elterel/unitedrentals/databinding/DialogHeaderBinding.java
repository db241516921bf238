/*
 * Holds typed references to the four id-bearing views of the dialog_header layout under a
 * LinearLayout root: two ImageViews, a Button and a TextView. bind finds each one by id and
 * returns a binding only when all four exist. Otherwise it throws with the resource name of the
 * first one missing. The inflate overloads build the view tree and hand it to bind.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class DialogHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeDialogBtn;

  @NonNull
  public final Button dialogHeaderExtra;

  @NonNull
  public final ImageView dialogHeaderExtraIcon;

  @NonNull
  public final TextView dialogTitle;

  private DialogHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeDialogBtn,
      @NonNull Button dialogHeaderExtra, @NonNull ImageView dialogHeaderExtraIcon,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.closeDialogBtn = closeDialogBtn;
    this.dialogHeaderExtra = dialogHeaderExtra;
    this.dialogHeaderExtraIcon = dialogHeaderExtraIcon;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent and attached by hand, so the binding's root is always
    // the inflated header, not parent.
    View root = inflater.inflate(R.layout.dialog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing id, so when close_dialog_btn is absent the error names it
    // whatever the state of the other three.
    missingId: {
      id = R.id.close_dialog_btn;
      ImageView closeDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogBtn == null) {
        break missingId;
      }

      id = R.id.dialog_header_extra;
      Button dialogHeaderExtra = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeaderExtra == null) {
        break missingId;
      }

      id = R.id.dialog_header_extra_icon;
      // The result type comes from the variable, so a view with this id that is not an ImageView
      // fails with ClassCastException rather than the missing-id message.
      ImageView dialogHeaderExtraIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeaderExtraIcon == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogHeaderBinding((LinearLayout) rootView, closeDialogBtn, dialogHeaderExtra,
          dialogHeaderExtraIcon, dialogTitle);
    }
    // id still holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
