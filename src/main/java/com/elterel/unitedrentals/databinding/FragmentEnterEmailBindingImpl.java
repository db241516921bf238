/*
 * Keeps the enter-email screen's views and an EnterEmailViewModel in step in both directions, and
 * wires the sign-in button and the links area's privacy and terms entries to that view model.
 * Setting the view model makes it observed slot 0, and its property changes set bits in
 * mDirtyFlags. The next executeBindings pass reads only the getters those bits cover and pushes
 * the results into the error container, the email field and the button. Clicks return through
 * _internalCallbackOnClick by source id, and each edit of the email field is written back with
 * setEmail.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elterel.unitedrentals.R;

public class FragmentEnterEmailBindingImpl extends FragmentEnterEmailBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only text_content is an id-only view here, placed at slot 5.
        sViewsWithIds.put(R.id.text_content, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentEnterEmailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the views cast at 1 to 4 and text_content at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentEnterEmailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the email view model and 1 for the biometric view model,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.elterel.unitedrentals.customviews.LinksView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.elterel.unitedrentals.customviews.TextContentView) bindings[5]
            );
        this.emailContainer.setTag(null);
        this.emailEditText.setTag(null);
        this.linksArea.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.signInBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
        mCallback15 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        // Source ids 1 (sign-in, mCallback15), 2 (privacy link, mCallback16) and 3 (terms link,
        // mCallback17) pick the case in _internalCallbackOnClick.
        mCallback17 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here 0x20 is the full-invalidate bit; every mask in executeBindings contains it,
                // so the next pass refreshes all views and attaches the listeners.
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
        // Id 14 is the email view model and id 2 the biometric one; any other id returns false.
        if (14 == variableId) {
            setEnterEmailViewModel((com.elterel.unitedrentals.login.enterEmail.EnterEmailViewModel) variable);
        }
        else if (2 == variableId) {
            setBiometricViewModel((com.elterel.unitedrentals.login.biometric.BiometricViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEnterEmailViewModel(@Nullable com.elterel.unitedrentals.login.enterEmail.EnterEmailViewModel EnterEmailViewModel) {
        // Swaps the object observed in slot 0, so property changes of the new view model reach
        // onFieldChange.
        updateRegistration(0, EnterEmailViewModel);
        this.mEnterEmailViewModel = EnterEmailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Stores the reference without registering it for observation or setting a dirty bit, so
     * setting it schedules no rebind.
     */
    public void setBiometricViewModel(@Nullable com.elterel.unitedrentals.login.biometric.BiometricViewModel BiometricViewModel) {
        this.mBiometricViewModel = BiometricViewModel;
    }

    /**
     * localFieldId names the observed object: 0 for the email view model, 1 for the biometric one;
     * returning true requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnterEmailViewModel((com.elterel.unitedrentals.login.enterEmail.EnterEmailViewModel) object, fieldId);
            case 1 :
                return onChangeBiometricViewModel((com.elterel.unitedrentals.login.biometric.BiometricViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property 0 (every property) maps to 0x1, 12 to 0x4, 11 to 0x8 and 22 to 0x10; any other id
     * returns false.
     */
    private boolean onChangeEnterEmailViewModel(com.elterel.unitedrentals.login.enterEmail.EnterEmailViewModel EnterEmailViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * On the biometric view model only id 0, a change of every property, is handled, setting 0x2.
     */
    private boolean onChangeBiometricViewModel(com.elterel.unitedrentals.login.biometric.BiometricViewModel BiometricViewModel, int fieldId) {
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
        // The flags are read and cleared under the lock, so bits set during this pass wait for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnFocusChangeListener enterEmailViewModelSubmitFocusChangeListener = null;
        java.lang.String enterEmailViewModelEmail = null;
        android.view.View.OnFocusChangeListener enterEmailViewModelEmailFocusChangeListener = null;
        boolean enterEmailViewModelIsSubmitActive = false;
        java.lang.String enterEmailViewModelEmailValidationError = null;
        com.elterel.unitedrentals.login.enterEmail.EnterEmailViewModel enterEmailViewModel = mEnterEmailViewModel;

        // 0x3d is 0x20 | 0x10 | 0x8 | 0x4 | 0x1, every bit except 0x2, so a pass with only 0x2 set
        // reads nothing.
        if ((dirtyFlags & 0x3dL) != 0) {


            // Example: property 12 alone gives 0x4; 0x4 & 0x25 is nonzero, so only the validation
            // error is read and shown, since 0x4 & 0x29, 0x4 & 0x31 and 0x4 & 0x21 are all zero.
            if ((dirtyFlags & 0x25L) != 0) {
                    if (enterEmailViewModel != null) {
                        // read enterEmailViewModel.emailValidationError
                        enterEmailViewModelEmailValidationError = enterEmailViewModel.getEmailValidationError();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                    if (enterEmailViewModel != null) {
                        // read enterEmailViewModel.isSubmitActive
                        enterEmailViewModelIsSubmitActive = enterEmailViewModel.getIsSubmitActive();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                    if (enterEmailViewModel != null) {
                        // read enterEmailViewModel.email
                        enterEmailViewModelEmail = enterEmailViewModel.getEmail();
                    }
            }
            // The focus listeners are read again only for a new view model or a full invalidate.
            if ((dirtyFlags & 0x21L) != 0) {
                    if (enterEmailViewModel != null) {
                        // read enterEmailViewModel.submitFocusChangeListener
                        enterEmailViewModelSubmitFocusChangeListener = enterEmailViewModel.getSubmitFocusChangeListener();
                        // read enterEmailViewModel.emailFocusChangeListener
                        enterEmailViewModelEmailFocusChangeListener = enterEmailViewModel.getEmailFocusChangeListener();
                    }
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            com.elterel.unitedrentals.login.adapters.BindingAdapters.setErrorText(this.emailContainer, enterEmailViewModelEmailValidationError);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailEditText, enterEmailViewModelEmail);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            com.elterel.unitedrentals.login.adapters.BindingAdapters.onFocusChange(this.emailEditText, enterEmailViewModelEmailFocusChangeListener);
            this.signInBtn.setOnFocusChangeListener(enterEmailViewModelSubmitFocusChangeListener);
        }
        // Listeners that never change are attached only on a full invalidate.
        if ((dirtyFlags & 0x20L) != 0) {
            // Each edit runs emailEditTextandroidTextAttrChanged, which copies the text into the
            // view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEditText, null, null, null, this.emailEditTextandroidTextAttrChanged);
            com.elterel.unitedrentals.customviews.LinksView.onPolicyClick(this.linksArea, mCallback16);
            com.elterel.unitedrentals.customviews.LinksView.onTermsClick(this.linksArea, mCallback17);
            this.signInBtn.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Stays false with no view model, which leaves the button disabled.
            this.signInBtn.setEnabled(enterEmailViewModelIsSubmitActive);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // enterEmailViewModel
        com.elterel.unitedrentals.login.enterEmail.EnterEmailViewModel enterEmailViewModel = mEnterEmailViewModel;
        // enterEmailViewModel != null
        boolean enterEmailViewModelJavaLangObjectNull = false;



        // The local copy keeps the null check and the call on one object; any source id other than
        // 1, 2 or 3 does nothing.
        switch(sourceId) {
            case 2: {
                // enterEmailViewModel != null
                enterEmailViewModelJavaLangObjectNull = (enterEmailViewModel) != (null);
                if (enterEmailViewModelJavaLangObjectNull) {


                    enterEmailViewModel.onPrivacyClicked();
                }
                break;
            }
            case 1: {
                // enterEmailViewModel != null
                enterEmailViewModelJavaLangObjectNull = (enterEmailViewModel) != (null);
                if (enterEmailViewModelJavaLangObjectNull) {


                    enterEmailViewModel.onSubmitClicked();
                }
                break;
            }
            case 3: {
                // enterEmailViewModel != null
                enterEmailViewModelJavaLangObjectNull = (enterEmailViewModel) != (null);
                if (enterEmailViewModelJavaLangObjectNull) {


                    enterEmailViewModel.onTermsClicked();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the field's text into setEmail; with no view model bound, the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of enterEmailViewModel.email
            //         is enterEmailViewModel.setEmail((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailEditText);
            // localize variables for thread safety
            // enterEmailViewModel != null
            boolean enterEmailViewModelJavaLangObjectNull = false;
            // enterEmailViewModel
            com.elterel.unitedrentals.login.enterEmail.EnterEmailViewModel enterEmailViewModel = mEnterEmailViewModel;



            // enterEmailViewModel != null
            enterEmailViewModelJavaLangObjectNull = (enterEmailViewModel) != (null);
            if (enterEmailViewModelJavaLangObjectNull) {




                enterEmailViewModel.setEmail(((java.lang.String) text));
            }
        }
    };
}
