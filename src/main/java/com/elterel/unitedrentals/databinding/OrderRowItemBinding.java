/*
 * Gives typed access to the ten child views of the order_row_item layout, whose root is a
 * LinearLayout. These are text fields for the equipment name, id, status, sub-status, end date and
 * the on-rent and on-pickup quantities, plus two images and a quick-actions button. inflate
 * creates the row and delegates to bind. bind resolves every child by id in declaration order and
 * throws a NullPointerException naming the first id it cannot find, so a returned binding has all
 * ten fields set.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class OrderRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView equipmentId;

  @NonNull
  public final ImageView equipmentImage;

  @NonNull
  public final TextView equipmentName;

  @NonNull
  public final TextView equipmentStatus;

  @NonNull
  public final TextView equipmentSubStatus;

  @NonNull
  public final ImageView gpsIcon;

  @NonNull
  public final TextView quantityOnPickup;

  @NonNull
  public final TextView quantityOnRent;

  @NonNull
  public final Button quickActionsButton;

  private OrderRowItemBinding(@NonNull LinearLayout rootView, @NonNull TextView endDate,
      @NonNull TextView equipmentId, @NonNull ImageView equipmentImage,
      @NonNull TextView equipmentName, @NonNull TextView equipmentStatus,
      @NonNull TextView equipmentSubStatus, @NonNull ImageView gpsIcon,
      @NonNull TextView quantityOnPickup, @NonNull TextView quantityOnRent,
      @NonNull Button quickActionsButton) {
    this.rootView = rootView;
    this.endDate = endDate;
    this.equipmentId = equipmentId;
    this.equipmentImage = equipmentImage;
    this.equipmentName = equipmentName;
    this.equipmentStatus = equipmentStatus;
    this.equipmentSubStatus = equipmentSubStatus;
    this.gpsIcon = gpsIcon;
    this.quantityOnPickup = quantityOnPickup;
    this.quantityOnRent = quantityOnRent;
    this.quickActionsButton = quickActionsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is done separately, so bind always
    // receives the row's own root.
    View root = inflater.inflate(R.layout.order_row_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderRowItemBinding bind(@NonNull View rootView) {
    // bind works on any view hierarchy that contains these ten ids; it creates no views.
    int id;
    // A missing view breaks out of this block; id then still names that view for the exception
    // below.
    missingId: {
      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.equipment_id;
      TextView equipmentId = ViewBindings.findChildViewById(rootView, id);
      if (equipmentId == null) {
        break missingId;
      }

      id = R.id.equipment_image;
      ImageView equipmentImage = ViewBindings.findChildViewById(rootView, id);
      if (equipmentImage == null) {
        break missingId;
      }

      id = R.id.equipment_name;
      TextView equipmentName = ViewBindings.findChildViewById(rootView, id);
      if (equipmentName == null) {
        break missingId;
      }

      id = R.id.equipment_status;
      TextView equipmentStatus = ViewBindings.findChildViewById(rootView, id);
      if (equipmentStatus == null) {
        break missingId;
      }

      id = R.id.equipment_sub_status;
      TextView equipmentSubStatus = ViewBindings.findChildViewById(rootView, id);
      if (equipmentSubStatus == null) {
        break missingId;
      }

      id = R.id.gps_icon;
      ImageView gpsIcon = ViewBindings.findChildViewById(rootView, id);
      if (gpsIcon == null) {
        break missingId;
      }

      id = R.id.quantity_on_pickup;
      TextView quantityOnPickup = ViewBindings.findChildViewById(rootView, id);
      if (quantityOnPickup == null) {
        break missingId;
      }

      id = R.id.quantity_on_rent;
      TextView quantityOnRent = ViewBindings.findChildViewById(rootView, id);
      if (quantityOnRent == null) {
        break missingId;
      }

      id = R.id.quick_actions_button;
      Button quickActionsButton = ViewBindings.findChildViewById(rootView, id);
      if (quickActionsButton == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout; any other root type throws
      // ClassCastException even after all lookups succeed.
      return new OrderRowItemBinding((LinearLayout) rootView, endDate, equipmentId, equipmentImage,
          equipmentName, equipmentStatus, equipmentSubStatus, gpsIcon, quantityOnPickup,
          quantityOnRent, quickActionsButton);
    }
    // Reached only through a break, so id is always the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
