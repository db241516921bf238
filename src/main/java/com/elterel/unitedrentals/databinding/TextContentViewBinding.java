/*
 * Binds the logo image and the two text views of the text_content_view layout into typed fields.
 * inflate requires a parent and adds the layout's views into it with the two-argument inflate. It
 * then binds parent itself, so getRoot returns parent. bind looks up logo, main_title and subtitle
 * in that order and throws a NullPointerException that names the first one missing.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class TextContentViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final TextView subtitle;

  private TextContentViewBinding(@NonNull View rootView, @NonNull ImageView logo,
      @NonNull TextView mainTitle, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.logo = logo;
    this.mainTitle = mainTitle;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches, so the layout's views end up under
    // parent, where bind then searches for them.
    inflater.inflate(R.layout.text_content_view, parent);
    // The binding wraps parent rather than the result of inflate, which makes parent the root.
    return bind(parent);
  }

  @NonNull
  public static TextContentViewBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main_title;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View type is accepted as rootView.
      return new TextContentViewBinding(rootView, logo, mainTitle, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
