/*
 * Wraps the alert_container layout, whose root CoordinatorLayout is also its only exposed view, so
 * getRoot and alertContainer return the same object.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

public final class AlertContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout alertContainer;

  private AlertContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout alertContainer) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout parameters. Attaching
    // is then done by hand, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.alert_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertContainerBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView; a root that is not a CoordinatorLayout
    // fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CoordinatorLayout alertContainer = (CoordinatorLayout) rootView;

    return new AlertContainerBinding((CoordinatorLayout) rootView, alertContainer);
  }
}
