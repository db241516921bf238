/*
 * Declares the data binding base for the link account layout. It holds typed fields for the
 * layout's input layouts, edit texts, buttons, titles, progress frame and text content view, plus
 * the bound LinkAccountViewModel. A concrete subclass supplies setViewModel and the binding logic.
 * The static inflate and bind methods create the binding through ViewDataBinding and use the
 * default binding component unless the deprecated overloads are given one.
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
import com.elterel.unitedrentals.customviews.TextContentView;
import com.elterel.unitedrentals.login.linkAccount.LinkAccountViewModel;

public abstract class FragmentLinkAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout accountNumber;

  @NonNull
  public final Button createRental;

  @NonNull
  public final TextView noExistingAccount;

  @NonNull
  public final TextInputEditText numberEditText;

  @NonNull
  public final TextInputEditText pinEditText;

  @NonNull
  public final TextInputLayout pinNumber;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final Button reloadRentalAccountBtn;

  @NonNull
  public final TextView reloadRentalAccountTitle;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextContentView textContent;

  /**
   * Read by getViewModel; the constructor here never assigns it, so it stays null until set.
   */
  @Bindable
  protected LinkAccountViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable objects the binding may
   * register; each view argument is stored unchanged in its field.
   */
  protected FragmentLinkAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout accountNumber, Button createRental, TextView noExistingAccount,
      TextInputEditText numberEditText, TextInputEditText pinEditText, TextInputLayout pinNumber,
      FrameLayout progressBar, Button reloadRentalAccountBtn, TextView reloadRentalAccountTitle,
      Button submitBtn, TextContentView textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountNumber = accountNumber;
    this.createRental = createRental;
    this.noExistingAccount = noExistingAccount;
    this.numberEditText = numberEditText;
    this.pinEditText = pinEditText;
    this.pinNumber = pinNumber;
    this.progressBar = progressBar;
    this.reloadRentalAccountBtn = reloadRentalAccountBtn;
    this.reloadRentalAccountTitle = reloadRentalAccountTitle;
    this.submitBtn = submitBtn;
    this.textContent = textContent;
  }

  /**
   * Abstract, so the concrete binding decides how a new view model is stored, observed and applied
   * to the views.
   */
  public abstract void setViewModel(@Nullable LinkAccountViewModel viewModel);

  @Nullable
  public LinkAccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLinkAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the deprecated overload below, but with the default binding component filled in.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLinkAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates fragment_link_account into the given parent, attaching it only if
    // asked, and returns the binding created for its root.
    return ViewDataBinding.<FragmentLinkAccountBinding>inflateInternal(inflater, R.layout.fragment_link_account, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentLinkAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLinkAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent and without attaching.
    return ViewDataBinding.<FragmentLinkAccountBinding>inflateInternal(inflater, R.layout.fragment_link_account, null, false, component);
  }

  @NonNull
  public static FragmentLinkAccountBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLinkAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds against the fragment_link_account layout id, and the cast relies on the view coming
    // from that layout.
    return (FragmentLinkAccountBinding)bind(component, view, R.layout.fragment_link_account);
  }
}
