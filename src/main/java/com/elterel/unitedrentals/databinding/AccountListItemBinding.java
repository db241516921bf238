/*
 * Binds the account_list_item layout, a LinearLayout root with four TextViews, two ImageViews and
 * an inner LinearLayout, all of them required. inflate creates the tree detached, adds it to the
 * parent only if asked, and passes it to bind. bind looks up each view in a fixed order. The first
 * lookup that fails ends the search, and bind throws NullPointerException naming that view's id.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class AccountListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountLocation;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final TextView accountNumberLabel;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView restricted;

  /**
   * Looked up by id under the root and held apart from rootView, which getRoot returns.
   */
  @NonNull
  public final LinearLayout selectAccountItem;

  private AccountListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView accountLocation,
      @NonNull TextView accountName, @NonNull TextView accountNumber,
      @NonNull TextView accountNumberLabel, @NonNull ImageView check,
      @NonNull ImageView restricted, @NonNull LinearLayout selectAccountItem) {
    this.rootView = rootView;
    this.accountLocation = accountLocation;
    this.accountName = accountName;
    this.accountNumber = accountNumber;
    this.accountNumberLabel = accountNumberLabel;
    this.check = check;
    this.restricted = restricted;
    this.selectAccountItem = selectAccountItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and lets the addView below do the attaching. If attachToParent is true
    // with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.account_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so after a break id names the view that was not
    // found. If account_name and check are both absent, only account_name is reported, because it
    // is checked first.
    missingId: {
      id = R.id.account_location;
      TextView accountLocation = ViewBindings.findChildViewById(rootView, id);
      if (accountLocation == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_number;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.account_number_label;
      TextView accountNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberLabel == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.restricted;
      ImageView restricted = ViewBindings.findChildViewById(rootView, id);
      if (restricted == null) {
        break missingId;
      }

      id = R.id.select_account_item;
      LinearLayout selectAccountItem = ViewBindings.findChildViewById(rootView, id);
      if (selectAccountItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new AccountListItemBinding((LinearLayout) rootView, accountLocation, accountName,
          accountNumber, accountNumberLabel, check, restricted, selectAccountItem);
    }
    // The resource name of the failing id gives the exception a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
