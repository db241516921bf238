/*
 * Binds a layout whose root element is itself a TextView, so rootView and productionAlert are the
 * same object. inflate creates the view detached and adds it to parent only when asked; bind casts
 * the given view.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

public final class ProductionAlertBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView productionAlert;

  /**
   * Both arguments receive the same TextView from bind.
   */
  private ProductionAlertBinding(@NonNull TextView rootView, @NonNull TextView productionAlert) {
    this.rootView = rootView;
    this.productionAlert = productionAlert;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductionAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view is created detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductionAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false, so parent can supply layout params while adding the view
    // is left to the step below. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.production_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductionAlertBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a TextView, for example when bind is
    // called on the wrong layout.
    TextView productionAlert = (TextView) rootView;

    return new ProductionAlertBinding((TextView) rootView, productionAlert);
  }
}
