/*
 * Lets the user pick an onsite contact, either from a searchable list or by entering one by hand,
 * and hands the chosen or saved contact to onApply. OnsiteContactsListsView observes the list
 * model's and the entry model's LiveData as Compose state, and switches its content on
 * currentView. Load errors and save errors share one snackbar host. The list area shows exactly
 * one of four states: loading, error, empty or content. The top bar title comes from a
 * MutableState that a small header composable writes during each composition of the active view.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.views

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Surface
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.FullScreenAlertWithAnimationRefreshAndSecondButton
import com.elterel.unitedrentals.customviews.compose.FullScreenEmptyViewWithRefreshAndSecondButton
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.CreateContactPath
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactChooseViewType
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactEnterViewData
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactListItem
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactViewData
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.SaveContactState
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

@Composable
fun OnsiteContactsListsView(
    model: OnsiteContactViewData,
    enterContactModel: OnsiteContactEnterViewData,
    contactPath: CreateContactPath,
    onClose: () -> Unit,
    onApply: (OnSiteContactPersonDisplayModel) -> Unit,
    onLaunch: (() -> Unit) ? = null
) {
   // Shared by both ShowErrorSnackBar calls below and by AlertSnackBar in the scaffold, so
   // list-load and contact-save errors appear in the same host.
   val snackbarHostState = remember { SnackbarHostState() }
    // No initial value is given, so view.value is null until currentView first emits; in that case
    // AnimatedContent falls into the else branch and draws nothing.
    val view = model.currentView.observeAsState()
    val data = model.data.observeAsState(null)
    // Starts as true so the progress bar is shown before the first emission, rather than an empty
    // or content state.
    val isLoading = model.isLoading.observeAsState(true)
    val error = model.error.observeAsState(null)
    // A remembered flow, so the same instance survives recomposition; it is shared with the search
    // field (shouldKeepFocus) and the list column's clearFocusOnTap modifier, and only a false
    // value reaching the collector below clears focus.
    val focusRequester = remember { MutableStateFlow(false) }
    val focusManager = LocalFocusManager.current
    // Despite its name this holds the top bar title. SelectContactHeader or EnterContactHeader
    // overwrites it while the matching view composes.
    val searchQuery = remember { mutableStateOf("") }

    val isListEmpty = model.isListEmpty.observeAsState(false)
    val isValidationSuccess = enterContactModel.isValidationSuccess.observeAsState(false)

    BackHandler {
        onClose()
    }

    // Keyed on the view, so it runs again on every view change; coming back to LIST while an error
    // is still set triggers a reload, for example after leaving the error screen through its
    // manual-entry button.
    LaunchedEffect(view.value) {
        if(view.value == OnsiteContactChooseViewType.LIST && error.value != null){
            model.onRefresh.invoke()
        }
    }

    // The constant key means onLaunch runs once when this screen enters composition, not on every
    // recomposition.
    onLaunch?.let{
        LaunchedEffect(true) {
            it()
        }
    }

    // Debounced so the focus is only cleared once the search field stops requesting it
    LaunchedEffect(focusRequester) {
        // Only values that stay unchanged for 100 ms are collected: false followed by true 50 ms
        // later delivers only true, so focus is kept.
        focusRequester.debounce(100).collect {
            if (!it)
                focusManager.clearFocus()
        }
    }

    // Shows list-load errors; dismissal is reported back to the list model through onErrorDismiss.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = error.value,
        onDismiss = {
            model.onErrorDismiss.invoke()
        }
    )

    // A local copy of the save error, so this snackbar can be cleared without waiting on the entry
    // model.
    val saveItemErrorState = remember { mutableStateOf<ReportableErrorViewData?>(null) }

    // Keyed on the save state. When the state becomes SaveContactState.Error, its error is copied
    // out. Other states leave any earlier copied error in place until the snackbar is dismissed.
    LaunchedEffect(key1 = enterContactModel.saveItemState.value) {
        if(enterContactModel.saveItemState.value is SaveContactState.Error){
            saveItemErrorState.value= (enterContactModel.saveItemState.value as SaveContactState.Error).error
        }
    }

    // Dismissing clears both the local copy and saveItemState, so the same Error does not show
    // again. The null also changes the key of the effect above.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = saveItemErrorState.value,
        onDismiss = {
            saveItemErrorState.value = null
            enterContactModel.saveItemState.value = null
        }
    )

    // The list view uses no shadow here because its search Surface below already has 4 dp of
    // elevation; the entry view gets a 4 dp shadow on the bar instead.
    UrScaffold(
        topBar = {
            UrTopAppBar(title = searchQuery.value,  navigationIcon = Icons.Filled.Close, onNavigationClick = {
                onClose()
            }, shadow = if (view.value == OnsiteContactChooseViewType.LIST) 0.dp else 4.dp)
        },
        snackbarHost = {
            AlertSnackBar(snackbarHostState)
        }) { paddingValues ->
        AnimatedContent(targetState = view.value) { state ->
            when (state) {
                OnsiteContactChooseViewType.LIST -> {
                    SelectContactHeader(searchQuery, model.listTitle)
                    // Tapping a row both records the selection in the model and returns the
                    // contact through onApply at once. No separate confirm step exists in this
                    // view.
                    OnsiteContactsListsViewContent(paddingValues,
                        model.onEnterContactClicked,
                        data,
                        error,
                        isLoading,
                        onItemSelect = { item ->
                            model.onItemClick.invoke(item)
                            onApply(item)
                        }, model.selectedItem, focusRequester, model.onSearch, model.onRefresh, isListEmpty)

                }
                OnsiteContactChooseViewType.ADD_CONTACT -> {
                    EnterContactHeader(searchQuery)
                    // Saving forwards contactPath together with the contact and favorite flag; the
                    // form's own onApply passes the saved contact out through this screen's
                    // onApply.
                    OnsiteContactEnterInformationView(
                        paddingValues,
                        enterContactModel.firstNameValidator,
                        enterContactModel.lastNameValidator,
                        enterContactModel.phoneValidator,
                        enterContactModel.emailValidator,
                        isValidationSuccess,
                        resetValidators = {
                            enterContactModel.resetValidators.invoke()
                        },
                        onSave = { contactItem, isFavorite ->
                            enterContactModel.onContactAdd.invoke(contactItem, isFavorite, contactPath)
                        },
                        onApply = {
                            onApply(it)
                        },
                        onCloseClicked = {
                            onClose()
                        }, enterContactModel.saveItemState, countryCode = model.countryCode
                    )
                }
                else -> {}
            }
        }
    }

}

/**
 * Emits no UI. It writes the new-contact title, with each word capitalized by capitalizeAllWord,
 * into the shared title state on every composition.
 */
@Composable
private fun EnterContactHeader(searchQuery: MutableState<String>) {
    searchQuery.value = stringResource(id = R.string.new_contact_title).capitalizeAllWord()
}

/**
 * Emits no UI; it sets the shared title state to the list model's listTitle on each composition.
 */
@Composable
private fun SelectContactHeader(searchQuery: MutableState<String>, headerText: String) {
    searchQuery.value = headerText
}

/**
 * Lays out the search bar above a list area. The list area shows a spinner, an error screen, an
 * empty screen, or the list with its manual-entry button. It picks one from the loading, error and
 * empty flags.
 */
@Composable
private fun OnsiteContactsListsViewContent(paddingValues: PaddingValues, onEnterContactClicked: ()-> Unit, contactList: State<List<OnsiteContactListItem>?>,
                                           error: State<ReportableErrorViewData?>,
                                           isLoading: State<Boolean>, onItemSelect: (OnSiteContactPersonDisplayModel) -> Unit, selectedItem: State<OnSiteContactPersonDisplayModel?>, focusRequester: MutableStateFlow<Boolean>, applySearch: (String) -> Unit, onRefresh: () -> Unit, isListEmpty: State<Boolean>,){
    // The typed search text, kept apart from the parent's title state. It lives only while the
    // LIST view is composed, so switching to ADD_CONTACT and back starts it empty again.
    val searchQueryValue = remember{ mutableStateOf("") }

    Column(modifier = Modifier
        .padding(paddingValues)
        .padding(bottom = getSpacing().default)
        .clearFocusOnTap(focusRequester)
        .fillMaxSize()
    ) {
        Surface(shadowElevation = 4.dp) {
            val focusRequest = remember {
                FocusRequester()
            }
            // Each keystroke goes straight to applySearch and onDone does nothing. The field is
            // enabled only when the list has loaded, holds no error and is not empty.
            SearchQueryFieldView(onDone = {}, onChange = { valueChange ->
                applySearch(valueChange)
            }, searchQuery = searchQueryValue,
                focusRequester = focusRequest,
                enabled = !isLoading.value && error.value == null && !isListEmpty.value,
                searchHintText = stringResource(id = R.string.select_onsite_contact_search_bar_placeholder), shouldKeepFocus = focusRequester)
        }
        // The order sets priority: loading beats error, and error beats empty. With isLoading true
        // and an error still set, the spinner shows, so a refresh from the error screen swaps it
        // for the progress bar.
        val state = when {
            isLoading.value -> OnsiteContactsListState.LOADING
            error.value != null -> OnsiteContactsListState.ERROR
            isListEmpty.value -> OnsiteContactsListState.EMPTY
            else -> OnsiteContactsListState.CONTENT
        }
        AnimatedContent(
            targetState = state,
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            label = "OnsiteContactsListStateAnimation"
        ){ targetState ->
            when (targetState) {
                OnsiteContactsListState.LOADING ->{
                    CustomProgressBar()
                }
                OnsiteContactsListState.ERROR -> {
                    // The error screen offers a retry through onRefresh and a second button that
                    // opens manual entry.
                    FullScreenAlertWithAnimationRefreshAndSecondButton(
                        onRefresh,
                        isLoading,
                        onEnterContactClicked,
                        stringResource(id = R.string.rent_another_error_view_title),
                        stringResource(id = R.string.onsite_contacts_invalid_data_error_message),
                        stringResource(id = R.string.enter_contact_manually),
                        false
                    )
                }
                OnsiteContactsListState.EMPTY -> {
                    // The empty screen offers the same two actions as the error screen: reload, or
                    // enter a contact by hand.
                    FullScreenEmptyViewWithRefreshAndSecondButton(
                        onRefresh,
                        isLoading,
                        onEnterContactClicked,
                        stringResource(id = R.string.onsite_contact_no_contacts_title),
                        stringResource(id = R.string.onsite_contact_no_contacts_message),
                        stringResource(id = R.string.enter_contact_manually)
                    )
                }
                OnsiteContactsListState.CONTENT -> {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // weight(1f) gives the list all height left after the button row, so the
                        // button stays pinned below a long list.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(1f)
                        ) {
                            OnsiteContactsList(contactList, onItemSelect, selectedItem)
                        }
                        OnsiteContactsListsButtons(onEnterContactClicked)
                    }
                }
            }
        }
    }
}


@Composable
private fun OnsiteContactsList(
    contactList: State<List<OnsiteContactListItem>?>,
    onItemSelect: (OnSiteContactPersonDisplayModel)-> Unit,
    selectedItem: State<OnSiteContactPersonDisplayModel?>
) {
    // A null list draws nothing; data is observed with a null initial value, so this is the case
    // before the first emission.
    contactList.value?.let{
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Items are keyed by hashCode, so each item's hash must be unique in the list, since
            // LazyColumn rejects duplicate keys.
            itemsIndexed(it, key = { _, item -> item.hashCode() }) { _, item ->
                OnsiteContactsListItem(contactItem = item, onItemSelect, selectedItem)
            }
        }
    }
}

@Composable
private fun OnsiteContactsListItem(
    contactItem: OnsiteContactListItem,
    onItemSelect: (OnSiteContactPersonDisplayModel)-> Unit,
    selectedItem: State<OnSiteContactPersonDisplayModel?>
) {
    // Selection is matched by guid, not by object equality. When nothing is selected the right
    // side is null.
    val isSelected = contactItem.contactPerson.guid == selectedItem.value?.guid
    val phoneNumber = contactItem.contactPerson.phoneFormatted()
    val email = contactItem.contactPerson.email
    Row (modifier = Modifier
        .fillMaxWidth()
        .background(if (isSelected) getThemeColor().primary.copy(alpha = 0.08f) else Color.Transparent)
        .clickable {
            onItemSelect(contactItem.contactPerson)
        }
        .padding(
            horizontal = getSpacing().default,
            vertical = getSpacing().small
        ),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier) {
            // The localized you_text is passed to getContactName, which builds the displayed name
            // from it and the item.
            UrText(
                text = contactItem.getContactName(stringResource(R.string.you_text)),
                color = getThemeColor().onSurface,
                style = getThemeTypo().bodyLarge
            )
            // The phone and email lines are omitted when empty, so a row can shrink to just the
            // name.
            if (phoneNumber.isNotEmpty()) {
                UrText(
                    text = phoneNumber,
                    color = getThemeColor().onSurface,
                    style = getThemeTypo().bodySmall
                )
            }
            if (email.isNotEmpty()) {
                UrText(
                    text = email,
                    color = getThemeColor().onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = getThemeTypo().bodySmall
                )
            }
        }

        // The check mark appears only on the selected row, centered vertically. Its content
        // description is an empty string.
        if(isSelected) {
            Column (modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Center){
                Image(painterResource(id = R.drawable.ic_check), "")
            }
        }
    }
}

/**
 * Preview of one row with phone and email; the selected item is held in a remembered state so the
 * selection lookup can run.
 */
@Preview(showBackground = true)
@Composable
private fun OnsiteContactsListItemPreview() {
    OnsiteContactsListItem(contactItem = OnsiteContactListItem(contactPerson = OnSiteContactPersonDisplayModel(
        "John","", "Doe",
        "234-234-2344", email = "john.doe@example.com"
        ),isCurrent = true), onItemSelect = {

    }, remember { mutableStateOf(OnSiteContactPersonDisplayModel("John","", "Doe",
        email = "john.doe@example.com")) })
}

/**
 * The manual-entry button under the list. It uses the same onEnterContactClicked callback as the
 * second button on the error and empty screens.
 */
@Composable
private fun OnsiteContactsListsButtons(onEnterContactClicked: ()-> Unit){
    Column (modifier = Modifier
        .padding(top = getSpacing().default)
        .fillMaxWidth()) {

        UrOutlinedButton(
            text = stringResource(id = R.string.pickup_request_onsite_contact_secondary_button_label),
            onClick = onEnterContactClicked,
            modifier = Modifier
                .padding(start = getSpacing().default, end = getSpacing().default)
                .fillMaxWidth()
                .align(alignment = Alignment.CenterHorizontally)
        )
    }
}
