/*
 * Declares the binding contract for the pickup date-selection screen: typed public fields for its
 * views plus the bound RequestPickupChooseDateViewModel kept in mViewModel. A concrete subclass
 * fills the fields through the protected constructor and implements setViewModel. Every static
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the fragment_equipment_request_pickup_date_selection layout. Overloads without a component
 * argument pass DataBindingUtil's default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.QuantityPicker;
import com.elterel.unitedrentals.customviews.TooltipInfoPro;
import com.elterel.unitedrentals.customviews.TooltipInfoSimple;
import com.elterel.unitedrentals.equipment.requestpickup.HeaderSingleItem;
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel;

public abstract class FragmentEquipmentRequestPickupDateSelectionBinding extends ViewDataBinding {
  @NonNull
  public final HeaderSingleItem equipmentHeader;

  @NonNull
  public final LinearLayout equipmentSingleItemHeaderLayout;

  @NonNull
  public final QuantityPicker quantityPicker;

  @NonNull
  public final LinearLayout quantityToPickupContainer;

  @NonNull
  public final RecyclerView rateCalendarSlider;

  @NonNull
  public final TooltipInfoPro ratesInfoTooltip;

  @NonNull
  public final TooltipInfoSimple ratesUnavailableInfoTooltip;

  @NonNull
  public final ImageView requestPickupDateStepCalendarIcon;

  @NonNull
  public final TextView requestPickupDateStepPickupDateTitle;

  @NonNull
  public final TextView requestPickupDateStepPickupTimeTitle;

  @NonNull
  public final ConstraintLayout requestPickupDateStepSliderContainer;

  @NonNull
  public final TextView requestPickupDateStepTimePicker;

  @NonNull
  public final TextView requestPickupTimeStepRentalStartHint;

  @Bindable
  protected RequestPickupChooseDateViewModel mViewModel;

  protected FragmentEquipmentRequestPickupDateSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HeaderSingleItem equipmentHeader,
      LinearLayout equipmentSingleItemHeaderLayout, QuantityPicker quantityPicker,
      LinearLayout quantityToPickupContainer, RecyclerView rateCalendarSlider,
      TooltipInfoPro ratesInfoTooltip, TooltipInfoSimple ratesUnavailableInfoTooltip,
      ImageView requestPickupDateStepCalendarIcon, TextView requestPickupDateStepPickupDateTitle,
      TextView requestPickupDateStepPickupTimeTitle,
      ConstraintLayout requestPickupDateStepSliderContainer, TextView requestPickupDateStepTimePicker,
      TextView requestPickupTimeStepRentalStartHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.equipmentHeader = equipmentHeader;
    this.equipmentSingleItemHeaderLayout = equipmentSingleItemHeaderLayout;
    this.quantityPicker = quantityPicker;
    this.quantityToPickupContainer = quantityToPickupContainer;
    this.rateCalendarSlider = rateCalendarSlider;
    this.ratesInfoTooltip = ratesInfoTooltip;
    this.ratesUnavailableInfoTooltip = ratesUnavailableInfoTooltip;
    this.requestPickupDateStepCalendarIcon = requestPickupDateStepCalendarIcon;
    this.requestPickupDateStepPickupDateTitle = requestPickupDateStepPickupDateTitle;
    this.requestPickupDateStepPickupTimeTitle = requestPickupDateStepPickupTimeTitle;
    this.requestPickupDateStepSliderContainer = requestPickupDateStepSliderContainer;
    this.requestPickupDateStepTimePicker = requestPickupDateStepTimePicker;
    this.requestPickupTimeStepRentalStartHint = requestPickupTimeStepRentalStartHint;
  }

  /**
   * Implemented by the subclass; this class never writes mViewModel itself.
   */
  public abstract void setViewModel(@Nullable RequestPickupChooseDateViewModel viewModel);

  @Nullable
  public RequestPickupChooseDateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEquipmentRequestPickupDateSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentRequestPickupDateSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The explicit type argument lets inflateInternal's generic result come back as this type with
    // no cast; it inflates the fixed layout ID and builds the binding for it.
    return ViewDataBinding.<FragmentEquipmentRequestPickupDateSelectionBinding>inflateInternal(inflater, R.layout.fragment_equipment_request_pickup_date_selection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEquipmentRequestPickupDateSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with the default component; the overload it reaches passes no parent and no
    // attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentRequestPickupDateSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach false means the root's layout params from the XML are not applied.
    return ViewDataBinding.<FragmentEquipmentRequestPickupDateSelectionBinding>inflateInternal(inflater, R.layout.fragment_equipment_request_pickup_date_selection, null, false, component);
  }

  public static FragmentEquipmentRequestPickupDateSelectionBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEquipmentRequestPickupDateSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this same layout, since the layout ID
    // passed here selects the binding returned.
    return (FragmentEquipmentRequestPickupDateSelectionBinding)bind(component, view, R.layout.fragment_equipment_request_pickup_date_selection);
  }
}
