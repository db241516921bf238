/*
 * Binds a one-view row layout whose root is a TextView, so getRoot() and text1 are the same
 * instance. inflate optionally attaches the view to a parent, and bind only null-checks and casts.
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

public final class RentalQuantityRowItemPrimaryTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  /**
   * bind passes the same TextView as both rootView and text1.
   */
  private RentalQuantityRowItemPrimaryTextBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalQuantityRowItemPrimaryTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row detached, without a parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentalQuantityRowItemPrimaryTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so parent's layout params apply. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.rental_quantity_row_item_primary_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentalQuantityRowItemPrimaryTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a TextView fails here with ClassCastException.
    TextView text1 = (TextView) rootView;

    return new RentalQuantityRowItemPrimaryTextBinding((TextView) rootView, text1);
  }
}
