/*
 * Gives typed access to the views of the activity_main layout: a CoordinatorLayout root with an
 * app bar, toolbar, content and bottom sheet containers, and an included account selector. inflate
 * always inflates detached and then, if asked, adds the root to the parent, so bind always
 * receives the layout's own root. bind looks up each required child by ID in a fixed order and
 * stops at the first one not found. It then throws a NullPointerException naming that view. The
 * account selector is bound through AccountSelectorBinding.bind, which runs its own checks on the
 * views inside the include.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elterel.unitedrentals.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Binding for the included selector layout, so its name and number views are reached through
   * this field rather than by ID.
   */
  @NonNull
  public final AccountSelectorBinding accountSelector;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout bottomNavContainer;

  @NonNull
  public final FrameLayout bottomSheetContainer;

  @NonNull
  public final ImageView bottomSheetFontStylesButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Refers to the same object as rootView; bind passes the root for both.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AccountSelectorBinding accountSelector, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout bottomNavContainer, @NonNull FrameLayout bottomSheetContainer,
      @NonNull ImageView bottomSheetFontStylesButton,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout contentContainer,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar toolBar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.accountSelector = accountSelector;
    this.appBar = appBar;
    this.bottomNavContainer = bottomNavContainer;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetFontStylesButton = bottomSheetFontStylesButton;
    this.collapsingToolbar = collapsingToolbar;
    this.contentContainer = contentContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.toolBar = toolBar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added below, so the returned root is the inflated view;
    // with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id always holds the ID last looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.accountSelector;
      // Looked up as a plain View because only its AccountSelectorBinding is kept.
      View accountSelector = ViewBindings.findChildViewById(rootView, id);
      if (accountSelector == null) {
        break missingId;
      }
      // A view missing inside the include makes AccountSelectorBinding.bind throw with that
      // binding's own message, before the IDs below are checked.
      AccountSelectorBinding binding_accountSelector = AccountSelectorBinding.bind(accountSelector);

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_nav_container;
      ConstraintLayout bottomNavContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_container;
      FrameLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_font_styles_button;
      ImageView bottomSheetFontStylesButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetFontStylesButton == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a CoordinatorLayout fails
      // with ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is passed twice, as the root and as
      // coordinatorLayout.
      return new ActivityMainBinding((CoordinatorLayout) rootView, binding_accountSelector, appBar,
          bottomNavContainer, bottomSheetContainer, bottomSheetFontStylesButton,
          collapsingToolbar, contentContainer, coordinatorLayout, toolBar, toolbarTitle);
    }
    // getResourceName turns the numeric ID into its resource name so the message shows which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
