/*
 * Renders the missing-PO briefing sheet as one scrolling list: a header, then an Invoices section
 * and an Equipment section, each shown only when its list in the SmartBriefingGroups state is
 * non-empty. Invoice rows go through InvoiceCard and equipment rows through EquipmentCard. Each
 * card keeps its own remembered PO state keyed by its id and edits it through the shared
 * PoTextField. Both cards read PO text through the same String? extensions: a blank value shows
 * "Missing PO", and any non-blank value other than "TBD" counts as resolved and gets a check icon.
 * The preview helpers at the end build sample groups on top of smartBriefingPreviewGroups.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingCategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingMissingPoEquipment
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingMissingPoInvoice
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingSeverityBand
import com.elterel.unitedrentals.smartbriefing.viewdata.missingPoSummaryDescription
import com.elterel.unitedrentals.smartbriefing.viewdata.missingPoTotalCount
import com.elterel.unitedrentals.ui.shared.SharedImage
import com.elterel.unitedrentals.ui.shared.SharedText
import com.elterel.unitedrentals.urshared.invoices.entity.AmountSummary
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceTypeWithCode
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.ContactInfo
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

/**
 * Reads groups.value inside the LazyColumn builder, so a new SmartBriefingGroups placed in the
 * State rebuilds the sections. onInvoiceClick is only forwarded to InvoiceCard and defaults to a
 * no-op.
 */
@Composable
fun SmartBriefingMissingPoList(
    groups: State<SmartBriefingGroups>,
    onInvoiceClick: (Invoice) -> Unit = {},
) {
    Surface(
        modifier =
            Modifier
                .background(color = themeColor.surfaceContainer)
                .fillMaxWidth()
                .padding(horizontal = spacing.small, vertical = spacing.small),
    ) {
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(color = themeColor.surfaceContainer)
                    .padding(4.dp),
        ) {
            // The header item is always emitted first, whatever the counts, so the sheet title is
            // visible even when nothing is missing.
            item {
                Header(groups = groups.value)
                Spacer(modifier = Modifier.height(spacing.small))
            }
            // When missingPoTotalCount() is zero the list gets only an empty item after the
            // header, and neither section is built.
            if (groups.value.missingPoTotalCount() == 0) {
                item {}
            } else {
                if (groups.value.missingPoInvoices.isNotEmpty()) {
                    // The section subtitle is built from the list size, so two invoices give "2
                    // blocked by missing PO".
                    item {
                        Spacer(modifier = Modifier.height(spacing.default))
                        SectionHeader(
                            title = "Invoices",
                            subtitle = "${groups.value.missingPoInvoices.size} blocked by missing PO",
                        )
                        Spacer(modifier = Modifier.height(spacing.small))
                    }
                    // No item key is passed, so rows are matched by position. If a different
                    // invoice lands at a position, the remember(invoiceId) keys inside InvoiceCard
                    // change and that card's PO state starts over from the new invoice.
                    items(groups.value.missingPoInvoices) { invoice ->
                        InvoiceCard(invoice = invoice, onClick = onInvoiceClick)
                    }
                }
                if (groups.value.missingPoEquipment.isNotEmpty()) {
                    item {
                        Spacer(modifier = Modifier.height(spacing.default))
                        SectionHeader(
                            title = "Equipment",
                            subtitle = "${groups.value.missingPoEquipment.size} missing PO",
                        )
                        Spacer(modifier = Modifier.height(spacing.small))
                    }
                    // Equipment rows are positional in the same way, with EquipmentCard resetting
                    // its state when its contract/item id changes.
                    items(groups.value.missingPoEquipment) { equipment ->
                        EquipmentCard(equipment = equipment)
                    }
                }
            }
        }
    }
}

/**
 * The title comes from the MISSING_PO category and the summary line from
 * missingPoSummaryDescription(). The accent uses the MEDIUM severity band, which
 * missingPoValueColor also uses for unresolved POs.
 */
@Composable
private fun Header(groups: SmartBriefingGroups) {
    SmartBriefingBottomSheetTitle(
        modifier = Modifier.fillMaxWidth().padding(horizontal = spacing.small),
        title = SmartBriefingCategory.MISSING_PO.sheetTitle,
        subtitle = groups.missingPoSummaryDescription(),
        description = "Add PO details to clear blocked invoices and equipment",
        color = SmartBriefingSeverityBand.MEDIUM.color(),
    )
}

/**
 * A left-aligned pair of a bold title above a smaller, muted subtitle, used by both sections.
 */
@Composable
private fun SectionHeader(
    title: String,
    subtitle: String,
) {
    Column(
        modifier = Modifier.padding(horizontal = spacing.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        UrText(text = title, color = themeColor.onSurface, style = bolded(typography = themeTypo.titleMedium))
        UrText(text = subtitle, color = themeColor.onSurfaceVariant, style = themeTypo.bodySmall)
    }
}

/**
 * Shows one invoice with its type, jobsite, status and PO, plus an inline PO editor. onClick
 * receives the underlying Invoice, not the SmartBriefingMissingPoInvoice wrapper.
 */
@Composable
private fun InvoiceCard(
    invoice: SmartBriefingMissingPoInvoice,
    onClick: (Invoice) -> Unit,
) {
    val source = invoice.invoice
    val coroutineScope = rememberCoroutineScope()
    // composedId serves both as the card title and as the key for all remembered state below, so
    // the state follows the invoice rather than the row.
    val invoiceId = source.invoiceId.composedId
    // Four flags drive the card: the editing flag shows the text field, the saving flag disables
    // both buttons, purchaseOrder is the committed value shown in the PO line, and
    // draftPurchaseOrder is what the text field edits.
    val isEditingPurchaseOrder = remember(invoiceId) { mutableStateOf(false) }
    val isPoSaving = remember(invoiceId) { mutableStateOf(false) }
    // The committed and draft values both start from source.po, so an invoice with po "OP" opens
    // showing "OP" in the line and in the editor.
    val purchaseOrder = remember(invoiceId) { mutableStateOf(source.po) }
    val draftPurchaseOrder = remember(invoiceId) { mutableStateOf(source.po) }
    // Clicks on the card are disabled while the editor is open, so taps around the text field do
    // not open the invoice.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(enabled = !isEditingPurchaseOrder.value) { onClick(source) },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = themeColor.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(spacing.default)
                    .animateContentSize(),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    UrText(
                        text = invoiceId,
                        color = themeColor.onSurface,
                        style = themeTypo.titleMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Status is shown as the enum name in upper case, so InvoiceStatus.Unpaid
                    // reads "UNPAID".
                    InvoiceDetailLine("Type:", source.invoiceTypeLabel())
                    InvoiceDetailLine("Jobsite:", source.jobsite.name)
                    InvoiceDetailLine("Status:", source.status.name.uppercase())
                    // The PO line gets a check icon and normal text color only for a resolved
                    // value. A null or "TBD" value is shown in the medium severity color, with
                    // "Missing PO" replacing a blank value.
                    InvoiceDetailLine(
                        label = "PO:",
                        value = purchaseOrder.value.missingPoDisplayValue(),
                        labelColor = themeColor.onSurface,
                        valueColor = purchaseOrder.value.missingPoValueColor(),
                        showSuccessIcon = purchaseOrder.value.hasResolvedPo(),
                    )
                }
                Spacer(modifier = Modifier.width(spacing.default))
                // Each toggle first copies the committed value into the draft. As a result,
                // closing the editor drops unsaved typing, and the next opening starts from the
                // committed PO: committed "OP", typed "OP12", then Close leaves "OP" and a fresh
                // draft of "OP".
                IconButton(
                    onClick = {
                        draftPurchaseOrder.value = purchaseOrder.value
                        isEditingPurchaseOrder.value = !isEditingPurchaseOrder.value
                    },
                    enabled = !isPoSaving.value,
                ) {
                    Icon(
                        imageVector = if (isEditingPurchaseOrder.value) Icons.Default.Close else Icons.Default.Edit,
                        contentDescription = if (isEditingPurchaseOrder.value) "Close PO editor" else "Edit PO",
                        tint = themeColor.onSurfaceVariant,
                    )
                }
            }
            // The editor only exists while editing. animateContentSize on the column animates the
            // height change as it appears or disappears.
            if (isEditingPurchaseOrder.value) {
                // onDoneClick sets the saving flag before launching, which swaps the Done icon for
                // a spinner and disables both buttons. The coroutine then commits the draft to
                // purchaseOrder.
                PoTextField(
                    value = draftPurchaseOrder.value,
                    onValueChange = { draftPurchaseOrder.value = it },
                    isSaving = isPoSaving.value,
                    onDoneClick = {
                        isPoSaving.value = true
                        coroutineScope.launch {
                            // Commit the edited PO and close the editor
                            purchaseOrder.value = draftPurchaseOrder.value
                            // The saving flag is cleared before the editor closes, so the toggle
                            // button is enabled again by the time the Edit icon returns.
                            isPoSaving.value = false
                            isEditingPurchaseOrder.value = false
                        }
                    },
                )
            }
        }
    }
}

/**
 * One label/value row shared by both cards. The defaults give a muted label and a normal value;
 * the PO line overrides both colors and may add the leading check icon.
 */
@Composable
private fun InvoiceDetailLine(
    label: String,
    value: String,
    labelColor: Color = themeColor.onSurfaceVariant,
    valueColor: Color = themeColor.onSurface,
    showSuccessIcon: Boolean = false,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // The optional 16dp check icon is drawn before the label, with a 4dp gap, and has no
        // content description.
        if (showSuccessIcon) {
            Icon(
                imageVector = Icons.Default.Done,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = customLightColors.correct,
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        UrText(
            text = label,
            color = labelColor,
            style = themeTypo.bodySmall,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The value takes all remaining width through weight(1f), so a long value is cut to one
        // line with an ellipsis while the label stays whole.
        UrText(
            text = value,
            modifier = Modifier.weight(1f),
            color = valueColor,
            style = themeTypo.bodySmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Prefers a non-blank typeDescription, then the name of type.type, then an empty string.
 * typeDescription "Rental" gives "Rental"; a blank description with type Rental gives "Rental"; a
 * blank description with a null type gives "".
 */
private fun Invoice.invoiceTypeLabel(): String = typeDescription?.takeIf { it.isNotBlank() } ?: type.type?.name.orEmpty()

/**
 * null, "" and "   " all display as "Missing PO"; any other text is shown unchanged.
 */
private fun String?.missingPoDisplayValue(): String = if (isNullOrBlank()) "Missing PO" else this

/**
 * "TBD" in any case counts as unresolved, so "tbd" and "TBD" are false and "OP" is true; null and
 * blank are also false.
 */
private fun String?.hasResolvedPo(): Boolean = !isNullOrBlank() && !equals("TBD", ignoreCase = true)

/**
 * Composable because it reads theme colors. Resolved values use onSurface; everything else uses
 * the MEDIUM severity color.
 */
@Composable
private fun String?.missingPoValueColor(): Color = if (hasResolvedPo()) themeColor.onSurface else SmartBriefingSeverityBand.MEDIUM.color()

/**
 * Adds a small spacer, then a single-line outlined field labelled "PO number". Its trailing button
 * calls onDoneClick and shows a 24dp spinner instead of the Done icon while isSaving is true.
 */
@Composable
private fun PoTextField(
    value: String,
    onValueChange: (String) -> Unit,
    isSaving: Boolean,
    onDoneClick: () -> Unit,
) {
    Spacer(modifier = Modifier.height(spacing.small))
    UrOutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { UrText(text = "PO number") },
        trailingIcon = {
            IconButton(onClick = onDoneClick, enabled = !isSaving) {
                if (isSaving) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = themeColor.primary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(
                        imageVector = Icons.Default.Done,
                        contentDescription = "Done editing PO",
                        tint = themeColor.primary,
                    )
                }
            }
        },
        singleLine = true,
    )

}

/**
 * The equipment version of InvoiceCard: the same PO edit flow, but the card itself is not
 * clickable. It shows an image, contract number, equipment name and optional jobsite.
 */
@Composable
internal fun EquipmentCard(equipment: SmartBriefingMissingPoEquipment) {
    // The key joins contract and item ids with an underscore, so contract "C1" and item "7" give
    // "C1_7". This keeps state separate for the same item on different contracts.
    val equipmentId = "${equipment.contractId}_${equipment.item.id}"
    val coroutineScope = rememberCoroutineScope()
    val isEditingPurchaseOrder = remember(equipmentId) { mutableStateOf(false) }
    val isPoSaving = remember(equipmentId) { mutableStateOf(false) }
    // A null purchaseOrder becomes "". It still reads as unresolved, because hasResolvedPo treats
    // blank the same as null.
    val purchaseOrder = remember(equipmentId) { mutableStateOf(equipment.purchaseOrder.orEmpty()) }
    val draftPurchaseOrder = remember(equipmentId) { mutableStateOf(equipment.purchaseOrder.orEmpty()) }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = themeColor.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(spacing.default)
                    .animateContentSize(),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The 64dp size includes the end padding, so the image draws smaller and the
                // padding spaces it from the text column.
                SharedImage(
                    image = equipment.item.image,
                    modifier = Modifier.size(64.dp).padding(end = spacing.default),
                )
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    // The constants join into "Contract #", so contract "C1" reads "Contract #C1".
                    UrText(
                        text = "$CONTRACT_LABEL$HASH_PREFIX${equipment.contractId}",
                        color = themeColor.onSurfaceVariant,
                        style = bolded(themeTypo.bodySmall),
                        maxLines = 1,
                    )
                    // The equipment name is a SharedText value copied with maxLines set to 1,
                    // which keeps each row's height steady.
                    SharedText(text = equipment.item.equipmentName.copy(maxLines = 1))
                    // The jobsite line is omitted entirely when the name is null or blank, rather
                    // than showing an empty line.
                    equipment.jobsiteName?.takeIf { it.isNotBlank() }?.let { jobsiteName ->
                        UrText(
                            text = jobsiteName,
                            color = themeColor.onSurfaceVariant,
                            style = themeTypo.bodySmall,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    InvoiceDetailLine(
                        label = "PO:",
                        value = purchaseOrder.value.missingPoDisplayValue(),
                        labelColor = themeColor.onSurface,
                        valueColor = purchaseOrder.value.missingPoValueColor(),
                        showSuccessIcon = purchaseOrder.value.hasResolvedPo(),
                    )
                }
                Spacer(modifier = Modifier.width(spacing.default))
                // This behaves as in InvoiceCard: toggling copies the committed PO into the draft,
                // so closing discards unsaved text.
                IconButton(
                    onClick = {
                        draftPurchaseOrder.value = purchaseOrder.value
                        isEditingPurchaseOrder.value = !isEditingPurchaseOrder.value
                    },
                    enabled = !isPoSaving.value,
                ) {
                    Icon(
                        imageVector = if (isEditingPurchaseOrder.value) Icons.Default.Close else Icons.Default.Edit,
                        contentDescription = if (isEditingPurchaseOrder.value) "Close PO editor" else "Edit PO",
                        tint = themeColor.onSurfaceVariant,
                    )
                }
            }
            if (isEditingPurchaseOrder.value) {
                PoTextField(
                    value = draftPurchaseOrder.value,
                    onValueChange = { draftPurchaseOrder.value = it },
                    isSaving = isPoSaving.value,
                    onDoneClick = {
                        isPoSaving.value = true
                        coroutineScope.launch {
                            // Commit the edited PO and close the editor
                            purchaseOrder.value = draftPurchaseOrder.value
                            isPoSaving.value = false
                            isEditingPurchaseOrder.value = false
                        }
                    },
                )
            }
        }
    }
}

/**
 * The preview wraps fixed sample groups in a remembered MutableState to satisfy the State
 * parameter.
 */
@Composable
@Preview
private fun SmartBriefingMissingPoListPreview() {
    UrAppTheme {
        SmartBriefingMissingPoList(groups = remember { mutableStateOf(smartBriefingMissingPoPreviewGroups()) })
    }
}

/**
 * Takes the first two items across all contract groups of the generic preview data. Each gets PO
 * "TBD", so both equipment rows preview as unresolved. With fewer items available, the list is
 * simply shorter.
 */
internal fun smartBriefingMissingPoPreviewGroups(): SmartBriefingGroups {
    val equipment =
        smartBriefingPreviewGroups().contractGroups
            .flatMap { contractGroup -> contractGroup.items }
            .take(2)
            .map { item ->
                SmartBriefingMissingPoEquipment(
                    contractId = item.contractId,
                    jobsiteName = "Downtown Project",
                    purchaseOrder = "TBD",
                    item = item,
                )
            }
    // Both sample invoices carry po "OP", so the invoice rows preview as resolved, in contrast to
    // the equipment rows.
    return SmartBriefingGroups(
        missingPoInvoices =
            listOf(
                SmartBriefingMissingPoInvoice(
                    smartBriefingMissingPoPreviewInvoice(
                        id = "255444539-007",
                        jobsiteName = "NORTHWIND DATA HALL A",
                        balance = 4254.63,
                    ),
                ),
                SmartBriefingMissingPoInvoice(
                    smartBriefingMissingPoPreviewInvoice(
                        id = "257422075-005",
                        jobsiteName = "CONTOSO CAMPUS B",
                        balance = 2298.64,
                    ),
                ),
            ),
        missingPoEquipment = equipment,
    )
}

/**
 * The balance fills both remaining and total in USD. The jobsiteName argument only names the
 * nested Jobsite, which is what the card displays; the flat jobsiteName field stays fixed.
 */
private fun smartBriefingMissingPoPreviewInvoice(
    id: String,
    jobsiteName: String,
    balance: Double,
): Invoice =
    Invoice(
        invoiceId = InvoiceId(composedId = id, locationId = "1"),
        jobsiteNumber = "1196614",
        jobsiteName = "FABRIKAM PLANT",
        jobsite = smartBriefingMissingPoPreviewJobsite(name = jobsiteName),
        division = "",
        contactName = "Jordan",
        amount = AmountSummary(remaining = balance, total = balance, currency = Currency.USD),
        status = InvoiceStatus.Unpaid,
        type = InvoiceTypeWithCode(code = "R", type = InvoiceType.Rental),
        typeDescription = "Rental",
        date = LocalDate(year = 2026, month = 5, day = 15),
        po = "OP",
        notes = null,
        isDownloadable = true,
        hasInvoiceImage = false,
        missMatchCount = 92,
        isPaymentEligible = true,
        billToCountry = "US",
    )

/**
 * The id is the lower-cased name with spaces turned into underscores, so "NORTH YARD" becomes
 * "north_yard". The name is also reused as the jobsite number.
 */
private fun smartBriefingMissingPoPreviewJobsite(name: String): Jobsite =
    Jobsite(
        id = name.lowercase().replace(oldValue = " ", newValue = "_"),
        name = name,
        number = name,
        section = "",
        fds = "",
        enterpriseId = "",
        contactInfo = ContactInfo(),
        address =
            Address(
                street1 = "123 Main St",
                street2 = null,
                city = "Stamford",
                state = "CT",
                zip = "06902",
                country = "US",
            ),
        location = Location(latitude = 0.0, longitude = 0.0),
        photoUrl = null,
        timeZoneId = null,
        organizationId = null,
        websiteUrl = null,
    )

/**
 * CONTRACT_LABEL and HASH_PREFIX are joined directly, without a separator, to form "Contract #"
 * before the contract id.
 */
private const val CONTRACT_LABEL = "Contract"
private const val HASH_PREFIX = " #"
