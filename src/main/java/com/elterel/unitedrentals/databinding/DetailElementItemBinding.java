/*
 * Binds a layout whose root is itself a DetailElementView. The root and the detailElementView
 * field therefore hold the same view object. inflate builds the view and hands it to bind, which
 * checks it for null and casts it.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.equipment.detail.customviews.DetailElementView;

public final class DetailElementItemBinding implements ViewBinding {
  @NonNull
  private final DetailElementView rootView;

  @NonNull
  public final DetailElementView detailElementView;

  private DetailElementItemBinding(@NonNull DetailElementView rootView,
      @NonNull DetailElementView detailElementView) {
    this.rootView = rootView;
    this.detailElementView = detailElementView;
  }

  @Override
  @NonNull
  public DetailElementView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailElementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailElementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView lets the root be bound first. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.detail_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailElementItemBinding bind(@NonNull View rootView) {
    // An explicit check, so a null root fails with a message naming the argument instead of
    // failing at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the root is cast directly, and a root that is not a
    // DetailElementView throws ClassCastException.
    DetailElementView detailElementView = (DetailElementView) rootView;

    return new DetailElementItemBinding((DetailElementView) rootView, detailElementView);
  }
}
