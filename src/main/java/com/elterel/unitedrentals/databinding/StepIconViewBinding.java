/*
 * Gives typed access to the step_icon_view layout, a ConstraintLayout root that holds two
 * ImageViews. Both inflate overloads inflate the layout without attaching it, optionally add it to
 * parent, and route the root through bind. bind is also the entry point for a view that is already
 * inflated. It fails with a NullPointerException that names the first absent child.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class StepIconViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final ImageView stepLink;

  private StepIconViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView stepIcon,
      @NonNull ImageView stepLink) {
    this.rootView = rootView;
    this.stepIcon = stepIcon;
    this.stepLink = stepLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepIconViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment waits for addView, so bind receives the inflated root and not parent.
    View root = inflater.inflate(R.layout.step_icon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepIconViewBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    missingId: {
      id = R.id.step_icon;
      // findChildViewById returns null when no view under rootView has this id. The generic result
      // is assigned as an ImageView, so a view of another class with this id throws
      // ClassCastException.
      ImageView stepIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) {
        break missingId;
      }

      id = R.id.step_link;
      ImageView stepLink = ViewBindings.findChildViewById(rootView, id);
      if (stepLink == null) {
        break missingId;
      }

      // Both lookups succeeded to reach this line. The cast requires the layout root to be a
      // ConstraintLayout.
      return new StepIconViewBinding((ConstraintLayout) rootView, stepIcon, stepLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
