/*
 * Bundles the validators, shared state and callbacks a contact entry screen needs. There is one
 * TextValidator per field, and isValidationSuccess is a single-shot event.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.viewdata

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.util.validator.TextValidator

/**
 * saveItemState is Compose state holding the nullable save result. onContactAdd takes the new
 * contact, a profile-save flag and the CreateContactPath. onContactUpdate takes the edited contact
 * and a profile-update flag. existingContact defaults to null.
 */
data class OnsiteContactEnterViewData(
    val firstNameValidator: TextValidator,
    val lastNameValidator: TextValidator,
    val phoneValidator: TextValidator,
    val emailValidator: TextValidator,
    val isValidationSuccess: SingleLiveEvent<Boolean>,
    val resetValidators: () -> Unit,
    val saveItemState: MutableState<SaveContactState?>,
    val onContactAdd: (
        addedContact: OnSiteContactPersonDisplayModel,
        canSaveProfile: Boolean,
        path: CreateContactPath
    ) -> Unit,
    val existingContact: OnSiteContactPersonDisplayModel? = null,
    val onContactUpdate: (updatedContact: OnSiteContactPersonDisplayModel, updateProfileAsWell: Boolean) -> Unit,
    val countryCode: String,
)
