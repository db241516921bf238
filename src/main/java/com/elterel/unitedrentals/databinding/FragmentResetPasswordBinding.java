/*
 * Declares the view references and the SetPasswordViewModel variable for the reset-password
 * layout, and leaves the handling of that variable to a subclass through
 * setResetPasswordViewModel. The static inflate and bind methods create instances through
 * ViewDataBinding with the fragment_reset_password layout. The overloads without a component
 * argument pass DataBindingUtil's default component to the deprecated forms, which do the actual
 * work.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.PasswordPolicyView;
import com.elterel.unitedrentals.login.setPassword.SetPasswordViewModel;

public abstract class FragmentResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout confirmPasswordContainer;

  @NonNull
  public final TextInputEditText confirmPasswordEditText;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final PasswordPolicyView passwordPolicy;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final Button signInBtn;

  @Bindable
  protected SetPasswordViewModel mResetPasswordViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass may
   * register; the view arguments are stored as given.
   */
  protected FragmentResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout confirmPasswordContainer, TextInputEditText confirmPasswordEditText,
      TextView mainTitle, TextInputLayout passwordContainer, TextInputEditText passwordEditText,
      PasswordPolicyView passwordPolicy, FrameLayout progressBar, Button signInBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmPasswordContainer = confirmPasswordContainer;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.mainTitle = mainTitle;
    this.passwordContainer = passwordContainer;
    this.passwordEditText = passwordEditText;
    this.passwordPolicy = passwordPolicy;
    this.progressBar = progressBar;
    this.signInBtn = signInBtn;
  }

  /**
   * Abstract, so how the model is stored and observed depends on the concrete subclass.
   */
  public abstract void setResetPasswordViewModel(@Nullable SetPasswordViewModel resetPasswordViewModel);

  @Nullable
  public SetPasswordViewModel getResetPasswordViewModel() {
    return mResetPasswordViewModel;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument form with the default component; that form
    // performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, through the two-argument form with the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_reset_password, null, false, component);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's bind with this layout's id and casts the result to this type.
    return (FragmentResetPasswordBinding)bind(component, view, R.layout.fragment_reset_password);
  }
}
