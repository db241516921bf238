/*
 * Exposes the views of the code-entry layout as public final fields, plus a bindable
 * EnterCodeViewModel that a concrete subclass assigns in setEnterCodeViewModel. Instances come
 * from the static inflate and bind factories. Each resolves to ViewDataBinding.inflateInternal or
 * bind with the fragment_enter_code layout, using DataBindingUtil's default component unless a
 * deprecated overload receives one explicitly.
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
import com.elterel.unitedrentals.customviews.LoginChosenEmailView;
import com.elterel.unitedrentals.customviews.TextContentView;
import com.elterel.unitedrentals.login.enterCode.EnterCodeViewModel;

public abstract class FragmentEnterCodeBinding extends ViewDataBinding {
  @NonNull
  public final LoginChosenEmailView chosenEmail;

  @NonNull
  public final TextInputLayout codeContainer;

  @NonNull
  public final TextInputEditText codeEditText;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final TextContentView textContent;

  /**
   * Null until setEnterCodeViewModel runs; getEnterCodeViewModel returns it as it is.
   */
  @Bindable
  protected EnterCodeViewModel mEnterCodeViewModel;

  /**
   * The subclass passes views it has already located in the inflated hierarchy, and each is stored
   * unchanged in its matching field.
   */
  protected FragmentEnterCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoginChosenEmailView chosenEmail, TextInputLayout codeContainer,
      TextInputEditText codeEditText, FrameLayout progressBar, Button signInBtn,
      TextContentView textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chosenEmail = chosenEmail;
    this.codeContainer = codeContainer;
    this.codeEditText = codeEditText;
    this.progressBar = progressBar;
    this.signInBtn = signInBtn;
    this.textContent = textContent;
  }

  /**
   * Left abstract so the implementing subclass controls how a new model is observed and pushed to
   * these views.
   */
  public abstract void setEnterCodeViewModel(@Nullable EnterCodeViewModel enterCodeViewModel);

  @Nullable
  public EnterCodeViewModel getEnterCodeViewModel() {
    return mEnterCodeViewModel;
  }

  @NonNull
  public static FragmentEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterCodeBinding>inflateInternal(inflater, R.layout.fragment_enter_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view that the caller attaches
    // itself.
    return ViewDataBinding.<FragmentEnterCodeBinding>inflateInternal(inflater, R.layout.fragment_enter_code, null, false, component);
  }

  @NonNull
  public static FragmentEnterCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from fragment_enter_code; the cast assumes the superclass
    // returns this layout's binding type.
    return (FragmentEnterCodeBinding)bind(component, view, R.layout.fragment_enter_code);
  }
}
