/*
 * Keeps the enter-code screen's views and an EnterCodeViewModel in step in both directions.
 * Setting the view model makes it observed slot 0, and its property changes, reported through
 * onFieldChange, set bits in mDirtyFlags. The next executeBindings pass reads only the getters
 * those bits cover and pushes the results into the error container, the code field and the sign-in
 * button. Clicks on the change-email view and the sign-in button come back through
 * _internalCallbackOnClick by source id, and each edit to the code field is written back with
 * setCode. Every read and call first checks the view model for null.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elterel.unitedrentals.R;

public class FragmentEnterCodeBindingImpl extends FragmentEnterCodeBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots in the bindings array:
        // text_content at 5 and progressBar at 6, which the constructor casts to TextContentView
        // and FrameLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_content, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentEnterCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, 0 to 6: the root layout at 0, the views cast at 1 to 4, and the two id-only
        // views at 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentEnterCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which setEnterCodeViewModel fills as slot 0.
        super(bindingComponent, root, 1
            , (com.elterel.unitedrentals.customviews.LoginChosenEmailView) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.Button) bindings[4]
            , (com.elterel.unitedrentals.customviews.TextContentView) bindings[5]
            );
        this.chosenEmail.setTag(null);
        this.codeContainer.setTag(null);
        // Unlike the other views, whose tags are cleared, codeEditText keeps a fixed tag string.
        this.codeEditText.setTag("fs-mask");
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.signInBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
        // The second argument is the source id handed back to _internalCallbackOnClick: 2 for the
        // sign-in button (mCallback14) and 1 for the change-email view (mCallback13).
        mCallback13 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        // Called last, so the first pass binds everything, including the listeners gated on bit
        // 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x10 instead of OR-ing it, which replaces the all-ones start value;
                // every mask in executeBindings contains 0x10, so a full pass follows.
                mDirtyFlags = 0x10L;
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

    /**
     * Only variable id 13 is taken, as the enter-code view model; any other id returns false and
     * changes nothing, and a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setEnterCodeViewModel((com.elterel.unitedrentals.login.enterCode.EnterCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEnterCodeViewModel(@Nullable com.elterel.unitedrentals.login.enterCode.EnterCodeViewModel EnterCodeViewModel) {
        // Stops observing the previous view model in slot 0 and starts observing the new one, so
        // its later property changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, EnterCodeViewModel);
        this.mEnterCodeViewModel = EnterCodeViewModel;
        synchronized(this) {
            // Bit 0x1 marks the whole view model as replaced; every read mask includes it, so all
            // of its properties are read again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Returning true tells the base class a rebind is needed; a change from any slot other than 0
     * returns false and is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnterCodeViewModel((com.elterel.unitedrentals.login.enterCode.EnterCodeViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps property ids to dirty bits: 0 (every property) to 0x1, 5 to 0x2, 4 to 0x4 and 22 to
     * 0x8; any other id returns false and causes no rebind.
     */
    private boolean onChangeEnterCodeViewModel(com.elterel.unitedrentals.login.enterCode.EnterCodeViewModel EnterCodeViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a change reported while the views are
        // being updated sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String enterCodeViewModelCodeValidationError = null;
        java.lang.String enterCodeViewModelCode = null;
        boolean enterCodeViewModelIsSubmitActive = false;
        android.view.View.OnFocusChangeListener enterCodeViewModelSubmitFocusChangeListener = null;
        android.view.View.OnFocusChangeListener enterCodeViewModelCodeFocusChangeListener = null;
        com.elterel.unitedrentals.login.enterCode.EnterCodeViewModel enterCodeViewModel = mEnterCodeViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    if (enterCodeViewModel != null) {
                        // read enterCodeViewModel.isSubmitActive
                        enterCodeViewModelIsSubmitActive = enterCodeViewModel.getIsSubmitActive();
                    }
            }
            if ((dirtyFlags & 0x11L) != 0) {
                    if (enterCodeViewModel != null) {
                        // read enterCodeViewModel.submitFocusChangeListener
                        enterCodeViewModelSubmitFocusChangeListener = enterCodeViewModel.getSubmitFocusChangeListener();
                        // read enterCodeViewModel.codeFocusChangeListener
                        enterCodeViewModelCodeFocusChangeListener = enterCodeViewModel.getCodeFocusChangeListener();
                    }
            }
            // Example: property 5 alone sets 0x2; 0x2 & 0x13 is nonzero, so the error is read and
            // shown, while 0x2 & 0x15 and 0x2 & 0x19 are zero, so the code text and the button
            // state are left alone.
            if ((dirtyFlags & 0x13L) != 0) {
                    if (enterCodeViewModel != null) {
                        // read enterCodeViewModel.codeValidationError
                        enterCodeViewModelCodeValidationError = enterCodeViewModel.getCodeValidationError();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (enterCodeViewModel != null) {
                        // read enterCodeViewModel.code
                        enterCodeViewModelCode = enterCodeViewModel.getCode();
                    }
            }
        }
        // The click callbacks and the text watcher never change, so they are attached only on a
        // full invalidate.
        if ((dirtyFlags & 0x10L) != 0) {
            com.elterel.unitedrentals.customviews.LoginChosenEmailView.onChangeEmailClick(this.chosenEmail, mCallback13);
            // Only the after-change listener is given: each edit runs
            // codeEditTextandroidTextAttrChanged, which copies the text into the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeEditText, null, null, null, codeEditTextandroidTextAttrChanged);
            this.signInBtn.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.codeContainer, enterCodeViewModelCodeValidationError);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeEditText, enterCodeViewModelCode);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.codeEditText, enterCodeViewModelCodeFocusChangeListener);
            this.signInBtn.setOnFocusChangeListener(enterCodeViewModelSubmitFocusChangeListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // With no view model this value stays false, so the button is disabled.
            this.signInBtn.setEnabled(enterCodeViewModelIsSubmitActive);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // enterCodeViewModel
        com.elterel.unitedrentals.login.enterCode.EnterCodeViewModel enterCodeViewModel = mEnterCodeViewModel;
        // enterCodeViewModel != null
        boolean enterCodeViewModelJavaLangObjectNull = false;



        // Copying mEnterCodeViewModel to a local first means the null check and the call see the
        // same object; source 2 is sign-in, 1 is change-email, and any other id does nothing.
        switch(sourceId) {
            case 2: {
                // enterCodeViewModel != null
                enterCodeViewModelJavaLangObjectNull = (enterCodeViewModel) != (null);
                if (enterCodeViewModelJavaLangObjectNull) {


                    enterCodeViewModel.onSubmitClicked();
                }
                break;
            }
            case 1: {
                // enterCodeViewModel != null
                enterCodeViewModelJavaLangObjectNull = (enterCodeViewModel) != (null);
                if (enterCodeViewModelJavaLangObjectNull) {


                    enterCodeViewModel.onChangeEmailClicked();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener codeEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads the field's current text and hands it to setCode; with no view model bound, the
        // edit is dropped.
        @Override
        public void onChange() {
            // Inverse of enterCodeViewModel.code
            //         is enterCodeViewModel.setCode((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(codeEditText);
            // localize variables for thread safety
            // enterCodeViewModel != null
            boolean enterCodeViewModelJavaLangObjectNull = false;
            // enterCodeViewModel
            com.elterel.unitedrentals.login.enterCode.EnterCodeViewModel enterCodeViewModel = mEnterCodeViewModel;



            // enterCodeViewModel != null
            enterCodeViewModelJavaLangObjectNull = (enterCodeViewModel) != (null);
            if (enterCodeViewModelJavaLangObjectNull) {




                enterCodeViewModel.setCode(((java.lang.String) text));
            }
        }
    };
}
