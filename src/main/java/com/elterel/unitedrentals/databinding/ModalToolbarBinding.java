/*
 * Binds modal_toolbar, whose root is itself the Toolbar, so rootView and toolBar refer to the same
 * view. inflate optionally adds the root to a parent, and bind only checks the view and casts it.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

public final class ModalToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolBar;

  private ModalToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the explicit addView below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.modal_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalToolbarBinding bind(@NonNull View rootView) {
    // No child lookup happens here, so a null rootView is rejected explicitly with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails if the view passed in is not an appcompat Toolbar.
    Toolbar toolBar = (Toolbar) rootView;

    return new ModalToolbarBinding((Toolbar) rootView, toolBar);
  }
}
