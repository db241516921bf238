/*
 * Binds the five required children of the fragment_account_search layout to final fields under a
 * LinearLayout root. inflate inflates the layout and hands the root to bind. bind finds each id in
 * order and wraps the dialog header and search header views in their own nested bindings
 * (DialogHeaderBinding, SearchViewHeaderLayoutBinding). It then builds the instance, or throws
 * naming the first missing id.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class FragmentAccountSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView accountList;

  /**
   * Holds the nested DialogHeaderBinding rather than the raw header view, and
   * searchViewHeaderAccountSearch likewise holds a SearchViewHeaderLayoutBinding.
   */
  @NonNull
  public final DialogHeaderBinding dialogHeader;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchViewHeaderLayoutBinding searchViewHeaderAccountSearch;

  /**
   * Private. bind calls it only after every lookup and nested bind has succeeded.
   */
  private FragmentAccountSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView accountList, @NonNull DialogHeaderBinding dialogHeader,
      @NonNull TextView errorMessage, @NonNull ProgressBar progressBar,
      @NonNull SearchViewHeaderLayoutBinding searchViewHeaderAccountSearch) {
    this.rootView = rootView;
    this.accountList = accountList;
    this.dialogHeader = dialogHeader;
    this.errorMessage = errorMessage;
    this.progressBar = progressBar;
    this.searchViewHeaderAccountSearch = searchViewHeaderAccountSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root. A true attachToParent with a null
    // parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_account_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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
      DialogHeaderBinding binding_dialogHeader = DialogHeaderBinding.bind(dialogHeader);

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // The id here is named progressBar, so the lookup and any message use that exact resource
      // name, for example a message ending in id/progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_view_header_account_search;
      View searchViewHeaderAccountSearch = ViewBindings.findChildViewById(rootView, id);
      if (searchViewHeaderAccountSearch == null) {
        break missingId;
      }
      SearchViewHeaderLayoutBinding binding_searchViewHeaderAccountSearch = SearchViewHeaderLayoutBinding.bind(searchViewHeaderAccountSearch);

      // Reached only when all five lookups pass. The cast requires a LinearLayout root element.
      return new FragmentAccountSearchBinding((LinearLayout) rootView, accountList,
          binding_dialogHeader, errorMessage, progressBar, binding_searchViewHeaderAccountSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
