/*
 * Declares the abstract binding type for the fragment_enter_email layout. It holds the layout's
 * email container, email field, links area, sign-in button and text content view as final fields,
 * next to the bindable EnterEmailViewModel and BiometricViewModel references. Instances come from
 * the static inflate and bind methods, which pass the layout id to the data binding runtime, and a
 * subclass such as FragmentEnterEmailBindingImpl supplies the two setters.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.LinksView;
import com.elterel.unitedrentals.customviews.TextContentView;
import com.elterel.unitedrentals.login.biometric.BiometricViewModel;
import com.elterel.unitedrentals.login.enterEmail.EnterEmailViewModel;

public abstract class FragmentEnterEmailBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout emailContainer;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final LinksView linksArea;

  @NonNull
  public final MaterialButton signInBtn;

  @NonNull
  public final TextContentView textContent;

  /**
   * Set through setEnterEmailViewModel in a subclass; the getter returns the field as it is, so it
   * is null until one is set.
   */
  @Bindable
  protected EnterEmailViewModel mEnterEmailViewModel;

  @Bindable
  protected BiometricViewModel mBiometricViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass uses; the views arrive already
   * cast from the mapped bindings array.
   */
  protected FragmentEnterEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout emailContainer, TextInputEditText emailEditText, LinksView linksArea,
      MaterialButton signInBtn, TextContentView textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailContainer = emailContainer;
    this.emailEditText = emailEditText;
    this.linksArea = linksArea;
    this.signInBtn = signInBtn;
    this.textContent = textContent;
  }

  public abstract void setEnterEmailViewModel(@Nullable EnterEmailViewModel enterEmailViewModel);

  @Nullable
  public EnterEmailViewModel getEnterEmailViewModel() {
    return mEnterEmailViewModel;
  }

  public abstract void setBiometricViewModel(@Nullable BiometricViewModel biometricViewModel);

  @Nullable
  public BiometricViewModel getBiometricViewModel() {
    return mBiometricViewModel;
  }

  /**
   * Uses the default binding component; with attachToRoot false, root only supplies layout
   * parameters and the inflated view is not added to it.
   */
  @NonNull
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterEmailBinding>inflateInternal(inflater, R.layout.fragment_enter_email, root, attachToRoot, component);
  }

  /**
   * No parent is given and nothing is attached, so the caller must add the binding's root view
   * itself.
   */
  @NonNull
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterEmailBinding>inflateInternal(inflater, R.layout.fragment_enter_email, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_enter_email, using the default component.
   */
  public static FragmentEnterEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnterEmailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEnterEmailBinding)bind(component, view, R.layout.fragment_enter_email);
  }
}
