/*
 * Holds direct references to the four named child views of the maintenance layout, found once by
 * id, with no data binding or observers. Both inflate overloads inflate the layout and hand its
 * root to bind, which does the lookups.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class FragmentMaintenanceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView body;

    @NonNull
    public final ImageView image;

    @NonNull
    public final Button needHelp;

    @NonNull
    public final TextView title;

    private FragmentMaintenanceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
            @NonNull ImageView image, @NonNull Button needHelp, @NonNull TextView title) {
        this.rootView = rootView;
        this.body = body;
        this.image = image;
        this.needHelp = needHelp;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMaintenanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach off and adds the view by hand afterwards, so attachToParent true
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_maintenance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMaintenanceBinding bind(@NonNull View rootView) {
        int id;
        // Views are checked in the order body, image, needHelp, title; the first missing one
        // breaks out of the block with id still naming it, and the exception message reports it by
        // resource name.
        missingId: {
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.needHelp;
            Button needHelp = ViewBindings.findChildViewById(rootView, id);
            if (needHelp == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FragmentMaintenanceBinding((ConstraintLayout) rootView, body, image, needHelp,
                    title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
