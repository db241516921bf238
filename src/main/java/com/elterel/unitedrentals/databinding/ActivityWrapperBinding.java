/*
 * Binds a layout whose root is a LinearLayout with one required FrameLayout child found by id. The
 * inflate methods build the view tree and then pass it to bind. bind checks that the child exists,
 * and if it is absent, throws an exception naming the missing resource.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class ActivityWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout wrapperContentContainer;

  private ActivityWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout wrapperContentContainer) {
    this.rootView = rootView;
    this.wrapperContentContainer = wrapperContentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view manually afterwards. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWrapperBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block runs only a single time. A missing child breaks out to the throw below,
    // and a found child returns the binding directly.
    missingId: {
      id = R.id.wrapper_content_container;
      FrameLayout wrapperContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperContentContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of any other type throws
      // ClassCastException.
      return new ActivityWrapperBinding((LinearLayout) rootView, wrapperContentContainer);
    }
    // Looks up the full resource name for the id, so the exception message names the view that was
    // expected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
