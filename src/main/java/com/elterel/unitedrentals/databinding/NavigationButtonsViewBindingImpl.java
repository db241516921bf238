/*
 * Binds a NavigationButtonsViewViewModel to the navigation buttons layout using one long of dirty
 * bits: 0x1 for a new or wholly changed view model, 0x2, 0x4, 0x8 and 0x10 for single property
 * changes, and 0x20 for a full refresh. setViewModel and onChangeViewModel only set bits and ask
 * for a rebind. executeBindings later takes and clears the bits under the lock, rereads just the
 * affected getters and pushes the values to the views. Clicks on the two buttons come back through
 * _internalCallbackOnClick, which forwards them to the current view model.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class NavigationButtonsViewBindingImpl extends NavigationButtonsViewBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public NavigationButtonsViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects the three bound views into an array that the private constructor
    // unpacks as container, previous button and proceed button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private NavigationButtonsViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: the view model, registered as slot 0.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[2]
        );
    this.buttonsLayout.setTag(null);
    this.prevButton.setTag(null);
    this.proceedButton.setTag(null);
    setRootTag(root);
    // listeners
    mCallback29 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
    mCallback30 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs because 0x20 is part of every mask in executeBindings, so this
        // bit alone rewrites every view and attaches the listeners.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 94: viewModel
    if (94 == variableId) {
      setViewModel((com.elterel.unitedrentals.customviews.NavigationButtonsViewViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.elterel.unitedrentals.customviews.NavigationButtonsViewViewModel ViewModel) {
    // Moves observation slot 0 to the new model, so its later change notices reach onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(94);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((com.elterel.unitedrentals.customviews.NavigationButtonsViewViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.elterel.unitedrentals.customviews.NavigationButtonsViewViewModel ViewModel, int fieldId) {
    // 0: all properties
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // areButtonsVisible
    else if (fieldId == 5) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // isPrevActive
    else if (fieldId == 40) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // isSubmitActive
    else if (fieldId == 43) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // nextButtonText
    else if (fieldId == 62) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh bits
    // and is handled by the next pass rather than lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.elterel.unitedrentals.customviews.NavigationButtonsViewViewModel viewModel = mViewModel;
    java.lang.String nextButtonTextViewModelNextButtonText = null;
    java.lang.String backButtonTextViewModelBackButtonText = null;
    boolean isPrevActive = false;
    boolean isSubmitActive = false;
    int prevButtonVisibility = 0;
    // These defaults reach the views when viewModel is null: null texts, both buttons disabled,
    // and GONE for the previous button.
    boolean areButtonsVisibleViewModelAreButtonsVisible = false;

    if ((dirtyFlags & 0x3fL) != 0) {


      // Each mask is 0x20 | 0x1 plus the property's own bit. For example, 0x23 = 0x20 + 0x2 + 0x1,
      // so areButtonsVisible is reread on a full refresh, on a new view model, or on its own
      // change notice.
      if (((dirtyFlags & 0x23L) != 0)) {

        if (viewModel != null) {
          // read viewModel.areButtonsVisible
          areButtonsVisibleViewModelAreButtonsVisible = viewModel.getAreButtonsVisible();
        }
      }
      // 0x21 has no property bit of its own, so backButtonText is reread only on a full refresh or
      // when the view model is set or wholly changed.
      if (((dirtyFlags & 0x21L) != 0)) {

        if (viewModel != null) {
          // read viewModel.backButtonText
          backButtonTextViewModelBackButtonText = viewModel.getBackButtonText();
        }
      }
      if (((dirtyFlags & 0x29L) != 0)) {

        if (viewModel != null) {
          // read viewModel.isSubmitActive
          isSubmitActive = viewModel.getIsSubmitActive();
        }
      }
      if (((dirtyFlags & 0x31L) != 0)) {

        if (viewModel != null) {
          // read viewModel.nextButtonText
          nextButtonTextViewModelNextButtonText = viewModel.getNextButtonText();
        }
      }
      if (((dirtyFlags & 0x25L) != 0)) {

        if (viewModel != null) {
          // read viewModel.isPrevActive
          isPrevActive = viewModel.getIsPrevActive();
        }
        if((dirtyFlags & 0x25L) != 0) {
          if(isPrevActive) {
              dirtyFlags |= 0x80L;
          }
          else {
              dirtyFlags |= 0x40L;
          }
        }

        // For example, isPrevActive false gives GONE, so the previous button is hidden and,
        // further down, also disabled.
        prevButtonVisibility = ((isPrevActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
    }
    if ((dirtyFlags & 0x23L) != 0) {

      com.elterel.unitedrentals.login.adapters.BindingAdapters.visibility(this.buttonsLayout, areButtonsVisibleViewModelAreButtonsVisible);
    }
    if ((dirtyFlags & 0x25L) != 0) {

      this.prevButton.setEnabled(isPrevActive);
      this.prevButton.setVisibility(prevButtonVisibility);
    }
    if ((dirtyFlags & 0x21L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.prevButton, backButtonTextViewModelBackButtonText);
    }
    // Listeners are set only on a full refresh; they read mViewModel at click time, so swapping
    // the model needs no new listeners.
    if ((dirtyFlags & 0x20L) != 0) {

      this.prevButton.setOnClickListener(mCallback29);
      this.proceedButton.setOnClickListener(mCallback30);
    }
    if ((dirtyFlags & 0x29L) != 0) {

      this.proceedButton.setEnabled(isSubmitActive);
    }
    if ((dirtyFlags & 0x31L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.proceedButton, nextButtonTextViewModelNextButtonText);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    // Each case copies mViewModel into a local once, so the null check and the call use the same
    // reference; with no model set, a click does nothing.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // viewModel
        com.elterel.unitedrentals.customviews.NavigationButtonsViewViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




          viewModel.onPrevClicked();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // viewModel
        com.elterel.unitedrentals.customviews.NavigationButtonsViewViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




          viewModel.onNextClicked();
        }
        break;
      }
    }
  }
  // callbacks
  private final android.view.View.OnClickListener mCallback29;
  private final android.view.View.OnClickListener mCallback30;
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
