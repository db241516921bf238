/*
 * Wraps the step_label_view layout, whose root is a single TextView, and exposes it as stepName.
 * The inflate overloads inflate detached, optionally add the root to parent, and hand off to bind.
 * bind only null-checks and casts the root.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

public final class StepLabelViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView stepName;

  private StepLabelViewBinding(@NonNull TextView rootView, @NonNull TextView stepName) {
    this.rootView = rootView;
    this.stepName = stepName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StepLabelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this call returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.step_label_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepLabelViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // stepName and rootView refer to the same TextView. A root of another type throws
    // ClassCastException.
    TextView stepName = (TextView) rootView;

    return new StepLabelViewBinding((TextView) rootView, stepName);
  }
}
