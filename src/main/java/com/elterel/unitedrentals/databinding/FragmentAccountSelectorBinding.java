/*
 * Binds the account-selector layout to typed view references. inflate loads the layout, optionally
 * adds it to the parent, and hands the root to bind. bind looks up seven required children by ID
 * and wraps the two included headers in their own bindings. If any child is not found, bind throws
 * a NullPointerException naming the missing resource, so the layout and this class must keep the
 * same IDs.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class FragmentAccountSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView accountList;

  /**
   * Holds the wrapper made by DialogHeaderBinding.bind on the found view, not the raw included
   * view.
   */
  @NonNull
  public final DialogHeaderBinding dialogHeader;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button linkRentalAccountBtn;

  @NonNull
  public final LinearLayout nonUrLinkAccountContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchViewHeaderLayoutBinding searchViewHeaderAccountSelect;

  /**
   * Private, so only bind creates instances, and only after every required view was found.
   */
  private FragmentAccountSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView accountList, @NonNull DialogHeaderBinding dialogHeader,
      @NonNull TextView errorMessage, @NonNull Button linkRentalAccountBtn,
      @NonNull LinearLayout nonUrLinkAccountContainer, @NonNull ProgressBar progressBar,
      @NonNull SearchViewHeaderLayoutBinding searchViewHeaderAccountSelect) {
    this.rootView = rootView;
    this.accountList = accountList;
    this.dialogHeader = dialogHeader;
    this.errorMessage = errorMessage;
    this.linkRentalAccountBtn = linkRentalAccountBtn;
    this.nonUrLinkAccountContainer = nonUrLinkAccountContainer;
    this.progressBar = progressBar;
    this.searchViewHeaderAccountSelect = searchViewHeaderAccountSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout
    // attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate would otherwise return
    // the parent; attaching separately below keeps the layout's own root for bind.
    View root = inflater.inflate(R.layout.fragment_account_selector, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSelectorBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labeled block on a miss; the return inside is reached only
    // when all seven views are found.
    missingId: {
      id = R.id.account_list;
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      View dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }
      // The included header is wrapped in its own binding as soon as it is found, before the
      // remaining lookups.
      DialogHeaderBinding binding_dialogHeader = DialogHeaderBinding.bind(dialogHeader);

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.link_rental_account_btn;
      Button linkRentalAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkRentalAccountBtn == null) {
        break missingId;
      }

      id = R.id.non_ur_link_account_container;
      LinearLayout nonUrLinkAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (nonUrLinkAccountContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_view_header_account_select;
      View searchViewHeaderAccountSelect = ViewBindings.findChildViewById(rootView, id);
      if (searchViewHeaderAccountSelect == null) {
        break missingId;
      }
      SearchViewHeaderLayoutBinding binding_searchViewHeaderAccountSelect = SearchViewHeaderLayoutBinding.bind(searchViewHeaderAccountSelect);

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAccountSelectorBinding((FrameLayout) rootView, accountList,
          binding_dialogHeader, errorMessage, linkRentalAccountBtn, nonUrLinkAccountContainer,
          progressBar, binding_searchViewHeaderAccountSelect);
    }
    // getResourceName turns the int ID into its readable package, type and entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
