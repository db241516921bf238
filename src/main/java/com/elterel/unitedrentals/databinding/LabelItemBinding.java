/*
 * Binds label_item, a FrameLayout root wrapping one Button found by id. inflate can optionally add
 * the root to a parent, and bind throws a NullPointerException naming the id if the button is
 * absent.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class LabelItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button labelItemText;

  private LabelItemBinding(@NonNull FrameLayout rootView, @NonNull Button labelItemText) {
    this.rootView = rootView;
    this.labelItemText = labelItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout parameters; the root is added below when
    // attachToParent is true, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelItemBinding bind(@NonNull View rootView) {
    // Looks up the required child; a missing id is reported.
    int id;
    missingId: {
      id = R.id.label_item_text;
      // This is the only required child; if it is null, control breaks out to build the error
      // message.
      Button labelItemText = ViewBindings.findChildViewById(rootView, id);
      if (labelItemText == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new LabelItemBinding((FrameLayout) rootView, labelItemText);
    }
    // getResourceName gives the readable name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
