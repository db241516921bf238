/*
 * Binds no_cell_item, a layout with no views referenced by id, so the binding holds only its root.
 * inflate optionally adds the root to a parent, and bind wraps whatever view it is given after a
 * null check.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

public final class NoCellItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private NoCellItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NoCellItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoCellItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; the root is added below
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.no_cell_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoCellItemBinding bind(@NonNull View rootView) {
    // Without this check a null root would be stored silently, because nothing else here
    // dereferences it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NoCellItemBinding(rootView);
  }
}
