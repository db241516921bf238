/*
 * Gives typed access to the views of layout info_dialog, namely two buttons, a ConstraintLayout
 * header and two text views, plus a bindable InfoDialogViewModel. Instances come from the static
 * inflate overloads, which build the tree through ViewDataBinding.inflateInternal, or from the
 * bind overloads, which wrap an existing tree. Both use the default component unless one is given.
 * setViewModel is abstract, so storing the model and refreshing the views from it belong to the
 * subclass.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel;

public abstract class InfoDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button gotItButton;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final Button linkButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Null until setViewModel stores a model; getViewModel returns the field as it is.
   */
  @Bindable
  protected InfoDialogViewModel mViewModel;

  /**
   * Receives the views in field order after the component, root and local field count, and stores
   * them without checks.
   */
  protected InfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button gotItButton, ConstraintLayout header, Button linkButton, TextView message,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gotItButton = gotItButton;
    this.header = header;
    this.linkButton = linkButton;
    this.message = message;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable InfoDialogViewModel viewModel);

  @Nullable
  public InfoDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight through, together with the info_dialog layout id.
    return ViewDataBinding.<InfoDialogBinding>inflateInternal(inflater, R.layout.info_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root to a view tree.
    return ViewDataBinding.<InfoDialogBinding>inflateInternal(inflater, R.layout.info_dialog, null, false, component);
  }

  public static InfoDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InfoDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind returning the info_dialog binding for this view.
    return (InfoDialogBinding)bind(component, view, R.layout.info_dialog);
  }
}
