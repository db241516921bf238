/*
 * Holds typed references to the views of a list row that shows one selected rental item, so
 * callers can fill the row without looking up each view themselves. Either inflate overload
 * creates the row's views and hands the root to bind. bind finds each required child by id, wraps
 * the nested divider in its own binding, and throws if any child is absent. The resulting object
 * keeps the root and the six child references, all fixed at construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

/**
 * Inflate object of R.layout.selected_items_row_item
 */
public final class SelectedItemsRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EquipmentRowDividerBinding divider;

  @NonNull
  public final ImageView equipmentImg;

  @NonNull
  public final LinearLayout equipmentReturnQtyContainer;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView rentalId;

  @NonNull
  public final TextView rentalName;

  private SelectedItemsRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull EquipmentRowDividerBinding divider, @NonNull ImageView equipmentImg,
      @NonNull LinearLayout equipmentReturnQtyContainer, @NonNull TextView quantity,
      @NonNull TextView rentalId, @NonNull TextView rentalName) {
    this.rootView = rootView;
    this.divider = divider;
    this.equipmentImg = equipmentImg;
    this.equipmentReturnQtyContainer = equipmentReturnQtyContainer;
    this.quantity = quantity;
    this.rentalId = rentalId;
    this.rentalName = rentalName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedItemsRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedItemsRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the parent only supplies layout
    // parameters. The root returned is therefore always the row itself, never the parent, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.selected_items_row_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedItemsRowItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id holding the
    // first id that was not found. The code after the block then names that id in the exception.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider is an included layout, so its found view is passed to
      // EquipmentRowDividerBinding.bind, which makes its own checks on that subtree and can throw
      // as well.
      EquipmentRowDividerBinding binding_divider = EquipmentRowDividerBinding.bind(divider);

      id = R.id.equipment_img;
      ImageView equipmentImg = ViewBindings.findChildViewById(rootView, id);
      if (equipmentImg == null) {
        break missingId;
      }

      id = R.id.equipment_return_qty_container;
      LinearLayout equipmentReturnQtyContainer = ViewBindings.findChildViewById(rootView, id);
      if (equipmentReturnQtyContainer == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.rentalId;
      TextView rentalId = ViewBindings.findChildViewById(rootView, id);
      if (rentalId == null) {
        break missingId;
      }

      id = R.id.rentalName;
      TextView rentalName = ViewBindings.findChildViewById(rootView, id);
      if (rentalName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SelectedItemsRowItemBinding((LinearLayout) rootView, binding_divider, equipmentImg,
          equipmentReturnQtyContainer, quantity, rentalId, rentalName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
