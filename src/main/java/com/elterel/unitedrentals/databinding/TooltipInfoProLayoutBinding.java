/*
 * Binds the tooltip_info_pro_layout layout through the same two ids, icon and tooltip_text, that
 * TooltipInfoLayoutBinding uses. inflate needs a non-null parent, adds the layout's views into it
 * and binds parent, so parent becomes the root. bind checks icon first and reports the first id it
 * cannot find.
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

public final class TooltipInfoProLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tooltipText;

  private TooltipInfoProLayoutBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView tooltipText) {
    this.rootView = rootView;
    this.icon = icon;
    this.tooltipText = tooltipText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipInfoProLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root without an attach flag adds the inflated views to parent.
    inflater.inflate(R.layout.tooltip_info_pro_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TooltipInfoProLayoutBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    missingId: {
      // Null means no view with this id is under rootView. A view of another class throws
      // ClassCastException on assignment.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      return new TooltipInfoProLayoutBinding(rootView, icon, tooltipText);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
