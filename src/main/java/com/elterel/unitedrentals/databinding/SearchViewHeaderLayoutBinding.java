/*
 * View binding for the search header layout: a RelativeLayout root with one required
 * EmptySubmitSearchView child. inflate inflates the layout, attaches it to a parent only on
 * request, and passes the root to bind. bind returns the binding when the search view is found by
 * id, and otherwise throws a NullPointerException naming that id.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.util.extensions.EmptySubmitSearchView;

public final class SearchViewHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptySubmitSearchView searchView;

  /**
   * Private; only bind creates instances, after the search view has been found.
   */
  private SearchViewHeaderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptySubmitSearchView searchView) {
    this.rootView = rootView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchViewHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchViewHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added with addView afterwards, so attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_view_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchViewHeaderLayoutBinding bind(@NonNull View rootView) {
    // Look up the required child; if it is missing, it is reported by its ID.
    int id;
    // The break skips the return, and id still names R.id.search_view for the error message.
    missingId: {
      id = R.id.search_view;
      EmptySubmitSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new SearchViewHeaderLayoutBinding((RelativeLayout) rootView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
