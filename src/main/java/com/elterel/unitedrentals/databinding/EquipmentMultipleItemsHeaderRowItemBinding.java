/*
 * Binds the four required children of the equipment_multiple_items_header_row_item layout to final
 * fields under a LinearLayout root. inflate inflates the layout and passes the root to bind, which
 * looks up each id in turn. bind then calls the private constructor, or throws naming the first id
 * not found.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class EquipmentMultipleItemsHeaderRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemsToPickupCount;

  /**
   * A ConstraintLayout from the count-box id, distinct from the itemsToPickupCount text view found
   * separately.
   */
  @NonNull
  public final ConstraintLayout itemsToPickupCountBox;

  @NonNull
  public final ImageView itemsToPickupIc;

  @NonNull
  public final TextView itemsToPickupTitle;

  /**
   * Private, so every instance comes from bind with all four views already found.
   */
  private EquipmentMultipleItemsHeaderRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemsToPickupCount, @NonNull ConstraintLayout itemsToPickupCountBox,
      @NonNull ImageView itemsToPickupIc, @NonNull TextView itemsToPickupTitle) {
    this.rootView = rootView;
    this.itemsToPickupCount = itemsToPickupCount;
    this.itemsToPickupCountBox = itemsToPickupCountBox;
    this.itemsToPickupIc = itemsToPickupIc;
    this.itemsToPickupTitle = itemsToPickupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipmentMultipleItemsHeaderRowItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without a parent. The caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipmentMultipleItemsHeaderRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root. When attachToParent is true, the
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.equipment_multiple_items_header_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipmentMultipleItemsHeaderRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.items_to_pickup_count;
      TextView itemsToPickupCount = ViewBindings.findChildViewById(rootView, id);
      if (itemsToPickupCount == null) {
        break missingId;
      }

      id = R.id.items_to_pickup_count_box;
      ConstraintLayout itemsToPickupCountBox = ViewBindings.findChildViewById(rootView, id);
      if (itemsToPickupCountBox == null) {
        break missingId;
      }

      id = R.id.items_to_pickup_ic;
      ImageView itemsToPickupIc = ViewBindings.findChildViewById(rootView, id);
      if (itemsToPickupIc == null) {
        break missingId;
      }

      id = R.id.items_to_pickup_title;
      TextView itemsToPickupTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemsToPickupTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new EquipmentMultipleItemsHeaderRowItemBinding((LinearLayout) rootView,
          itemsToPickupCount, itemsToPickupCountBox, itemsToPickupIc, itemsToPickupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
