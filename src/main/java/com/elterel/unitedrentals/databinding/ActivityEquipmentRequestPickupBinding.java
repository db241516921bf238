/*
 * Declares typed view references and a view-model slot for the activity_equipment_request_pickup
 * layout, and leaves the binding logic to a subclass. Callers get an instance only through the
 * inflate or bind factories. Each factory passes the layout ID and a binding component to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). After creation, the view model is supplied with
 * setPickupActivityViewModel and read back with getPickupActivityViewModel. Several fields are
 * bindings of included layouts rather than plain views.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel;

public abstract class ActivityEquipmentRequestPickupBinding extends ViewDataBinding {
  @NonNull
  public final AlertContainerBinding alertContainer;

  @NonNull
  public final NavigationButtonsViewBinding buttonsLayout;

  @NonNull
  public final ViewPager2 contentViewPager;

  @NonNull
  public final ImageView estimatedCostIcon;

  @NonNull
  public final LinearLayout estimatedCostLayout;

  @NonNull
  public final TextView estimatedCostValue;

  @NonNull
  public final FullViewProgressIndicatorBinding fullscreenProgressLayout;

  @NonNull
  public final ModalToolbarBinding toolbar;

  /**
   * Only the subclass setter writes this field and the getter only reads it, so it stays null
   * until a view model is set.
   */
  @Bindable
  protected RequestPickupActivityViewModel mPickupActivityViewModel;

  /**
   * _localFieldCount is the number of observed objects the subclass tracks and goes straight to
   * ViewDataBinding; the subclass passes 2.
   */
  protected ActivityEquipmentRequestPickupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AlertContainerBinding alertContainer,
      NavigationButtonsViewBinding buttonsLayout, ViewPager2 contentViewPager,
      ImageView estimatedCostIcon, LinearLayout estimatedCostLayout, TextView estimatedCostValue,
      FullViewProgressIndicatorBinding fullscreenProgressLayout, ModalToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertContainer = alertContainer;
    this.buttonsLayout = buttonsLayout;
    this.contentViewPager = contentViewPager;
    this.estimatedCostIcon = estimatedCostIcon;
    this.estimatedCostLayout = estimatedCostLayout;
    this.estimatedCostValue = estimatedCostValue;
    this.fullscreenProgressLayout = fullscreenProgressLayout;
    this.toolbar = toolbar;
  }

  /**
   * The implementation stores the model, registers for its change events and schedules a rebind;
   * null is accepted and leaves the cost text null.
   */
  public abstract void setPickupActivityViewModel(
      @Nullable RequestPickupActivityViewModel pickupActivityViewModel);

  @Nullable
  public RequestPickupActivityViewModel getPickupActivityViewModel() {
    return mPickupActivityViewModel;
  }

  @NonNull
  public static ActivityEquipmentRequestPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so inflation always ends in inflateInternal for this
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEquipmentRequestPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding for it; attachToRoot decides
    // whether the view is added to root.
    return ViewDataBinding.<ActivityEquipmentRequestPickupBinding>inflateInternal(inflater, R.layout.activity_equipment_request_pickup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEquipmentRequestPickupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes on to the overload below, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEquipmentRequestPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the inflated view is returned detached.
    return ViewDataBinding.<ActivityEquipmentRequestPickupBinding>inflateInternal(inflater, R.layout.activity_equipment_request_pickup, null, false, component);
  }

  @NonNull
  public static ActivityEquipmentRequestPickupBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEquipmentRequestPickupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (ActivityEquipmentRequestPickupBinding)bind(component, view, R.layout.activity_equipment_request_pickup);
  }
}
