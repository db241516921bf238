/*
 * Wraps the equipment_row_divider layout, which exposes only its LinearLayout root, so bind looks
 * up no child views.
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

public final class EquipmentRowDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EquipmentRowDividerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipmentRowDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipmentRowDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent for layout parameters but attached only when asked, and
    // then only to a non-null parent.
    View root = inflater.inflate(R.layout.equipment_row_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipmentRowDividerBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView; a root of another class fails at the
    // LinearLayout cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EquipmentRowDividerBinding((LinearLayout) rootView);
  }
}
