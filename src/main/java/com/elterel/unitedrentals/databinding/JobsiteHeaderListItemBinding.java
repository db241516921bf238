/*
 * Binds jobsite_header_list_item, whose root is itself the TextView, so rootView and jobsiteName
 * refer to the same view. inflate optionally adds the root to a parent, and bind only wraps the
 * given view.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elterel.unitedrentals.R;

public final class JobsiteHeaderListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView jobsiteName;

  private JobsiteHeaderListItemBinding(@NonNull TextView rootView, @NonNull TextView jobsiteName) {
    this.rootView = rootView;
    this.jobsiteName = jobsiteName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static JobsiteHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobsiteHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only provides layout parameters; adding happens below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.jobsite_header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobsiteHeaderListItemBinding bind(@NonNull View rootView) {
    // No child lookup happens here, so a null rootView is caught explicitly with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails if the view passed in is not a TextView.
    TextView jobsiteName = (TextView) rootView;

    return new JobsiteHeaderListItemBinding((TextView) rootView, jobsiteName);
  }
}
