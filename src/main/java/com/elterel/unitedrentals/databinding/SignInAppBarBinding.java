/*
 * Abstract data-binding type for the sign-in app bar layout, holding its six views and the
 * SignInAppBarViewModel variable, while SignInAppBarBindingImpl supplies the setter and the
 * binding logic. The static inflate and bind overloads without a component fill in
 * DataBindingUtil's default component. They then delegate to the deprecated overloads that take
 * one, which call into ViewDataBinding with the sign_in_app_bar layout id.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel;

public abstract class SignInAppBarBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button appBarLeftTextButton;

  @NonNull
  public final Button appBarTextButton;

  @NonNull
  public final Button developerOptions;

  @NonNull
  public final ImageButton environmentOptions;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Read through the getter and written only through the subclass setter, which also registers it
   * for change observation and schedules a rebind.
   */
  @Bindable
  protected SignInAppBarViewModel mSignInAppBarViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass tracks.
   * SignInAppBarBindingImpl passes 1, for the view model.
   */
  protected SignInAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button appBarLeftTextButton, Button appBarTextButton,
      Button developerOptions, ImageButton environmentOptions, MaterialToolbar topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.appBarLeftTextButton = appBarLeftTextButton;
    this.appBarTextButton = appBarTextButton;
    this.developerOptions = developerOptions;
    this.environmentOptions = environmentOptions;
    this.topAppBar = topAppBar;
  }

  /**
   * Implementations must store the model, observe it and request a rebind, as
   * SignInAppBarBindingImpl does.
   */
  public abstract void setSignInAppBarViewModel(SignInAppBarViewModel signInAppBarViewModel);

  public SignInAppBarViewModel getSignInAppBarViewModel() {
    return mSignInAppBarViewModel;
  }

  @NonNull
  public static SignInAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers without one reach the same path as the overload
    // below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignInAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates sign_in_app_bar and returns the binding made for it. The result is attached to root
    // only when attachToRoot is true.
    return ViewDataBinding.<SignInAppBarBinding>inflateInternal(inflater, R.layout.sign_in_app_bar, root, attachToRoot, component);
  }

  @NonNull
  public static SignInAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignInAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the app bar is created detached and without parent-derived
    // layout params.
    return ViewDataBinding.<SignInAppBarBinding>inflateInternal(inflater, R.layout.sign_in_app_bar, null, false, component);
  }

  public static SignInAppBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignInAppBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that has already been inflated. The cast assumes the view came from
    // sign_in_app_bar.
    return (SignInAppBarBinding)bind(component, view, R.layout.sign_in_app_bar);
  }
}
