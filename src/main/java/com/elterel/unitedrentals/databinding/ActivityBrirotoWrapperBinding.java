/*
 * Inflates or binds the wrapper layout and returns typed references to its frame and toolbar. The
 * three-argument inflate creates the tree detached and adds it to the parent only when asked, then
 * defers to bind. bind resolves the two views by id, and a failed lookup ends in
 * NullPointerException carrying the view's resource name.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

/**
 * View binding for activity_briroto_wrapper: a LinearLayout root with a required FrameLayout
 * content_frame and a required Toolbar toolbar_briroto.
 */
public final class ActivityBrirotoWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final Toolbar toolbarBriroto;

  /**
   * The constructor is private, so instances come only from bind after both views are found.
   */
  private ActivityBrirotoWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull Toolbar toolbarBriroto) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.toolbarBriroto = toolbarBriroto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrirotoWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root has no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrirotoWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached lets the parent supply layout parameters without adding the view yet. If
    // attachToParent is true and parent is null, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_briroto_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrirotoWrapperBinding bind(@NonNull View rootView) {
    int id;
    // content_frame is checked before toolbar_briroto. If both are missing, only content_frame is
    // reported.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.toolbar_briroto;
      Toolbar toolbarBriroto = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBriroto == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityBrirotoWrapperBinding((LinearLayout) rootView, contentFrame,
          toolbarBriroto);
    }
    // The id still holds whichever lookup failed, and it is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
