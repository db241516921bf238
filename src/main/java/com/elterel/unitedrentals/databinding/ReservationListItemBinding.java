/*
 * View binding for the reservation list row, whose root is a LinearLayout. The inflate overloads
 * inflate the layout without attaching it, add it to the parent only if asked, then call bind.
 * bind looks up seven required children in order and returns the binding only if all of them are
 * present. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing id.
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

public final class ReservationListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button quickActionsButton;

  @NonNull
  public final TextView reservationId;

  @NonNull
  public final ImageView reservationImage;

  @NonNull
  public final TextView reservationInstructions;

  @NonNull
  public final TextView reservationName;

  @NonNull
  public final TextView reservationQuantity;

  @NonNull
  public final TextView reservationStatus;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ReservationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button quickActionsButton, @NonNull TextView reservationId,
      @NonNull ImageView reservationImage, @NonNull TextView reservationInstructions,
      @NonNull TextView reservationName, @NonNull TextView reservationQuantity,
      @NonNull TextView reservationStatus) {
    this.rootView = rootView;
    this.quickActionsButton = quickActionsButton;
    this.reservationId = reservationId;
    this.reservationImage = reservationImage;
    this.reservationInstructions = reservationInstructions;
    this.reservationName = reservationName;
    this.reservationQuantity = reservationQuantity;
    this.reservationStatus = reservationStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, and the caller places getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReservationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and the optional attach is done by addView afterwards, so
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.reservation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReservationListItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // A break jumps to the throw with id still set to the failed lookup. Example: with
    // reservation_id and reservation_status both missing, the message names reservation_id because
    // it is checked first.
    missingId: {
      id = R.id.quick_actions_button;
      Button quickActionsButton = ViewBindings.findChildViewById(rootView, id);
      if (quickActionsButton == null) {
        break missingId;
      }

      id = R.id.reservation_id;
      TextView reservationId = ViewBindings.findChildViewById(rootView, id);
      if (reservationId == null) {
        break missingId;
      }

      id = R.id.reservation_image;
      ImageView reservationImage = ViewBindings.findChildViewById(rootView, id);
      if (reservationImage == null) {
        break missingId;
      }

      id = R.id.reservation_instructions;
      TextView reservationInstructions = ViewBindings.findChildViewById(rootView, id);
      if (reservationInstructions == null) {
        break missingId;
      }

      id = R.id.reservation_name;
      TextView reservationName = ViewBindings.findChildViewById(rootView, id);
      if (reservationName == null) {
        break missingId;
      }

      id = R.id.reservation_quantity;
      TextView reservationQuantity = ViewBindings.findChildViewById(rootView, id);
      if (reservationQuantity == null) {
        break missingId;
      }

      id = R.id.reservation_status;
      TextView reservationStatus = ViewBindings.findChildViewById(rootView, id);
      if (reservationStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ReservationListItemBinding((LinearLayout) rootView, quickActionsButton,
          reservationId, reservationImage, reservationInstructions, reservationName,
          reservationQuantity, reservationStatus);
    }
    // id holds the last id assigned before the break, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
