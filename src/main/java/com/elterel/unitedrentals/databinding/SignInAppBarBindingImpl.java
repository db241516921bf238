/*
 * Connects the sign-in app bar to a SignInAppBarViewModel: the model's values go into four
 * clickable views, and their clicks go back to the model. The setter registers the model as
 * observed local field 0, so its property changes arrive in onFieldChange, which turns each
 * property id into one bit of mDirtyFlags. executeBindings takes and clears those bits, reads only
 * the affected getters and applies them through binding adapters. Bit 0x80, set by invalidateAll,
 * also attaches the click listeners, whose clicks return through _internalCallbackOnClick keyed by
 * source id.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elterel.unitedrentals.R;

public class SignInAppBarBindingImpl extends SignInAppBarBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // topAppBar has no expression but is still exposed as a field, so it is mapped by its id
        // to slot 5 of the bindings array.
        sViewsWithIds.put(R.id.topAppBar, 5);
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x80. Bit 0x1
     * means the model was replaced or all of its properties changed, bits 0x2 to 0x40 stand for
     * one property each, and 0x80 means a full rebind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Each listener carries the source id routed in _internalCallbackOnClick: 4 for the text
     * button, 2 for developer options, 3 for the left text button and 1 for environment options.
     */
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback6;

    public SignInAppBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array from the view tree, using sViewsWithIds to place
        // topAppBar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SignInAppBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view model is the only observed field, hence the 1. Slot order is 0 appBar, 1
        // environmentOptions, 2 developerOptions, 3 left text button, 4 text button and 5
        // topAppBar.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[0]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[5]
            );
        // Clears the tags on the bound views, then setRootTag marks root as belonging to this
        // binding.
        this.appBar.setTag(null);
        this.appBarLeftTextButton.setTag(null);
        this.appBarTextButton.setTag(null);
        this.developerOptions.setTag(null);
        this.environmentOptions.setTag(null);
        setRootTag(root);
        mCallback9 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 3);
        mCallback6 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass with 0x80, so the listeners are attached and every property is
        // read.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x80 alone is enough: every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x80 from invalidateAll, means executeBindings still has work
            // to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 38 is the id this binding uses for its view model variable, the same id passed to
        // notifyPropertyChanged in the setter. Any other id returns false, so the caller learns
        // the variable is not part of this layout.
        if (38 == variableId) {
            setSignInAppBarViewModel((com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSignInAppBarViewModel(@Nullable com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel SignInAppBarViewModel) {
        // Registers this binding as an observer of the new model under local field 0, so the
        // model's property changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, SignInAppBarViewModel);
        this.mSignInAppBarViewModel = SignInAppBarViewModel;
        synchronized(this) {
            // 0x1 is part of every property mask, so a new model makes all six getters be read
            // again. A null model reads as null text and false visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        // Schedules executeBindings rather than running it immediately.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed, so any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeSignInAppBarViewModel((com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSignInAppBarViewModel(com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel SignInAppBarViewModel, int fieldId) {
        // Each changed property marks the dirty bit checked in executeBindings
        if (fieldId == 0) {
            synchronized(this) {
                    // fieldId 0 is handled like replacing the model: every property is re-read.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // Property 17 sets bit 0x2, which is read through mask 0x83 as
            // environmentButtonVisibility.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 10) {
            // Property 10 sets bit 0x4, which mask 0x85 maps to devButtonVisibility.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 25) {
            // Property 25 sets bit 0x8, which mask 0x89 maps to leftTextButton.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 26) {
            // Property 26 sets bit 0x10, which mask 0x91 maps to leftTextButtonVisibility.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 42) {
            // Property 42 sets bit 0x20, which mask 0xa1 maps to textButton.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 43) {
            // Property 43 sets bit 0x40, which mask 0xc1 maps to textButtonVisibility.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Any other property id returns false, which tells the caller that no binding depends on
        // it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change arriving during the pass sets
        // fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String signInAppBarViewModelTextButton = null;
        boolean signInAppBarViewModelLeftTextButtonVisibility = false;
        java.lang.String signInAppBarViewModelLeftTextButton = null;
        boolean signInAppBarViewModelDevButtonVisibility = false;
        boolean signInAppBarViewModelEnvironmentButtonVisibility = false;
        com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel signInAppBarViewModel = mSignInAppBarViewModel;
        boolean signInAppBarViewModelTextButtonVisibility = false;

        // 0xff covers all eight bits, and each inner mask is one property bit plus 0x1 and 0x80.
        // For example, property 25 sets 0x8, and 0x8 & 0x89 is nonzero while every other mask
        // gives zero, so only leftTextButton is read and only the left button's text is applied
        // again.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xa1L) != 0) {
                    // read signInAppBarViewModel != null ? signInAppBarViewModel.textButton : null
                signInAppBarViewModelTextButton = ((signInAppBarViewModel) != null) ? signInAppBarViewModel.getTextButton() : null;
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read signInAppBarViewModel != null ? signInAppBarViewModel.textButtonVisibility : false
                signInAppBarViewModelTextButtonVisibility = ((signInAppBarViewModel) != null) ? signInAppBarViewModel.getTextButtonVisibility() : false;
            }
            if ((dirtyFlags & 0x91L) != 0) {
                    // read signInAppBarViewModel != null ? signInAppBarViewModel.leftTextButtonVisibility : false
                signInAppBarViewModelLeftTextButtonVisibility = ((signInAppBarViewModel) != null) ? signInAppBarViewModel.getLeftTextButtonVisibility() : false;
            }
            if ((dirtyFlags & 0x85L) != 0) {
                    // read signInAppBarViewModel != null ? signInAppBarViewModel.devButtonVisibility : false
                signInAppBarViewModelDevButtonVisibility = ((signInAppBarViewModel) != null) ? signInAppBarViewModel.getDevButtonVisibility() : false;
            }
            if ((dirtyFlags & 0x83L) != 0) {
                    // read signInAppBarViewModel != null ? signInAppBarViewModel.environmentButtonVisibility : false
                signInAppBarViewModelEnvironmentButtonVisibility = ((signInAppBarViewModel) != null) ? signInAppBarViewModel.getEnvironmentButtonVisibility() : false;
            }
            if ((dirtyFlags & 0x89L) != 0) {
                    // read signInAppBarViewModel != null ? signInAppBarViewModel.leftTextButton : null
                signInAppBarViewModelLeftTextButton = ((signInAppBarViewModel) != null) ? signInAppBarViewModel.getLeftTextButton() : null;
            }
        }
        // The listeners read the model only when clicked, so they do not depend on its values and
        // are attached just on a full rebind.
        if ((dirtyFlags & 0x80L) != 0) {

            this.appBarLeftTextButton.setOnClickListener(mCallback8);
            this.appBarTextButton.setOnClickListener(mCallback9);
            this.developerOptions.setOnClickListener(mCallback7);
            this.environmentOptions.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appBarLeftTextButton, signInAppBarViewModelLeftTextButton);
            // The left button also gets the visibility call under mask 0x91 below. When both masks
            // match in one pass, that visibility call runs after this one.
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.appBarLeftTextButton, signInAppBarViewModelLeftTextButton);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibility(this.appBarLeftTextButton, signInAppBarViewModelLeftTextButtonVisibility);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appBarTextButton, signInAppBarViewModelTextButton);
            // Same ordering as the left button: when mask 0xc1 also matches, its visibility call
            // runs after this one.
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.appBarTextButton, signInAppBarViewModelTextButton);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibility(this.appBarTextButton, signInAppBarViewModelTextButtonVisibility);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibility(this.developerOptions, signInAppBarViewModelDevButtonVisibility);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibility(this.environmentOptions, signInAppBarViewModelEnvironmentButtonVisibility);
        }
    }

    // Dispatches a click by the source id given to each OnClickListener above
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Each case reads the current model at click time, so a model set later is used without
        // rebinding. With no model set, the click does nothing.
        switch(sourceId) {
            // Source id 4 comes from the appBarTextButton listener.
            case 4: {
                com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel signInAppBarViewModel = mSignInAppBarViewModel;
                boolean signInAppBarViewModelJavaLangObjectNull = false;

                signInAppBarViewModelJavaLangObjectNull = ((signInAppBarViewModel) != null);
                if (signInAppBarViewModelJavaLangObjectNull) {

                    signInAppBarViewModel.onTextButtonClicked();
                }
                break;
            }
            // Source id 3 comes from the appBarLeftTextButton listener.
            case 3: {
                com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel signInAppBarViewModel = mSignInAppBarViewModel;
                boolean signInAppBarViewModelJavaLangObjectNull = false;

                signInAppBarViewModelJavaLangObjectNull = ((signInAppBarViewModel) != null);
                if (signInAppBarViewModelJavaLangObjectNull) {

                    signInAppBarViewModel.onLeftTextButtonClicked();
                }
                break;
            }
            // Source id 2 comes from the developerOptions listener.
            case 2: {
                com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel signInAppBarViewModel = mSignInAppBarViewModel;
                boolean signInAppBarViewModelJavaLangObjectNull = false;

                signInAppBarViewModelJavaLangObjectNull = ((signInAppBarViewModel) != null);
                if (signInAppBarViewModelJavaLangObjectNull) {

                    signInAppBarViewModel.onDevSettingsClicked();
                }
                break;
            }
            // Source id 1 comes from the environmentOptions listener.
            case 1: {
                com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel signInAppBarViewModel = mSignInAppBarViewModel;
                boolean signInAppBarViewModelJavaLangObjectNull = false;

                signInAppBarViewModelJavaLangObjectNull = ((signInAppBarViewModel) != null);
                if (signInAppBarViewModelJavaLangObjectNull) {

                    signInAppBarViewModel.onEnvironmentalPickerClicked();
                }
                break;
            }
        }
    }
}
