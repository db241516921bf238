/*
 * Binds the activity_request_pickup_confirmation layout to Java code. It holds one final reference
 * for each identified view in that layout, plus a slot for a
 * RequestPickupConfirmationActivityViewModel. The static inflate methods build the view tree from
 * the layout and return a binding for it, while bind wraps a view tree that already exists; in
 * both cases ViewDataBinding creates the instance and supplies the constructor's arguments.
 * Callers get a binding from one of these factories, then call setViewModel so the layout's
 * expressions have data to read.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.equipment.requestpickup.HeaderSingleItem;
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupConfirmationActivityViewModel;

/**
 * Abstract because setViewModel has no body here; the factories hand back an instance of a
 * concrete subtype that supplies it. Every public field is final, so the view references never
 * change after construction.
 */
public abstract class ActivityRequestPickupConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout additionalInformationContainer;

  @NonNull
  public final TextView additionalInformationLabel;

  @NonNull
  public final Button confirmationDoneButton;

  @NonNull
  public final TextView confirmationHint;

  @NonNull
  public final LinearLayout confirmationIdLayout;

  @NonNull
  public final TextView contactEmail;

  @NonNull
  public final TextView contactInformationLabel;

  @NonNull
  public final LinearLayout contactInformationLayout;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactPhone;

  @NonNull
  public final LinearLayout equipmentAccessTimes;

  /**
   * Fields typed as another binding class, such as this divider and the toolbar, refer to the
   * binding of a nested layout rather than to a single view; reach its child views through that
   * binding's own fields.
   */
  @NonNull
  public final EquipmentRowDividerBinding equipmentAccessTimesDivider;

  /**
   * Typed as the app's HeaderSingleItem class instead of a platform widget, so its API comes from
   * that class and not from this binding.
   */
  @NonNull
  public final HeaderSingleItem equipmentHeader;

  @NonNull
  public final LinearLayout equipmentInstructions;

  @NonNull
  public final LinearLayout equipmentKeyLocation;

  @NonNull
  public final EquipmentRowDividerBinding equipmentKeyLocationDivider;

  @NonNull
  public final LinearLayout equipmentLocation;

  @NonNull
  public final EquipmentRowDividerBinding equipmentLocationDivider;

  @NonNull
  public final EquipmentMultipleItemsHeaderRowItemBinding equipmentMultipleItemsHeader;

  @NonNull
  public final LinearLayout equipmentMultipleItemsHeaderLayout;

  @NonNull
  public final TextView equipmentReturnConfirmationCity;

  @NonNull
  public final TextView equipmentReturnConfirmationId;

  @NonNull
  public final TextView equipmentReturnConfirmationLocationAddress1;

  @NonNull
  public final TextView equipmentReturnConfirmationLocationAddress2;

  @NonNull
  public final TextView equipmentReturnConfirmationLocationName;

  @NonNull
  public final TextView equipmentReturnConfirmationState;

  @NonNull
  public final TextView equipmentReturnConfirmationZip;

  @NonNull
  public final LinearLayout equipmentSingleItemsHeaderLayout;

  @NonNull
  public final TextView estimatedCost;

  @NonNull
  public final LinearLayout estimatedCostLayout;

  @NonNull
  public final EquipmentRowDividerBinding estimatedCostLayoutDivider;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View lastDividerHider;

  @NonNull
  public final TextView pickupDate;

  @NonNull
  public final LinearLayout pickupDateLayout;

  @NonNull
  public final LinearLayout pickupInfoLayout;

  @NonNull
  public final TextView pickupLocationLabel;

  @NonNull
  public final LinearLayout pickupLocationLayout;

  @NonNull
  public final TextView pickupTime;

  @NonNull
  public final ConstraintLayout pickupTimeLayout;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ModalToolbarBinding toolbar;

  @Bindable
  protected RequestPickupConfirmationActivityViewModel mViewModel;

  /**
   * The argument order must match the field list one to one; swapping two parameters of the same
   * type, such as two TextViews, would still compile but wire the wrong views.
   */
  protected ActivityRequestPickupConfirmationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout additionalInformationContainer,
      TextView additionalInformationLabel, Button confirmationDoneButton,
      TextView confirmationHint, LinearLayout confirmationIdLayout, TextView contactEmail,
      TextView contactInformationLabel, LinearLayout contactInformationLayout,
      TextView contactName, TextView contactPhone, LinearLayout equipmentAccessTimes,
      EquipmentRowDividerBinding equipmentAccessTimesDivider, HeaderSingleItem equipmentHeader,
      LinearLayout equipmentInstructions, LinearLayout equipmentKeyLocation,
      EquipmentRowDividerBinding equipmentKeyLocationDivider, LinearLayout equipmentLocation,
      EquipmentRowDividerBinding equipmentLocationDivider,
      EquipmentMultipleItemsHeaderRowItemBinding equipmentMultipleItemsHeader,
      LinearLayout equipmentMultipleItemsHeaderLayout, TextView equipmentReturnConfirmationCity,
      TextView equipmentReturnConfirmationId,
      TextView equipmentReturnConfirmationLocationAddress1,
      TextView equipmentReturnConfirmationLocationAddress2,
      TextView equipmentReturnConfirmationLocationName, TextView equipmentReturnConfirmationState,
      TextView equipmentReturnConfirmationZip, LinearLayout equipmentSingleItemsHeaderLayout,
      TextView estimatedCost, LinearLayout estimatedCostLayout,
      EquipmentRowDividerBinding estimatedCostLayoutDivider, LinearLayout headerLayout,
      ImageView icon, View lastDividerHider, TextView pickupDate, LinearLayout pickupDateLayout,
      LinearLayout pickupInfoLayout, TextView pickupLocationLabel,
      LinearLayout pickupLocationLayout, TextView pickupTime,
      ConstraintLayout pickupTimeLayout, TextView titleLabel, ModalToolbarBinding toolbar) {
    // Hands the binding component, the root view and the count of locally observed fields to
    // ViewDataBinding, which uses the count to size its listener tracking, before any view field
    // is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalInformationContainer = additionalInformationContainer;
    this.additionalInformationLabel = additionalInformationLabel;
    this.confirmationDoneButton = confirmationDoneButton;
    this.confirmationHint = confirmationHint;
    this.confirmationIdLayout = confirmationIdLayout;
    this.contactEmail = contactEmail;
    this.contactInformationLabel = contactInformationLabel;
    this.contactInformationLayout = contactInformationLayout;
    this.contactName = contactName;
    this.contactPhone = contactPhone;
    this.equipmentAccessTimes = equipmentAccessTimes;
    this.equipmentAccessTimesDivider = equipmentAccessTimesDivider;
    this.equipmentHeader = equipmentHeader;
    this.equipmentInstructions = equipmentInstructions;
    this.equipmentKeyLocation = equipmentKeyLocation;
    this.equipmentKeyLocationDivider = equipmentKeyLocationDivider;
    this.equipmentLocation = equipmentLocation;
    this.equipmentLocationDivider = equipmentLocationDivider;
    this.equipmentMultipleItemsHeader = equipmentMultipleItemsHeader;
    this.equipmentMultipleItemsHeaderLayout = equipmentMultipleItemsHeaderLayout;
    this.equipmentReturnConfirmationCity = equipmentReturnConfirmationCity;
    this.equipmentReturnConfirmationId = equipmentReturnConfirmationId;
    this.equipmentReturnConfirmationLocationAddress1 = equipmentReturnConfirmationLocationAddress1;
    this.equipmentReturnConfirmationLocationAddress2 = equipmentReturnConfirmationLocationAddress2;
    this.equipmentReturnConfirmationLocationName = equipmentReturnConfirmationLocationName;
    this.equipmentReturnConfirmationState = equipmentReturnConfirmationState;
    this.equipmentReturnConfirmationZip = equipmentReturnConfirmationZip;
    this.equipmentSingleItemsHeaderLayout = equipmentSingleItemsHeaderLayout;
    this.estimatedCost = estimatedCost;
    this.estimatedCostLayout = estimatedCostLayout;
    this.estimatedCostLayoutDivider = estimatedCostLayoutDivider;
    this.headerLayout = headerLayout;
    this.icon = icon;
    this.lastDividerHider = lastDividerHider;
    this.pickupDate = pickupDate;
    this.pickupDateLayout = pickupDateLayout;
    this.pickupInfoLayout = pickupInfoLayout;
    this.pickupLocationLabel = pickupLocationLabel;
    this.pickupLocationLayout = pickupLocationLayout;
    this.pickupTime = pickupTime;
    this.pickupTimeLayout = pickupTimeLayout;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
  }

  /**
   * Accepts null, as its annotation states; this declaration only fixes the signature, and
   * getViewModel reads back the mViewModel field the implementation keeps.
   */
  public abstract void setViewModel(
      @Nullable RequestPickupConfirmationActivityViewModel viewModel);

  /**
   * Returns null while no model has been set.
   */
  @Nullable
  public RequestPickupConfirmationActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the library's default binding component, then goes through the two-argument overload
   * below, so the new view tree has no parent.
   */
  @NonNull
  public static ActivityRequestPickupConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityRequestPickupConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null parent with attachToRoot false means the inflated root is not added to any view
    // group, so the caller must attach it, for example by passing the binding's root to
    // setContentView.
    return ViewDataBinding.<ActivityRequestPickupConfirmationBinding>inflateInternal(inflater, R.layout.activity_request_pickup_confirmation, null, false, component);
  }

  /**
   * Same as the parent-less form, but the root's layout parameters are resolved against root, and
   * when attachToRoot is true the inflated tree is also added to root.
   */
  @NonNull
  public static ActivityRequestPickupConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityRequestPickupConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Both inflate paths end in inflateInternal with the same layout resource id, so only the
    // parent and the attach flag differ between them.
    return ViewDataBinding.<ActivityRequestPickupConfirmationBinding>inflateInternal(inflater, R.layout.activity_request_pickup_confirmation, root, attachToRoot, component);
  }

  /**
   * Wraps a view that already exists instead of inflating a new one, using the default binding
   * component.
   */
  @NonNull
  public static ActivityRequestPickupConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityRequestPickupConfirmationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library call returns a general ViewDataBinding, so the result is cast to this type; the
    // view is expected to come from the activity_request_pickup_confirmation layout.
    return (ActivityRequestPickupConfirmationBinding)bind(component, view, R.layout.activity_request_pickup_confirmation);
  }
}
