/*
 * Binds a RequestPickupConfirmationActivityViewModel to this layout's views: it copies the view
 * model's strings into text views, applies its visibility values to rows, and sends two clicks
 * back to it. The constructor takes each view out of a 66-slot array filled by mapBindings and
 * wraps included layouts in their own bindings. It ends with invalidateAll, so a first bind is
 * queued. setViewModel, onChangeViewModel and invalidateAll set bits in mDirtyFlags under a lock;
 * executeBindings takes and clears those bits, refreshes data when either bit is set, and attaches
 * click listeners only after a full invalidation.
 */
package com.elterel.unitedrentals.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elterel.unitedrentals.R;
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupConfirmationActivityViewModel;
import com.elterel.unitedrentals.generated.callback.OnClickListener;

public class ActivityRequestPickupConfirmationBindingImpl extends ActivityRequestPickupConfirmationBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to the slot where mapBindings stores that view; the private
        // constructor reads the same slot numbers. For example, R.id.toolbar lands in slot 36,
        // which is passed to super wrapped by ModalToolbarBinding.bind.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 36);
        sViewsWithIds.put(R.id.equipment_multiple_items_header, 37);
        sViewsWithIds.put(R.id.estimated_cost_layout_divider, 41);
        sViewsWithIds.put(R.id.equipment_location_divider, 47);
        sViewsWithIds.put(R.id.equipment_key_location_divider, 48);
        sViewsWithIds.put(R.id.equipment_access_times_divider, 49);
        sViewsWithIds.put(R.id.confirmation_id_layout, 53);
        sViewsWithIds.put(R.id.icon, 54);
        sViewsWithIds.put(R.id.title_label, 55);
        sViewsWithIds.put(R.id.equipment_single_items_header_layout, 56);
        sViewsWithIds.put(R.id.equipment_header, 57);
        sViewsWithIds.put(R.id.pickup_info_layout, 58);
        sViewsWithIds.put(R.id.pickup_date_layout, 59);
        sViewsWithIds.put(R.id.estimated_cost_layout, 60);
        sViewsWithIds.put(R.id.pickup_location_label, 61);
        sViewsWithIds.put(R.id.contact_information_label, 62);
        sViewsWithIds.put(R.id.additional_information_container, 63);
        sViewsWithIds.put(R.id.last_divider_hider, 64);
        sViewsWithIds.put(R.id.confirmation_hint, 65);
    }

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Included-layout bindings are nullable because each one is built only when its slot in the
     * bindings array holds a view; a missing view leaves the field null instead of failing.
     */
    @Nullable
    private final ProductionAlertBinding mboundView01;
    @NonNull
    private final ConstraintLayout mboundView1;
    @Nullable
    private final AlertContainerBinding mboundView11;
    @Nullable
    private final RowDividerNoMarginBinding mboundView12;
    @Nullable
    private final RowDividerNoMarginBinding mboundView121;
    @Nullable
    private final RowDividerNoMarginBinding mboundView122;
    @Nullable
    private final EquipmentRowDividerBinding mboundView21;
    @Nullable
    private final RowDividerNoMarginBinding mboundView3;
    @Nullable
    private final RowDividerNoMarginBinding mboundView51;
    @Nullable
    private final RowDividerNoMarginBinding mboundView8;
    /**
     * Bit 0x1 marks a new or changed view model, and bit 0x2 marks a full invalidation. The start
     * value of -1 sets every bit, but invalidateAll overwrites it with 0x2 before the constructor
     * returns.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView10;
    private final LinearLayout mboundView14;
    private final LinearLayout mboundView17;
    private final LinearLayout mboundView23;
    private final TextView mboundView28;
    private final TextView mboundView30;
    private final TextView mboundView32;
    private final EquipmentRowDividerBinding mboundView231;
    private final EquipmentRowDividerBinding mboundView33;
    private final TextView mboundView34;
    private final LinearLayout mboundView5;
    private final TextView mboundView6;
    /**
     * mCallback19 is wired to equipmentMultipleItemsHeaderLayout and mCallback20 to
     * confirmationDoneButton. Each is an OnClickListener built with source id 1 or 2, which
     * _internalCallbackOnClick uses to pick the view model method to call.
     */
    private final View.OnClickListener mCallback19;

    private final View.OnClickListener mCallback20;

    public ActivityRequestPickupConfirmationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 66-entry array indexed by slot.
        // The private constructor then casts each slot to its expected view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }

    private ActivityRequestPickupConfirmationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to super is the number of observed local fields; it matches the single
        // registration under local id 0 made in setViewModel and handled in onFieldChange.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[63]
                , (android.widget.TextView) bindings[26]
                , (android.widget.Button) bindings[35]
                , (android.widget.TextView) bindings[65]
                , (android.widget.LinearLayout) bindings[53]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[62]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[25]
                , (android.widget.LinearLayout) bindings[31]
                , bindings[49] != null ? EquipmentRowDividerBinding.bind((View) bindings[49]) : null
                , (com.elterel.unitedrentals.equipment.requestpickup.HeaderSingleItem) bindings[57]
                , (android.widget.LinearLayout) bindings[33]
                , (android.widget.LinearLayout) bindings[29]
                , bindings[48] != null ? EquipmentRowDividerBinding.bind((View) bindings[48]) : null
                , (android.widget.LinearLayout) bindings[27]
                , bindings[47] != null ? EquipmentRowDividerBinding.bind((View) bindings[47]) : null
                , bindings[37] != null ? EquipmentMultipleItemsHeaderRowItemBinding.bind((View) bindings[37]) : null
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.LinearLayout) bindings[56]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[60]
                , bindings[41] != null ? EquipmentRowDividerBinding.bind((View) bindings[41]) : null
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[54]
                , (android.view.View) bindings[64]
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[59]
                , (android.widget.LinearLayout) bindings[58]
                , (android.widget.TextView) bindings[61]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.TextView) bindings[55]
                , bindings[36] != null ? ModalToolbarBinding.bind((View) bindings[36]) : null
        );
        // mapBindings finds bound views through their tags. Once a view has been captured, its tag
        // is cleared so the view's tag is left empty.
        this.additionalInformationLabel.setTag(null);
        this.confirmationDoneButton.setTag(null);
        this.contactEmail.setTag(null);
        this.contactInformationLayout.setTag(null);
        this.contactName.setTag(null);
        this.contactPhone.setTag(null);
        this.equipmentAccessTimes.setTag(null);
        this.equipmentInstructions.setTag(null);
        this.equipmentKeyLocation.setTag(null);
        this.equipmentLocation.setTag(null);
        this.equipmentMultipleItemsHeaderLayout.setTag(null);
        this.equipmentReturnConfirmationCity.setTag(null);
        this.equipmentReturnConfirmationId.setTag(null);
        this.equipmentReturnConfirmationLocationAddress1.setTag(null);
        this.equipmentReturnConfirmationLocationAddress2.setTag(null);
        this.equipmentReturnConfirmationLocationName.setTag(null);
        this.equipmentReturnConfirmationState.setTag(null);
        this.equipmentReturnConfirmationZip.setTag(null);
        this.estimatedCost.setTag(null);
        this.headerLayout.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slots 38 through 52 hold the roots of included layouts. Each is wrapped only when
        // present, so the matching field may be null.
        this.mboundView01 = bindings[52] != null ? ProductionAlertBinding.bind((View) bindings[52]) : null;
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = bindings[51] != null ? AlertContainerBinding.bind((View) bindings[51]) : null;
        this.mboundView12 = bindings[42] != null ? RowDividerNoMarginBinding.bind((View) bindings[42]) : null;
        this.mboundView121 = bindings[43] != null ? RowDividerNoMarginBinding.bind((View) bindings[43]) : null;
        this.mboundView122 = bindings[44] != null ? RowDividerNoMarginBinding.bind((View) bindings[44]) : null;
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView21 = bindings[45] != null ? EquipmentRowDividerBinding.bind((View) bindings[45]) : null;
        this.mboundView23 = (android.widget.LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView231 = bindings[46] != null ? EquipmentRowDividerBinding.bind((View) bindings[46]) : null;
        this.mboundView28 = (android.widget.TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView3 = bindings[38] != null ? RowDividerNoMarginBinding.bind((View) bindings[38]) : null;
        this.mboundView30 = (android.widget.TextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView32 = (android.widget.TextView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView33 = bindings[50] != null ? EquipmentRowDividerBinding.bind((View) bindings[50]) : null;
        this.mboundView34 = (android.widget.TextView) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView51 = bindings[39] != null ? RowDividerNoMarginBinding.bind((View) bindings[39]) : null;
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = bindings[40] != null ? RowDividerNoMarginBinding.bind((View) bindings[40]) : null;
        this.pickupDate.setTag(null);
        this.pickupLocationLayout.setTag(null);
        this.pickupTime.setTag(null);
        this.pickupTimeLayout.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 1);
        mCallback20 = new OnClickListener(this, 2);
        // Queues the first bind. With bit 0x2 set, executeBindings fills the data and also
        // attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: any pending 0x1 is dropped. That is harmless because 0x2
            // alone passes both the 0x3 data check and the 0x2 listener check in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags are checked; any nonzero value, whether from
            // setViewModel, a field change or invalidateAll, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 94 is accepted, and it is treated as the view model. Any other id
        // returns false so the caller knows the variable was not applied.
        if (94 == variableId) {
            setViewModel((RequestPickupConfirmationActivityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RequestPickupConfirmationActivityViewModel ViewModel) {
        // Registers the view model as observable field 0, so its change notifications reach
        // onFieldChange and then onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Setting 0x1 under the same lock that executeBindings uses ensures the next pass
            // rereads every getter from the new view model, even when it is null.
            mDirtyFlags |= 0x1L;
        }
        // Tells anything observing this binding's viewModel property that it changed, then queues
        // a rebind.
        notifyPropertyChanged(com.elterel.unitedrentals.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model registered in setViewModel; any other id reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((RequestPickupConfirmationActivityViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(RequestPickupConfirmationActivityViewModel ViewModel, int fieldId) {
        // Only a notification covering all properties marks the view model dirty. A change
        // reported for a single field id returns false and leaves the flags untouched, so no
        // rebind follows from it.
        if (fieldId == com.elterel.unitedrentals.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them in one locked step, so a change that
        // arrives while views are being updated sets a fresh bit for the next pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model is null: strings stay
        // null, visibility ints stay 0 (View.VISIBLE), and booleans stay false.
        int viewModelAccessTimesVisibility = 0;
        boolean viewModelIsTimeVisible = false;
        com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupConfirmationActivityViewModel viewModel = mViewModel;
        int viewModelInstructionsVisibility = 0;
        java.lang.String viewModelConfirmationId = null;
        java.lang.String viewModelContactEmail = null;
        java.lang.String viewModelLocationAddress = null;
        int viewModelEmailVisibility = 0;
        java.lang.String viewModelLocationCity = null;
        java.lang.String viewModelLocationZip = null;
        int viewModelAdditionalInfoTitleVisibility = 0;
        java.lang.String viewModelContactName = null;
        java.lang.String viewModelLocationAddress2 = null;
        java.lang.String viewModelEquipmentKeyLocation = null;
        java.lang.String viewModelPickupDate = null;
        java.lang.String viewModelLocationState = null;
        java.lang.String viewModelEstimatedCost = null;
        java.lang.String viewModelAccessTimes = null;
        java.lang.String viewModelInstructions = null;
        java.lang.String viewModelContactPhone = null;
        boolean viewModelIsBulkItem = false;
        java.lang.String viewModelEquipmentLocation = null;
        int viewModelEquipmentLocationVisibility = 0;
        int viewModelEquipmentKeyLocationVisibility = 0;
        java.lang.String viewModelPickupTime = null;
        java.lang.String viewModelQuantityToPickup = null;
        java.lang.String viewModelLocationName = null;

        // Mask 0x3 covers both the view-model bit and the full-invalidation bit, so either one
        // makes every getter run again.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a dirty flag set but no view model, the getters are skipped and the defaults
            // above are written to the views. This clears the text and sets plain visibility 0.
            if (viewModel != null) {
                // read viewModel.quantityToPickup
                viewModelQuantityToPickup = viewModel.getQuantityToPickup();
                // read viewModel.accessTimesVisibility
                viewModelAccessTimesVisibility = viewModel.getAccessTimesVisibility();
                // read viewModel.isTimeVisible
                viewModelIsTimeVisible = viewModel.getIsTimeVisible();
                // read viewModel.instructions
                viewModelInstructions = viewModel.getInstructions();
                // read viewModel.emailVisibility
                viewModelEmailVisibility = viewModel.getEmailVisibility();
                // read viewModel.locationCity
                viewModelLocationCity = viewModel.getLocationCity();
                // read viewModel.locationZip
                viewModelLocationZip = viewModel.getLocationZip();
                // read viewModel.contactEmail
                viewModelContactEmail = viewModel.getContactEmail();
                // read viewModel.additionalInfoTitleVisibility
                viewModelAdditionalInfoTitleVisibility = viewModel.getAdditionalInfoTitleVisibility();
                // read viewModel.contactName
                viewModelContactName = viewModel.getContactName();
                // read viewModel.equipmentKeyLocation
                viewModelEquipmentKeyLocation = viewModel.getEquipmentKeyLocation();
                // read viewModel.estimatedCost
                viewModelEstimatedCost = viewModel.getEstimatedCost();
                // read viewModel.pickupDate
                viewModelPickupDate = viewModel.getPickupDate();
                // read viewModel.accessTimes
                viewModelAccessTimes = viewModel.getAccessTimes();
                // read viewModel.contactPhone
                viewModelContactPhone = viewModel.getContactPhone();
                // read viewModel.confirmationId
                viewModelConfirmationId = viewModel.getConfirmationId();
                // read viewModel.instructionsVisibility
                viewModelInstructionsVisibility = viewModel.getInstructionsVisibility();
                // read viewModel.pickupTime
                viewModelPickupTime = viewModel.getPickupTime();
                // read viewModel.locationAddress
                viewModelLocationAddress = viewModel.getLocationAddress();
                // read viewModel.locationState
                viewModelLocationState = viewModel.getLocationState();
                // read viewModel.equipmentLocation
                viewModelEquipmentLocation = viewModel.getEquipmentLocation();
                // read viewModel.isBulkItem
                viewModelIsBulkItem = viewModel.getIsBulkItem();
                // read viewModel.equipmentLocationVisibility
                viewModelEquipmentLocationVisibility = viewModel.getEquipmentLocationVisibility();
                // read viewModel.equipmentKeyLocationVisibility
                viewModelEquipmentKeyLocationVisibility = viewModel.getEquipmentKeyLocationVisibility();
                // read viewModel.locationName
                viewModelLocationName = viewModel.getLocationName();
                // read viewModel.locationAddress2
                viewModelLocationAddress2 = viewModel.getLocationAddress2();
            }
        }
        // Each text and visibility binding is written on every data pass; none is compared with
        // its earlier value, so one dirty bit refreshes all of them.
        if ((dirtyFlags & 0x3L) != 0) {
            this.additionalInformationLabel.setVisibility(viewModelAdditionalInfoTitleVisibility);
            TextViewBindingAdapter.setText(this.contactEmail, viewModelContactEmail);
            TextViewBindingAdapter.setText(this.contactName, viewModelContactName);
            TextViewBindingAdapter.setText(this.contactPhone, viewModelContactPhone);
            this.equipmentAccessTimes.setVisibility(viewModelAccessTimesVisibility);
            this.equipmentInstructions.setVisibility(viewModelInstructionsVisibility);
            this.equipmentKeyLocation.setVisibility(viewModelEquipmentKeyLocationVisibility);
            this.equipmentLocation.setVisibility(viewModelEquipmentLocationVisibility);
            TextViewBindingAdapter.setText(this.equipmentReturnConfirmationCity, viewModelLocationCity);
            TextViewBindingAdapter.setText(this.equipmentReturnConfirmationId, viewModelConfirmationId);
            TextViewBindingAdapter.setText(this.equipmentReturnConfirmationLocationAddress1, viewModelLocationAddress);
            // The location name and second address line each feed two adapters: visibleIfNotEmpty
            // on their own text views here, and again on the container rows mboundView14 and
            // mboundView17.
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.equipmentReturnConfirmationLocationAddress2, viewModelLocationAddress2);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.equipmentReturnConfirmationLocationName, viewModelLocationName);
            TextViewBindingAdapter.setText(this.equipmentReturnConfirmationState, viewModelLocationState);
            TextViewBindingAdapter.setText(this.equipmentReturnConfirmationZip, viewModelLocationZip);
            TextViewBindingAdapter.setText(this.estimatedCost, viewModelEstimatedCost);
            // The estimated cost drives both the estimatedCost text and, through
            // visibleIfNotEmpty, its container row mboundView10.
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.mboundView10, viewModelEstimatedCost);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.mboundView14, viewModelLocationName);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibleIfNotEmpty(this.mboundView17, viewModelLocationAddress2);
            this.mboundView23.setVisibility(viewModelEmailVisibility);
            TextViewBindingAdapter.setText(this.mboundView28, viewModelEquipmentLocation);
            TextViewBindingAdapter.setText(this.mboundView30, viewModelEquipmentKeyLocation);
            TextViewBindingAdapter.setText(this.mboundView32, viewModelAccessTimes);
            TextViewBindingAdapter.setText(this.mboundView34, viewModelInstructions);
            // Two boolean flags go through BindingAdapters.visibility: isBulkItem for mboundView5,
            // which holds the quantity text, and isTimeVisible for pickupTimeLayout.
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibility(this.mboundView5, viewModelIsBulkItem);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelQuantityToPickup);
            TextViewBindingAdapter.setText(this.pickupDate, viewModelPickupDate);
            TextViewBindingAdapter.setText(this.pickupTime, viewModelPickupTime);
            com.elterel.unitedrentals.login.adapters.BindingAdapters.visibility(this.pickupTimeLayout, viewModelIsTimeVisible);
        }
        // The listeners are attached only on a full invalidation, not when just the view model
        // changes. They do not capture the view model; they read mViewModel when a click happens,
        // so they never need rebinding.
        if ((dirtyFlags & 0x2L) != 0) {
            this.confirmationDoneButton.setOnClickListener(mCallback20);
            this.equipmentMultipleItemsHeaderLayout.setOnClickListener(mCallback19);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source id 1 comes from the header layout and id 2 from the done button, as set when
        // mCallback19 and mCallback20 were built.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupConfirmationActivityViewModel viewModel = mViewModel;
                // The field is read once into a local, so a concurrent setViewModel cannot change
                // it between the null check and the call. A click with no view model set is
                // ignored.
                if (viewModel != null) {
                    viewModel.onSelectedItemsClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupConfirmationActivityViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onDoneClicked();
                }
                break;
            }
        }
    }
}
