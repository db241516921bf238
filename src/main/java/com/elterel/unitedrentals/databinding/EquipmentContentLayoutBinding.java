/*
 * Binds the children of the equipment_content_layout layout to typed fields under a FrameLayout
 * root. The inflate overloads inflate the layout and hand the root to bind. bind looks up thirteen
 * required children in a fixed order. For the four included sub-layouts, the two progress views,
 * the no-linked-account view and the search header, it builds nested bindings
 * (ProgressIndicatorBinding, NoLinkedAccountBinding, SearchViewHeaderLayoutBinding) as it goes. It
 * then calls the private constructor, or throws naming the first missing id.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterel.unitedrentals.R;

public final class EquipmentContentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blockingScreen;

  @NonNull
  public final Button clearAll;

  @NonNull
  public final LinearLayout emptyFilteredEquipmentListContainer;

  /**
   * The binding only finds this ComposeView and stores it. Nothing here sets its Compose content;
   * filtersButtonBar is treated the same way.
   */
  @NonNull
  public final ComposeView emptyStateEquipment;

  @NonNull
  public final SwipeRefreshLayout eqpSwipeRefreshLayout;

  @NonNull
  public final FrameLayout equipmentListContainer;

  @NonNull
  public final ComposeView filtersButtonBar;

  @NonNull
  public final NoLinkedAccountBinding noLinkedAccountEquipment;

  @NonNull
  public final RecyclerView ordersList;

  /**
   * progressView and refreshProgressView share the ProgressIndicatorBinding type but come from two
   * separate ids, so they are distinct instances over distinct views.
   */
  @NonNull
  public final ProgressIndicatorBinding progressView;

  @NonNull
  public final ProgressIndicatorBinding refreshProgressView;

  @NonNull
  public final LinearLayout rentalsContainer;

  @NonNull
  public final SearchViewHeaderLayoutBinding searchViewHeaderEquipment;

  /**
   * Private, so the only way in is bind, after every view has been found and every nested binding
   * built.
   */
  private EquipmentContentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull View blockingScreen, @NonNull Button clearAll,
      @NonNull LinearLayout emptyFilteredEquipmentListContainer,
      @NonNull ComposeView emptyStateEquipment, @NonNull SwipeRefreshLayout eqpSwipeRefreshLayout,
      @NonNull FrameLayout equipmentListContainer, @NonNull ComposeView filtersButtonBar,
      @NonNull NoLinkedAccountBinding noLinkedAccountEquipment, @NonNull RecyclerView ordersList,
      @NonNull ProgressIndicatorBinding progressView,
      @NonNull ProgressIndicatorBinding refreshProgressView,
      @NonNull LinearLayout rentalsContainer,
      @NonNull SearchViewHeaderLayoutBinding searchViewHeaderEquipment) {
    this.rootView = rootView;
    this.blockingScreen = blockingScreen;
    this.clearAll = clearAll;
    this.emptyFilteredEquipmentListContainer = emptyFilteredEquipmentListContainer;
    this.emptyStateEquipment = emptyStateEquipment;
    this.eqpSwipeRefreshLayout = eqpSwipeRefreshLayout;
    this.equipmentListContainer = equipmentListContainer;
    this.filtersButtonBar = filtersButtonBar;
    this.noLinkedAccountEquipment = noLinkedAccountEquipment;
    this.ordersList = ordersList;
    this.progressView = progressView;
    this.refreshProgressView = refreshProgressView;
    this.rentalsContainer = rentalsContainer;
    this.searchViewHeaderEquipment = searchViewHeaderEquipment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipmentContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout params from the layout
    // file have no container to be built against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipmentContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false here even when attaching, so that inflate returns the layout root itself. The
    // optional attach follows separately.
    View root = inflater.inflate(R.layout.equipment_content_layout, parent, false);
    // A true attachToParent with a null parent makes the addView call throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipmentContentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.blocking_screen;
      // blockingScreen is bound as a plain View, so only View methods are available on it without
      // a cast.
      View blockingScreen = ViewBindings.findChildViewById(rootView, id);
      if (blockingScreen == null) {
        break missingId;
      }

      id = R.id.clear_all;
      Button clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.empty_filtered_equipment_list_container;
      LinearLayout emptyFilteredEquipmentListContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyFilteredEquipmentListContainer == null) {
        break missingId;
      }

      id = R.id.empty_state_equipment;
      ComposeView emptyStateEquipment = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateEquipment == null) {
        break missingId;
      }

      id = R.id.eqp_swipe_refresh_layout;
      SwipeRefreshLayout eqpSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (eqpSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.equipment_list_container;
      FrameLayout equipmentListContainer = ViewBindings.findChildViewById(rootView, id);
      if (equipmentListContainer == null) {
        break missingId;
      }

      id = R.id.filters_button_bar;
      ComposeView filtersButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (filtersButtonBar == null) {
        break missingId;
      }

      id = R.id.no_linked_account_equipment;
      View noLinkedAccountEquipment = ViewBindings.findChildViewById(rootView, id);
      if (noLinkedAccountEquipment == null) {
        break missingId;
      }
      // Built right after its null check, so the nested bind always receives a found view.
      NoLinkedAccountBinding binding_noLinkedAccountEquipment = NoLinkedAccountBinding.bind(noLinkedAccountEquipment);

      id = R.id.orders_list;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      id = R.id.progress_view;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      ProgressIndicatorBinding binding_progressView = ProgressIndicatorBinding.bind(progressView);

      id = R.id.refresh_progress_view;
      View refreshProgressView = ViewBindings.findChildViewById(rootView, id);
      if (refreshProgressView == null) {
        break missingId;
      }
      ProgressIndicatorBinding binding_refreshProgressView = ProgressIndicatorBinding.bind(refreshProgressView);

      id = R.id.rentals_container;
      LinearLayout rentalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rentalsContainer == null) {
        break missingId;
      }

      id = R.id.search_view_header_equipment;
      View searchViewHeaderEquipment = ViewBindings.findChildViewById(rootView, id);
      if (searchViewHeaderEquipment == null) {
        break missingId;
      }
      SearchViewHeaderLayoutBinding binding_searchViewHeaderEquipment = SearchViewHeaderLayoutBinding.bind(searchViewHeaderEquipment);

      // Runs only when all thirteen lookups pass. The cast fixes the root type as FrameLayout.
      return new EquipmentContentLayoutBinding((FrameLayout) rootView, blockingScreen, clearAll,
          emptyFilteredEquipmentListContainer, emptyStateEquipment, eqpSwipeRefreshLayout,
          equipmentListContainer, filtersButtonBar, binding_noLinkedAccountEquipment, ordersList,
          binding_progressView, binding_refreshProgressView, rentalsContainer,
          binding_searchViewHeaderEquipment);
    }
    // The id left over from the failed step gives the resource name. For example, a missing
    // rentals_container yields a message ending in id/rentals_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
