/*
 * Builds the view-data tree for a jobsite details screen from a JobsiteEquipmentDetails value.
 * create wraps mainContent, which stacks sections in a fixed order: header row, optional
 * description card, optional operational-info card, map from the injected helper, optional
 * servicing-branch card, grouped equipment list, either the onsite contacts card or its loading
 * placeholder, and a bottom spacer. Each section builder returns a plain view-data value, or null
 * where it may have nothing to show, and mainContent leaves out absent or empty sections. No
 * mutable state is kept between calls, so each call builds a fresh tree from its argument, the
 * helper's output and the current system time zone.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AddressViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.EmailViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.PhoneNumberViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.helper.EquipmentsOnLocationViewDataHelper
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.MapDeepLink
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Depends only on the equipment-on-location helper, which supplies the map block and the grouped
 * equipment list; every other element is built here from theme tokens and the jobsite data.
 */
class JobsiteDetailsViewDataFactory(
    private val equipmentsOnLocationHelper: EquipmentsOnLocationViewDataHelper
) {

    /**
     * Entry point that returns a full-width box whose single child is the column from mainContent;
     * nothing is cached, so changed input needs a new call.
     */
    fun create(jobsiteDetailsData: JobsiteEquipmentDetails): SharedViewData {
        return BoxViewData(
            fillMaxWidth = true,
            id = "jobsite_details_container",
            content = mainContent(jobsiteDetailsData)
        )
    }

    /**
     * Collects sections into one mutable list and returns them as a column with spacing 16. The
     * order of the add calls is the top-to-bottom order on screen, so moving a block here moves
     * that section.
     */
    private fun mainContent(jobsiteDetailsData: JobsiteEquipmentDetails): ColumnViewData {
        val content = mutableListOf<SharedViewData>()

        content.add(header(jobsiteDetailsData))
        val description = jobsiteDetailsData.jobsite.description
        // isNotBlank treats a description made only of spaces as absent, so neither the card nor
        // its padded container box is added.
        if (description.isNotBlank()) {
            content.add(
                BoxViewData(
                    id = "description_container",
                    paddingHorizontal = 16,
                    fillMaxWidth = true,
                    content = descriptionSection(description)
                )
            )
        }
        // createOperationalInfoSection returns null when no flag or delivery window applies, so
        // the padded container is only added when there is something to show.
        createOperationalInfoSection(jobsiteDetailsData.jobsite)?.let { operationalInfoSection ->
            content.add(
                BoxViewData(
                    id = "operational_info_container",
                    paddingHorizontal = 16,
                    fillMaxWidth = true,
                    content = operationalInfoSection
                )
            )
        }

        // Jobsite and branch coordinates are read once here; branch values stay null when there is
        // no servicing branch.
        val jobsite = jobsiteDetailsData.jobsite
        val jobsiteLztLoc = jobsite.location
        val servicingBranch = jobsiteDetailsData.servicingBranch
        val branchLztLoc = servicingBranch?.location
        // The helper takes nullable coordinates and names and may return null, in which case no
        // map is added. The jobsite coordinates are passed both as the jobsite pair and as the
        // location pair.
        equipmentsOnLocationHelper.createMapViewData(
            jobsiteLatitude = jobsiteLztLoc?.latitude,
            jobsiteLongitude = jobsiteLztLoc?.longitude,
            equipments = jobsiteDetailsData.equipmentLocation,
            jobsiteName = jobsite.name,
            locationLatitude = jobsiteLztLoc?.latitude,
            locationLongitude = jobsiteLztLoc?.longitude,
            branchName = servicingBranch?.name,
            branchLatitude = branchLztLoc?.latitude,
            branchLongitude = branchLztLoc?.longitude
        )?.let { mapViewData ->
            content.add(mapViewData)
        }

        // The branch card appears only with a servicing branch; createBranchSection returns a
        // non-null card, so the inner let always runs once the branch exists.
        servicingBranch?.let { branch ->
            createBranchSection(branch)?.let { branchSection ->
                content.add(
                    BoxViewData(
                        id = "branch_container",
                        paddingHorizontal = 16,
                        fillMaxWidth = true,
                        content = branchSection
                    )
                )
            }
        }

        // An empty equipment list skips the grouped list entirely instead of asking the helper for
        // an empty group.
        if (jobsiteDetailsData.equipmentLocation.isNotEmpty()) {
            content.add(
                equipmentsOnLocationHelper.groupedEquipmentList(jobsiteDetailsData.equipmentLocation)
            )
        }

        // Read once here and passed to the contacts section along with the filtered contacts.
        val jobsiteLevelPhone = jobsite.contactInfo.jobPhone

        // While contacts load, a placeholder card fills the slot under the same
        // related_contacts_container id used by the loaded list, so the slot keeps one id across
        // both states.
        if (jobsiteDetailsData.contactsLoading) {
            content.add(
                BoxViewData(
                    id = "related_contacts_container",
                    paddingHorizontal = 16,
                    fillMaxWidth = true,
                    content = createContactsLoadingSection()
                )
            )
        } else {
            // Keeps only contacts that have at least one channel. A contact with blank phone raw,
            // blank mobile raw and blank email is dropped. If every contact is dropped, the
            // contacts card is left out rather than shown with only its title.
            val filteredContacts = jobsiteDetailsData.relatedContacts.filter { contact ->
                val hasPhone = contact.phone.raw.isNotBlank()
                val hasMobile = contact.mobile.raw.isNotBlank()
                val hasEmail = contact.email.isNotBlank()
                hasPhone || hasMobile || hasEmail
            }

            if (filteredContacts.isNotEmpty()) {
                content.add(
                    BoxViewData(
                        id = "related_contacts_container",
                        paddingHorizontal = 16,
                        fillMaxWidth = true,
                        content = createRelatedContactsSection(filteredContacts, jobsiteLevelPhone)
                    )
                )
            }
        }

        // A fixed 24-unit box holding an empty column is added last, so the column always ends
        // with space below the final section.
        content.add(
            BoxViewData(
                id = "bottom_spacer",
                height = 24,
                content = ColumnViewData(
                    id = "empty_spacer_content",
                    items = emptyList()
                )
            )
        )

        return ColumnViewData(
            id = "main_content_column",
            spacing = 16,
            items = content,
            fillMaxWidth = true
        )
    }

    /**
     * Builds the top row: a text column on the left, a spacer, and a navigate icon on the right
     * when the jobsite has valid coordinates.
     */
    private fun header(jobsiteDetailsData: JobsiteEquipmentDetails): RowViewData {
        val jobsite = jobsiteDetailsData.jobsite

        // Header ids take the hash of the jobsite name as a suffix. Two jobsites with the same
        // name therefore get identical ids, and renaming a jobsite changes every header id.
        val uniqueId = jobsite.name.hashCode().toString()

        val equipmentCount = jobsiteDetailsData.equipmentCount
        val equipmentActiveSimCount = jobsiteDetailsData.equipmentActiveSimCount

        // The plural only checks for more than one. 1 gives "1 equipment", 0 gives "0 equipment",
        // and 3 with 2 active SIMs gives "3 equipments • 2 with active SIM". The SIM part is never
        // pluralised or hidden.
        val jobsiteContactInfo = "$equipmentCount${if (equipmentCount > 1) " equipments" else " equipment"} • $equipmentActiveSimCount with active SIM"

        val headerContent = mutableListOf<SharedViewData>()

        // Jobsite name (without icon)
        headerContent.add(
            TextViewData(
                text = jobsite.name,
                typo = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold,
                id = "jobsite_name_$uniqueId",
                color = SharedThemeColor.textPrimary
            )
        )

        // Address using AddressViewData
        headerContent.add(
            AddressViewData(
                id = "jobsite_address_$uniqueId",
                displayText = jobsite.address.twoLineComposite,
                latitude = jobsite.location?.latitude,
                longitude = jobsite.location?.longitude,
                country = jobsite.address.country
            )
        )

        // Equipment count
        headerContent.add(
            TextViewData(
                text = jobsiteContactInfo,
                typo = SharedThemeTypo.body,
                id = "equipment_info_$uniqueId",
                color = SharedThemeColor.textSecondary
            )
        )

        // Contact name
        jobsite.contactInfo.name?.takeIf { it.isNotBlank() }?.let { contactName ->
            headerContent.add(
                TextViewData(
                    text = "Contact: $contactName",
                    typo = SharedThemeTypo.body,
                    id = "contact_name_$uniqueId",
                    color = SharedThemeColor.textSecondary
                )
            )
        }

        // Contact details
        val mobilePhone = jobsite.contactInfo.mobilePhone
        val jobPhone = jobsite.contactInfo.jobPhone
        val email = jobsite.contactInfo.email

        val contactDetails = mutableListOf<SharedViewData>()

        // Mobile, job phone and email are each shown only when non-null and non-blank, in that
        // order, with bullet texts between them. All of them go straight into the header column,
        // so each is its own stacked item.
        if (!mobilePhone.isNullOrBlank()) {
            contactDetails.add(
                PhoneNumberViewData(
                    phoneNumber = mobilePhone,
                    displayText = mobilePhone,
                    id = "mobile_phone_$uniqueId"
                )
            )
        }

        // The first separator needs both phones; with only one phone there is nothing to separate.
        if (!mobilePhone.isNullOrBlank() && !jobPhone.isNullOrBlank()) {
            contactDetails.add(
                TextViewData(
                    text = " • ",
                    typo = SharedThemeTypo.body,
                    id = "phone_separator_$uniqueId",
                    color = SharedThemeColor.textSecondary
                )
            )
        }

        if (!jobPhone.isNullOrBlank()) {
            contactDetails.add(
                PhoneNumberViewData(
                    phoneNumber = jobPhone,
                    displayText = jobPhone,
                    id = "job_phone_$uniqueId"
                )
            )
        }

        // The email separator needs an email plus at least one phone. Mobile and email alone give
        // mobile, bullet, email. Email alone gives just the email with no leading bullet.
        if (!email.isNullOrBlank() && (!mobilePhone.isNullOrBlank() || !jobPhone.isNullOrBlank())) {
            contactDetails.add(
                TextViewData(
                    text = " • ",
                    typo = SharedThemeTypo.body,
                    id = "email_separator_$uniqueId",
                    color = SharedThemeColor.textSecondary
                )
            )
        }

        if (!email.isNullOrBlank()) {
            contactDetails.add(
                EmailViewData(
                    displayText = email,
                    emailAddress = email,
                    id = "contact_email_$uniqueId"
                )
            )
        }

        // Appended after the equipment line and the optional contact name, so contact details
        // always follow them in the column.
        if (contactDetails.isNotEmpty()) {
            headerContent.addAll(contactDetails)
        }

        val textColumn = ColumnViewData(
            id = "header_text_column",
            spacing = 4,
            items = headerContent
        )

        // The spacer sits between the text box and the optional icon, and it is added even when no
        // icon follows.
        val rowItems = mutableListOf<SharedViewData>(
            BoxViewData(
                id = "header_content_box",
                content = textColumn),
            SpacerViewData(
                id = "header_spacer"
            )
        )

        // The location must be non-null and pass hasValidCoordinates before a deep link is built,
        // so a missing or invalid location leaves the row without an icon. The link is set as the
        // url of the box, not of the image.
        jobsite.location?.takeIf { it.hasValidCoordinates() }?.let { location ->
            val navigationUrl = MapDeepLink.navigate(location)

            rowItems.add(
                BoxViewData(
                    id = "navigate_icon_box",
                    url = navigationUrl,
                    content = ImageViewData(
                        id = "navigate_icon",
                        vector = SharedThemeIcon.navigate,
                        width = 24,
                        height = 24,
                        tint = SharedThemeColor.accent,
                        contentDescription = "navigate_icon"
                    )
                )
            )
        }

        // The row id reuses the name hash. Its 32 top padding and 16 side padding match the 16
        // horizontal padding of the section containers below it.
        return RowViewData(
            id = "header_row_$uniqueId",
            items = rowItems,
            verticalAlignment = VerticalAlignment.CENTER,
            fillMaxWidth = true,
            paddingTop = 32,
            paddingStart = 16,
            paddingEnd = 16
        )
    }

    /**
     * Stacks two texts, a bold label and the description, in a white card with small elevation and
     * 16 by 12 padding; the other cards in this class use the same card styling.
     */
    private fun descriptionSection(description: String): CardViewData {
        val content = ColumnViewData(
            id = "description_content",
            spacing = 4,
            items = listOf(
                TextViewData(
                    text = "Description",
                    typo = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold,
                    id = "description_label",
                    color = SharedThemeColor.textPrimary
                ),
                TextViewData(
                    text = description,
                    typo = SharedThemeTypo.body,
                    id = "description_text",
                    color = SharedThemeColor.textSecondary
                )
            )
        )

        return CardViewData(
            id = "jobsite_description_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            paddingHorizontal = 16,
            paddingVertical = 12,
            content = content
        )
    }

    /**
     * Gathers up to three optional items in a fixed order: access warning, rollback warning, then
     * delivery window. Returns null when none applies, so mainContent adds nothing.
     */
    private fun createOperationalInfoSection(jobsite: Jobsite): CardViewData? {
        val infoItems = mutableListOf<SharedViewData>()

        // Comparing with true lets a nullable Boolean work here, so null and false both skip the
        // row. Access restrictions are drawn in red; rollback uses the accent color.
        jobsite.accessRestrictions.takeIf { it == true }?.let {
            infoItems.add(
                RowViewData(
                    id = "access_restrictions_row",
                    spacing = 8,
                    items = listOf(
                        ImageViewData(
                            id = "access_restrictions_icon",
                            vector = SharedThemeIcon.warningIcon,
                            width = 20,
                            height = 20,
                            tint = SharedThemeColor.red,
                            contentDescription = "access_restrictions_icon"
                        ),
                        TextViewData(
                            text = "Access Restrictions Apply",
                            typo = SharedThemeTypo.body,
                            fontWeight = SharedFontWeight.Bold,
                            id = "access_restrictions_text",
                            color = SharedThemeColor.red
                        )
                    )
                )
            )
        }

        jobsite.rollbackRequired.takeIf { it == true }?.let {
            infoItems.add(
                RowViewData(
                    id = "rollback_required_row",
                    spacing = 8,
                    items = listOf(
                        ImageViewData(
                            id = "rollback_required_icon",
                            vector = SharedThemeIcon.warningIcon,
                            width = 20,
                            height = 20,
                            tint = SharedThemeColor.accent,
                            contentDescription = "rollback_required_icon"
                        ),
                        TextViewData(
                            text = "Rollback Required",
                            typo = SharedThemeTypo.body,
                            fontWeight = SharedFontWeight.Bold,
                            id = "rollback_required_text",
                            color = SharedThemeColor.accent
                        )
                    )
                )
            )
        }

        val earliestArrivalTime = jobsite.earliestArrivalTime
        val latestArrivalTime = jobsite.latestArrivalTime
        // A window is shown only when both ends exist and differ; equal times, or a missing end,
        // mean no window line.
        if (earliestArrivalTime != null && latestArrivalTime != null && earliestArrivalTime != latestArrivalTime) {
            // Both instants are converted with the device's current system time zone, so the same
            // data can show different hours on devices in different zones.
            val earliestLocal = earliestArrivalTime.toLocalDateTime(TimeZone.currentSystemDefault())
            val latestLocal = latestArrivalTime.toLocalDateTime(TimeZone.currentSystemDefault())

            // Only hour and minute are kept, each zero-padded, so 8:05 becomes 08:05 and a window
            // from 08:00 to 17:30 reads "Delivery Window: 08:00 - 17:30". The date is dropped, so
            // a window that crosses midnight reads, for example, 22:00 - 02:00.
            val startHour = earliestLocal.hour.toString().padStart(2, '0')
            val startMinute = earliestLocal.minute.toString().padStart(2, '0')
            val endHour = latestLocal.hour.toString().padStart(2, '0')
            val endMinute = latestLocal.minute.toString().padStart(2, '0')

            val timeRangeText = "Delivery Window: $startHour:$startMinute - $endHour:$endMinute"

            infoItems.add(
                TextViewData(
                    text = timeRangeText,
                    typo = SharedThemeTypo.body,
                    id = "delivery_time_text",
                    color = SharedThemeColor.textSecondary
                )
            )
        }

        return if (infoItems.isNotEmpty()) {
            val content = ColumnViewData(
                id = "operational_info_content",
                spacing = 8,
                items = infoItems
            )

            CardViewData(
                id = "operational_info_card",
                elevation = SharedElevation.small,
                backgroundColor = SharedThemeColor.white,
                paddingHorizontal = 16,
                paddingVertical = 12,
                content = content
            )
        } else null
    }

    /**
     * Always returns a card with at least the title and the branch name. Address, phone, hours and
     * manager lines are added only when their values are present, in the order they appear on
     * screen.
     */
    private fun createBranchSection(branch: Branch): CardViewData {
        val branchContent = mutableListOf<SharedViewData>()

        branchContent.add(
            TextViewData(
                text = "Servicing Branch",
                typo = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold,
                id = "branch_section_title",
                color = SharedThemeColor.textPrimary
            )
        )

        branchContent.add(
            TextViewData(
                text = branch.name,
                typo = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold,
                id = "branch_name",
                color = SharedThemeColor.textSecondary
            )
        )

        // Address coordinates come from branch.location, which may be null even when an address
        // exists. The address is still added then, with null coordinates.
        branch.address?.let { address ->
            branchContent.add(
                AddressViewData(
                    id = "branch_address",
                    displayText = address.twoLineComposite,
                    latitude = branch.location?.latitude,
                    longitude = branch.location?.longitude,
                    country = address.country
                )
            )
        }

        if (branch.phoneNumber.isNotBlank()) {
            branchContent.add(
                PhoneNumberViewData(
                    phoneNumber = branch.phoneNumber,
                    displayText = branch.phoneNumber,
                    id = "branch_phone"
                )
            )
        }

        // Opening hours add four lines together: a label, then one line each for weekdays,
        // Saturday and Sunday. Each shows its value as given, with no formatting here.
        branch.openingHours?.let { hours ->
            branchContent.add(
                TextViewData(
                    text = "Hours:",
                    typo = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold,
                    id = "branch_hours_label",
                    color = SharedThemeColor.textSecondary
                )
            )

            branchContent.add(
                TextViewData(
                    text = "Weekdays: ${hours.weekday}",
                    typo = SharedThemeTypo.body,
                    id = "branch_hours_weekday",
                    color = SharedThemeColor.textSecondary
                )
            )

            branchContent.add(
                TextViewData(
                    text = "Saturday: ${hours.saturday}",
                    typo = SharedThemeTypo.body,
                    id = "branch_hours_saturday",
                    color = SharedThemeColor.textSecondary
                )
            )

            branchContent.add(
                TextViewData(
                    text = "Sunday: ${hours.sunday}",
                    typo = SharedThemeTypo.body,
                    id = "branch_hours_sunday",
                    color = SharedThemeColor.textSecondary
                )
            )
        }

        // Manager name and email are each skipped when null or blank, independently of each other.
        branch.managerName?.takeIf { it.isNotBlank() }?.let { managerName ->
            branchContent.add(
                TextViewData(
                    text = "Manager: $managerName",
                    typo = SharedThemeTypo.body,
                    id = "branch_manager_name",
                    color = SharedThemeColor.textSecondary
                )
            )
        }

        branch.managerEmail?.takeIf { it.isNotBlank() }?.let { managerEmail ->
            branchContent.add(
                EmailViewData(
                    displayText = managerEmail,
                    emailAddress = managerEmail,
                    id = "branch_manager_email"
                )
            )
        }

        val content = ColumnViewData(
            id = "branch_info_content",
            spacing = 4,
            items = branchContent
        )

        return CardViewData(
            id = "branch_info_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            paddingHorizontal = 16,
            paddingVertical = 12,
            content = content
        )
    }

    /**
     * Shown while contacts load. It uses the same title text as the loaded card, so the section
     * heading stays the same when data arrives.
     */
    private fun createContactsLoadingSection(): CardViewData {
        val content = ColumnViewData(
            id = "contacts_loading_content",
            spacing = 4,
            items = listOf(
                TextViewData(
                    text = "Onsite Contacts",
                    typo = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold,
                    id = "contacts_loading_title",
                    color = SharedThemeColor.textPrimary
                ),
                TextViewData(
                    text = "Loading...",
                    typo = SharedThemeTypo.body,
                    id = "contacts_loading_text",
                    color = SharedThemeColor.textSecondary
                )
            )
        )

        return CardViewData(
            id = "contacts_loading_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            paddingHorizontal = 16,
            paddingVertical = 12,
            content = content
        )
    }

    /**
     * Builds one card titled Onsite Contacts with a padded column for each contact. Ids use each
     * contact's index in the filtered list, so they shift when filtering changes which contacts
     * remain.
     */
    private fun createRelatedContactsSection(contacts: List<OnsiteContact>, jobsitePhone: String?): CardViewData {
        val relatedContactsContent = mutableListOf<SharedViewData>()

        relatedContactsContent.add(
            TextViewData(
                text = "Onsite Contacts",
                typo = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold,
                id = "related_contacts_title",
                color = SharedThemeColor.textPrimary
            )
        )

        contacts.forEachIndexed { index, contact ->
            val contactItemContent = mutableListOf<SharedViewData>()

            // When name is blank, falls back to the first and last name joined by a space.
            val contactName = contact.name.takeIf { it.isNotBlank() } ?: "${contact.firstName} ${contact.lastName}"
            contactItemContent.add(
                TextViewData(
                    text = contactName,
                    typo = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold,
                    id = "contact_name_$index",
                    color = SharedThemeColor.textSecondary
                )
            )

            // The raw number and the formatted text each prefer mobile over phone, chosen
            // separately. The dialled number is the first non-blank raw value. The displayed text
            // is the first non-blank formatted value, or else the chosen raw value. A contact with
            // a blank mobile and a blank phone formatted value shows and dials the phone raw
            // value.
            val phoneRaw = contact.mobile.raw.takeIf { it.isNotBlank() } ?: contact.phone.raw
            val phoneFormatted = contact.mobile.formatted.takeIf { it.isNotBlank() } ?: contact.phone.formatted
            val phoneDisplay = phoneFormatted.takeIf { it.isNotBlank() } ?: phoneRaw

            // No phone element is added when both raw values are blank; such a contact passed the
            // filter through its email alone.
            if (phoneRaw.isNotBlank()) {
                contactItemContent.add(
                    PhoneNumberViewData(
                        phoneNumber = phoneRaw,
                        displayText = phoneDisplay,
                        id = "contact_phone_$index"
                    )
                )
            }

            // The shown text is lowercased, while the email address keeps the original string.
            if (contact.email.isNotBlank()) {
                contactItemContent.add(
                    EmailViewData(
                        displayText = contact.email.lowercase(),
                        emailAddress = contact.email,
                        id = "contact_email_$index"
                    )
                )
            }

            // Each contact gets its own box with 6 vertical padding. That padding spaces the
            // contacts apart, because the outer column uses spacing 0.
            relatedContactsContent.add(
                BoxViewData(
                    id = "contact_item_box_$index",
                    paddingVertical = 6,
                    content = ColumnViewData(
                        id = "contact_item_$index",
                        spacing = 0,
                        items = contactItemContent
                    )
                )
            )
        }

        val content = ColumnViewData(
            id = "related_contacts_content",
            spacing = 0,
            items = relatedContactsContent
        )

        return CardViewData(
            id = "related_contacts_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            paddingHorizontal = 16,
            paddingVertical = 12,
            content = content
        )
    }
}
