/*
 * Holds direct references to the views of the account_selector layout so callers do not look them
 * up again. Every instance comes from bind, which the inflate overloads call after inflating. bind
 * checks that the two text views exist under the given root. If one is absent, it throws a
 * NullPointerException naming the first ID not found. The root view is used both as rootView and
 * as accountContainer.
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

public final class AccountSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView accountNumber;

  private AccountSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountContainer, @NonNull TextView accountName,
      @NonNull TextView accountNumber) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.accountName = accountName;
    this.accountNumber = accountNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added to the parent afterwards, so bind always
    // receives the layout's own root. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.account_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSelectorBinding bind(@NonNull View rootView) {
    // id always holds the ID being checked, so after a break it still names the view that was not
    // found.
    int id;
    // A break out of this labelled block skips the return and falls through to the exception
    // below.
    missingId: {
      // The root is cast rather than looked up, so a root of another type fails with
      // ClassCastException instead of the missing-ID exception.
      LinearLayout accountContainer = (LinearLayout) rootView;

      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.accountNumber;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      return new AccountSelectorBinding((LinearLayout) rootView, accountContainer, accountName,
          accountNumber);
    }
    // getResourceName turns the numeric ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
