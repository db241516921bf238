/*
 * Holds the quantity picker layout's Spinner, its FrameLayout container, its label and the
 * ConstraintLayout named quantityToPickup. inflate places the layout's views inside the caller's
 * parent and binds against that parent, so getRoot() is the parent. bind finds all four children
 * in order. It throws a NullPointerException naming the first id that is absent.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class QuantityPickerLayoutBinding implements ViewBinding {
  /**
   * The view bind searched; after inflate it is the parent the layout was added to.
   */
  @NonNull
  private final View rootView;

  /**
   * The spinner and its container are found independently, and nothing here checks that one is
   * nested in the other.
   */
  @NonNull
  public final Spinner quantitySpinner;

  @NonNull
  public final FrameLayout quantitySpinnerContainer;

  @NonNull
  public final TextView quantitySpinnerLabel;

  @NonNull
  public final ConstraintLayout quantityToPickup;

  private QuantityPickerLayoutBinding(@NonNull View rootView, @NonNull Spinner quantitySpinner,
      @NonNull FrameLayout quantitySpinnerContainer, @NonNull TextView quantitySpinnerLabel,
      @NonNull ConstraintLayout quantityToPickup) {
    this.rootView = rootView;
    this.quantitySpinner = quantitySpinner;
    this.quantitySpinnerContainer = quantitySpinnerContainer;
    this.quantitySpinnerLabel = quantitySpinnerLabel;
    this.quantityToPickup = quantityToPickup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuantityPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be null because it receives the views and then serves as the root that bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so bind is then called with parent
    // rather than with a new view.
    inflater.inflate(R.layout.quantity_picker_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static QuantityPickerLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Every failed lookup exits this block with id set to the id that was just searched. Only a
    // run in which all four lookups succeed constructs the binding.
    missingId: {
      id = R.id.quantity_spinner;
      Spinner quantitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (quantitySpinner == null) {
        break missingId;
      }

      id = R.id.quantity_spinner_container;
      FrameLayout quantitySpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantitySpinnerContainer == null) {
        break missingId;
      }

      id = R.id.quantity_spinner_label;
      TextView quantitySpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantitySpinnerLabel == null) {
        break missingId;
      }

      id = R.id.quantity_to_pickup;
      ConstraintLayout quantityToPickup = ViewBindings.findChildViewById(rootView, id);
      if (quantityToPickup == null) {
        break missingId;
      }

      // All four child views are non-null here, which the @NonNull fields rely on.
      return new QuantityPickerLayoutBinding((View) rootView, quantitySpinner,
          quantitySpinnerContainer, quantitySpinnerLabel, quantityToPickup);
    }
    // The message carries the resource name of the first missing view in lookup order, and later
    // ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
