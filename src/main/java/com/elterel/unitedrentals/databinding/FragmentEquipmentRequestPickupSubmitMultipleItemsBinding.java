/*
 * Gives typed access to the views of layout
 * fragment_equipment_request_pickup_submit_multiple_items and to one bindable
 * RequestPickupSubmitMultipleItemsViewModel. The static inflate overloads build the view tree from
 * that layout through ViewDataBinding.inflateInternal. The bind overloads wrap a view tree that
 * already exists. Either way the object returned is a subclass instance, because this class is
 * abstract. The protected constructor copies each view it receives into the matching final field,
 * so those fields never change after construction. Storing and applying the view model is left to
 * the subclass's setViewModel, and getViewModel only reads back mViewModel.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.PickupContactInformationView;
import com.elterel.unitedrentals.customviews.QuantityPicker;
import com.elterel.unitedrentals.customviews.StateAndProvinceMaterialDropDown;
import com.elterel.unitedrentals.customviews.ZipMaskEditText;
import com.elterel.unitedrentals.equipment.requestpickup.HeaderSingleItem;
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel;

/**
 * Callers never construct this type directly. They get an instance from inflate or bind, which
 * both use the same layout id, and then reach the views through the public fields.
 */
public abstract class FragmentEquipmentRequestPickupSubmitMultipleItemsBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText address1;

  @NonNull
  public final TextInputLayout address1Til;

  @NonNull
  public final TextInputEditText address2;

  @NonNull
  public final TextInputLayout address2Til;

  /**
   * Held as its custom PickupContactInformationView type, so callers can use that type's own
   * methods without a cast.
   */
  @NonNull
  public final PickupContactInformationView chosenEmail;

  @NonNull
  public final TextInputEditText city;

  @NonNull
  public final TextInputLayout cityTil;

  @NonNull
  public final HeaderSingleItem equipmentHeader;

  /**
   * Unlike the other fields, this is a binding object rather than a View, so the views inside it
   * are reached through that binding's own fields.
   */
  @NonNull
  public final EquipmentMultipleItemsHeaderRowItemBinding equipmentMultipleItemsHeader;

  @NonNull
  public final LinearLayout equipmentMultipleItemsHeaderLayout;

  @NonNull
  public final TextView equipmentReturningPickupLocationLabel;

  @NonNull
  public final LinearLayout equipmentSingleItemHeaderLayout;

  @NonNull
  public final TextInputEditText jobsite;

  @NonNull
  public final TextInputLayout jobsiteTil;

  /**
   * Held as the custom QuantityPicker type rather than a plain View.
   */
  @NonNull
  public final QuantityPicker quantityPicker;

  @NonNull
  public final LinearLayout quantityToPickupContainer;

  @NonNull
  public final TextInputEditText requestPickupSubmitAccessTimesEt;

  @NonNull
  public final TextInputLayout requestPickupSubmitAccessTimesTil;

  @NonNull
  public final TextInputEditText requestPickupSubmitAdditionalInstructionsEt;

  @NonNull
  public final TextInputLayout requestPickupSubmitAdditionalInstructionsTil;

  @NonNull
  public final TextInputEditText requestPickupSubmitEquipmentKeyLocationEt;

  @NonNull
  public final TextInputLayout requestPickupSubmitEquipmentKeyLocationTil;

  @NonNull
  public final TextInputEditText requestPickupSubmitEquipmentLocationEt;

  @NonNull
  public final TextInputLayout requestPickupSubmitEquipmentLocationTil;

  @NonNull
  public final TextView requestPickupSubmitMultipleItemsStepConfirmContactTitle;

  @NonNull
  public final ConstraintLayout requestPickupSubmitMultipleItemsStepDate;

  @NonNull
  public final TextView requestPickupSubmitMultipleItemsStepDatePicker;

  @NonNull
  public final TextView requestPickupSubmitMultipleItemsStepDateTitle;

  @NonNull
  public final TextView requestPickupSubmitMultipleItemsStepFinal;

  @NonNull
  public final TextView requestPickupSubmitMultipleItemsStepHint;

  @NonNull
  public final LinearLayout requestPickupSubmitMultipleItemsStepInfo;

  @NonNull
  public final TextView requestPickupSubmitMultipleItemsStepInstructionsTitle;

  @NonNull
  public final ConstraintLayout requestPickupSubmitMultipleItemsStepTime;

  @NonNull
  public final TextView requestPickupSubmitMultipleItemsStepTimePicker;

  @NonNull
  public final TextView requestPickupSubmitMultipleItemsStepTimeTitle;

  @NonNull
  public final TextView requestPickupSubmitStepInstructionsTitleHint;

  @NonNull
  public final TextView requestPickupTimeStepRentalStartHint;

  /**
   * The custom drop-down and masked edit text are kept as their own classes, so callers can use
   * their specific methods directly.
   */
  @NonNull
  public final StateAndProvinceMaterialDropDown stateProvince;

  @NonNull
  public final ZipMaskEditText zipMaskEt;

  @Bindable
  protected RequestPickupSubmitMultipleItemsViewModel mViewModel;

  /**
   * Takes the binding component, the root view and the count of local fields watched for changes,
   * then one argument per view in the same order as the fields. Many arguments share a type, such
   * as TextInputEditText, so a caller that swaps two of them still compiles but puts views in the
   * wrong fields.
   */
  protected FragmentEquipmentRequestPickupSubmitMultipleItemsBinding(Object _bindingComponent,
      View _root, int _localFieldCount, TextInputEditText address1, TextInputLayout address1Til,
      TextInputEditText address2, TextInputLayout address2Til,
      PickupContactInformationView chosenEmail, TextInputEditText city, TextInputLayout cityTil,
      HeaderSingleItem equipmentHeader,
      EquipmentMultipleItemsHeaderRowItemBinding equipmentMultipleItemsHeader,
      LinearLayout equipmentMultipleItemsHeaderLayout,
      TextView equipmentReturningPickupLocationLabel, LinearLayout equipmentSingleItemHeaderLayout,
      TextInputEditText jobsite, TextInputLayout jobsiteTil, QuantityPicker quantityPicker,
      LinearLayout quantityToPickupContainer, TextInputEditText requestPickupSubmitAccessTimesEt,
      TextInputLayout requestPickupSubmitAccessTimesTil,
      TextInputEditText requestPickupSubmitAdditionalInstructionsEt,
      TextInputLayout requestPickupSubmitAdditionalInstructionsTil,
      TextInputEditText requestPickupSubmitEquipmentKeyLocationEt,
      TextInputLayout requestPickupSubmitEquipmentKeyLocationTil,
      TextInputEditText requestPickupSubmitEquipmentLocationEt,
      TextInputLayout requestPickupSubmitEquipmentLocationTil,
      TextView requestPickupSubmitMultipleItemsStepConfirmContactTitle,
      ConstraintLayout requestPickupSubmitMultipleItemsStepDate,
      TextView requestPickupSubmitMultipleItemsStepDatePicker,
      TextView requestPickupSubmitMultipleItemsStepDateTitle,
      TextView requestPickupSubmitMultipleItemsStepFinal,
      TextView requestPickupSubmitMultipleItemsStepHint,
      LinearLayout requestPickupSubmitMultipleItemsStepInfo,
      TextView requestPickupSubmitMultipleItemsStepInstructionsTitle,
      ConstraintLayout requestPickupSubmitMultipleItemsStepTime,
      TextView requestPickupSubmitMultipleItemsStepTimePicker,
      TextView requestPickupSubmitMultipleItemsStepTimeTitle,
      TextView requestPickupSubmitStepInstructionsTitleHint,
      TextView requestPickupTimeStepRentalStartHint,
      StateAndProvinceMaterialDropDown stateProvince, ZipMaskEditText zipMaskEt) {
    // Must come first by Java rules. ViewDataBinding keeps the component, the root and the local
    // field count that it uses for change tracking.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is a plain assignment with no null check, and after this block the fields never
    // change.
    this.address1 = address1;
    this.address1Til = address1Til;
    this.address2 = address2;
    this.address2Til = address2Til;
    this.chosenEmail = chosenEmail;
    this.city = city;
    this.cityTil = cityTil;
    this.equipmentHeader = equipmentHeader;
    this.equipmentMultipleItemsHeader = equipmentMultipleItemsHeader;
    this.equipmentMultipleItemsHeaderLayout = equipmentMultipleItemsHeaderLayout;
    this.equipmentReturningPickupLocationLabel = equipmentReturningPickupLocationLabel;
    this.equipmentSingleItemHeaderLayout = equipmentSingleItemHeaderLayout;
    this.jobsite = jobsite;
    this.jobsiteTil = jobsiteTil;
    this.quantityPicker = quantityPicker;
    this.quantityToPickupContainer = quantityToPickupContainer;
    this.requestPickupSubmitAccessTimesEt = requestPickupSubmitAccessTimesEt;
    this.requestPickupSubmitAccessTimesTil = requestPickupSubmitAccessTimesTil;
    this.requestPickupSubmitAdditionalInstructionsEt = requestPickupSubmitAdditionalInstructionsEt;
    this.requestPickupSubmitAdditionalInstructionsTil = requestPickupSubmitAdditionalInstructionsTil;
    this.requestPickupSubmitEquipmentKeyLocationEt = requestPickupSubmitEquipmentKeyLocationEt;
    this.requestPickupSubmitEquipmentKeyLocationTil = requestPickupSubmitEquipmentKeyLocationTil;
    this.requestPickupSubmitEquipmentLocationEt = requestPickupSubmitEquipmentLocationEt;
    this.requestPickupSubmitEquipmentLocationTil = requestPickupSubmitEquipmentLocationTil;
    this.requestPickupSubmitMultipleItemsStepConfirmContactTitle = requestPickupSubmitMultipleItemsStepConfirmContactTitle;
    this.requestPickupSubmitMultipleItemsStepDate = requestPickupSubmitMultipleItemsStepDate;
    this.requestPickupSubmitMultipleItemsStepDatePicker = requestPickupSubmitMultipleItemsStepDatePicker;
    this.requestPickupSubmitMultipleItemsStepDateTitle = requestPickupSubmitMultipleItemsStepDateTitle;
    this.requestPickupSubmitMultipleItemsStepFinal = requestPickupSubmitMultipleItemsStepFinal;
    this.requestPickupSubmitMultipleItemsStepHint = requestPickupSubmitMultipleItemsStepHint;
    this.requestPickupSubmitMultipleItemsStepInfo = requestPickupSubmitMultipleItemsStepInfo;
    this.requestPickupSubmitMultipleItemsStepInstructionsTitle = requestPickupSubmitMultipleItemsStepInstructionsTitle;
    this.requestPickupSubmitMultipleItemsStepTime = requestPickupSubmitMultipleItemsStepTime;
    this.requestPickupSubmitMultipleItemsStepTimePicker = requestPickupSubmitMultipleItemsStepTimePicker;
    this.requestPickupSubmitMultipleItemsStepTimeTitle = requestPickupSubmitMultipleItemsStepTimeTitle;
    this.requestPickupSubmitStepInstructionsTitleHint = requestPickupSubmitStepInstructionsTitleHint;
    this.requestPickupTimeStepRentalStartHint = requestPickupTimeStepRentalStartHint;
    this.stateProvince = stateProvince;
    this.zipMaskEt = zipMaskEt;
  }

  /**
   * Abstract, so the subclass decides how the model is stored in mViewModel and when the views are
   * refreshed from it.
   */
  public abstract void setViewModel(@Nullable RequestPickupSubmitMultipleItemsViewModel viewModel);

  @Nullable
  public RequestPickupSubmitMultipleItemsViewModel getViewModel() {
    // Returns whatever mViewModel holds at the moment, which is null before any view model has
    // been stored.
    return mViewModel;
  }

  @NonNull
  public static FragmentEquipmentRequestPickupSubmitMultipleItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, so this overload does the same work as
    // the deprecated one below with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentRequestPickupSubmitMultipleItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id here decides which view tree is inflated, while root and attachToRoot are
    // passed straight through.
    return ViewDataBinding.<FragmentEquipmentRequestPickupSubmitMultipleItemsBinding>inflateInternal(inflater, R.layout.fragment_equipment_request_pickup_submit_multiple_items, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEquipmentRequestPickupSubmitMultipleItemsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentRequestPickupSubmitMultipleItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false means the new tree comes back without a parent, so the caller must
    // add the root to a view tree itself.
    return ViewDataBinding.<FragmentEquipmentRequestPickupSubmitMultipleItemsBinding>inflateInternal(inflater, R.layout.fragment_equipment_request_pickup_submit_multiple_items, null, false, component);
  }

  public static FragmentEquipmentRequestPickupSubmitMultipleItemsBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEquipmentRequestPickupSubmitMultipleItemsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind produces the binding for this layout id and the given view. The cast to
    // this class relies on that id matching the view's layout.
    return (FragmentEquipmentRequestPickupSubmitMultipleItemsBinding)bind(component, view, R.layout.fragment_equipment_request_pickup_submit_multiple_items);
  }
}
