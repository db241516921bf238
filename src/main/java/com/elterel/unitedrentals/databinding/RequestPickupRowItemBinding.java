/*
 * View binding for the request-pickup row layout, whose root is a LinearLayout. Both inflate
 * overloads inflate the layout without attaching it, add it to the parent only on request, then
 * hand the root to bind. bind looks up nine required children in a fixed order and wraps the
 * divider child in its own EquipmentRowDividerBinding. It returns a binding only when every child
 * is found, and otherwise throws a NullPointerException that names the first id it could not find.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class RequestPickupRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View checkView;

  /**
   * Nested binding for the divider child, built inside bind from the view found under
   * R.id.divider.
   */
  @NonNull
  public final EquipmentRowDividerBinding divider;

  @NonNull
  public final ImageView equipmentImg;

  @NonNull
  public final LinearLayout equipmentReturnQtyContainer;

  @NonNull
  public final TextView pickupStatus;

  @NonNull
  public final Spinner quantitySpinner;

  @NonNull
  public final TextView quantitySpinnerLabel;

  @NonNull
  public final TextView rentalId;

  @NonNull
  public final TextView rentalName;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every child
   * lookup has succeeded.
   */
  private RequestPickupRowItemBinding(@NonNull LinearLayout rootView, @NonNull View checkView,
      @NonNull EquipmentRowDividerBinding divider, @NonNull ImageView equipmentImg,
      @NonNull LinearLayout equipmentReturnQtyContainer, @NonNull TextView pickupStatus,
      @NonNull Spinner quantitySpinner, @NonNull TextView quantitySpinnerLabel,
      @NonNull TextView rentalId, @NonNull TextView rentalName) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.divider = divider;
    this.equipmentImg = equipmentImg;
    this.equipmentReturnQtyContainer = equipmentReturnQtyContainer;
    this.pickupStatus = pickupStatus;
    this.quantitySpinner = quantitySpinner;
    this.quantitySpinnerLabel = quantitySpinnerLabel;
    this.rentalId = rentalId;
    this.rentalName = rentalName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestPickupRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller has to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestPickupRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching, and added separately
    // with addView below. attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.request_pickup_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestPickupRowItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, while id still holds
    // the id that failed. Example: if both rentalId and rentalName are missing, the lookups stop
    // at rentalId, so the message names rentalId.
    missingId: {
      id = R.id.check_view;
      View checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so the divider binding is built even if a later
      // lookup fails.
      EquipmentRowDividerBinding bindingDivider = EquipmentRowDividerBinding.bind(divider);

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

      id = R.id.pickup_status;
      TextView pickupStatus = ViewBindings.findChildViewById(rootView, id);
      if (pickupStatus == null) {
        break missingId;
      }

      id = R.id.quantity_spinner;
      Spinner quantitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (quantitySpinner == null) {
        break missingId;
      }

      id = R.id.quantity_spinner_label;
      TextView quantitySpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantitySpinnerLabel == null) {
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

      // The cast requires the bound root to be a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new RequestPickupRowItemBinding((LinearLayout) rootView, checkView, bindingDivider,
          equipmentImg, equipmentReturnQtyContainer, pickupStatus, quantitySpinner,
          quantitySpinnerLabel, rentalId, rentalName);
    }
    // Yields the full resource name, such as "com.elterel.unitedrentals:id/rentalId", for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not a dedicated exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
