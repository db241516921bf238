/*
 * Draws the on-site contact section of a service request in Compose. ContactInformationView shows
 * either an empty-state prompt or a filled contact card, depending on whether the wrapper is
 * empty. The card shows the name, phone and email, plus an optional change button and, beneath
 * these, prompts for a missing phone or email. Both prompts go through InfoBoxView, which adds a
 * tappable, underlined link to a message. When there is an email, the card shows a notification
 * switch instead of the email prompt; the switch writes its state into the contact model and, if a
 * non-null shared state is passed in, into that state as well.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrSwitch
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * buttonText is used only in the empty state, and the three show flags only in the filled state.
 * One onClick serves the empty-state button, the whole empty column, the tappable top row of the
 * card and its change button. In sameContactEnableNotifications, null means the switch keeps its
 * own state; a non-null value both drives the switch and receives its changes. In the previews,
 * the second positional argument binds to buttonText and the third to isChangeEnabled.
 */
@Composable
fun ContactInformationView(
    contactPerson: OnSiteContactPersonWrapper,
    buttonText: String = stringResource(R.string.service_request_step2_onsite_contact_empty_state_subtitle),
    isChangeEnabled: Boolean,
    onClick: () -> Unit, // When user clicks on change button, contactName click or change button empty view
    onAddPhone: () -> Unit,
    onAddEmail: () -> Unit,
    sameContactEnableNotifications: MutableState<Boolean?>,
    showEmail: Boolean = true,
    showPhoneChangeButton: Boolean = true,
    showSendEmailNotification: Boolean = true
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The wrapper's isEmpty flag alone picks the branch, so a contact with a name but no phone
        // or email still gets the filled card.
        if (contactPerson.isEmpty) {
            NoContactSelectedView(
                buttonText = buttonText,
                isChangeEnabled = isChangeEnabled,
                onClick = onClick
            )
        } else {
            ContactSelectedView(
                contactPerson = contactPerson,
                isChangeEnabled = isChangeEnabled,
                onClick = onClick,
                onAddPhone = onAddPhone,
                onAddEmail = onAddEmail,
                sameContactEnableNotifications = sameContactEnableNotifications,
                showPhoneChangeButton = showPhoneChangeButton,
                showSendEmailNotification = showSendEmailNotification,
                showEmail = showEmail
            )
        }
    }
}

/**
 * When user does not have contact person
 */
@Composable
private fun NoContactSelectedView(
    buttonText: String, isChangeEnabled: Boolean, onClick: () -> Unit
) {
    // The whole column is clickable only when the change action is enabled, so a tap anywhere in
    // the prompt fires onClick. When disabled, a plain Modifier leaves the area inert.
    val clickableModifier = if (isChangeEnabled) Modifier.clickable { onClick() } else Modifier
    Column(
        modifier = clickableModifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The button gets the same onClick and enabled flag as the column around it. customContent
        // supplies what is shown: a muted label above the button text.
        UrTextButton(
            text = buttonText,
            onClick = onClick,
            enabled = isChangeEnabled,
            contentPadding = PaddingValues(horizontal = spacing.none, vertical = spacing.small),
            customContent = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                UrText(
                    text = stringResource(R.string.no_contact_selected),
                    color = themeColor.outline,
                    style = themeTypo.labelMedium
                )

                // The outline colour marks the text as inactive when isChangeEnabled is false; the
                // primary colour marks it as tappable.
                UrText(
                    text = buttonText,
                    color = if (isChangeEnabled) themeColor.primary else themeColor.outline,
                    style = themeTypo.bodyLarge
                )
            }
        })
    }
}

@Composable
private fun ContactSelectedView(
    contactPerson: OnSiteContactPersonWrapper,
    isChangeEnabled: Boolean,
    onClick: () -> Unit, // When user clicks on change button, contactName click or change button empty view
    onAddPhone: () -> Unit,
    onAddEmail: () -> Unit,
    sameContactEnableNotifications: MutableState<Boolean?>,
    showPhoneChangeButton: Boolean,
    showSendEmailNotification: Boolean,
    showEmail: Boolean
) {
    // This modifier goes only on the top row (the details and the change button). Taps on the
    // add-phone box, add-email box or switch below therefore never start the change action.
    val clickableModifier = if (isChangeEnabled) Modifier.clickable { onClick() } else Modifier

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = clickableModifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight with fill set to false lets the details column shrink to its content while
            // never taking more than the space left beside the change button. A long name then
            // ellipsizes instead of pushing the button out of view.
            Column(
                modifier = Modifier.weight(1f, false),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A single line with an ellipsis keeps very long names, like the one in the
                // previews, from wrapping the card.
                UrText(
                    text = contactPerson.getContactName(stringResource(R.string.you_text)),
                    color = themeColor.onSurface,
                    style = themeTypo.bodyLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // The phone line appears only when the formatted phone is non-empty; the same
                // empty check below decides whether to show the add-phone prompt.
                if (contactPerson.contactPerson.phoneFormatted().isNotEmpty()) {
                    UrText(
                        text = contactPerson.contactPerson.phoneFormatted(),
                        color = themeColor.onSurface,
                        style = themeTypo.bodyMedium
                    )
                }

                // The email line needs both a non-empty email and showEmail; with showEmail false,
                // the email is hidden but the switch further down can still appear.
                if (contactPerson.contactPerson.email.isNotEmpty() && showEmail) {
                    UrText(
                        text = contactPerson.contactPerson.email,
                        color = themeColor.onSurface,
                        style = themeTypo.bodyMedium
                    )
                }
            }
            // The change button exists only when changing is enabled; when disabled, the details
            // column can take the full row width.
            if (isChangeEnabled) {
                UrTextButton(
                    text = stringResource(R.string.change),
                    onClick = onClick,
                    modifier = Modifier.padding(
                        start = spacing.default, end = spacing.micro
                    ),
                    textAlign = TextAlign.End
                )
            }

        }

        // Example: a contact with only a first name has an empty formatted phone, so with
        // showPhoneChangeButton true the add-phone info box appears under the details.
        if (contactPerson.contactPerson.phoneFormatted()
                .isEmpty() && showPhoneChangeButton
        ) { AddPhoneInfoView(onAddPhone) }
        // This flag controls the whole notification area: when false, neither the switch nor the
        // add-email prompt is drawn.
        if (showSendEmailNotification) {
            EnableContactToggle(contactPerson, onAddEmail, sameContactEnableNotifications)
        }
    }
}

@Composable
private fun EnableContactToggle(
    contactPerson: OnSiteContactPersonWrapper,
    onAddEmail: () -> Unit,
    sameContactEnableNotifications: MutableState<Boolean?>
) {
    // remember has no key, so the model's enableEmailContact is read only on the first composition
    // at this call site. Later changes to the model do not reset the switch except through the
    // shared state.
    val isChecked = remember { mutableStateOf(contactPerson.contactPerson.enableEmailContact) }
    // This effect is keyed on the shared value, so it runs on first composition and again on each
    // change. A null value leaves the local state alone. Example: if the model says true but the
    // shared state is false, the switch settles on false after the first composition.
    LaunchedEffect(sameContactEnableNotifications.value) {
        if (sameContactEnableNotifications.value != null) {
            isChecked.value = (sameContactEnableNotifications.value == true)
        }
    }
    // The switch only makes sense with an email to notify. Without one, the add-email prompt
    // appears instead, which gives the user a way to supply an address.
    if (contactPerson.contactPerson.email.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacing.medium),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UrText(
                text = stringResource(R.string.service_request_email_notification_title),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium
            )
            // The handler ignores the value the switch passes in and flips the local state
            // instead. It then copies the result into the contact model. If the shared state is
            // non-null, it copies the result there too, which re-runs the effect above in every
            // toggle reading that state. Example: false becomes true, the model flag becomes true,
            // and shared false becomes true.
            UrSwitch(
                checked = isChecked.value, onCheckedChange = {
                    isChecked.value = !isChecked.value
                    contactPerson.contactPerson.enableEmailContact = isChecked.value
                    if (sameContactEnableNotifications.value != null) {
                        sameContactEnableNotifications.value = isChecked.value
                    }
                }, modifier = Modifier
                    .padding(horizontal = spacing.default)
            )
        }
    } else {
        AddEmailInfoView(onAddEmail)
    }
}

@Composable
private fun InfoBoxView(text: String, clickableText: String, onClick: () -> Unit) {
    // Padding before the background gives an outer vertical margin outside the rounded fill.
    // Padding after the background pads the content inside it. Swapping them would change which
    // space is filled.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacing.small)
            .background(themeColor.surfaceVariant, RoundedCornerShape(4.dp))
            .padding(horizontal = spacing.small, vertical = spacing.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.glyphs_small_info), contentDescription = "",
            colorFilter = ColorFilter.tint(themeColor.outline)
        )
        // The text is the message, a space, then clickableText inside a clickable link annotation
        // tagged "link". Only that last span is tappable, and it is drawn in the primary colour
        // with an underline.
        val stringBuilder = buildAnnotatedString {
            append(text)
            append(" ")
            withLink(LinkAnnotation.Clickable("link", linkInteractionListener = {
                onClick()
            }, styles = TextLinkStyles(
                style = SpanStyle(
                    color = themeColor.primary, textDecoration = TextDecoration.Underline
                )
            ))) {
                append(clickableText)
            }
        }
        // UrText receives the annotated string, so the link styling and its click listener carry
        // through to the rendered text.
        UrText(
            text = stringBuilder,
            modifier = Modifier.padding(start = spacing.small),
            color = themeColor.onSurface,
            textAlign = TextAlign.Start,
            style = themeTypo.labelMedium
        )
    }
}

/**
 * This is internal rather than private, so code elsewhere in the module can show the same
 * missing-email prompt with its own handler.
 */
@Composable
internal fun AddEmailInfoView(onClick: () -> Unit) {
    InfoBoxView(
        stringResource(R.string.service_request_log_contact_no_email_message),
        stringResource(R.string.service_request_step2_info_box_missing_email_button_title),
        onClick = onClick
    )
}

/**
 * This is the phone counterpart of AddEmailInfoView; it is private and shown only from
 * ContactSelectedView.
 */
@Composable
private fun AddPhoneInfoView(onClick: () -> Unit) {
    InfoBoxView(
        stringResource(R.string.service_request_step2_info_box_missing_phone_message),
        stringResource(R.string.service_request_step2_info_box_missing_phone_button_title),
        onClick = onClick
    )
}

/**
 * All four previews use the empty wrapper, so each draws the no-contact prompt. Each call
 * remembers its own shared state, set to false.
 */
@Preview(showBackground = true)
@Composable
fun ContactInformationEmptyViewPreview() {
    ComponentPreviewWithUrTheme {
        Column {
            ContactInformationView(
                contactPerson = OnSiteContactPersonWrapper.emptyInstance,
                isChangeEnabled = true,
                onClick = { },
                onAddPhone = {},
                onAddEmail = {},
                sameContactEnableNotifications = remember { mutableStateOf(false) }
            )
            Divider(modifier = Modifier.padding(vertical = spacing.default))
            ContactInformationView(
                contactPerson = OnSiteContactPersonWrapper.emptyInstance,
                isChangeEnabled = false,
                onClick = { },
                onAddPhone = {},
                onAddEmail = {},
                sameContactEnableNotifications = remember { mutableStateOf(false) }
            )
            Divider(modifier = Modifier.padding(vertical = spacing.default))
            // Passed positionally, the custom string replaces the default resource text, and true
            // enables the change action.
            ContactInformationView(
                contactPerson = OnSiteContactPersonWrapper.emptyInstance,
                "Some product that require contact person information",
                true,
                onClick = { },
                onAddPhone = {},
                onAddEmail = {},
                sameContactEnableNotifications = remember { mutableStateOf(false) }
            )
            Divider(modifier = Modifier.padding(vertical = spacing.default))
            ContactInformationView(
                contactPerson = OnSiteContactPersonWrapper.emptyInstance,
                "Some product that require contact person information",
                false,
                onClick = { },
                onAddPhone = {},
                onAddEmail = {},
                sameContactEnableNotifications = remember { mutableStateOf(false) }
            )
        }
    }
}

/**
 * The first two previews set only a first name, so they show the add-phone box and, with no email,
 * the add-email box. The last two add an email, so the notification switch appears, starting off
 * because the shared state is false.
 */
@Preview(showBackground = true)
@Composable
fun ContactInformationSelectedViewPreview() {
    ComponentPreviewWithUrTheme {
        Column {
            ContactInformationView(
                contactPerson = OnSiteContactPersonWrapper.emptyInstance.copy(contactPerson = OnSiteContactPersonDisplayModel(firstName = "Some really really long contact name looooong")),
                isChangeEnabled = true,
                onClick = {},
                onAddPhone = {},
                onAddEmail = {},
                sameContactEnableNotifications = remember { mutableStateOf(false) }
            )
            Divider(modifier = Modifier.padding(vertical = spacing.default))
            ContactInformationView(
                contactPerson = OnSiteContactPersonWrapper.emptyInstance.copy(contactPerson = OnSiteContactPersonDisplayModel(firstName = "Some really really long contact name looooong")),
                isChangeEnabled = false,
                onClick = {},
                onAddPhone = {},
                onAddEmail = {},
                sameContactEnableNotifications = remember { mutableStateOf(false) }
            )
            Divider(modifier = Modifier.padding(vertical = spacing.default))
            ContactInformationView(
                contactPerson = OnSiteContactPersonWrapper.emptyInstance.copy(
                    contactPerson = OnSiteContactPersonDisplayModel(
                        firstName = "Some really really long contact name looooong",
                        email = "contact@mail.example"
                    )
                ),
                isChangeEnabled = true,
                onClick = {},
                onAddPhone = {},
                onAddEmail = {},
                sameContactEnableNotifications = remember { mutableStateOf(false) }
            )
            Divider(modifier = Modifier.padding(vertical = spacing.default))
            ContactInformationView(
                contactPerson = OnSiteContactPersonWrapper.emptyInstance.copy(
                    contactPerson = OnSiteContactPersonDisplayModel(
                        firstName = "Some really really long contact name looooong",
                        email = "contact@mail.example"
                    )
                ),
                isChangeEnabled = false,
                onClick = {},
                onAddPhone = {},
                onAddEmail = {},
                sameContactEnableNotifications = remember { mutableStateOf(false) }
            )
        }
    }
}

/**
 * This preview renders the missing-email info box alone, with a no-op link handler.
 */
@Preview(showBackground = true)
@Composable
private fun AddEmailInfoPreview() {
    ComponentPreviewWithUrTheme {
        AddEmailInfoView(onClick = {})
    }
}
