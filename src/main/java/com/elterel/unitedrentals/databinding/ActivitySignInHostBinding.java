/*
 * Declares the data binding for activity_sign_in_host. It holds the host's container, three
 * FrameLayout overlays and the fragment container, plus two nested bindings and the bindable
 * SignInHostViewModel. setViewModel is left abstract for a subclass. Every inflate and bind
 * overload reaches ViewDataBinding.inflateInternal or bind with this layout id. Those without a
 * component argument use DataBindingUtil's default component.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.login.SignInHostViewModel;

public abstract class ActivitySignInHostBinding extends ViewDataBinding {
  /**
   * alertContainer and appBar are binding objects rather than views. Their views are reached
   * through each binding's own fields.
   */
  @NonNull
  public final AlertContainerBinding alertContainer;

  @NonNull
  public final SignInAppBarBinding appBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout errorOverlay;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final FragmentContainerView navHostSignIn;

  @NonNull
  public final FrameLayout sessionExpiredLoader;

  /**
   * Stays null until setViewModel runs. getViewModel returns this value as it is.
   */
  @Bindable
  protected SignInHostViewModel mViewModel;

  protected ActivitySignInHostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlertContainerBinding alertContainer, SignInAppBarBinding appBar, ConstraintLayout container,
      FrameLayout errorOverlay, FrameLayout loadingOverlay, FragmentContainerView navHostSignIn,
      FrameLayout sessionExpiredLoader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertContainer = alertContainer;
    this.appBar = appBar;
    this.container = container;
    this.errorOverlay = errorOverlay;
    this.loadingOverlay = loadingOverlay;
    this.navHostSignIn = navHostSignIn;
    this.sessionExpiredLoader = sessionExpiredLoader;
  }

  public abstract void setViewModel(@Nullable SignInHostViewModel viewModel);

  @Nullable
  public SignInHostViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySignInHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignInHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. Otherwise root only provides
    // layout parameters.
    return ViewDataBinding.<ActivitySignInHostBinding>inflateInternal(inflater, R.layout.activity_sign_in_host, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySignInHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignInHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ActivitySignInHostBinding>inflateInternal(inflater, R.layout.activity_sign_in_host, null, false, component);
  }

  public static ActivitySignInHostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySignInHostBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding created for this layout id is an
    // ActivitySignInHostBinding.
    return (ActivitySignInHostBinding)bind(component, view, R.layout.activity_sign_in_host);
  }
}
