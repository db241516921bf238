/*
 * Binds login_chosen_email_view, whose call-to-action button and email text are inflated straight
 * into a supplied parent. inflate attaches the layout to the parent and binds against the parent,
 * so getRoot returns that parent. bind finds both views by id and throws naming the first one
 * missing.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class LoginChosenEmailViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button ctaButton;

  @NonNull
  public final TextView email;

  private LoginChosenEmailViewBinding(@NonNull View rootView, @NonNull Button ctaButton,
      @NonNull TextView email) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.email = email;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginChosenEmailViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout needs a parent to attach to; null fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.login_chosen_email_view, parent);
    // The children sit inside parent after inflation, so bind searches parent.
    return bind(parent);
  }

  @NonNull
  public static LoginChosenEmailViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first id not found is reported.
    int id;
    missingId: {
      // cta_button is looked up first, so its id is reported when both views are missing.
      id = R.id.cta_button;
      Button ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      return new LoginChosenEmailViewBinding(rootView, ctaButton, email);
    }
    // The message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
