/*
 * Binds the title_item layout, a LinearLayout root that holds one TextView with the id itemTitle.
 * The inflate overloads inflate detached, optionally attach the root to parent, and call bind,
 * which also serves views that are already inflated.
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

public final class TitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitle;

  private TitleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root itself for bind to wrap.
    View root = inflater.inflate(R.layout.title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleItemBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.itemTitle;
      // Null means no view under rootView has this id. A view of another class with this id throws
      // ClassCastException on assignment.
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new TitleItemBinding((LinearLayout) rootView, itemTitle);
    }
    // Only one lookup can break out of the block, so this message always names R.id.itemTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
