/*
 * Binds the views of the state_province_material_dropdown layout, an AutoCompleteTextView and a
 * TextInputLayout, into typed fields. inflate does not inflate detached. It adds the layout's
 * views directly into a required parent and then binds that parent, so getRoot returns parent.
 * bind looks up each view by id in a fixed order and fails fast with the resource name of the
 * first one it cannot find.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.elterel.unitedrentals.R;

public final class StateProvinceMaterialDropdownBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoCompleteTextView state;

  @NonNull
  public final TextInputLayout stateLayout;

  private StateProvinceMaterialDropdownBinding(@NonNull View rootView,
      @NonNull AutoCompleteTextView state, @NonNull TextInputLayout stateLayout) {
    this.rootView = rootView;
    this.state = state;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StateProvinceMaterialDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so the inflated
    // views become children that bind can then search.
    inflater.inflate(R.layout.state_province_material_dropdown, parent);
    return bind(parent);
  }

  @NonNull
  public static StateProvinceMaterialDropdownBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    missingId: {
      id = R.id.state;
      AutoCompleteTextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_layout;
      TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      return new StateProvinceMaterialDropdownBinding(rootView, state, stateLayout);
    }
    // Converts the numeric id into its full resource name. For example, a missing
    // AutoCompleteTextView is reported by the qualified name of R.id.state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
