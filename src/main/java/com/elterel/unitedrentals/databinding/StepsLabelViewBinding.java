/*
 * Wraps the steps_label_view layout, whose LinearLayout root has no children bound by id, so this
 * binding exposes only getRoot. The layout is inflated detached, attaching to parent is optional,
 * and bind just checks for null and casts the root.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

public final class StepsLabelViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private StepsLabelViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepsLabelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepsLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the call return the LinearLayout root, not parent.
    View root = inflater.inflate(R.layout.steps_label_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepsLabelViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    return new StepsLabelViewBinding((LinearLayout) rootView);
  }
}
