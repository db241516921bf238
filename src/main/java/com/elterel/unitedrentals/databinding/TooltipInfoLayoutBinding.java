/*
 * Binds the icon and text views of the tooltip_info_layout layout into typed fields. inflate needs
 * a non-null parent, inflates the layout's views into it and binds parent itself, so parent
 * becomes the root. bind checks icon before tooltip_text and throws a NullPointerException with
 * the resource name of the first one missing.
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

public final class TooltipInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tooltipText;

  private TooltipInfoLayoutBinding(@NonNull View rootView, @NonNull ImageView icon,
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
  public static TooltipInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root without an attach flag adds the inflated views to parent.
    inflater.inflate(R.layout.tooltip_info_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TooltipInfoLayoutBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first missing view's id.
    int id;
    missingId: {
      // The lookups run in field order, so when both views are absent the error names icon.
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

      return new TooltipInfoLayoutBinding(rootView, icon, tooltipText);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
