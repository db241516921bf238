/*
 * Declares the data binding for the accept_or_canacel_dialog layout. It holds the seven views and
 * the bound InfoDialogViewModel, and leaves setViewModel for a subclass to implement. Every
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with this layout id.
 * The overloads without a component argument pass DataBindingUtil's default component. Callers
 * inflate or bind first, then set the view model, and the subclass copies its strings into these
 * views.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel;

public abstract class AcceptOrCanacelDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final Button linkButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Only setViewModel writes this field. getViewModel returns it, so the result is null until a
   * model has been set.
   */
  @Bindable
  protected InfoDialogViewModel mViewModel;

  protected AcceptOrCanacelDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptButton, Button cancelButton, Flow flow, ConstraintLayout header,
      Button linkButton, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.cancelButton = cancelButton;
    this.flow = flow;
    this.header = header;
    this.linkButton = linkButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable InfoDialogViewModel viewModel);

  @Nullable
  public InfoDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AcceptOrCanacelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AcceptOrCanacelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root. When it is false, root only
   * supplies layout parameters.
   */
  @NonNull
  @Deprecated
  public static AcceptOrCanacelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AcceptOrCanacelDialogBinding>inflateInternal(inflater, R.layout.accept_or_canacel_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AcceptOrCanacelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the tree is detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<AcceptOrCanacelDialogBinding>inflateInternal(inflater, R.layout.accept_or_canacel_dialog, null, false, component);
  }

  public static AcceptOrCanacelDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcceptOrCanacelDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding ViewDataBinding creates for this layout id is of this
    // type.
    return (AcceptOrCanacelDialogBinding)bind(component, view, R.layout.accept_or_canacel_dialog);
  }
}
