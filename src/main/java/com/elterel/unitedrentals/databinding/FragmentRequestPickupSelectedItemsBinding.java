/*
 * Gives typed access to the views of layout fragment_request_pickup_selected_items: its
 * LinearLayout root, a nested DialogHeaderBinding and a RecyclerView. inflate builds the tree,
 * adds it to the parent only when asked, and hands it to bind. bind finds each required child by
 * id in a fixed order. It throws a NullPointerException naming the first id that is absent.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class FragmentRequestPickupSelectedItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogHeaderBinding dialogHeader;

  @NonNull
  public final RecyclerView itemsList;

  private FragmentRequestPickupSelectedItemsBinding(@NonNull LinearLayout rootView,
      @NonNull DialogHeaderBinding dialogHeader, @NonNull RecyclerView itemsList) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.itemsList = itemsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestPickupSelectedItemsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestPickupSelectedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding by hand keeps root pointing at the new
    // view rather than at the parent. When attachToParent is true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_request_pickup_selected_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestPickupSelectedItemsBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.dialog_header;
      View dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }
      // The header binding is built as soon as its view is found, so a failure inside
      // DialogHeaderBinding.bind surfaces before items_list is checked.
      DialogHeaderBinding binding_dialogHeader = DialogHeaderBinding.bind(dialogHeader);

      id = R.id.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a root of any other type throws
      // ClassCastException.
      return new FragmentRequestPickupSelectedItemsBinding((LinearLayout) rootView,
          binding_dialogHeader, itemsList);
    }
    // Reached only by break, with id still set to the lookup that failed. For example, a missing
    // items_list reports that id's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
