/*
 * View binding for a divider layout with no child views, only a LinearLayout root. inflate
 * inflates the layout, optionally adds it to a parent, then calls bind, which only checks the root
 * for null and casts it.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

public final class RowDividerNoMarginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RowDividerNoMarginBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDividerNoMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDividerNoMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added with addView only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_divider_no_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDividerNoMarginBinding bind(@NonNull View rootView) {
    // There are no children to look up, so this null check is the only way bind can fail apart
    // from the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RowDividerNoMarginBinding((LinearLayout) rootView);
  }
}
