/*
 * Wraps the four TextViews of the password policy layout, which are found under a given root view.
 * inflate adds the layout's views straight into the caller's parent and then binds against that
 * same parent, so the parent becomes getRoot() and no new root view is created. bind looks the
 * children up one at a time in a fixed order. It fails with a NullPointerException that names the
 * first id it cannot find.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class PasswordPolicyViewBinding implements ViewBinding {
  /**
   * The view that bind was given; after inflate this is the parent that received the layout's
   * views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView capitalLetters;

  @NonNull
  public final TextView lowercaseLetters;

  @NonNull
  public final TextView numbersCount;

  @NonNull
  public final TextView passwordLength;

  private PasswordPolicyViewBinding(@NonNull View rootView, @NonNull TextView capitalLetters,
      @NonNull TextView lowercaseLetters, @NonNull TextView numbersCount,
      @NonNull TextView passwordLength) {
    this.rootView = rootView;
    this.capitalLetters = capitalLetters;
    this.lowercaseLetters = lowercaseLetters;
    this.numbersCount = numbersCount;
    this.passwordLength = passwordLength;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordPolicyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views are attached to it and it becomes the root, so a null
    // fails here with a clear message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind is then handed
    // parent itself.
    inflater.inflate(R.layout.password_policy_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PasswordPolicyViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out with id still holding the id that was not found.
    // Only a run in which all four lookups succeed reaches the return.
    missingId: {
      id = R.id.capital_letters;
      TextView capitalLetters = ViewBindings.findChildViewById(rootView, id);
      if (capitalLetters == null) {
        break missingId;
      }

      id = R.id.lowercase_letters;
      TextView lowercaseLetters = ViewBindings.findChildViewById(rootView, id);
      if (lowercaseLetters == null) {
        break missingId;
      }

      id = R.id.numbers_count;
      TextView numbersCount = ViewBindings.findChildViewById(rootView, id);
      if (numbersCount == null) {
        break missingId;
      }

      id = R.id.password_length;
      TextView passwordLength = ViewBindings.findChildViewById(rootView, id);
      if (passwordLength == null) {
        break missingId;
      }

      return new PasswordPolicyViewBinding((View) rootView, capitalLetters, lowercaseLetters,
          numbersCount, passwordLength);
    }
    // Turns the failing id into its resource name for the message. Lookups stop at the first miss,
    // so later ids are never reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
