/*
 * Wraps the upcoming_equipment_empty_item layout, whose entire content is one TextView that is
 * also the root. Binding therefore needs no child lookups: inflate builds the view and bind only
 * checks and casts it.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

/**
 * Inflate object of R.layout.upcoming_equipment_empty_item
 */
public final class UpcomingEquipmentEmptyItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private UpcomingEquipmentEmptyItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingEquipmentEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingEquipmentEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the TextView itself; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.upcoming_equipment_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingEquipmentEmptyItemBinding bind(@NonNull View rootView) {
    // The explicit check is needed because casting null succeeds in Java, so without it a null
    // root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TextView, for example the root of a
    // different layout.
    return new UpcomingEquipmentEmptyItemBinding((TextView) rootView);
  }
}
