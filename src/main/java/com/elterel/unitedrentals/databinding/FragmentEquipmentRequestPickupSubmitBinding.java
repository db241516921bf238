/*
 * Typed handle for the single-item pickup submit form. It exposes each view of that layout as a
 * final field and carries the RequestPickupSubmitSingleItemViewModel a subclass binds. The views
 * cover address and jobsite inputs, a state or province drop-down, a zip field, a quantity picker,
 * contact, date and time, estimated-cost and instruction sections, and two tooltips. Callers reach
 * an instance only through the static inflate and bind factories. Those factories hand this
 * layout's resource to ViewDataBinding, which builds the views and a concrete subclass; that
 * subclass fills every field through the protected constructor. Setting a model goes through the
 * abstract setViewModel, so the subclass decides how model changes reach the views.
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
import com.elterel.unitedrentals.customviews.TooltipInfoPro;
import com.elterel.unitedrentals.customviews.TooltipInfoSimple;
import com.elterel.unitedrentals.customviews.ZipMaskEditText;
import com.elterel.unitedrentals.equipment.requestpickup.HeaderSingleItem;
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel;

public abstract class FragmentEquipmentRequestPickupSubmitBinding extends ViewDataBinding {
  /**
   * The address, city and jobsite inputs each come as a TextInputEditText field beside a matching
   * TextInputLayout field, so callers can reach either the text or its container directly.
   */
  @NonNull
  public final TextInputEditText address1;

  @NonNull
  public final TextInputLayout address1Til;

  @NonNull
  public final TextInputEditText address2;

  @NonNull
  public final TextInputLayout address2Til;

  /**
   * Custom view types from this app's customviews package. The fields only hold the instances, and
   * their behaviour lives in those classes.
   */
  @NonNull
  public final PickupContactInformationView chosenEmail;

  @NonNull
  public final TextInputEditText city;

  @NonNull
  public final TextInputLayout cityTil;

  /**
   * The equipment header is a HeaderSingleItem rather than a platform view, held next to the
   * LinearLayout that contains the header section.
   */
  @NonNull
  public final HeaderSingleItem equipmentHeader;

  @NonNull
  public final TextView equipmentReturningPickupLocationLabel;

  @NonNull
  public final LinearLayout equipmentSingleItemHeaderLayout;

  @NonNull
  public final ImageView estimatedCostIcon;

  @NonNull
  public final TextInputEditText jobsite;

  @NonNull
  public final TextInputLayout jobsiteTil;

  /**
   * The quantity picker and its LinearLayout container are separate fields, so the container can
   * be addressed independently of the picker.
   */
  @NonNull
  public final QuantityPicker quantityPicker;

  @NonNull
  public final LinearLayout quantityToPickupContainer;

  /**
   * Two tooltip fields of different custom types, one for rates and one for unavailable rates; the
   * form holds both at once.
   */
  @NonNull
  public final TooltipInfoPro ratesInfoTooltip;

  @NonNull
  public final TooltipInfoSimple ratesUnavailableInfoTooltip;

  /**
   * The access-times, additional-instructions, key-location and equipment-location inputs follow
   * the same pairing: an ...Et edit text and a ...Til layout.
   */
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
  public final TextView requestPickupSubmitStepAdditionalInfo;

  @NonNull
  public final TextView requestPickupSubmitStepConfirmContactTitle;

  /**
   * The date, time and estimated-cost sections are ConstraintLayout fields, each followed by the
   * TextViews for its title and its picker or value.
   */
  @NonNull
  public final ConstraintLayout requestPickupSubmitStepDate;

  @NonNull
  public final TextView requestPickupSubmitStepDatePicker;

  @NonNull
  public final TextView requestPickupSubmitStepDateTitle;

  @NonNull
  public final ConstraintLayout requestPickupSubmitStepEstimatedCost;

  @NonNull
  public final TextView requestPickupSubmitStepEstimatedCostTitle;

  @NonNull
  public final TextView requestPickupSubmitStepEstimatedCostValue;

  @NonNull
  public final TextView requestPickupSubmitStepFinal;

  @NonNull
  public final LinearLayout requestPickupSubmitStepInfo;

  @NonNull
  public final TextView requestPickupSubmitStepInstructionsTitle;

  @NonNull
  public final TextView requestPickupSubmitStepInstructionsTitleHint;

  @NonNull
  public final ConstraintLayout requestPickupSubmitStepTime;

  @NonNull
  public final TextView requestPickupSubmitStepTimePicker;

  @NonNull
  public final TextView requestPickupSubmitStepTimeTitle;

  @NonNull
  public final TextView requestPickupTimeStepRentalStartHint;

  /**
   * The drop-down and the zip field are custom types, so any typed access they offer must be made
   * through these fields.
   */
  @NonNull
  public final StateAndProvinceMaterialDropDown stateProvince;

  @NonNull
  public final ZipMaskEditText zipMaskEt;

  /**
   * Null until a subclass's setViewModel stores a model, so getViewModel can return null.
   */
  @Bindable
  protected RequestPickupSubmitSingleItemViewModel mViewModel;

  /**
   * Parameters run in alphabetical order of the field names. Many share a type, such as TextView
   * or TextInputEditText, so a value passed in the wrong position would still compile but would
   * store the wrong view in a field.
   */
  protected FragmentEquipmentRequestPickupSubmitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText address1, TextInputLayout address1Til,
      TextInputEditText address2, TextInputLayout address2Til, PickupContactInformationView chosenEmail,
      TextInputEditText city, TextInputLayout cityTil, HeaderSingleItem equipmentHeader,
      TextView equipmentReturningPickupLocationLabel, LinearLayout equipmentSingleItemHeaderLayout,
      ImageView estimatedCostIcon, TextInputEditText jobsite, TextInputLayout jobsiteTil,
      QuantityPicker quantityPicker, LinearLayout quantityToPickupContainer,
      TooltipInfoPro ratesInfoTooltip, TooltipInfoSimple ratesUnavailableInfoTooltip,
      TextInputEditText requestPickupSubmitAccessTimesEt,
      TextInputLayout requestPickupSubmitAccessTimesTil,
      TextInputEditText requestPickupSubmitAdditionalInstructionsEt,
      TextInputLayout requestPickupSubmitAdditionalInstructionsTil,
      TextInputEditText requestPickupSubmitEquipmentKeyLocationEt,
      TextInputLayout requestPickupSubmitEquipmentKeyLocationTil,
      TextInputEditText requestPickupSubmitEquipmentLocationEt,
      TextInputLayout requestPickupSubmitEquipmentLocationTil,
      TextView requestPickupSubmitStepAdditionalInfo,
      TextView requestPickupSubmitStepConfirmContactTitle,
      ConstraintLayout requestPickupSubmitStepDate, TextView requestPickupSubmitStepDatePicker,
      TextView requestPickupSubmitStepDateTitle, ConstraintLayout requestPickupSubmitStepEstimatedCost,
      TextView requestPickupSubmitStepEstimatedCostTitle,
      TextView requestPickupSubmitStepEstimatedCostValue, TextView requestPickupSubmitStepFinal,
      LinearLayout requestPickupSubmitStepInfo,
      TextView requestPickupSubmitStepInstructionsTitle,
      TextView requestPickupSubmitStepInstructionsTitleHint,
      ConstraintLayout requestPickupSubmitStepTime,
      TextView requestPickupSubmitStepTimePicker, TextView requestPickupSubmitStepTimeTitle,
      TextView requestPickupTimeStepRentalStartHint,
      StateAndProvinceMaterialDropDown stateProvince, ZipMaskEditText zipMaskEt) {
    // _localFieldCount sets how many observable slots the base class tracks. The other arguments
    // are views already found in the layout, so the body only assigns them.
    super(_bindingComponent, _root, _localFieldCount);
    this.address1 = address1;
    this.address1Til = address1Til;
    this.address2 = address2;
    this.address2Til = address2Til;
    this.chosenEmail = chosenEmail;
    this.city = city;
    this.cityTil = cityTil;
    this.equipmentHeader = equipmentHeader;
    this.equipmentReturningPickupLocationLabel = equipmentReturningPickupLocationLabel;
    this.equipmentSingleItemHeaderLayout = equipmentSingleItemHeaderLayout;
    this.estimatedCostIcon = estimatedCostIcon;
    this.jobsite = jobsite;
    this.jobsiteTil = jobsiteTil;
    this.quantityPicker = quantityPicker;
    this.quantityToPickupContainer = quantityToPickupContainer;
    this.ratesInfoTooltip = ratesInfoTooltip;
    this.ratesUnavailableInfoTooltip = ratesUnavailableInfoTooltip;
    this.requestPickupSubmitAccessTimesEt = requestPickupSubmitAccessTimesEt;
    this.requestPickupSubmitAccessTimesTil = requestPickupSubmitAccessTimesTil;
    this.requestPickupSubmitAdditionalInstructionsEt = requestPickupSubmitAdditionalInstructionsEt;
    this.requestPickupSubmitAdditionalInstructionsTil = requestPickupSubmitAdditionalInstructionsTil;
    this.requestPickupSubmitEquipmentKeyLocationEt = requestPickupSubmitEquipmentKeyLocationEt;
    this.requestPickupSubmitEquipmentKeyLocationTil = requestPickupSubmitEquipmentKeyLocationTil;
    this.requestPickupSubmitEquipmentLocationEt = requestPickupSubmitEquipmentLocationEt;
    this.requestPickupSubmitEquipmentLocationTil = requestPickupSubmitEquipmentLocationTil;
    this.requestPickupSubmitStepAdditionalInfo = requestPickupSubmitStepAdditionalInfo;
    this.requestPickupSubmitStepConfirmContactTitle = requestPickupSubmitStepConfirmContactTitle;
    this.requestPickupSubmitStepDate = requestPickupSubmitStepDate;
    this.requestPickupSubmitStepDatePicker = requestPickupSubmitStepDatePicker;
    this.requestPickupSubmitStepDateTitle = requestPickupSubmitStepDateTitle;
    this.requestPickupSubmitStepEstimatedCost = requestPickupSubmitStepEstimatedCost;
    this.requestPickupSubmitStepEstimatedCostTitle = requestPickupSubmitStepEstimatedCostTitle;
    this.requestPickupSubmitStepEstimatedCostValue = requestPickupSubmitStepEstimatedCostValue;
    this.requestPickupSubmitStepFinal = requestPickupSubmitStepFinal;
    this.requestPickupSubmitStepInfo = requestPickupSubmitStepInfo;
    this.requestPickupSubmitStepInstructionsTitle = requestPickupSubmitStepInstructionsTitle;
    this.requestPickupSubmitStepInstructionsTitleHint = requestPickupSubmitStepInstructionsTitleHint;
    this.requestPickupSubmitStepTime = requestPickupSubmitStepTime;
    this.requestPickupSubmitStepTimePicker = requestPickupSubmitStepTimePicker;
    this.requestPickupSubmitStepTimeTitle = requestPickupSubmitStepTimeTitle;
    this.requestPickupTimeStepRentalStartHint = requestPickupTimeStepRentalStartHint;
    this.stateProvince = stateProvince;
    this.zipMaskEt = zipMaskEt;
  }

  @Nullable
  public RequestPickupSubmitSingleItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Left abstract so the concrete subclass can register for model changes, store mViewModel and
   * schedule a rebind in whatever order it needs.
   */
  public abstract void setViewModel(@Nullable RequestPickupSubmitSingleItemViewModel viewModel);

  @NonNull
  public static FragmentEquipmentRequestPickupSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and forwards to the four-argument overload, which
    // is marked @Deprecated but still does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentRequestPickupSubmitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout's parameters come from root, and the view is added to it only when attachToRoot
    // is true.
    return ViewDataBinding.<FragmentEquipmentRequestPickupSubmitBinding>inflateInternal(inflater, R.layout.fragment_equipment_request_pickup_submit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEquipmentRequestPickupSubmitBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience path with no parent, forwarded with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentRequestPickupSubmitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the result has no parent and the caller
    // must attach it.
    return ViewDataBinding.<FragmentEquipmentRequestPickupSubmitBinding>inflateInternal(inflater, R.layout.fragment_equipment_request_pickup_submit, null, false, component);
  }

  public static FragmentEquipmentRequestPickupSubmitBinding bind(@NonNull View view) {
    // For a view already inflated elsewhere, this uses the default component and the same layout
    // resource as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEquipmentRequestPickupSubmitBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding for this layout, and the cast narrows it to this
    // abstract type.
    return (FragmentEquipmentRequestPickupSubmitBinding)bind(component, view, R.layout.fragment_equipment_request_pickup_submit);
  }
}
