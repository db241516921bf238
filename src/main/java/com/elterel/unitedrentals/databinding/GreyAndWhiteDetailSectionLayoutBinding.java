/*
 * Binds grey_and_white_detail_section_layout, whose children are inflated straight into a supplied
 * parent, and exposes its four child views. inflate attaches the layout to the parent and then
 * binds against the parent itself, so getRoot returns that parent. bind finds each child by id and
 * throws a NullPointerException naming the id if one is absent.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class GreyAndWhiteDetailSectionLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView detailContent;

  @NonNull
  public final TextView moreDetail;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView reservationRentalRate;

  private GreyAndWhiteDetailSectionLayoutBinding(@NonNull View rootView,
      @NonNull TextView detailContent, @NonNull TextView moreDetail, @NonNull ProgressBar progress,
      @NonNull TextView reservationRentalRate) {
    this.rootView = rootView;
    this.detailContent = detailContent;
    this.moreDetail = moreDetail;
    this.progress = progress;
    this.reservationRentalRate = reservationRentalRate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GreyAndWhiteDetailSectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached straight to parent, so a parent is required; null fails here with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.grey_and_white_detail_section_layout, parent);
    // The children now live inside parent, so parent is the view searched and kept as root.
    return bind(parent);
  }

  @NonNull
  public static GreyAndWhiteDetailSectionLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first id not found is reported.
    int id;
    // Lookups run in order, and each failure breaks out with id still holding the id that failed;
    // if several are missing, the earliest in this order is the one reported.
    missingId: {
      id = R.id.detail_content;
      TextView detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      id = R.id.more_detail;
      TextView moreDetail = ViewBindings.findChildViewById(rootView, id);
      if (moreDetail == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reservation_rental_rate;
      TextView reservationRentalRate = ViewBindings.findChildViewById(rootView, id);
      if (reservationRentalRate == null) {
        break missingId;
      }

      return new GreyAndWhiteDetailSectionLayoutBinding(rootView, detailContent, moreDetail,
          progress, reservationRentalRate);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
