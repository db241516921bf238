/*
 * Exposes the views of the account-info form as public final fields and holds the
 * EnterAccountInfoViewModel that a concrete subclass assigns in setViewModel. Callers get an
 * instance from one of the static inflate or bind factories. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with the same fragment_enter_account_info layout, using
 * DataBindingUtil's default component unless a deprecated overload is given one. After that the
 * caller supplies a view model, and the subclass decides how the model reaches these views.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.TextContentView;
import com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewModel;

public abstract class FragmentEnterAccountInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout accountAddress;

  @NonNull
  public final TextInputLayout accountCity;

  @NonNull
  public final TextInputLayout accountCountry;

  @NonNull
  public final TextInputLayout accountName;

  @NonNull
  public final TextInputLayout accountPhone;

  @NonNull
  public final TextInputLayout accountState;

  @NonNull
  public final TextInputLayout accountZip;

  @NonNull
  public final TextInputEditText addressEditText;

  @NonNull
  public final TextInputEditText cityEditText;

  @NonNull
  public final TextInputEditText countryEditText;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final TextInputEditText stateEditText;

  @NonNull
  public final TextContentView textContent;

  @NonNull
  public final TextInputEditText zipEditText;

  /**
   * Protected so the subclass's setViewModel can assign it; getViewModel returns it unchanged and
   * gives null until a model has been set.
   */
  @Bindable
  protected EnterAccountInfoViewModel mViewModel;

  /**
   * The subclass passes views it has already located in the inflated hierarchy, and each one is
   * stored unchanged in the field of the same name; _localFieldCount goes straight to the
   * superclass.
   */
  protected FragmentEnterAccountInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout accountAddress, TextInputLayout accountCity, TextInputLayout accountCountry,
      TextInputLayout accountName, TextInputLayout accountPhone, TextInputLayout accountState,
      TextInputLayout accountZip, TextInputEditText addressEditText, TextInputEditText cityEditText,
      TextInputEditText countryEditText, TextInputEditText nameEditText,
      TextInputEditText phoneEditText, FrameLayout progressBar, Button signInBtn,
      TextInputEditText stateEditText, TextContentView textContent, TextInputEditText zipEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountAddress = accountAddress;
    this.accountCity = accountCity;
    this.accountCountry = accountCountry;
    this.accountName = accountName;
    this.accountPhone = accountPhone;
    this.accountState = accountState;
    this.accountZip = accountZip;
    this.addressEditText = addressEditText;
    this.cityEditText = cityEditText;
    this.countryEditText = countryEditText;
    this.nameEditText = nameEditText;
    this.phoneEditText = phoneEditText;
    this.progressBar = progressBar;
    this.signInBtn = signInBtn;
    this.stateEditText = stateEditText;
    this.textContent = textContent;
    this.zipEditText = zipEditText;
  }

  /**
   * Abstract because the implementation does more than store the model: it also registers it for
   * change notifications and requests a rebind.
   */
  public abstract void setViewModel(@Nullable EnterAccountInfoViewModel viewModel);

  @Nullable
  public EnterAccountInfoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEnterAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument only fixes the return type; the layout resource is always
    // fragment_enter_account_info whatever the caller passes.
    return ViewDataBinding.<FragmentEnterAccountInfoBinding>inflateInternal(inflater, R.layout.fragment_enter_account_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root comes back detached and the caller must attach it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterAccountInfoBinding>inflateInternal(inflater, R.layout.fragment_enter_account_info, null, false, component);
  }

  @NonNull
  public static FragmentEnterAccountInfoBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterAccountInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from fragment_enter_account_info; the layout id tells the
    // superclass which binding to build for it.
    return (FragmentEnterAccountInfoBinding)bind(component, view, R.layout.fragment_enter_account_info);
  }
}
