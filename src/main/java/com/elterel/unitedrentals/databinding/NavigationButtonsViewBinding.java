/*
 * Declares the abstract data-binding class for the navigation_buttons_view layout. It holds the
 * layout's container and its previous and proceed buttons as final fields, and keeps the bound
 * view model in mViewModel. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout id, and every bind overload ends in the base bind with the same id, so the object
 * returned is the concrete subclass the data-binding library maps to the layout. Overloads without
 * a component pass DataBindingUtil.getDefaultComponent(). setViewModel is abstract so the subclass
 * decides how a new view model is observed and rebound.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.NavigationButtonsViewViewModel;

public abstract class NavigationButtonsViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button prevButton;

  @NonNull
  public final Button proceedButton;

  /**
   * Written only through the subclass's setViewModel; getViewModel returns it as is, which is null
   * until a model has been set.
   */
  @Bindable
  protected NavigationButtonsViewViewModel mViewModel;

  /**
   * _localFieldCount is how many observable objects the base class may track for this binding.
   */
  protected NavigationButtonsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonsLayout, Button prevButton, Button proceedButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsLayout = buttonsLayout;
    this.prevButton = prevButton;
    this.proceedButton = proceedButton;
  }

  public abstract void setViewModel(@Nullable NavigationButtonsViewViewModel viewModel);

  @Nullable
  public NavigationButtonsViewViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NavigationButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavigationButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavigationButtonsViewBinding>inflateInternal(inflater, R.layout.navigation_buttons_view, root, attachToRoot, component);
  }

  @NonNull
  public static NavigationButtonsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavigationButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NavigationButtonsViewBinding>inflateInternal(inflater, R.layout.navigation_buttons_view, null, false, component);
  }

  public static NavigationButtonsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavigationButtonsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from navigation_buttons_view.
    return (NavigationButtonsViewBinding)bind(component, view, R.layout.navigation_buttons_view);
  }
}
