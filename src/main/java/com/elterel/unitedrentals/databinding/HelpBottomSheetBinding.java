/*
 * Binds help_bottom_sheet, a FrameLayout root holding an included alert layout, a ComposeView and
 * a ConstraintLayout. The one-argument inflate inflates without a parent. The three-argument form
 * may add the root to a parent itself. bind finds each child by id, wraps the included layout in
 * its own AlertContainerBinding, and throws on the first id it cannot find.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class HelpBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AlertContainerBinding alertContainer;

  @NonNull
  public final ComposeView composeContainer;

  @NonNull
  public final ConstraintLayout container;

  private HelpBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull AlertContainerBinding alertContainer, @NonNull ComposeView composeContainer,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
    this.composeContainer = composeContainer;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters; the root is added explicitly
    // below, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.help_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first id not found is reported.
    int id;
    missingId: {
      id = R.id.alert_container;
      View alertContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertContainer == null) {
        break missingId;
      }
      // The included layout is bound before the remaining lookups, so a failure inside
      // AlertContainerBinding.bind is thrown from there rather than reported here.
      AlertContainerBinding binding_alertContainer = AlertContainerBinding.bind(alertContainer);

      id = R.id.compose_container;
      ComposeView composeContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // rootView must be the FrameLayout root of this layout; any other view type fails this cast.
      return new HelpBottomSheetBinding((FrameLayout) rootView, binding_alertContainer,
          composeContainer, container);
    }
    // The message carries the resource name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
