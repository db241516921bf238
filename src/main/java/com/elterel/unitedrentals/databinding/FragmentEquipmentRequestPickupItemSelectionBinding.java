/*
 * Typed handle for the pickup item-selection layout. It exposes the intro text, the item list and
 * the select-all button as final view fields, and it carries the RequestPickupChooseItemViewModel
 * that a subclass binds. Each factory overload without a component argument forwards to its twin
 * using DataBindingUtil's default component. Those twins pass this layout's resource to
 * ViewDataBinding.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel;

public abstract class FragmentEquipmentRequestPickupItemSelectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView introText;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final Button selectAllButton;

  /**
   * Stays null until a subclass's setViewModel stores a model, so getViewModel may return null.
   */
  @Bindable
  protected RequestPickupChooseItemViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to track. The views arrive
   * already located, so the constructor only stores them.
   */
  protected FragmentEquipmentRequestPickupItemSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView introText, RecyclerView itemsList, Button selectAllButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introText = introText;
    this.itemsList = itemsList;
    this.selectAllButton = selectAllButton;
  }

  @Nullable
  public RequestPickupChooseItemViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable RequestPickupChooseItemViewModel viewModel);

  @NonNull
  public static FragmentEquipmentRequestPickupItemSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentRequestPickupItemSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, also becomes the parent.
    return ViewDataBinding.<FragmentEquipmentRequestPickupItemSelectionBinding>inflateInternal(inflater, R.layout.fragment_equipment_request_pickup_item_selection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEquipmentRequestPickupItemSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentRequestPickupItemSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false leaves the inflated view detached, so the caller must
    // add it to a parent itself.
    return ViewDataBinding.<FragmentEquipmentRequestPickupItemSelectionBinding>inflateInternal(inflater, R.layout.fragment_equipment_request_pickup_item_selection, null, false, component);
  }

  public static FragmentEquipmentRequestPickupItemSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEquipmentRequestPickupItemSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the view against this layout and returns a ViewDataBinding, which the
    // cast narrows to this type.
    return (FragmentEquipmentRequestPickupItemSelectionBinding)bind(component, view, R.layout.fragment_equipment_request_pickup_item_selection);
  }
}
