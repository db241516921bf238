/*
 * Holds direct references to the views of the no_linked_account layout: an animation and its card,
 * a description block, two buttons, and a pull-to-refresh icon and text, all under a
 * ConstraintLayout root. inflate builds the hierarchy and hands it to bind, which looks up each
 * required child by id and constructs the holder only when every one is found. If a lookup fails,
 * bind stops at that view and throws a NullPointerException naming its resource. A layout edit
 * that removes or renames one of these ids therefore fails when the binding is made rather than
 * later.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.SquareCardView;

public final class NoLinkedAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView noLinkedAccountAnimation;

  @NonNull
  public final SquareCardView noLinkedAccountAnimationCard;

  @NonNull
  public final ConstraintLayout noLinkedAccountContent;

  @NonNull
  public final LinearLayout noLinkedAccountDescription;

  @NonNull
  public final Button noLinkedAccountGetRentingButton;

  @NonNull
  public final ImageView noLinkedAccountPullToRefreshIcon;

  @NonNull
  public final TextView noLinkedAccountPullToRefreshText;

  @NonNull
  public final Button noLinkedAccountSwitchAccountButton;

  private NoLinkedAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView noLinkedAccountAnimation,
      @NonNull SquareCardView noLinkedAccountAnimationCard,
      @NonNull ConstraintLayout noLinkedAccountContent,
      @NonNull LinearLayout noLinkedAccountDescription,
      @NonNull Button noLinkedAccountGetRentingButton,
      @NonNull ImageView noLinkedAccountPullToRefreshIcon,
      @NonNull TextView noLinkedAccountPullToRefreshText,
      @NonNull Button noLinkedAccountSwitchAccountButton) {
    this.rootView = rootView;
    this.noLinkedAccountAnimation = noLinkedAccountAnimation;
    this.noLinkedAccountAnimationCard = noLinkedAccountAnimationCard;
    this.noLinkedAccountContent = noLinkedAccountContent;
    this.noLinkedAccountDescription = noLinkedAccountDescription;
    this.noLinkedAccountGetRentingButton = noLinkedAccountGetRentingButton;
    this.noLinkedAccountPullToRefreshIcon = noLinkedAccountPullToRefreshIcon;
    this.noLinkedAccountPullToRefreshText = noLinkedAccountPullToRefreshText;
    this.noLinkedAccountSwitchAccountButton = noLinkedAccountSwitchAccountButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoLinkedAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoLinkedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent, if any, only supplies layout params; the
    // view is then added by hand. Passing attachToParent true with a null parent throws at
    // parent.addView.
    View root = inflater.inflate(R.layout.no_linked_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoLinkedAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, which the code after the block turns into the error message.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is
      // reported.
      id = R.id.no_linked_account_animation;
      LottieAnimationView noLinkedAccountAnimation = ViewBindings.findChildViewById(rootView, id);
      if (noLinkedAccountAnimation == null) {
        break missingId;
      }

      id = R.id.no_linked_account_animation_card;
      SquareCardView noLinkedAccountAnimationCard = ViewBindings.findChildViewById(rootView, id);
      if (noLinkedAccountAnimationCard == null) {
        break missingId;
      }

      // No lookup here: the content layout is the root itself, so the root must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout noLinkedAccountContent = (ConstraintLayout) rootView;

      id = R.id.no_linked_account_description;
      LinearLayout noLinkedAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (noLinkedAccountDescription == null) {
        break missingId;
      }

      id = R.id.no_linked_account_get_renting_button;
      Button noLinkedAccountGetRentingButton = ViewBindings.findChildViewById(rootView, id);
      if (noLinkedAccountGetRentingButton == null) {
        break missingId;
      }

      id = R.id.no_linked_account_pull_to_refresh_icon;
      ImageView noLinkedAccountPullToRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (noLinkedAccountPullToRefreshIcon == null) {
        break missingId;
      }

      id = R.id.no_linked_account_pull_to_refresh_text;
      TextView noLinkedAccountPullToRefreshText = ViewBindings.findChildViewById(rootView, id);
      if (noLinkedAccountPullToRefreshText == null) {
        break missingId;
      }

      id = R.id.no_linked_account_switch_account_button;
      Button noLinkedAccountSwitchAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (noLinkedAccountSwitchAccountButton == null) {
        break missingId;
      }

      // The root goes in twice, once as rootView and once as noLinkedAccountContent, so getRoot()
      // and that field return the same view.
      return new NoLinkedAccountBinding((ConstraintLayout) rootView, noLinkedAccountAnimation,
          noLinkedAccountAnimationCard, noLinkedAccountContent, noLinkedAccountDescription,
          noLinkedAccountGetRentingButton, noLinkedAccountPullToRefreshIcon,
          noLinkedAccountPullToRefreshText, noLinkedAccountSwitchAccountButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
