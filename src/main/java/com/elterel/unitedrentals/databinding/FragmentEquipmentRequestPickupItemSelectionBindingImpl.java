/*
 * Concrete binding for the item-selection layout that copies view-model state into the select-all
 * button and routes its clicks back. setViewModel and onFieldChange record what changed as bits in
 * mDirtyFlags under the instance lock, then request a rebind. executeBindings later takes and
 * clears those bits and applies only the updates they cover. Clicks reach
 * _internalCallbackOnClick, which forwards to onSelectAllClicked only if a model is set at that
 * moment.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;

public class FragmentEquipmentRequestPickupItemSelectionBindingImpl extends FragmentEquipmentRequestPickupItemSelectionBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts intro_text in slot 2 and items_list in slot 3 of the four-slot bindings array. The
        // constructor's casts take the root from slot 0 and the button from slot 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.intro_text, 2);
        sViewsWithIds.put(R.id.items_list, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created once in the constructor with source id 1 and reused for every click. It reaches the
     * model only through _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentEquipmentRequestPickupItemSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEquipmentRequestPickupItemSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed slots: slot 0 holds the view model, matching
        // updateRegistration(0, …) and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectAllButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        // Makes the first executeBindings both set the button text and install the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets flag 2 alone. The 0x7 mask in executeBindings still covers it, so the text is
            // refreshed along with the listener.
            mDirtyFlags = 0x4L;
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
        // Only id 94 is accepted, and any other id returns false so the caller knows the variable
        // does not belong to this layout.
        boolean variableSet = true;
        // 94: viewModel
        if (94 == variableId) {
            setViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel ViewModel) {
        // Moves observation in slot 0 to the new model, so its later property changes arrive at
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps bits already pending from earlier changes that have not yet been bound.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so any other localFieldId reports no change.
                return onChangeViewModel((com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only when the change needs a rebind. fieldId 0, meaning all properties, marks
     * flag 0x1; fieldId 79 marks 0x2; any other property is ignored.
     */
    private boolean onChangeViewModel(com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel ViewModel, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 79: selectAllText
        else if (fieldId == 79) {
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
            // Copies and clears the flags in one locked step, so a change that lands during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSelectAllText = null;
        com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel viewModel = mViewModel;

        // Any of the three bits triggers a re-read. For example, if only selectAllText changed,
        // 0x2 & 0x7 = 2, which is nonzero, so the text is fetched and set again. With no model the
        // text stays null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.selectAllText
                    viewModelSelectAllText = viewModel.getSelectAllText();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectAllButton, viewModelSelectAllText);
        }
        // Only the invalidateAll pass installs the listener. Swapping models does not reinstall
        // it, because the callback reads mViewModel at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.selectAllButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click that arrives before any model is set is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onSelectAllClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.selectAllText
        flag 2 (0x4L): null
    flag mapping end*/
}
