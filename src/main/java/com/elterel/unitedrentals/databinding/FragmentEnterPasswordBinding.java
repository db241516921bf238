/*
 * Declares the abstract binding type for the fragment_enter_password layout, holding its thirteen
 * views as final fields together with bindable EnterPasswordViewModel and BiometricViewModel
 * references. Instances come from the static inflate and bind methods, which pass the layout id to
 * the data binding runtime. A concrete subclass must supply both setters, and with them decide how
 * changes are observed and rebound.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.LinksView;
import com.elterel.unitedrentals.customviews.LoginChosenEmailView;
import com.elterel.unitedrentals.customviews.TextContentView;
import com.elterel.unitedrentals.login.biometric.BiometricViewModel;
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewModel;

public abstract class FragmentEnterPasswordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout biometricContainer;

  @NonNull
  public final SwitchCompat biometricSettingSwitch;

  @NonNull
  public final LoginChosenEmailView chosenEmail;

  /**
   * Unlike the field of the same name in the enter-email binding, this emailContainer is a
   * ConstraintLayout, not a TextInputLayout.
   */
  @NonNull
  public final ConstraintLayout emailContainer;

  @NonNull
  public final Button forgotPasswordBtn;

  @NonNull
  public final LinksView linksArea;

  @NonNull
  public final LinearLayout passwordActionsContainer;

  @NonNull
  public final ConstraintLayout passwordActionsRow;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final TextContentView textContent;

  /**
   * Null until a subclass's setEnterPasswordViewModel stores one; the getter returns the field
   * directly.
   */
  @Bindable
  protected EnterPasswordViewModel mEnterPasswordViewModel;

  @Bindable
  protected BiometricViewModel mBiometricViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass registers; the
   * views arrive already cast, in parameter order.
   */
  protected FragmentEnterPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout biometricContainer, SwitchCompat biometricSettingSwitch,
      LoginChosenEmailView chosenEmail, ConstraintLayout emailContainer, Button forgotPasswordBtn,
      LinksView linksArea, LinearLayout passwordActionsContainer,
      ConstraintLayout passwordActionsRow, TextInputLayout passwordContainer,
      TextInputEditText passwordEditText, FrameLayout progressBar, Button signInBtn,
      TextContentView textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.biometricContainer = biometricContainer;
    this.biometricSettingSwitch = biometricSettingSwitch;
    this.chosenEmail = chosenEmail;
    this.emailContainer = emailContainer;
    this.forgotPasswordBtn = forgotPasswordBtn;
    this.linksArea = linksArea;
    this.passwordActionsContainer = passwordActionsContainer;
    this.passwordActionsRow = passwordActionsRow;
    this.passwordContainer = passwordContainer;
    this.passwordEditText = passwordEditText;
    this.progressBar = progressBar;
    this.signInBtn = signInBtn;
    this.textContent = textContent;
  }

  /**
   * Abstract, so whether setting the view model observes it and schedules a rebind depends on the
   * subclass.
   */
  public abstract void setEnterPasswordViewModel(
      @Nullable EnterPasswordViewModel enterPasswordViewModel);

  @Nullable
  public EnterPasswordViewModel getEnterPasswordViewModel() {
    return mEnterPasswordViewModel;
  }

  public abstract void setBiometricViewModel(@Nullable BiometricViewModel biometricViewModel);

  @Nullable
  public BiometricViewModel getBiometricViewModel() {
    return mBiometricViewModel;
  }

  /**
   * Inflates with the default binding component; with attachToRoot false, root only supplies
   * layout parameters and the view is not added to it.
   */
  @NonNull
  public static FragmentEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; it passes the given component straight to inflateInternal along with the
   * layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterPasswordBinding>inflateInternal(inflater, R.layout.fragment_enter_password, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned binding's root view is not attached anywhere and the
   * caller must add it.
   */
  @NonNull
  public static FragmentEnterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterPasswordBinding>inflateInternal(inflater, R.layout.fragment_enter_password, null, false, component);
  }

  /**
   * Expects a view already inflated from fragment_enter_password and uses the default component.
   */
  public static FragmentEnterPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the component and view go to the base bind together with the layout id, and
   * the result is cast to this type.
   */
  @Deprecated
  public static FragmentEnterPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEnterPasswordBinding)bind(component, view, R.layout.fragment_enter_password);
  }
}
