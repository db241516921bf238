/*
 * Binds the nine required children of the equipment_header_single_item layout to typed final
 * fields under a LinearLayout root. inflate inflates the layout and passes its root to bind, which
 * checks each id in a fixed order. bind either builds the instance through the private constructor
 * or throws with the name of the first missing id. There are no nested bindings, so every field is
 * a platform view.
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

public final class EquipmentHeaderSingleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView equipmentExtendQuantity;

  @NonNull
  public final TextView equipmentId;

  @NonNull
  public final TextView equipmentIdLabel;

  @NonNull
  public final ImageView equipmentImg;

  @NonNull
  public final TextView equipmentName;

  /**
   * quantityContainer and quantityOnPickupContainer are separate LinearLayouts from separate ids.
   * Each holds its own children, and toggling one does not affect the other.
   */
  @NonNull
  public final LinearLayout quantityContainer;

  @NonNull
  public final TextView quantityLabel;

  @NonNull
  public final LinearLayout quantityOnPickupContainer;

  @NonNull
  public final TextView quantityOnPickupValue;

  /**
   * Private. bind is the only caller and passes only views it has found.
   */
  private EquipmentHeaderSingleItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView equipmentExtendQuantity, @NonNull TextView equipmentId,
      @NonNull TextView equipmentIdLabel, @NonNull ImageView equipmentImg,
      @NonNull TextView equipmentName, @NonNull LinearLayout quantityContainer,
      @NonNull TextView quantityLabel, @NonNull LinearLayout quantityOnPickupContainer,
      @NonNull TextView quantityOnPickupValue) {
    this.rootView = rootView;
    this.equipmentExtendQuantity = equipmentExtendQuantity;
    this.equipmentId = equipmentId;
    this.equipmentIdLabel = equipmentIdLabel;
    this.equipmentImg = equipmentImg;
    this.equipmentName = equipmentName;
    this.quantityContainer = quantityContainer;
    this.quantityLabel = quantityLabel;
    this.quantityOnPickupContainer = quantityOnPickupContainer;
    this.quantityOnPickupValue = quantityOnPickupValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipmentHeaderSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a binding whose root has no parent and is not attached. The caller must add getRoot to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipmentHeaderSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the result is this layout's root, which bind needs. Attaching,
    // if asked for, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.equipment_header_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipmentHeaderSingleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block know which view was
      // missing.
      id = R.id.equipment_extend_quantity;
      TextView equipmentExtendQuantity = ViewBindings.findChildViewById(rootView, id);
      if (equipmentExtendQuantity == null) {
        break missingId;
      }

      id = R.id.equipment_id;
      TextView equipmentId = ViewBindings.findChildViewById(rootView, id);
      if (equipmentId == null) {
        break missingId;
      }

      id = R.id.equipment_id_label;
      TextView equipmentIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (equipmentIdLabel == null) {
        break missingId;
      }

      id = R.id.equipment_img;
      ImageView equipmentImg = ViewBindings.findChildViewById(rootView, id);
      if (equipmentImg == null) {
        break missingId;
      }

      id = R.id.equipment_name;
      TextView equipmentName = ViewBindings.findChildViewById(rootView, id);
      if (equipmentName == null) {
        break missingId;
      }

      id = R.id.quantity_container;
      LinearLayout quantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityContainer == null) {
        break missingId;
      }

      id = R.id.quantity_label;
      TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = R.id.quantity_on_pickup_container;
      LinearLayout quantityOnPickupContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityOnPickupContainer == null) {
        break missingId;
      }

      id = R.id.quantity_on_pickup_value;
      TextView quantityOnPickupValue = ViewBindings.findChildViewById(rootView, id);
      if (quantityOnPickupValue == null) {
        break missingId;
      }

      // Reached only after all nine checks pass. A root of any type other than LinearLayout fails
      // this cast.
      return new EquipmentHeaderSingleItemBinding((LinearLayout) rootView, equipmentExtendQuantity,
          equipmentId, equipmentIdLabel, equipmentImg, equipmentName, quantityContainer,
          quantityLabel, quantityOnPickupContainer, quantityOnPickupValue);
    }
    // Converts the leftover id to its resource name, so a missing quantity_label gives a message
    // ending in id/quantity_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
