/*
 * Holds typed references to the five TextViews of the detail_element_view layout, whose root is a
 * LinearLayout. inflate builds the view tree and passes it to bind. bind looks up each view by id
 * and either returns a complete binding or throws, naming the first id it could not find.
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

public final class DetailElementViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView elementMainTitle;

  @NonNull
  public final TextView firstRow;

  @NonNull
  public final TextView secondHiddenRow;

  @NonNull
  public final TextView secondRow;

  @NonNull
  public final TextView thirdRow;

  private DetailElementViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView elementMainTitle, @NonNull TextView firstRow,
      @NonNull TextView secondHiddenRow, @NonNull TextView secondRow, @NonNull TextView thirdRow) {
    this.rootView = rootView;
    this.elementMainTitle = elementMainTitle;
    this.firstRow = firstRow;
    this.secondHiddenRow = secondHiddenRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailElementViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailElementViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Attaching, when asked, happens on the next
    // line and needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_element_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailElementViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first missing id ends the block and is reported below.
    // For example, if second_row is missing, the message names second_row even when third_row is
    // missing too.
    missingId: {
      id = R.id.element_main_title;
      // The variable's type fixes the result type, so a view with this id that is not a TextView
      // fails with ClassCastException, not the missing-id message.
      TextView elementMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementMainTitle == null) {
        break missingId;
      }

      id = R.id.first_row;
      TextView firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.second_hidden_row;
      TextView secondHiddenRow = ViewBindings.findChildViewById(rootView, id);
      if (secondHiddenRow == null) {
        break missingId;
      }

      id = R.id.second_row;
      TextView secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.third_row;
      TextView thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, after all five children are found.
      return new DetailElementViewBinding((LinearLayout) rootView, elementMainTitle, firstRow,
          secondHiddenRow, secondRow, thirdRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
