/*
 * View binding for the section divider layout, whose only view is a FrameLayout root. inflate
 * inflates the layout, optionally adds it to a parent, and calls bind, which rejects a null root
 * and casts it.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

public final class SectionDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SectionDividerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, and attaching happens with addView only when attachToParent
    // is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.section_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionDividerBinding bind(@NonNull View rootView) {
    // With no child views to look up, a null root is the only case reported by name. A root that
    // is not a FrameLayout fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SectionDividerBinding((FrameLayout) rootView);
  }
}
