/*
 * Holds typed references to the five child views of an upcoming equipment row: a photo plus text
 * views for jobsite, name, main status and sub status. Either inflate overload creates the row
 * unattached, optionally adds it to a parent, and passes the root to bind. bind looks up every
 * child by id under that root and builds the binding only if all five are found. Otherwise it
 * throws with the name of the first missing one.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

/**
 * Inflate object of R.layout.upcoming_equipment_item
 */
public final class UpcomingEquipmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView upcomingEquipmentJobsite;

  @NonNull
  public final TextView upcomingEquipmentMainStatus;

  @NonNull
  public final TextView upcomingEquipmentName;

  @NonNull
  public final ImageView upcomingEquipmentPhoto;

  @NonNull
  public final TextView upcomingEquipmentSubStatus;

  private UpcomingEquipmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView upcomingEquipmentJobsite, @NonNull TextView upcomingEquipmentMainStatus,
      @NonNull TextView upcomingEquipmentName, @NonNull ImageView upcomingEquipmentPhoto,
      @NonNull TextView upcomingEquipmentSubStatus) {
    this.rootView = rootView;
    this.upcomingEquipmentJobsite = upcomingEquipmentJobsite;
    this.upcomingEquipmentMainStatus = upcomingEquipmentMainStatus;
    this.upcomingEquipmentName = upcomingEquipmentName;
    this.upcomingEquipmentPhoto = upcomingEquipmentPhoto;
    this.upcomingEquipmentSubStatus = upcomingEquipmentSubStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingEquipmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingEquipmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the row's own ConstraintLayout rather than the
    // parent; the manual addView below does any attaching.
    View root = inflater.inflate(R.layout.upcoming_equipment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingEquipmentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The five lookups run in field order, and the first one that finds nothing breaks out with id
    // still set to that view's id. So the message names exactly one view even when several are
    // absent.
    missingId: {
      id = R.id.upcoming_equipment_jobsite;
      TextView upcomingEquipmentJobsite = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEquipmentJobsite == null) {
        break missingId;
      }

      id = R.id.upcoming_equipment_main_status;
      TextView upcomingEquipmentMainStatus = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEquipmentMainStatus == null) {
        break missingId;
      }

      id = R.id.upcoming_equipment_name;
      TextView upcomingEquipmentName = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEquipmentName == null) {
        break missingId;
      }

      id = R.id.upcoming_equipment_photo;
      ImageView upcomingEquipmentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEquipmentPhoto == null) {
        break missingId;
      }

      id = R.id.upcoming_equipment_sub_status;
      TextView upcomingEquipmentSubStatus = ViewBindings.findChildViewById(rootView, id);
      if (upcomingEquipmentSubStatus == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, matching the declared type of
      // getRoot.
      return new UpcomingEquipmentItemBinding((ConstraintLayout) rootView,
          upcomingEquipmentJobsite, upcomingEquipmentMainStatus, upcomingEquipmentName,
          upcomingEquipmentPhoto, upcomingEquipmentSubStatus);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
