/*
 * Binds the children of the detail_main_title_view layout to typed final fields so callers can
 * reach them without doing their own lookups. Both inflate overloads inflate the layout and pass
 * its root to bind. bind finds each required child by id in a fixed order, wraps the two divider
 * views in SectionDividerBinding objects, and then calls the private constructor. If any required
 * view is absent, bind throws instead of returning a partly filled object, so every field of a
 * returned instance is set.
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

public final class DetailMainTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final TextView deliverySubStatus;

  @NonNull
  public final TextView detailMainDeliveryStatus;

  @NonNull
  public final TextView detailMainGpsStatus;

  @NonNull
  public final ImageView detailMainImage;

  @NonNull
  public final TextView detailMainJobsite;

  @NonNull
  public final TextView detailMainSubStatus;

  @NonNull
  public final TextView detailMainSubtitle;

  @NonNull
  public final TextView detailMainTitle;

  @NonNull
  public final TextView equipmentId;

  /**
   * Holds the SectionDividerBinding built from the gps_divider view, not the view itself.
   * statusDivider is handled the same way.
   */
  @NonNull
  public final SectionDividerBinding gpsDivider;

  @NonNull
  public final TextView quantityOnPickup;

  @NonNull
  public final TextView quantityOnRent;

  @NonNull
  public final SectionDividerBinding statusDivider;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private DetailMainTitleViewBinding(@NonNull LinearLayout rootView, @NonNull View bottomSpacer,
      @NonNull TextView deliverySubStatus, @NonNull TextView detailMainDeliveryStatus,
      @NonNull TextView detailMainGpsStatus, @NonNull ImageView detailMainImage,
      @NonNull TextView detailMainJobsite, @NonNull TextView detailMainSubStatus,
      @NonNull TextView detailMainSubtitle, @NonNull TextView detailMainTitle,
      @NonNull TextView equipmentId, @NonNull SectionDividerBinding gpsDivider,
      @NonNull TextView quantityOnPickup, @NonNull TextView quantityOnRent,
      @NonNull SectionDividerBinding statusDivider) {
    this.rootView = rootView;
    this.bottomSpacer = bottomSpacer;
    this.deliverySubStatus = deliverySubStatus;
    this.detailMainDeliveryStatus = detailMainDeliveryStatus;
    this.detailMainGpsStatus = detailMainGpsStatus;
    this.detailMainImage = detailMainImage;
    this.detailMainJobsite = detailMainJobsite;
    this.detailMainSubStatus = detailMainSubStatus;
    this.detailMainSubtitle = detailMainSubtitle;
    this.detailMainTitle = detailMainTitle;
    this.equipmentId = equipmentId;
    this.gpsDivider = gpsDivider;
    this.quantityOnPickup = quantityOnPickup;
    this.quantityOnRent = quantityOnRent;
    this.statusDivider = statusDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailMainTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching. Without a parent, the inflater has no container from
    // which to build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailMainTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root, but passes false so the
    // returned view is the layout root rather than the parent. Attaching is left to the addView
    // call below.
    View root = inflater.inflate(R.layout.detail_main_title_view, parent, false);
    // attachToParent true requires a non-null parent. With a null parent, the addView call throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailMainTitleViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_spacer;
      // findChildViewById searches among the children of rootView, so the root itself never
      // matches one of these ids.
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.delivery_sub_status;
      TextView deliverySubStatus = ViewBindings.findChildViewById(rootView, id);
      if (deliverySubStatus == null) {
        break missingId;
      }

      id = R.id.detail_main_delivery_status;
      TextView detailMainDeliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailMainDeliveryStatus == null) {
        break missingId;
      }

      id = R.id.detail_main_gps_status;
      TextView detailMainGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailMainGpsStatus == null) {
        break missingId;
      }

      id = R.id.detail_main_image;
      ImageView detailMainImage = ViewBindings.findChildViewById(rootView, id);
      if (detailMainImage == null) {
        break missingId;
      }

      id = R.id.detail_main_jobsite;
      TextView detailMainJobsite = ViewBindings.findChildViewById(rootView, id);
      if (detailMainJobsite == null) {
        break missingId;
      }

      id = R.id.detail_main_sub_status;
      TextView detailMainSubStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailMainSubStatus == null) {
        break missingId;
      }

      id = R.id.detail_main_subtitle;
      TextView detailMainSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (detailMainSubtitle == null) {
        break missingId;
      }

      id = R.id.detail_main_title;
      TextView detailMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailMainTitle == null) {
        break missingId;
      }

      id = R.id.equipment_id;
      TextView equipmentId = ViewBindings.findChildViewById(rootView, id);
      if (equipmentId == null) {
        break missingId;
      }

      id = R.id.gps_divider;
      View gpsDivider = ViewBindings.findChildViewById(rootView, id);
      if (gpsDivider == null) {
        break missingId;
      }
      // The wrap runs only after the null check, so SectionDividerBinding.bind never receives
      // null.
      SectionDividerBinding binding_gpsDivider = SectionDividerBinding.bind(gpsDivider);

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

      id = R.id.status_divider;
      View statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }
      SectionDividerBinding binding_statusDivider = SectionDividerBinding.bind(statusDivider);

      // Reached only when all fourteen lookups succeed.
      return new DetailMainTitleViewBinding((LinearLayout) rootView, bottomSpacer,
          deliverySubStatus, detailMainDeliveryStatus, detailMainGpsStatus, detailMainImage,
          detailMainJobsite, detailMainSubStatus, detailMainSubtitle, detailMainTitle, equipmentId,
          binding_gpsDivider, quantityOnPickup, quantityOnRent, binding_statusDivider);
    }
    // Turns the numeric id into its resource name for the message. For example, if only
    // detail_main_jobsite is absent, the first five checks pass, id still holds
    // R.id.detail_main_jobsite, and the message ends in id/detail_main_jobsite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
