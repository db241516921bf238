/*
 * Draws the profile settings screen from one ProfileInfoViewData: a scrolling block of contact
 * rows and a biometrics toggle, with delete and sign-out buttons placed below it. User actions are
 * passed straight to the data's callbacks. The snackbar message is a mutable state held in that
 * data; ProfileView shows it while it is non-empty and sets it to null when it is dismissed. The
 * only state created here is the scroll position and the switch's local checked value. Every
 * private helper uses the shared theme spacing, colors and typography, so changing those values
 * restyles the whole screen.
 */
package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.SnackbarData
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrSwitch
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.invoices.views.ShowSnackbar
import com.elterel.unitedrentals.invoices.views.defaultSwitchHeight
import com.elterel.unitedrentals.invoices.views.defaultSwitchWidth
import com.elterel.unitedrentals.settings.viewdata.ProfileInfoViewData
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import com.elterel.unitedrentals.util.ui.theme.alertTextButtonColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

/**
 * Entry point of the screen; it reads each field of data on every recomposition, so changes to the
 * state it holds redraw the view.
 */
@Composable
fun ProfileView(
    data: ProfileInfoViewData,
    snackbarHostState: SnackbarHostState,
) {
    // Remembered so the scroll offset survives recomposition; only the inner column uses it, so
    // the bottom buttons do not scroll with the content.
    val scrollState = rememberScrollState()
    // A snackbar is shown only when its message is neither null nor empty.
    if (data.snackbarMessage.value?.message.isNullOrEmpty().not()) {
        // Duration falls back to Long when none is given; the message fallback is never shown
        // because the guard above requires a non-empty text. The trailing lambda clears the shared
        // message state, so the guard turns false on the next recomposition.
        ShowSnackbar(
            snackbarHostState,
            data.snackbarMessage.value?.snackbarDuration
                ?: SnackbarDuration.Long,
            data.snackbarMessage.value?.message ?: "",
            stringResource(R.string.dismiss),
        ) { data.snackbarMessage.value = null }
    }
    // The outer column holds the scrolling content first and BottomButtons second, so the buttons
    // come after all profile rows.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surface)
            .padding(top = spacing.micro),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title takes weight 1f, so it fills all the width the edit button leaves and
            // pushes that button to the row's end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ProfileSectionTitle(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.user_information)
                )
                EditButton {
                    data.onEditClicked.invoke()
                }
            }
            // The name row is always shown even though ProfileLabelAndValue skips empty values,
            // because a blank name is swapped for the placeholder text before the check. It has no
            // divider because it sits directly under the section title.
            val name = data.name
            // A blank name is replaced by a dimmed placeholder message
            ProfileLabelAndValue(
                label = stringResource(R.string.profile_header_name),
                value = name.ifBlank { stringResource(R.string.profile_name_empty_message) },
                showDivider = false,
                isHint = name.isBlank()
            )
            // This row and the two phone rows vanish entirely when their value is null or empty,
            // and their divider vanishes with them; for example, an empty workPhone leaves email
            // and personal phone with their own dividers only.
            ProfileLabelAndValue(
                label = stringResource(R.string.email),
                value = data.email,
                showDivider = true
            )
            ProfileLabelAndValue(
                label = stringResource(R.string.profile_header_personal_phone),
                value = data.personalPhone,
                showDivider = true
            )
            ProfileLabelAndValue(
                label = stringResource(R.string.profile_header_work_phone),
                value = data.workPhone,
                showDivider = true
            )
            ProfileSectionTitle(
                title = stringResource(
                    id = R.string.settings_my_profile_preferences
                )
            )
            // Emits nothing unless isBiometricsVisible is true; the switch starts from
            // isBiometricsOn and reports each toggle to onBiometricsClicked.
            BiometricsSwitch(
                isVisible = data.isBiometricsVisible,
                isTurnedOn = data.isBiometricsOn,
                onCheckedChange = {
                    data.onBiometricsClicked(it)
                }
            )
        }
        // Placed outside the scrolling column, so these buttons stay in place while the rows above
        // scroll.
        BottomButtons(data.onSignOutClicked, data.onDeleteProfileClicked)
    }
}

@Composable
private fun ProfileSectionTitle(
    modifier: Modifier = Modifier,
    title: String,
) {
    Row(
        modifier = modifier.padding(spacing.default),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        PrometoTitle(title)
    }
}

@Composable
private fun ProfileLabel(title: String) {
    // Start, top and end padding only; the bottom gap comes from the value row's vertical padding
    // below it.
    Row(
        modifier = Modifier.padding(
            start = spacing.default,
            top = spacing.small,
            end = spacing.default
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        UrText(
            text = title.capitalizeAllWord(),
            color = themeColor.onSurface,
            style = themeTypo.labelSmall
        )
    }
}

@Composable
private fun ProfileValue(title: String, isHint: Boolean = false) {
    Row(
        modifier = Modifier.padding(
            horizontal = spacing.default,
            vertical = spacing.small
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Hint text is drawn at half the alpha of normal text, which marks the placeholder name as
        // dimmed.
        UrText(
            text = title,
            color = themeColor.onSurface.copy(alpha = if (isHint) 0.5f else 1f),
            style = themeTypo.bodyLarge,
        )
    }
}

@Composable
private fun ProfileLabelAndValue(
    label: String,
    value: String?,
    showDivider: Boolean,
    isHint: Boolean = false,
) {
    // Returning early emits no divider, label or value, so a missing field leaves no gap in the
    // list.
    if (value.isNullOrEmpty()) return
    if (showDivider) UrHorizontalDivider()
    ProfileLabel(label)
    // value is known to be non-null here because of the check above, so it can be passed as a
    // String.
    ProfileValue(value, isHint)
}

@Composable
private fun EditButton(
    onLinkClicked: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(
            end = spacing.default
        ),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        UrTextButton(
            text = stringResource(R.string.edit),
            onClick = onLinkClicked,
            textStyle = themeTypo.bodyLarge,
        )
    }
}

@Composable
private fun BiometricsSwitch(
    isVisible: Boolean,
    isTurnedOn: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    if (isVisible.not()) return
    // remember has no key, so isTurnedOn is read only on the first composition; a later change to
    // it does not move the switch until this composable leaves and re-enters composition.
    val checkedState = remember { mutableStateOf(isTurnedOn) }
    Row(
        modifier = Modifier.padding(
            horizontal = spacing.default,
            vertical = spacing.large
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weights 4f and 1f the label gets four fifths of the row's width and the switch box
        // one fifth, for example 240 and 60 units of a 300-unit row.
        UrText(
            text = stringResource(R.string.settings_my_profile_biometrics),
            modifier = Modifier
                .padding(
                    end = spacing.small,
                )
                .weight(4f),
            color = themeColor.primary,
            style = themeTypo.bodyMedium
        )
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The local state is set before the callback runs, so the switch flips at once even if
            // the caller does not recompose with a new isTurnedOn.
            UrSwitch(
                checked = checkedState.value,
                onCheckedChange = { isChecked ->
                    checkedState.value = isChecked
                    onCheckedChange(isChecked)
                },
                modifier = Modifier.size(defaultSwitchWidth, defaultSwitchHeight),
            )
        }
    }
}

@Composable
private fun BottomButtons(
    onSignOutClicked: () -> Unit,
    onDeleteProfileClicked: () -> Unit,
) {
    // Bottom arrangement with fillMaxSize places both buttons at the bottom of the space this
    // column receives.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // The delete action sits above sign-out; each lambda defers the lookup to the callback
        // passed in.
        DeleteMyProfileButton(
            onLinkClicked = { onDeleteProfileClicked() }
        )
        SignOutButton(onLinkClicked = { onSignOutClicked() })
    }
}

@Preview
@Composable
private fun BottomButtonsPreview() {
    BottomButtons(
        onSignOutClicked = {},
        onDeleteProfileClicked = {},
    )
}

@Composable
private fun SignOutButton(
    onLinkClicked: () -> Unit,
) {
    // The two padding calls stack, giving side padding plus a bottom gap under the last button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.default)
            .padding(bottom = spacing.default),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The label is uppercased at runtime, so the string resource can stay in normal case.
        UrOutlinedButton(
            text = stringResource(R.string.sign_out).uppercase(),
            onClick = onLinkClicked,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = urButtonContentPadding
        )
    }
}

@Composable
private fun DeleteMyProfileButton(
    onLinkClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.default),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Uses the alert colors to set this button apart from the outlined sign-out button.
        UrTextButton(
            text = stringResource(R.string.settings_my_profile_delete_my_digital_profile)
                .uppercase(),
            onClick = onLinkClicked,
            colors = alertTextButtonColors,
            contentPadding = urButtonContentPadding
        )
    }
}

@Preview
@Composable
fun ProfileViewContentPreview() {
    // Starts as null, so the preview shows no snackbar.
    val snackbarState = remember { mutableStateOf<SnackbarData.MessageSnackbarData?>(null) }
    // Sample values fill every row and turn on the biometrics switch, so the preview shows all
    // parts of the screen.
    val data = ProfileInfoViewData(
        name = "Sample User",
        personalPhone = "123456789",
        workPhone = "987654321",
        email = "user@mail.example",
        noProfileErrorMessage = null,
        isBiometricsVisible = true,
        isBiometricsOn = true,
        onBiometricsClicked = {},
        onSignOutClicked = {},
        onEditClicked = {},
        onDeleteProfileClicked = {},
        snackbarMessage = snackbarState,
    )
    val snackbarHostState = remember { SnackbarHostState() }
    ProfileView(data, snackbarHostState)
}
