/*
 * Holds typed references to the views of the confirm-profile layout, plus the
 * ConfirmProfileViewModel bound to them, and offers static factories that either inflate that
 * layout or attach to a view already built from it. Factories without a component pass
 * DataBindingUtil's default component to their component-taking twins. Each twin ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_confirm_profile, which returns
 * the concrete subclass. Subclasses store the view model through setConfirmProfileViewModel, and
 * the getter only reads the field they write.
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
import com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewModel;

public abstract class FragmentConfirmProfileBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout confirmProfileName;

  @NonNull
  public final TextInputLayout confirmProfilePhone;

  @NonNull
  public final TextInputLayout confirmProfileSurname;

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

  /**
   * Stays null until a subclass's setConfirmProfileViewModel runs, so getConfirmProfileViewModel
   * returns null before then.
   */
  @Bindable
  protected ConfirmProfileViewModel mConfirmProfileViewModel;

  /**
   * _localFieldCount is the number of observable objects the base class tracks for this binding.
   * Each view reference is stored once here and is final, so it cannot be swapped after
   * construction.
   */
  protected FragmentConfirmProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout confirmProfileName, TextInputLayout confirmProfilePhone,
      TextInputLayout confirmProfileSurname, TextInputEditText nameEditText,
      TextInputEditText phoneEditText, FrameLayout progressBar, Button signInBtn,
      TextInputEditText surnameEditText, TextContentView textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmProfileName = confirmProfileName;
    this.confirmProfilePhone = confirmProfilePhone;
    this.confirmProfileSurname = confirmProfileSurname;
    this.nameEditText = nameEditText;
    this.phoneEditText = phoneEditText;
    this.progressBar = progressBar;
    this.signInBtn = signInBtn;
    this.surnameEditText = surnameEditText;
    this.textContent = textContent;
  }

  public abstract void setConfirmProfileViewModel(@Nullable ConfirmProfileViewModel confirmProfileViewModel);

  @Nullable
  public ConfirmProfileViewModel getConfirmProfileViewModel() {
    return mConfirmProfileViewModel;
  }

  @NonNull
  public static FragmentConfirmProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, keeping the caller's root and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfirmProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout parameters and the caller adds the view itself.
    return ViewDataBinding.<FragmentConfirmProfileBinding>inflateInternal(inflater, R.layout.fragment_confirm_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConfirmProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConfirmProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false means the inflated view has no parent and gets no layout parameters
    // from one.
    return ViewDataBinding.<FragmentConfirmProfileBinding>inflateInternal(inflater, R.layout.fragment_confirm_profile, null, false, component);
  }

  public static FragmentConfirmProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConfirmProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_confirm_profile; bind looks up the
    // binding class for that layout id.
    return (FragmentConfirmProfileBinding)bind(component, view, R.layout.fragment_confirm_profile);
  }
}
