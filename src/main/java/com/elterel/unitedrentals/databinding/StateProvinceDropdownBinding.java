/*
 * Binds the two views that the state_province_dropdown layout merges into an existing parent: a
 * label TextView and a Spinner. Because the layout's views go straight into the parent, inflate
 * requires a parent, adds the views to it, and then binds against that parent. The parent is what
 * getRoot later returns.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

/**
 * Merge object of R.layout.state_province_dropdown
 */
public final class StateProvinceDropdownBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView state;

  @NonNull
  public final Spinner stateSpinner;

  private StateProvinceDropdownBinding(@NonNull View rootView, @NonNull TextView state,
      @NonNull Spinner stateSpinner) {
    this.rootView = rootView;
    this.state = state;
    this.stateSpinner = stateSpinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StateProvinceDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly because merged content has nothing to attach to without
    // one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, and its return value is ignored; bind
    // then searches the parent for both children.
    inflater.inflate(R.layout.state_province_dropdown, parent);
    return bind(parent);
  }

  @NonNull
  public static StateProvinceDropdownBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_spinner;
      Spinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      return new StateProvinceDropdownBinding(rootView, state, stateSpinner);
    }
    // Reached only through a break, with id naming whichever of the two views was not found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
