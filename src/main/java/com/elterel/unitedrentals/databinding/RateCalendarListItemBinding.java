/*
 * Data-binding base class for the rate_calendar_list_item layout, holding a final reference to
 * each of its views and a bindable item that drives them. Every static inflate and bind overload
 * either fills in the default binding component or passes through the one it is given, then
 * delegates to the ViewDataBinding helpers with R.layout.rate_calendar_list_item. The concrete
 * binding (RateCalendarListItemBindingImpl) resolves the views, passes them to the constructor and
 * implements setItem. Callers set the item and read the view fields, but do not construct the
 * class directly.
 */
package com.elterel.unitedrentals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem;

public abstract class RateCalendarListItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView animalType;

  @NonNull
  public final ConstraintLayout rateCalendar;

  @NonNull
  public final View rateCalendarEndStroke;

  @NonNull
  public final ConstraintLayout rateCalendarHeader;

  @NonNull
  public final ConstraintLayout rateCalendarPriceBeforePill;

  @NonNull
  public final ConstraintLayout rateCalendarPriceBeforePillShimmer;

  @NonNull
  public final TextView rateCalendarPriceBeforeText;

  @NonNull
  public final ImageView rateCalendarPriceBg;

  @NonNull
  public final ImageView rateCalendarPriceBgBefore;

  @NonNull
  public final ConstraintLayout rateCalendarPriceContainer;

  @NonNull
  public final ConstraintLayout rateCalendarPricePill;

  @NonNull
  public final TextView rateCalendarPriceText;

  @NonNull
  public final View rateCalendarRadio;

  @NonNull
  public final View rateCalendarStartStroke;

  @NonNull
  public final TextView rateCalendarSubtitle;

  @NonNull
  public final TextView rateCalendarTitle;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @Bindable
  protected RateCalendarListItem mItem;

  /**
   * Stores view references that the subclass has already resolved from the inflated layout,
   * without looking anything up itself. _localFieldCount is the number of observable fields the
   * base class tracks, and the shown subclass passes 0.
   */
  protected RateCalendarListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView animalType, ConstraintLayout rateCalendar, View rateCalendarEndStroke,
      ConstraintLayout rateCalendarHeader, ConstraintLayout rateCalendarPriceBeforePill,
      ConstraintLayout rateCalendarPriceBeforePillShimmer, TextView rateCalendarPriceBeforeText,
      ImageView rateCalendarPriceBg, ImageView rateCalendarPriceBgBefore,
      ConstraintLayout rateCalendarPriceContainer, ConstraintLayout rateCalendarPricePill,
      TextView rateCalendarPriceText, View rateCalendarRadio, View rateCalendarStartStroke,
      TextView rateCalendarSubtitle, TextView rateCalendarTitle, ShimmerFrameLayout shimmerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animalType = animalType;
    this.rateCalendar = rateCalendar;
    this.rateCalendarEndStroke = rateCalendarEndStroke;
    this.rateCalendarHeader = rateCalendarHeader;
    this.rateCalendarPriceBeforePill = rateCalendarPriceBeforePill;
    this.rateCalendarPriceBeforePillShimmer = rateCalendarPriceBeforePillShimmer;
    this.rateCalendarPriceBeforeText = rateCalendarPriceBeforeText;
    this.rateCalendarPriceBg = rateCalendarPriceBg;
    this.rateCalendarPriceBgBefore = rateCalendarPriceBgBefore;
    this.rateCalendarPriceContainer = rateCalendarPriceContainer;
    this.rateCalendarPricePill = rateCalendarPricePill;
    this.rateCalendarPriceText = rateCalendarPriceText;
    this.rateCalendarRadio = rateCalendarRadio;
    this.rateCalendarStartStroke = rateCalendarStartStroke;
    this.rateCalendarSubtitle = rateCalendarSubtitle;
    this.rateCalendarTitle = rateCalendarTitle;
    this.shimmerView = shimmerView;
  }

  /**
   * The implementation stores the item, marks it dirty and schedules a rebind, so the views change
   * on the next binding pass rather than inside this call.
   */
  public abstract void setItem(@Nullable RateCalendarListItem item);

  @Nullable
  public RateCalendarListItem getItem() {
    return mItem;
  }

  /**
   * Attaches the inflated row to root only when attachToRoot is true, and uses the default
   * component.
   */
  @NonNull
  public static RateCalendarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.rate_calendar_list_item under root and returns the binding
   * created for that layout, cast to this type.
   */
  @NonNull
  @Deprecated
  public static RateCalendarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RateCalendarListItemBinding>inflateInternal(inflater, R.layout.rate_calendar_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, and uses the default component.
   */
  @NonNull
  public static RateCalendarListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RateCalendarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attach false leaves the caller to add the returned root to a
    // container.
    return ViewDataBinding.<RateCalendarListItemBinding>inflateInternal(inflater, R.layout.rate_calendar_list_item, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static RateCalendarListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RateCalendarListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so that the binding created for R.layout.rate_calendar_list_item is
    // returned; the cast expects a view inflated from that layout.
    return (RateCalendarListItemBinding)bind(component, view, R.layout.rate_calendar_list_item);
  }
}
