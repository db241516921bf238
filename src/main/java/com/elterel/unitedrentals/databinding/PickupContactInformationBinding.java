/*
 * Holds the seven views of the pickup contact layout: two buttons, two ConstraintLayout containers
 * and three TextViews. inflate adds the layout into the caller's parent and binds against that
 * parent, so the parent is what getRoot() returns. bind requires every child to be present and
 * walks them in declaration order. It stops with a NullPointerException naming the first missing
 * id.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class PickupContactInformationBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate this is the caller's parent, not a view created from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button changeBtn;

  /**
   * Both containers are required lookups, so a layout variant that drops either one makes bind
   * throw.
   */
  @NonNull
  public final ConstraintLayout contactContainer;

  @NonNull
  public final ConstraintLayout emptyStateContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noContactSelected;

  @NonNull
  public final TextView phone;

  @NonNull
  public final Button selectContactBtn;

  private PickupContactInformationBinding(@NonNull View rootView, @NonNull Button changeBtn,
      @NonNull ConstraintLayout contactContainer, @NonNull ConstraintLayout emptyStateContainer,
      @NonNull TextView name, @NonNull TextView noContactSelected, @NonNull TextView phone,
      @NonNull Button selectContactBtn) {
    this.rootView = rootView;
    this.changeBtn = changeBtn;
    this.contactContainer = contactContainer;
    this.emptyStateContainer = emptyStateContainer;
    this.name = name;
    this.noContactSelected = noContactSelected;
    this.phone = phone;
    this.selectContactBtn = selectContactBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PickupContactInformationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because it is both the attachment point and the root that
    // bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, so the lookups that follow find them among parent's
    // descendants.
    inflater.inflate(R.layout.pickup_contact_information, parent);
    return bind(parent);
  }

  @NonNull
  public static PickupContactInformationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id pointing
    // at the view that was not found.
    missingId: {
      id = R.id.changeBtn;
      Button changeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.contactContainer;
      ConstraintLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.emptyStateContainer;
      ConstraintLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.noContactSelected;
      TextView noContactSelected = ViewBindings.findChildViewById(rootView, id);
      if (noContactSelected == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.selectContactBtn;
      Button selectContactBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectContactBtn == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new PickupContactInformationBinding((View) rootView, changeBtn, contactContainer,
          emptyStateContainer, name, noContactSelected, phone, selectContactBtn);
    }
    // Resolves the id to its resource name so the exception says which view is missing rather than
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
