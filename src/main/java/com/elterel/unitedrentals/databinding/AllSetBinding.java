/*
 * Gives typed access to the fifteen id-bearing views of the all_set layout, whose root is a
 * ConstraintLayout. The inflate overloads build the view tree and hand it to bind. bind looks up
 * every view and builds the immutable holder in one step. All fifteen views are required, so bind
 * either returns a complete binding or throws.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.util.extensions.EmptySubmitSearchView;

public final class AllSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout allSetContainer;

  @NonNull
  public final TextView allSetMessage;

  @NonNull
  public final TextView allSetTitle;

  @NonNull
  public final ConstraintLayout fullscreenProgressBarContainer;

  @NonNull
  public final Button linkRentalAccountBtn;

  @NonNull
  public final RecyclerView nonUrEmployeeAccountList;

  @NonNull
  public final FrameLayout nonUrEmployeeAccountListContainer;

  @NonNull
  public final LinearLayout nonUrEmployeeContainer;

  @NonNull
  public final TextView nonUrEmployeeNoAccountFoundMessage;

  @NonNull
  public final ConstraintLayout nonUrEmployeeNoAccountGroup;

  @NonNull
  public final Button nonUrEmployeeRefreshBtn;

  @NonNull
  public final EmptySubmitSearchView nonUrEmployeeSearchView;

  @NonNull
  public final LinearLayout nonUrLinkAccountContainer;

  @NonNull
  public final ProgressBar progressBarNonEmployee;

  @NonNull
  public final Button viewDashboardBtn;

  /**
   * Only bind calls this, and only after every view has been found, so no field is ever null.
   */
  private AllSetBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout allSetContainer,
      @NonNull TextView allSetMessage, @NonNull TextView allSetTitle,
      @NonNull ConstraintLayout fullscreenProgressBarContainer,
      @NonNull Button linkRentalAccountBtn, @NonNull RecyclerView nonUrEmployeeAccountList,
      @NonNull FrameLayout nonUrEmployeeAccountListContainer,
      @NonNull LinearLayout nonUrEmployeeContainer,
      @NonNull TextView nonUrEmployeeNoAccountFoundMessage,
      @NonNull ConstraintLayout nonUrEmployeeNoAccountGroup,
      @NonNull Button nonUrEmployeeRefreshBtn,
      @NonNull EmptySubmitSearchView nonUrEmployeeSearchView,
      @NonNull LinearLayout nonUrLinkAccountContainer, @NonNull ProgressBar progressBarNonEmployee,
      @NonNull Button viewDashboardBtn) {
    this.rootView = rootView;
    this.allSetContainer = allSetContainer;
    this.allSetMessage = allSetMessage;
    this.allSetTitle = allSetTitle;
    this.fullscreenProgressBarContainer = fullscreenProgressBarContainer;
    this.linkRentalAccountBtn = linkRentalAccountBtn;
    this.nonUrEmployeeAccountList = nonUrEmployeeAccountList;
    this.nonUrEmployeeAccountListContainer = nonUrEmployeeAccountListContainer;
    this.nonUrEmployeeContainer = nonUrEmployeeContainer;
    this.nonUrEmployeeNoAccountFoundMessage = nonUrEmployeeNoAccountFoundMessage;
    this.nonUrEmployeeNoAccountGroup = nonUrEmployeeNoAccountGroup;
    this.nonUrEmployeeRefreshBtn = nonUrEmployeeRefreshBtn;
    this.nonUrEmployeeSearchView = nonUrEmployeeSearchView;
    this.nonUrLinkAccountContainer = nonUrLinkAccountContainer;
    this.progressBarNonEmployee = progressBarNonEmployee;
    this.viewDashboardBtn = viewDashboardBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes have no container to be applied against
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is always passed to the inflater and attaching is done by hand, so the binding's root
    // is the layout's own root, not parent. A true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.all_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllSetBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so when the block is left early it still names the view
    // that was missing.
    int id;
    // Each lookup breaks out of this labeled block at the first missing view; reaching the end
    // means all fifteen were found. The lookup order decides which id is reported when several are
    // missing: if both all_set_title and view_dashboard_btn are absent, only all_set_title is
    // named.
    missingId: {
      id = R.id.all_set_container;
      // findChildViewById searches below rootView, and the variable's type fixes the result type.
      // A view with a matching id but a different class therefore fails with ClassCastException
      // rather than the missing-id error.
      LinearLayout allSetContainer = ViewBindings.findChildViewById(rootView, id);
      if (allSetContainer == null) {
        break missingId;
      }

      id = R.id.all_set_message;
      TextView allSetMessage = ViewBindings.findChildViewById(rootView, id);
      if (allSetMessage == null) {
        break missingId;
      }

      id = R.id.all_set_title;
      TextView allSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (allSetTitle == null) {
        break missingId;
      }

      id = R.id.fullscreen_progress_bar_container;
      ConstraintLayout fullscreenProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenProgressBarContainer == null) {
        break missingId;
      }

      id = R.id.link_rental_account_btn;
      Button linkRentalAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkRentalAccountBtn == null) {
        break missingId;
      }

      id = R.id.non_ur_employee_account_list;
      RecyclerView nonUrEmployeeAccountList = ViewBindings.findChildViewById(rootView, id);
      if (nonUrEmployeeAccountList == null) {
        break missingId;
      }

      id = R.id.non_ur_employee_account_list_container;
      FrameLayout nonUrEmployeeAccountListContainer = ViewBindings.findChildViewById(rootView, id);
      if (nonUrEmployeeAccountListContainer == null) {
        break missingId;
      }

      id = R.id.non_ur_employee_container;
      LinearLayout nonUrEmployeeContainer = ViewBindings.findChildViewById(rootView, id);
      if (nonUrEmployeeContainer == null) {
        break missingId;
      }

      id = R.id.non_ur_employee_no_account_found_message;
      TextView nonUrEmployeeNoAccountFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (nonUrEmployeeNoAccountFoundMessage == null) {
        break missingId;
      }

      id = R.id.non_ur_employee_no_account_group;
      ConstraintLayout nonUrEmployeeNoAccountGroup = ViewBindings.findChildViewById(rootView, id);
      if (nonUrEmployeeNoAccountGroup == null) {
        break missingId;
      }

      id = R.id.non_ur_employee_refresh_btn;
      Button nonUrEmployeeRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (nonUrEmployeeRefreshBtn == null) {
        break missingId;
      }

      id = R.id.non_ur_employee_search_view;
      // This lookup expects the app's EmptySubmitSearchView type, so the layout must declare that
      // class for this id.
      EmptySubmitSearchView nonUrEmployeeSearchView = ViewBindings.findChildViewById(rootView, id);
      if (nonUrEmployeeSearchView == null) {
        break missingId;
      }

      id = R.id.non_ur_link_account_container;
      LinearLayout nonUrLinkAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (nonUrLinkAccountContainer == null) {
        break missingId;
      }

      id = R.id.progressBarNonEmployee;
      ProgressBar progressBarNonEmployee = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNonEmployee == null) {
        break missingId;
      }

      id = R.id.view_dashboard_btn;
      Button viewDashboardBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewDashboardBtn == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all children are found, so a root of the
      // wrong type fails here.
      return new AllSetBinding((ConstraintLayout) rootView, allSetContainer, allSetMessage,
          allSetTitle, fullscreenProgressBarContainer, linkRentalAccountBtn,
          nonUrEmployeeAccountList, nonUrEmployeeAccountListContainer, nonUrEmployeeContainer,
          nonUrEmployeeNoAccountFoundMessage, nonUrEmployeeNoAccountGroup, nonUrEmployeeRefreshBtn,
          nonUrEmployeeSearchView, nonUrLinkAccountContainer, progressBarNonEmployee,
          viewDashboardBtn);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException that carries that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
