/*
 * Binds the swipe_refresh_container layout, whose root is a SwipeRefreshLayout that holds a
 * RelativeLayout found by id. The inflate overloads inflate detached, optionally attach to parent,
 * and pass the root to bind. swipeContainer is not looked up by id. It is the root itself, so
 * getRoot and swipeContainer return the same object.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class SwipeRefreshContainerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private SwipeRefreshContainerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RelativeLayout mainLayout, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeRefreshContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeRefreshContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.swipe_refresh_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeRefreshContainerBinding bind(@NonNull View rootView) {
    // id is set before the lookup so the failure path can name the missing view. mainLayout is the
    // only view looked up by id.
    int id;
    missingId: {
      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The root doubles as swipeContainer. A root of any other type throws ClassCastException.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new SwipeRefreshContainerBinding((SwipeRefreshLayout) rootView, mainLayout,
          swipeContainer);
    }
    // Only the mainLayout lookup can break out of the block, so this message always names
    // R.id.mainLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
