/*
 * Puts an InfoDialogViewModel's title, subtitle, link button text and cancel text into the
 * info_dialog views, and routes the two button clicks back to the model. Setting the model or
 * invalidating sets bits in mDirtyFlags and requests a rebind. executeBindings later reads and
 * clears those bits and redoes only the work the bits ask for. Click listeners are created once in
 * the constructor and attached on a full rebind. Each click reads mViewModel at that moment, so
 * replacing the model needs no new listeners.
 */
package com.elterel.unitedrentals.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elterel.unitedrentals.R;

public class InfoDialogBindingImpl extends InfoDialogBinding implements com.elterel.unitedrentals.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Only header is listed by id, at slot 5, since it takes
        // part in no binding expression and is found by its id alone.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;

    public InfoDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots, 0 to 5, which the private constructor below reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InfoDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked. The slots map to
        // fields as follows: slot 4 is gotItButton, 5 is header, 3 is linkButton, 2 is message and
        // 1 is title.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears each found view's tag once the view has been located, leaving the tag free for
        // other use.
        this.gotItButton.setTag(null);
        this.linkButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.message.setTag(null);
        this.title.setTag(null);
        // Tags the root with this binding, so a later lookup of the binding from the same view can
        // find it.
        setRootTag(root);
        // listeners
        mCallback16 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 1);
        mCallback17 = new com.elterel.unitedrentals.generated.callback.OnClickListener(this, 2);
        // Must run after both callbacks exist, because the full rebind it requests attaches them
        // to the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, which still passes the 0x3 test in executeBindings. Since 0x2
                // & 0x3 = 0x2, texts, visibility and listeners are all redone.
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
        // 94 is the same id that setViewModel passes to notifyPropertyChanged. Any other id
        // returns false, telling the caller that the variable does not belong to this binding.
        if (94 == variableId) {
            setViewModel((com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel ViewModel) {
        // The field is written before the flag is set, so the rebind that follows reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0 alone makes the next executeBindings refresh texts and visibility but skip
            // the listener step, because 0x1 & 0x2 = 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change made while binding then sets new
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelCancelText = null;
        java.lang.String viewModelLinkButtonText = null;
        java.lang.String viewModelSubtitle = null;
        com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all four strings stay null, and the views below are given null
                // text.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.cancelText
                    viewModelCancelText = viewModel.getCancelText();
                    // read viewModel.linkButtonText
                    viewModelLinkButtonText = viewModel.getLinkButtonText();
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on a full rebind. The link button gets source 1 and the got-it button gets
            // source 2.
            this.gotItButton.setOnClickListener(mCallback17);
            this.linkButton.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each view gets its text and then visibleIfNotEmpty with the same string, so its text
            // and visibility come from one read of the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gotItButton, viewModelCancelText);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.gotItButton, viewModelCancelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.linkButton, viewModelLinkButtonText);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.linkButton, viewModelLinkButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, viewModelSubtitle);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.message, viewModelSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.title, viewModelTitle);
        }
    }
    // source 1 is the link button, source 2 the got-it button
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The model is read at click time, so a click after the model changes goes to the new
        // model. With no model set, the click does nothing.
        com.elterel.unitedrentals.login.infoDialog.InfoDialogViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        switch (sourceId) {
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onLinkButtonClicked();
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCancelClicked();
                }
                break;
            }
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces the value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): rebind everything, including click listeners
    flag mapping end*/
}
