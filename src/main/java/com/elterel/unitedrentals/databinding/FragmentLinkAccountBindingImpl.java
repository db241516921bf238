/*
 * Connects the link-account layout to a LinkAccountViewModel in both directions. Values read from
 * the view model fill the two text fields, their error texts, the focus listeners and the submit
 * button's enabled state. Typing in the fields is written back through the two inverse listeners,
 * and clicks on the three buttons become view model calls. setViewModel, onChangeViewModel and
 * invalidateAll record each change as a bit in mDirtyFlags, and executeBindings later reads and
 * clears those bits to refresh only the views tied to them.
 */
package com.elterel.unitedrentals.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.customviews.TextContentView;
import com.elterel.unitedrentals.generated.callback.OnClickListener;
import com.elterel.unitedrentals.login.adapters.BindingAdapters;
import com.elterel.unitedrentals.login.linkAccount.LinkAccountViewModel;

public class FragmentLinkAccountBindingImpl extends FragmentLinkAccountBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots 8–11 of the bindings array, for the views that executeBindings
     * never updates.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Slot 0 of the bindings array; it is kept here only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Click listeners created once in the constructor; each forwards to _internalCallbackOnClick
     * with its own source id, here 3, 1 and 2 in field order.
     */
    @Nullable
    private final View.OnClickListener mCallback15;
    @Nullable
    private final View.OnClickListener mCallback13;
    @Nullable
    private final View.OnClickListener mCallback14;
    /**
     * Two-way binding for the account number: the text watcher installed in executeBindings fires
     * this on every edit, and it copies the field text into the view model, so typed text goes
     * nowhere while no model is set.
     */
    @NonNull
    private InverseBindingListener numberEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(numberEditText);
            // localize variables for thread safety
            LinkAccountViewModel viewModel = mViewModel;
            // viewModel != null
            if (viewModel != null) {
                // viewModel.setNumber(java.lang.String)
                viewModel.setNumber(textString);
            }
        }
    };
    /**
     * Mirror of the number listener for the PIN field, writing through setPin only while a view
     * model is set.
     */
    @NonNull
    private InverseBindingListener pinEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(pinEditText);
            // localize variables for thread safety
            LinkAccountViewModel viewModel = mViewModel;
            // viewModel != null
            if (viewModel != null) {
                // viewModel.setPin(java.lang.String)
                viewModel.setPin(textString);
            }
        }
    };
    /**
     * Pending-update bits: 0x1 means the model was replaced or changed as a whole, 0x2 to 0x20
     * mean one model property each, and 0x40 means a full rebind. It starts as -1L and becomes
     * 0x40 when the constructor calls invalidateAll; every access holds the instance lock.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_content, 8);
        sViewsWithIds.put(R.id.no_existing_account, 9);
        sViewsWithIds.put(R.id.reload_rental_account_title, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
    }

    public FragmentLinkAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array that mapBindings fills from the root, with slots
        // 8–11 placed by sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentLinkAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, and slot 0 holds the model registered in
        // setViewModel; the array indices fix which view each superclass field refers to.
        super(bindingComponent, root, 1
                , (TextInputLayout) bindings[1]
                , (Button) bindings[6]
                , (TextView) bindings[9]
                , (TextInputEditText) bindings[2]
                , (TextInputEditText) bindings[4]
                , (TextInputLayout) bindings[3]
                , (FrameLayout) bindings[11]
                , (Button) bindings[7]
                , (TextView) bindings[10]
                , (Button) bindings[5]
                , (TextContentView) bindings[8]
        );
        // Clears the tags left on the bound views; the PIN field gets a fixed string tag instead
        // of null.
        this.accountNumber.setTag(null);
        this.createRental.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberEditText.setTag(null);
        this.pinEditText.setTag("fs-mask");
        this.pinNumber.setTag(null);
        this.reloadRentalAccountBtn.setTag(null);
        this.submitBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 3);
        mCallback13 = new OnClickListener(this, 1);
        mCallback14 = new OnClickListener(this, 2);
        // Sets 0x40 so that the first executeBindings installs the click listeners and text
        // watchers, which no other bit does.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x40 is part of every mask tested in
            // executeBindings, so this one bit covers all of them.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags, and true
            // again whenever a change sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 44 is accepted, and any other id returns false; a value that is not a
        // LinkAccountViewModel throws ClassCastException in the cast.
        if (44 == variableId) {
            setViewModel((com.elterel.unitedrentals.login.linkAccount.LinkAccountViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LinkAccountViewModel ViewModel) {
        // Registers the new model in slot 0 so its property changes reach onFieldChange; bit 0x1
        // then forces every model-derived value to be read again. With a null model, the next pass
        // writes null texts and listeners and disables submit.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered; any other local field id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.elterel.unitedrentals.login.linkAccount.LinkAccountViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(LinkAccountViewModel ViewModel, int fieldId) {
        // Each property id sets its own bit, and true asks for a rebind. Example: id 29 sets 0x4,
        // which only the masks 0x45 and 0x7f contain, so the next pass reads getNumber again and
        // resets the number field's text alone. Unknown ids return false and schedule nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock before any view work means a change
        // arriving during this pass sets a fresh bit for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pinValidationError = null;
        android.view.View.OnFocusChangeListener pinFocusChangeListener = null;
        java.lang.String numberValidationError = null;
        android.view.View.OnFocusChangeListener submitFocusChangeListener = null;
        java.lang.String pin = null;
        android.view.View.OnFocusChangeListener numberFocusChangeListener = null;
        java.lang.String number = null;
        boolean isSubmitActive = false;
        // Read once into a local so the whole pass uses one model; with null, every value keeps
        // the default set above.
        com.elterel.unitedrentals.login.linkAccount.LinkAccountViewModel viewModel = mViewModel;

        // 0x7f is the union of every bit; each value is fetched under the mask of the bits that
        // can change it.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.number
                        number = viewModel.getNumber();
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.numberValidationError
                        numberValidationError = viewModel.getNumberValidationError();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pinValidationError
                        pinValidationError = viewModel.getPinValidationError();
                    }
            }
            // The three focus listeners depend only on the model itself (0x1) or a full rebind
            // (0x40), not on any property bit.
            if ((dirtyFlags & 0x41L) != 0) {

                if (viewModel != null) {
                    // read viewModel.pinFocusChangeListener
                    pinFocusChangeListener = viewModel.getPinFocusChangeListener();
                    // read viewModel.submitFocusChangeListener
                    submitFocusChangeListener = viewModel.getSubmitFocusChangeListener();
                    // read viewModel.numberFocusChangeListener
                    numberFocusChangeListener = viewModel.getNumberFocusChangeListener();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSubmitActive
                        isSubmitActive = viewModel.getIsSubmitActive();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pin
                        pin = viewModel.getPin();
                    }
            }
        }
        // Each view is written under the same mask used to read its value, so it is touched only
        // when something it shows may have changed.
        if ((dirtyFlags & 0x43L) != 0) {
            BindingAdapters.setErrorText(this.accountNumber, numberValidationError);
        }
        // Installed only on a full rebind; the listeners read mViewModel when they fire, so a
        // later setViewModel does not need to install them again.
        if ((dirtyFlags & 0x40L) != 0) {
            this.createRental.setOnClickListener(mCallback14);
            TextViewBindingAdapter.setTextWatcher(this.numberEditText, null, null, null, numberEditTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.pinEditText, null, null, null, pinEditTextandroidTextAttrChanged);
            this.reloadRentalAccountBtn.setOnClickListener(mCallback15);
            this.submitBtn.setOnClickListener(mCallback13);
        }
        // A null model passes null listeners here, which removes any set earlier.
        if ((dirtyFlags & 0x41L) != 0) {
            this.numberEditText.setOnFocusChangeListener(numberFocusChangeListener);
            this.pinEditText.setOnFocusChangeListener(pinFocusChangeListener);
            this.submitBtn.setOnFocusChangeListener(submitFocusChangeListener);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.numberEditText, number);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.pinEditText, pin);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            BindingAdapters.setErrorText(this.pinNumber, pinValidationError);
        }
        // With no model, isSubmitActive stays false and the submit button is disabled.
        if ((dirtyFlags & 0x61L) != 0) {
            this.submitBtn.setEnabled(isSubmitActive);
        }
    }
    // callback impls: 1 = submit, 2 = create account, 3 = reload
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Each case reads mViewModel at click time, so clicks made while no model is set do
        // nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                LinkAccountViewModel viewModel = mViewModel;
                // viewModel != null
                if (viewModel != null) {
                    // viewModel.onSubmitClicked()
                    viewModel.onSubmitClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                LinkAccountViewModel viewModel = mViewModel;
                // viewModel != null
                if (viewModel != null) {
                    // viewModel.onCreateAccountClicked()
                    viewModel.onCreateAccountClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                LinkAccountViewModel viewModel = mViewModel;
                // viewModel != null
                if (viewModel != null) {
                    // viewModel.onReloadClicked()
                    viewModel.onReloadClicked();
                }
                break;
            }
        }
    }
}
