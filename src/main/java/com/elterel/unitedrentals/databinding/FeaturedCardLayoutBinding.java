/*
 * Binds the featured_card_layout views after they have been inflated straight into a
 * caller-supplied parent. That parent serves as the binding's root, and the icon and title are
 * looked up beneath it. bind throws with the resource name of the first of the two it cannot find.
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

public final class FeaturedCardLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private FeaturedCardLayoutBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is always added into it; no overload inflates without
    // one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent and no attach flag adds the layout's views to parent. That
    // is why parent, not the inflated result, is passed to bind.
    inflater.inflate(R.layout.featured_card_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static FeaturedCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first missing id, so a missing icon is reported even when title is
      // missing too.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, because it is whatever parent the caller
      // passed in.
      return new FeaturedCardLayoutBinding(rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
