/*
 * Binds links_view, whose two buttons are inflated straight into a supplied parent. inflate
 * attaches the layout to the parent and binds against the parent, so getRoot returns that parent.
 * bind finds both buttons by id and throws naming the first one missing.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class LinksViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button privacyPolicyBtn;

  @NonNull
  public final Button termsBtn;

  private LinksViewBinding(@NonNull View rootView, @NonNull Button privacyPolicyBtn,
      @NonNull Button termsBtn) {
    this.rootView = rootView;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.termsBtn = termsBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinksViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout must attach to an existing parent; null fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.links_view, parent);
    // The buttons are now children of parent, so parent is the view searched and kept as root.
    return bind(parent);
  }

  @NonNull
  public static LinksViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first id not found is reported.
    int id;
    missingId: {
      // privacy_policy_btn is checked first, so it is the id reported when both buttons are
      // missing.
      id = R.id.privacy_policy_btn;
      Button privacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBtn == null) {
        break missingId;
      }

      id = R.id.terms_btn;
      Button termsBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsBtn == null) {
        break missingId;
      }

      return new LinksViewBinding(rootView, privacyPolicyBtn, termsBtn);
    }
    // The message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
