/*
 * Gives typed access to the views of layout full_view_progress_indicator: a ConstraintLayout root
 * holding a ProgressBar and a TextView. inflate builds the tree, adds it to the parent only on
 * request, and passes it to bind. bind looks up the two children by id and throws a
 * NullPointerException naming the first one missing.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class FullViewProgressIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes both from the root view.
   */
  @NonNull
  public final ConstraintLayout fullViewProgress;

  @NonNull
  public final ProgressBar fullViewProgressBar;

  @NonNull
  public final TextView fullViewProgressDescription;

  private FullViewProgressIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fullViewProgress, @NonNull ProgressBar fullViewProgressBar,
      @NonNull TextView fullViewProgressDescription) {
    this.rootView = rootView;
    this.fullViewProgress = fullViewProgress;
    this.fullViewProgressBar = fullViewProgressBar;
    this.fullViewProgressDescription = fullViewProgressDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullViewProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullViewProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that root stays the inflated view. With attachToParent true, a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.full_view_progress_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullViewProgressIndicatorBinding bind(@NonNull View rootView) {
    // The root itself serves as fullViewProgress, so it is not searched for. A root that is not a
    // ConstraintLayout throws ClassCastException here, before any child lookup runs.
    ConstraintLayout fullViewProgress = (ConstraintLayout) rootView;

    // On leaving the block early, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.full_view_progress_bar;
      ProgressBar fullViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fullViewProgressBar == null) {
        break missingId;
      }

      id = R.id.full_view_progress_description;
      TextView fullViewProgressDescription = ViewBindings.findChildViewById(rootView, id);
      if (fullViewProgressDescription == null) {
        break missingId;
      }

      // rootView and fullViewProgress receive the same object.
      return new FullViewProgressIndicatorBinding((ConstraintLayout) rootView, fullViewProgress,
          fullViewProgressBar, fullViewProgressDescription);
    }
    // Only reached by break. id names the child that was missing; the progress bar is checked
    // first, then the description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
