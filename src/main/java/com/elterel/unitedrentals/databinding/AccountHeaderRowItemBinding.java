/*
 * Binds the account_header_row_item layout, a LinearLayout root with one required TextView,
 * account_location. inflate builds the tree, optionally adds it to the parent, and hands it to
 * bind. bind looks up the TextView and throws NullPointerException naming the id when it is
 * absent.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class AccountHeaderRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountLocation;

  private AccountHeaderRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountLocation) {
    this.rootView = rootView;
    this.accountLocation = accountLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountHeaderRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountHeaderRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent supplies only layout parameters. The addView below attaches
    // it. If attachToParent is true and parent is null, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.account_header_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountHeaderRowItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_location;
      TextView accountLocation = ViewBindings.findChildViewById(rootView, id);
      if (accountLocation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new AccountHeaderRowItemBinding((LinearLayout) rootView, accountLocation);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
