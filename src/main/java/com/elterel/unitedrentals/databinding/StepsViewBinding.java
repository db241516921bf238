/*
 * Binds the steps_view layout, a LinearLayout root that holds a StepsIconView and a
 * StepsLabelView, into typed fields. The inflate overloads inflate detached, optionally add the
 * root to parent, and delegate to bind. bind finds the icon view first and the label view second,
 * and the first one missing is named in the NullPointerException. The root must be a LinearLayout.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.equipment.detail.customviews.StepsIconView;
import com.elterel.unitedrentals.equipment.detail.customviews.StepsLabelView;

public final class StepsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StepsIconView stepsIconView;

  @NonNull
  public final StepsLabelView stepsLabelView;

  private StepsViewBinding(@NonNull LinearLayout rootView, @NonNull StepsIconView stepsIconView,
      @NonNull StepsLabelView stepsLabelView) {
    this.rootView = rootView;
    this.stepsIconView = stepsIconView;
    this.stepsLabelView = stepsLabelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the call returns the inflated root. Adding it to parent
    // happens only through addView.
    View root = inflater.inflate(R.layout.steps_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepsViewBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    missingId: {
      id = R.id.steps_icon_view;
      // The found view must be a StepsIconView, or the assignment throws ClassCastException.
      StepsIconView stepsIconView = ViewBindings.findChildViewById(rootView, id);
      if (stepsIconView == null) {
        break missingId;
      }

      id = R.id.steps_label_view;
      StepsLabelView stepsLabelView = ViewBindings.findChildViewById(rootView, id);
      if (stepsLabelView == null) {
        break missingId;
      }

      return new StepsViewBinding((LinearLayout) rootView, stepsIconView, stepsLabelView);
    }
    // This line is reached only through a break, so id holds the lookup that failed. For example,
    // if the icon view is found but the label view is not, id is still R.id.steps_label_view and
    // that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
