/*
 * Holds typed references to the chosen-email view and text content of the disabled-account layout,
 * plus the bound DisabledAccountViewModel. It offers static factories that inflate that layout or
 * attach to a view built from it. Factories without a component pass DataBindingUtil's default
 * component on, and the component-taking forms end in inflateInternal or bind with
 * R.layout.fragment_disabled_account. Subclasses write the model field through setViewModel.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.LoginChosenEmailView;
import com.elterel.unitedrentals.customviews.TextContentView;
import com.elterel.unitedrentals.login.disabledAccount.DisabledAccountViewModel;

public abstract class FragmentDisabledAccountBinding extends ViewDataBinding {
  @NonNull
  public final LoginChosenEmailView chosenEmail;

  @NonNull
  public final TextContentView textContent;

  /**
   * Null until setViewModel runs, which getViewModel then reflects.
   */
  @Bindable
  protected DisabledAccountViewModel mViewModel;

  /**
   * The view references are final and are set only here.
   */
  protected FragmentDisabledAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LoginChosenEmailView chosenEmail, TextContentView textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chosenEmail = chosenEmail;
    this.textContent = textContent;
  }

  public abstract void setViewModel(@Nullable DisabledAccountViewModel viewModel);

  @Nullable
  public DisabledAccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDisabledAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDisabledAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. root may be null.
    return ViewDataBinding.<FragmentDisabledAccountBinding>inflateInternal(inflater, R.layout.fragment_disabled_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDisabledAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDisabledAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentDisabledAccountBinding>inflateInternal(inflater, R.layout.fragment_disabled_account, null, false, component);
  }

  public static FragmentDisabledAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDisabledAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_disabled_account.
    return (FragmentDisabledAccountBinding)bind(component, view, R.layout.fragment_disabled_account);
  }
}
