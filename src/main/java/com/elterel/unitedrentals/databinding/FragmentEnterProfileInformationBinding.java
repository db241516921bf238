/*
 * Declares the typed view holder for the profile-information layout. Final fields expose its
 * twelve views, mEnterProfileViewModel holds the bound view model, and static methods inflate or
 * attach an instance. Overloads without a component pass DataBindingUtil's default component to
 * the overload that takes one. That overload calls ViewDataBinding with
 * R.layout.fragment_enter_profile_information. Subclasses supply setEnterProfileViewModel.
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
import com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationViewModel;

public abstract class FragmentEnterProfileInformationBinding extends ViewDataBinding {
  @NonNull
  public final LoginChosenEmailView chosenEmail;

  @NonNull
  public final TextInputLayout enterProfileLandlinePhone;

  @NonNull
  public final TextInputLayout enterProfileName;

  @NonNull
  public final TextInputLayout enterProfilePhone;

  @NonNull
  public final TextInputLayout enterProfileSurname;

  @NonNull
  public final TextInputEditText landlinePhoneEditText;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final TextInputEditText surnameEditText;

  @NonNull
  public final TextContentView textContent;

  @Bindable
  protected EnterProfileInformationViewModel mEnterProfileViewModel;

  /**
   * Stores each view exactly as passed. _localFieldCount goes to the base class as the number of
   * observable slots.
   */
  protected FragmentEnterProfileInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LoginChosenEmailView chosenEmail,
      TextInputLayout enterProfileLandlinePhone, TextInputLayout enterProfileName,
      TextInputLayout enterProfilePhone, TextInputLayout enterProfileSurname,
      TextInputEditText landlinePhoneEditText, TextInputEditText nameEditText,
      TextInputEditText phoneEditText, FrameLayout progressBar, Button signInBtn,
      TextInputEditText surnameEditText, TextContentView textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chosenEmail = chosenEmail;
    this.enterProfileLandlinePhone = enterProfileLandlinePhone;
    this.enterProfileName = enterProfileName;
    this.enterProfilePhone = enterProfilePhone;
    this.enterProfileSurname = enterProfileSurname;
    this.landlinePhoneEditText = landlinePhoneEditText;
    this.nameEditText = nameEditText;
    this.phoneEditText = phoneEditText;
    this.progressBar = progressBar;
    this.signInBtn = signInBtn;
    this.surnameEditText = surnameEditText;
    this.textContent = textContent;
  }

  public abstract void setEnterProfileViewModel(
      @Nullable EnterProfileInformationViewModel enterProfileViewModel);

  /**
   * Returns the field as last stored, which may be null.
   */
  @Nullable
  public EnterProfileInformationViewModel getEnterProfileViewModel() {
    return mEnterProfileViewModel;
  }

  /**
   * With attachToRoot true, LayoutInflater adds the inflated view to root. With false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static FragmentEnterProfileInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is passed as given, and null is allowed here.
   */
  @NonNull
  @Deprecated
  public static FragmentEnterProfileInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterProfileInformationBinding>inflateInternal(inflater, R.layout.fragment_enter_profile_information, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static FragmentEnterProfileInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterProfileInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false is the detached form of the overload at 531.
    return ViewDataBinding.<FragmentEnterProfileInformationBinding>inflateInternal(inflater, R.layout.fragment_enter_profile_information, null, false, component);
  }

  /**
   * Binds to a view already inflated from this layout rather than inflating a new one.
   */
  public static FragmentEnterProfileInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnterProfileInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general binding, which is cast to this type for the layout named
    // here.
    return (FragmentEnterProfileInformationBinding)bind(component, view, R.layout.fragment_enter_profile_information);
  }
}
