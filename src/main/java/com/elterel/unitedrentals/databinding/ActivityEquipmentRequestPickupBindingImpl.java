/*
 * Connects the pickup layout's views to a RequestPickupActivityViewModel. It shows the model's
 * estimated cost in estimatedCostValue and sends clicks on estimatedCostIcon to the model's
 * onEstimatedCostInfoClicked. Shared state is mDirtyFlags, a bit set guarded by
 * synchronized(this). Setters and change callbacks set bits and request a rebind. executeBindings
 * then takes and clears the bits and updates only the views whose bits were set. The included
 * navigation buttons binding is invalidated, given the lifecycle owner and executed together with
 * this binding.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elterel.unitedrentals.R;

/**
 * Implementing Listener lets the shared OnClickListener call back into _internalCallbackOnClick
 * with its source ID.
 */
public class ActivityEquipmentRequestPickupBindingImpl extends ActivityEquipmentRequestPickupBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 12 to match the 12 slots mapBindings fills; the view at slot 1 contains an include
        // of navigation_buttons_view placed in slot 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1,
            new String[] {"navigation_buttons_view"},
            new int[] {10},
            new int[] {R.layout.navigation_buttons_view});
        // Tells mapBindings which array slot each ID'd view goes into, e.g. the view with
        // R.id.toolbar lands at index 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.alert_container, 7);
        sViewsWithIds.put(R.id.fullscreen_progress_layout, 8);
        sViewsWithIds.put(R.id.content_view_pager, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final com.elterel.unitedrentals.databinding.ProductionAlertBinding mboundView01;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @Nullable
    private final com.elterel.unitedrentals.databinding.RowDividerBinding mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;

    public ActivityEquipmentRequestPickupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns the 12-entry array whose indices the
        // constructor below casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityEquipmentRequestPickupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of tracked local fields: 0 for the view model and 1 for
        // buttonsLayout, matching onFieldChange.
        super(bindingComponent, root, 2
            , bindAlertContainer(bindings)
            , (com.elterel.unitedrentals.databinding.NavigationButtonsViewBinding) bindings[10]
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , bindFullscreenProgress(bindings)
            , bindToolbar(bindings)
            );
        // All bits are set until invalidateAll below narrows them to 0x8.
        this.mDirtyFlags = -1;
        // A rebind requested by buttonsLayout is forwarded to this binding, which runs it through
        // executeBindingsOn.
        setContainedBinding(this.buttonsLayout);
        // The tags used by mapBindings to locate these views are cleared once the views are held
        // in fields.
        this.estimatedCostIcon.setTag(null);
        this.estimatedCostLayout.setTag(null);
        this.estimatedCostValue.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slots 9 and 6 may be empty, so the production alert and row divider are bound only when
        // a view was found.
        Object container = bindings[9];
        this.mboundView01 = (container != null) ? com.elterel.unitedrentals.databinding.ProductionAlertBinding.bind((android.view.View) container) : null;
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        Object views = bindings[6];
        this.mboundView2 = (views != null) ? com.elterel.unitedrentals.databinding.RowDividerBinding.bind((android.view.View) views) : null;
        // setRootTag links the root view to this binding so a later bind on the same view can find
        // it.
        setRootTag(root);
        // listeners
        mCallback24 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Each helper returns null when mapBindings found no view for its slot.
     */
    private static com.elterel.unitedrentals.databinding.AlertContainerBinding bindAlertContainer(Object[] bindings) {
        Object views = bindings[7];
        return (views != null) ? com.elterel.unitedrentals.databinding.AlertContainerBinding.bind((android.view.View) views) : null;
    }

    private static com.elterel.unitedrentals.databinding.FullViewProgressIndicatorBinding bindFullscreenProgress(Object[] bindings) {
        Object views = bindings[8];
        return (views != null) ? com.elterel.unitedrentals.databinding.FullViewProgressIndicatorBinding.bind((android.view.View) views) : null;
    }

    private static com.elterel.unitedrentals.databinding.ModalToolbarBinding bindToolbar(Object[] bindings) {
        Object views = bindings[5];
        return (views != null) ? com.elterel.unitedrentals.databinding.ModalToolbarBinding.bind((android.view.View) views) : null;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 3 (0x8) is set, which is what attaches the click listener; 0x8 also
                // falls inside the 0xd mask, so the cost text is rebound too.
                mDirtyFlags = 0x8L;
        }
        buttonsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A binding is pending if any bit is set here or the included layout has its own
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttonsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ID 70 is accepted, the same ID the setter notifies; any other ID returns
        // false and changes nothing.
        if (70 == variableId) {
            setPickupActivityViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPickupActivityViewModel(@Nullable com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel PickupActivityViewModel) {
        // Registers the new model as local field 0, replacing any earlier registration, so its
        // change events reach onFieldChange with localFieldId 0.
        updateRegistration(0, PickupActivityViewModel);
        this.mPickupActivityViewModel = PickupActivityViewModel;
        synchronized(this) {
            // Flag 0 lies inside mask 0xd, so the next executeBindings rereads the estimated cost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included buttons layout receives the same lifecycle owner as this binding.
        buttonsLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the registration indices: 0 for the view model, 1 for
        // buttonsLayout. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePickupActivityViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel) object, fieldId);
            case 1 :
                return onChangeButtonsLayout((com.elterel.unitedrentals.databinding.NavigationButtonsViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePickupActivityViewModel(com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel PickupActivityViewModel, int fieldId) {
        // fieldId 0 marks the whole model dirty; fieldId 33 sets flag 2, which the flag mapping
        // below names estimatedCost. Both flags fall inside mask 0xd.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonsLayout(com.elterel.unitedrentals.databinding.NavigationButtonsViewBinding ButtonsLayout, int fieldId) {
        // Only fieldId 0 sets a bit here. Flag 0x2 is outside both masks executeBindings checks;
        // the included layout is refreshed by executeBindingsOn on every pass regardless.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets a bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pickupActivityViewModelEstimatedCost = null;
        com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel pickupActivityViewModel = mPickupActivityViewModel;

        // Mask 0xd covers flags 0, 2 and 3; after setPickupActivityViewModel the flags are 0x1,
        // and 0x1 & 0xd is nonzero, so the cost is read.
        if ((dirtyFlags & 0xdL) != 0) {



                // With a null model the local stays null and the text view's text is set to null
                // below.
                if (pickupActivityViewModel != null) {
                    // read pickupActivityViewModel.estimatedCost
                    pickupActivityViewModelEstimatedCost = pickupActivityViewModel.getEstimatedCost();
                }
        }
        // The listener is attached only on a full invalidation, since mCallback24 is never
        // replaced.
        if ((dirtyFlags & 0x8L) != 0) {

            this.estimatedCostIcon.setOnClickListener(mCallback24);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.estimatedCostValue, pickupActivityViewModelEstimatedCost);
        }
        // The included binding's pending updates run in the same pass, after this binding's own
        // views.
        executeBindingsOn(buttonsLayout);
    }
    /**
     * The field is read once into a local so a concurrent setter cannot change it between the null
     * check and the call. With no model the click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel pickupActivityViewModel = mPickupActivityViewModel;
        // pickupActivityViewModel != null
        boolean pickupActivityViewModelJavaLangObjectNull = false;



        pickupActivityViewModelJavaLangObjectNull = (pickupActivityViewModel) != (null);
        if (pickupActivityViewModelJavaLangObjectNull) {




            pickupActivityViewModel.onEstimatedCostInfoClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pickupActivityViewModel
        flag 1 (0x2L): buttonsLayout
        flag 2 (0x4L): estimatedCost
        flag 3 (0x8L): null
    flag mapping end*/
}
