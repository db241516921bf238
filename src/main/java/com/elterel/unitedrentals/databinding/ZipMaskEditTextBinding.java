/*
 * Binds the zip_mask_edit_text layout, with two TextInputEditText fields (zip and zipMask) and two
 * TextInputLayout views (zipTil and zipMaskTil). inflate requires a parent, adds the layout's
 * views into it, and binds parent, which therefore becomes the root. bind looks up the views in
 * the order zip, zip_mask, zip_mask_til, zip_til. It stops at the first one absent and throws a
 * NullPointerException that names it.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elterel.unitedrentals.R;

public final class ZipMaskEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText zip;

  @NonNull
  public final TextInputEditText zipMask;

  @NonNull
  public final TextInputLayout zipMaskTil;

  @NonNull
  public final TextInputLayout zipTil;

  private ZipMaskEditTextBinding(@NonNull View rootView, @NonNull TextInputEditText zip,
      @NonNull TextInputEditText zipMask, @NonNull TextInputLayout zipMaskTil,
      @NonNull TextInputLayout zipTil) {
    this.rootView = rootView;
    this.zip = zip;
    this.zipMask = zipMask;
    this.zipMaskTil = zipMaskTil;
    this.zipTil = zipTil;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZipMaskEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches when parent is non-null, so the views are then searched
    // for under parent.
    inflater.inflate(R.layout.zip_mask_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ZipMaskEditTextBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    missingId: {
      id = R.id.zip;
      // Each lookup assigns through an unchecked generic, so a view with a matching id but another
      // class throws ClassCastException.
      TextInputEditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zip_mask;
      TextInputEditText zipMask = ViewBindings.findChildViewById(rootView, id);
      if (zipMask == null) {
        break missingId;
      }

      id = R.id.zip_mask_til;
      TextInputLayout zipMaskTil = ViewBindings.findChildViewById(rootView, id);
      if (zipMaskTil == null) {
        break missingId;
      }

      id = R.id.zip_til;
      TextInputLayout zipTil = ViewBindings.findChildViewById(rootView, id);
      if (zipTil == null) {
        break missingId;
      }

      return new ZipMaskEditTextBinding(rootView, zip, zipMask, zipMaskTil, zipTil);
    }
    // This line is reached only through a break. For example, if zip and zip_mask exist but
    // zip_mask_til does not, id still holds R.id.zip_mask_til and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
