/*
 * Inflates or wraps the equipment map layout and holds typed references to its root LinearLayout,
 * the nested dialog header binding, the map container frame and the progress bar. Both inflate
 * methods end in bind, which finds each child by id and throws a NullPointerException naming the
 * first one missing.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class FragmentEquipmentMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogHeaderBinding dialogHeader;

  @NonNull
  public final FrameLayout mapFragment;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentEquipmentMapBinding(@NonNull LinearLayout rootView,
      @NonNull DialogHeaderBinding dialogHeader, @NonNull FrameLayout mapFragment,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.mapFragment = mapFragment;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so bind always receives the
    // layout root itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_equipment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any break leaves this block with id still holding the failed lookup, so control falls
    // through to the throw below.
    missingId: {
      id = R.id.dialog_header;
      View dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }
      // The dialog header view is wrapped in its own binding, which makes its own lookups and can
      // throw for a view it is missing.
      DialogHeaderBinding binding_dialogHeader = DialogHeaderBinding.bind(dialogHeader);

      id = R.id.map_Fragment;
      FrameLayout mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding any other root type throws a
      // ClassCastException.
      return new FragmentEquipmentMapBinding((LinearLayout) rootView, binding_dialogHeader,
          mapFragment, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
