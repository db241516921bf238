/*
 * Links the disabled-account layout to a DisabledAccountViewModel for one action: a click from the
 * chosen-email view calls onChangeEmailClicked on whichever model is set when the click happens.
 * No model property is observed. setViewModel sets bit 0x1, but executeBindings acts only on bit
 * 0x2, which invalidateAll sets. The click callback is therefore attached on the first pass, and
 * swapping models needs no rebinding work.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.R;

public class FragmentDisabledAccountBindingImpl extends FragmentDisabledAccountBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // text_content takes slot 2, and mapBindings fills slots 0 and 1 from binding tags.
        sViewsWithIds.put(R.id.text_content, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback;

    public FragmentDisabledAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 is chosenEmail, 2 is text content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentDisabledAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: this binding registers no observable object.
        super(bindingComponent, root, 0
            , (com.elterel.unitedrentals.customviews.LoginChosenEmailView) bindings[1]
            , (com.elterel.unitedrentals.customviews.TextContentView) bindings[2]
            );
        this.chosenEmail.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit executeBindings tests, so this is what attaches the
                // click callback.
                mDirtyFlags = 0x2L;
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
        // viewModel
        if (44 == variableId) {
            setViewModel((com.elterel.unitedrentals.login.disabledAccount.DisabledAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elterel.unitedrentals.login.disabledAccount.DisabledAccountViewModel ViewModel) {
        // No updateRegistration here, because the model is never observed and only the stored
        // reference matters.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is set but no branch in executeBindings tests it, so a new model changes
            // nothing on screen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so this always returns false and never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elterel.unitedrentals.login.disabledAccount.DisabledAccountViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x2L) != 0) {

            // Hands mCallback to chosenEmail through LoginChosenEmailView's static
            // onChangeEmailClick, once per full pass.
            com.elterel.unitedrentals.customviews.LoginChosenEmailView.onChangeEmailClick(this.chosenEmail, mCallback);
        }
    }
    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // viewModel
        com.elterel.unitedrentals.login.disabledAccount.DisabledAccountViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // If no model is bound when the click happens, it is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onChangeEmailClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
