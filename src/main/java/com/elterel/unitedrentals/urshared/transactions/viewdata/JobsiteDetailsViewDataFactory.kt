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
 * Builds the jobsite details screen as a tree of SharedViewData from one JobsiteEquipmentDetails.
 * Every section below returns plain view data, and sections with nothing to show are left out
 * rather than drawn empty.
 */
class JobsiteDetailsViewDataFactory(
    private val equipmentsOnLocationHelper: EquipmentsOnLocationViewDataHelper
) {

    fun create(jobsiteDetailsData: JobsiteEquipmentDetails): SharedViewData {
        return BoxViewData(
            contentAlignment = true,
            contentDescription = "jobsite_details_container",
            content = mainContent(jobsiteDetailsData)
        )
    }

    /**
     * Section order is fixed: header, description, operational info, map, servicing branch,
     * equipment list, contacts, then a bottom spacer. The column puts 16 between children, so an
     * omitted section leaves no gap.
     */
    private fun mainContent(jobsiteDetailsData: JobsiteEquipmentDetails): ColumnViewData {
        val content = mutableListOf<SharedViewData>()

        content.add(header(jobsiteDetailsData))
        val description = jobsiteDetailsData.jobsite.description
        if (description.isNotBlank()) {
            content.add(
                BoxViewData(
                    contentDescription = "description_container",
                    horizontalPadding = 16,
                    contentAlignment = true,
                    content = descriptionSection(description)
                )
            )
        }
        createOperationalInfoSection(jobsiteDetailsData.jobsite)?.let { operationalInfoSection ->
            content.add(
                BoxViewData(
                    contentDescription = "operational_info_container",
                    horizontalPadding = 16,
                    contentAlignment = true,
                    content = operationalInfoSection
                )
            )
        }

        val jobsite = jobsiteDetailsData.jobsite
        val jobsiteLztLoc = jobsite.location
        val servicingBranch = jobsiteDetailsData.servicingBranch
        val branchLztLoc = servicingBranch?.location
        // The helper gets nulls when the jobsite or branch has no location. A null result adds no
        // map, so the map is optional like the other sections.
        equipmentsOnLocationHelper.createMapViewData(
            jobsiteLatitude = jobsiteLztLoc?.latitude,
            jobsiteLongitude = jobsiteLztLoc?.longitude,
            equipments = jobsiteDetailsData.equipmentLocation,
            jobsiteName = jobsite.name,
            pickupLatitude = jobsiteLztLoc?.latitude,
            pickupLongitude = jobsiteLztLoc?.longitude,
            branchName = servicingBranch?.name,
            branchLatitude = branchLztLoc?.latitude,
            branchLongitude = branchLztLoc?.longitude
        )?.let { mapViewData ->
            content.add(mapViewData)
        }

        servicingBranch?.let { branch ->
            createBranchSection(branch)?.let { branchSection ->
                content.add(
                    BoxViewData(
                        contentDescription = "branch_container",
                        horizontalPadding = 16,
                        contentAlignment = true,
                        content = branchSection
                    )
                )
            }
        }

        if (jobsiteDetailsData.equipmentLocation.isNotEmpty()) {
            content.add(
                equipmentsOnLocationHelper.groupedEquipmentList(jobsiteDetailsData.equipmentLocation)
            )
        }

        val jobsiteLevelPhone = jobsite.contactInfo.jobPhone

        // While contacts load, a placeholder card goes in under the same
        // "related_contacts_container" description as the loaded list, so that container keeps one
        // id in both states.
        if (jobsiteDetailsData.contactsLoading) {
            content.add(
                BoxViewData(
                    contentDescription = "related_contacts_container",
                    horizontalPadding = 16,
                    contentAlignment = true,
                    content = createContactsLoadingSection()
                )
            )
        } else {
            // Contacts with no phone, mobile or email are dropped. If none remain, the whole
            // contacts section is left out instead of showing only a title.
            val filteredContacts = jobsiteDetailsData.relatedContacts.filter { contact ->
                val hasPhone = contact.phone.raw.isNotBlank()
                val hasMobile = contact.mobile.raw.isNotBlank()
                val hasEmail = contact.email.isNotBlank()
                hasPhone || hasMobile || hasEmail
            }

            if (filteredContacts.isNotEmpty()) {
                content.add(
                    BoxViewData(
                        contentDescription = "related_contacts_container",
                        horizontalPadding = 16,
                        contentAlignment = true,
                        content = createRelatedContactsSection(filteredContacts, jobsiteLevelPhone)
                    )
                )
            }
        }

        // The bottom spacer is a 24-high box with an empty column. The column's 16 spacing still
        // applies before it.
        content.add(
            BoxViewData(
                contentDescription = "bottom_spacer",
                height = 24,
                content = ColumnViewData(
                    contentDescription = "empty_spacer_content",
                    children = emptyList()
                )
            )
        )

        return ColumnViewData(
            contentDescription = "main_content_column",
            spacing = 16,
            children = content,
            fillWidth = true
        )
    }

    private fun header(jobsiteDetailsData: JobsiteEquipmentDetails): RowViewData {
        val jobsite = jobsiteDetailsData.jobsite

        // Every header element shares this id, taken from the name's String hash. It stays the
        // same across runs, can be negative (for example "jobsite_name_-1234"), and two jobsites
        // with the same name get the same id.
        val uniqueId = jobsite.name.hashCode().toString()

        val equipmentCount = jobsiteDetailsData.equipmentCount
        val equipmentActiveSimCount = jobsiteDetailsData.equipmentActiveSimCount

        // Only a count above 1 gets the plural. 3 and 1 give "3 equipments • 1 with active SIM",
        // while 0 and 1 both give "equipment".
        val jobsiteContactInfo = "$equipmentCount${if (equipmentCount > 1) " equipments" else " equipment"} • $equipmentActiveSimCount with active SIM"

        val headerContent = mutableListOf<SharedViewData>()

        // Jobsite name (without icon)
        headerContent.add(
            TextViewData(
                text = jobsite.name,
                font = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold,
                contentDescription = "jobsite_name_$uniqueId",
                textColor = SharedThemeColor.textPrimary
            )
        )

        // Address using AddressViewData
        headerContent.add(
            AddressViewData(
                contentDescription = "jobsite_address_$uniqueId",
                twoLineAddress = jobsite.address.twoLineComposite,
                latAdd = jobsite.location?.latitude,
                longAdd = jobsite.location?.longitude,
                locationType = jobsite.address.country
            )
        )

        // Equipment count
        headerContent.add(
            TextViewData(
                text = jobsiteContactInfo,
                font = SharedThemeTypo.body,
                contentDescription = "equipment_info_$uniqueId",
                textColor = SharedThemeColor.textSecondary
            )
        )

        // Contact name
        jobsite.contactInfo.name?.takeIf { it.isNotBlank() }?.let { contactName ->
            headerContent.add(
                TextViewData(
                    text = "Contact: $contactName",
                    font = SharedThemeTypo.body,
                    contentDescription = "contact_name_$uniqueId",
                    textColor = SharedThemeColor.textSecondary
                )
            )
        }

        // Contact details
        val mobilePhone = jobsite.contactInfo.mobilePhone
        val jobPhone = jobsite.contactInfo.jobPhone
        val email = jobsite.contactInfo.email

        val contactDetails = mutableListOf<SharedViewData>()

        // The same unformatted string is passed as both formatted and raw number, so it is shown
        // exactly as stored.
        if (!mobilePhone.isNullOrBlank()) {
            contactDetails.add(
                PhoneNumberViewData(
                    formattedNumber = mobilePhone,
                    rawNumber = mobilePhone,
                    contentDescription = "mobile_phone_$uniqueId"
                )
            )
        }

        // A separator goes in only when both phones are present. Mobile alone or job phone alone
        // adds no " • ".
        if (!mobilePhone.isNullOrBlank() && !jobPhone.isNullOrBlank()) {
            contactDetails.add(
                TextViewData(
                    text = " • ",
                    font = SharedThemeTypo.body,
                    contentDescription = "phone_separator_$uniqueId",
                    textColor = SharedThemeColor.textSecondary
                )
            )
        }

        if (!jobPhone.isNullOrBlank()) {
            contactDetails.add(
                PhoneNumberViewData(
                    formattedNumber = jobPhone,
                    rawNumber = jobPhone,
                    contentDescription = "job_phone_$uniqueId"
                )
            )
        }

        // The email separator needs an email and at least one phone. An email on its own starts
        // with no leading " • ", while mobile plus email gives mobile • email.
        if (!email.isNullOrBlank() && (!mobilePhone.isNullOrBlank() || !jobPhone.isNullOrBlank())) {
            contactDetails.add(
                TextViewData(
                    text = " • ",
                    font = SharedThemeTypo.body,
                    contentDescription = "email_separator_$uniqueId",
                    textColor = SharedThemeColor.textSecondary
                )
            )
        }

        if (!email.isNullOrBlank()) {
            contactDetails.add(
                EmailViewData(
                    emailDisplayText = email,
                    email = email,
                    contentDescription = "contact_email_$uniqueId"
                )
            )
        }

        // Phones, separators and email go straight into the header column's children in the order
        // mobile, separator, job phone, separator, email.
        if (contactDetails.isNotEmpty()) {
            headerContent.addAll(contactDetails)
        }

        val textColumn = ColumnViewData(
            contentDescription = "header_text_column",
            spacing = 4,
            children = headerContent
        )

        // The text box takes all remaining width with expandFactor 1, which keeps the navigate
        // icon at the row's end.
        val rowItems = mutableListOf<SharedViewData>(
            BoxViewData(
                contentDescription = "header_content_box",
                content = textColumn,
                expandFactor = 1f
            ),
            SpacerViewData(
                contentDescription = "header_spacer"
            )
        )

        // The navigate icon is added only when the location exists and passes hasValidCoordinates.
        // Otherwise the row ends after the spacer.
        jobsite.location?.takeIf { it.hasValidCoordinates() }?.let { location ->
            val navigationUrl = MapDeepLink.navigate(location)

            rowItems.add(
                BoxViewData(
                    contentDescription = "navigate_icon_box",
                    clickableUrl = navigationUrl,
                    content = ImageViewData(
                        drawableRes = SharedThemeIcon.navigate,
                        width = 24,
                        height = 24,
                        color = SharedThemeColor.accent,
                        contentDescription = "navigate_icon"
                    )
                )
            )
        }

        return RowViewData(
            contentDescription = "header_row_$uniqueId",
            children = rowItems,
            verticalAlignment = VerticalAlignment.CENTER,
            fillWidth = true,
            topPadding = 32,
            startPadding = 16,
            endPadding = 16
        )
    }

    private fun descriptionSection(description: String): CardViewData {
        val content = ColumnViewData(
            contentDescription = "description_content",
            spacing = 4,
            children = listOf(
                TextViewData(
                    text = "Description",
                    font = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold,
                    contentDescription = "description_label",
                    textColor = SharedThemeColor.textPrimary
                ),
                TextViewData(
                    text = description,
                    font = SharedThemeTypo.body,
                    contentDescription = "description_text",
                    textColor = SharedThemeColor.textSecondary
                )
            )
        )

        // The description, operational info, branch and contacts cards share this elevation,
        // border and padding. Changing one alone makes the cards look inconsistent.
        return CardViewData(
            contentDescription = "jobsite_description_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            hasBorder = true,
            horizontalPadding = 16,
            verticalPadding = 12,
            content = content
        )
    }

    private fun createOperationalInfoSection(jobsite: Jobsite): CardViewData? {
        val infoItems = mutableListOf<SharedViewData>()

        // The comparison with true treats null the same as false, so the warning shows only when
        // the flag is set.
        jobsite.accessRestrictions.takeIf { it == true }?.let {
            infoItems.add(
                RowViewData(
                    contentDescription = "access_restrictions_row",
                    horizontalSpace = 8,
                    children = listOf(
                        ImageViewData(
                            drawableRes = SharedThemeIcon.warningIcon,
                            width = 20,
                            height = 20,
                            color = SharedThemeColor.red,
                            contentDescription = "access_restrictions_icon"
                        ),
                        TextViewData(
                            text = "Access Restrictions Apply",
                            font = SharedThemeTypo.body,
                            fontWeight = SharedFontWeight.Bold,
                            contentDescription = "access_restrictions_text",
                            textColor = SharedThemeColor.red
                        )
                    )
                )
            )
        }

        jobsite.rollbackRequired.takeIf { it == true }?.let {
            infoItems.add(
                RowViewData(
                    contentDescription = "rollback_required_row",
                    horizontalSpace = 8,
                    children = listOf(
                        ImageViewData(
                            drawableRes = SharedThemeIcon.warningIcon,
                            width = 20,
                            height = 20,
                            color = SharedThemeColor.accent,
                            contentDescription = "rollback_required_icon"
                        ),
                        TextViewData(
                            text = "Rollback Required",
                            font = SharedThemeTypo.body,
                            fontWeight = SharedFontWeight.Bold,
                            contentDescription = "rollback_required_text",
                            textColor = SharedThemeColor.accent
                        )
                    )
                )
            )
        }

        val earliestArrivalTime = jobsite.earliestArrivalTime
        val latestArrivalTime = jobsite.latestArrivalTime
        // The window shows only when both times exist and differ. Equal times, or one missing,
        // show no line.
        if (earliestArrivalTime != null && latestArrivalTime != null && earliestArrivalTime != latestArrivalTime) {
            // Times use the device's current time zone, so the same instants can show different
            // hours on devices set to different zones.
            val earliestLocal = earliestArrivalTime.toLocalDateTime(TimeZone.currentSystemDefault())
            val latestLocal = latestArrivalTime.toLocalDateTime(TimeZone.currentSystemDefault())

            // Hours and minutes are padded to two digits, so 8:05 and 17:30 give "Delivery Window:
            // 08:05 - 17:30". The date is dropped, so a window past midnight reads like "22:00 -
            // 02:00".
            val startHour = earliestLocal.hour.toString().padStart(2, '0')
            val startMinute = earliestLocal.minute.toString().padStart(2, '0')
            val endHour = latestLocal.hour.toString().padStart(2, '0')
            val endMinute = latestLocal.minute.toString().padStart(2, '0')

            val timeRangeText = "Delivery Window: $startHour:$startMinute - $endHour:$endMinute"

            infoItems.add(
                TextViewData(
                    text = timeRangeText,
                    font = SharedThemeTypo.body,
                    contentDescription = "delivery_time_text",
                    textColor = SharedThemeColor.textSecondary
                )
            )
        }

        // Null tells the caller to add no operational info container, so an empty card never
        // appears.
        return if (infoItems.isNotEmpty()) {
            val content = ColumnViewData(
                contentDescription = "operational_info_content",
                spacing = 8,
                children = infoItems
            )

            CardViewData(
                contentDescription = "operational_info_card",
                elevation = SharedElevation.small,
                backgroundColor = SharedThemeColor.white,
                hasBorder = true,
                horizontalPadding = 16,
                verticalPadding = 12,
                content = content
            )
        } else null
    }

    /**
     * The title and branch name are always shown. The address, phone, hours, manager name and
     * manager email are each added only when present.
     */
    private fun createBranchSection(branch: Branch): CardViewData {
        val branchContent = mutableListOf<SharedViewData>()

        branchContent.add(
            TextViewData(
                text = "Servicing Branch",
                font = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold,
                contentDescription = "branch_section_title",
                textColor = SharedThemeColor.textPrimary
            )
        )

        branchContent.add(
            TextViewData(
                text = branch.name,
                font = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold,
                contentDescription = "branch_name",
                textColor = SharedThemeColor.textSecondary
            )
        )

        branch.address?.let { address ->
            branchContent.add(
                AddressViewData(
                    contentDescription = "branch_address",
                    twoLineAddress = address.twoLineComposite,
                    latAdd = branch.location?.latitude,
                    longAdd = branch.location?.longitude,
                    locationType = address.country
                )
            )
        }

        // A blank branch phone is left out. The stored string is both shown and used as the raw
        // number.
        if (branch.phoneNumber.isNotBlank()) {
            branchContent.add(
                PhoneNumberViewData(
                    formattedNumber = branch.phoneNumber,
                    rawNumber = branch.phoneNumber,
                    contentDescription = "branch_phone"
                )
            )
        }

        // When opening hours exist, all three day lines are added with their values as stored,
        // even if a value is blank.
        branch.openingHours?.let { hours ->
            branchContent.add(
                TextViewData(
                    text = "Hours:",
                    font = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold,
                    contentDescription = "branch_hours_label",
                    textColor = SharedThemeColor.textSecondary
                )
            )

            branchContent.add(
                TextViewData(
                    text = "Weekdays: ${hours.weekday}",
                    font = SharedThemeTypo.body,
                    contentDescription = "branch_hours_weekday",
                    textColor = SharedThemeColor.textSecondary
                )
            )

            branchContent.add(
                TextViewData(
                    text = "Saturday: ${hours.saturday}",
                    font = SharedThemeTypo.body,
                    contentDescription = "branch_hours_saturday",
                    textColor = SharedThemeColor.textSecondary
                )
            )

            branchContent.add(
                TextViewData(
                    text = "Sunday: ${hours.sunday}",
                    font = SharedThemeTypo.body,
                    contentDescription = "branch_hours_sunday",
                    textColor = SharedThemeColor.textSecondary
                )
            )
        }

        branch.managerName?.takeIf { it.isNotBlank() }?.let { managerName ->
            branchContent.add(
                TextViewData(
                    text = "Manager: $managerName",
                    font = SharedThemeTypo.body,
                    contentDescription = "branch_manager_name",
                    textColor = SharedThemeColor.textSecondary
                )
            )
        }

        branch.managerEmail?.takeIf { it.isNotBlank() }?.let { managerEmail ->
            branchContent.add(
                EmailViewData(
                    emailDisplayText = managerEmail,
                    email = managerEmail,
                    contentDescription = "branch_manager_email"
                )
            )
        }

        val content = ColumnViewData(
            contentDescription = "branch_info_content",
            spacing = 4,
            children = branchContent
        )

        return CardViewData(
            contentDescription = "branch_info_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            hasBorder = true,
            horizontalPadding = 16,
            verticalPadding = 12,
            content = content
        )
    }

    private fun createContactsLoadingSection(): CardViewData {
        val content = ColumnViewData(
            contentDescription = "contacts_loading_content",
            spacing = 4,
            children = listOf(
                TextViewData(
                    text = "Onsite Contacts",
                    font = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold,
                    contentDescription = "contacts_loading_title",
                    textColor = SharedThemeColor.textPrimary
                ),
                TextViewData(
                    text = "Loading...",
                    font = SharedThemeTypo.body,
                    contentDescription = "contacts_loading_text",
                    textColor = SharedThemeColor.textSecondary
                )
            )
        )

        return CardViewData(
            contentDescription = "contacts_loading_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            hasBorder = true,
            horizontalPadding = 16,
            verticalPadding = 12,
            content = content
        )
    }

    /**
     * Expects contacts already filtered to have at least one phone or email. Each entry shows a
     * name, then at most one phone and one email.
     */
    private fun createRelatedContactsSection(contacts: List<OnsiteContact>, jobsitePhone: String?): CardViewData {
        val relatedContactsContent = mutableListOf<SharedViewData>()

        relatedContactsContent.add(
            TextViewData(
                text = "Onsite Contacts",
                font = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold,
                contentDescription = "related_contacts_title",
                textColor = SharedThemeColor.textPrimary
            )
        )

        contacts.forEachIndexed { index, contact ->
            val contactItemContent = mutableListOf<SharedViewData>()

            // A blank name falls back to first and last name joined by a space. If both of those
            // are blank too, the text is a single space.
            val contactName = contact.name.takeIf { it.isNotBlank() } ?: "${contact.firstName} ${contact.lastName}"
            contactItemContent.add(
                TextViewData(
                    text = contactName,
                    font = SharedThemeTypo.body,
                    fontWeight = SharedFontWeight.Bold,
                    contentDescription = "contact_name_$index",
                    textColor = SharedThemeColor.textSecondary
                )
            )

            // Mobile is preferred over phone. A contact with both shows only the mobile.
            val phoneRaw = contact.mobile.raw.takeIf { it.isNotBlank() } ?: contact.phone.raw
            val phoneFormatted = contact.mobile.formatted.takeIf { it.isNotBlank() } ?: contact.phone.formatted
            // The display text falls back to the raw number when no formatted text exists. For
            // example, a raw "5551234567" with a blank formatted value shows as "5551234567".
            val phoneDisplay = phoneFormatted.takeIf { it.isNotBlank() } ?: phoneRaw

            // A contact kept only for its email shows no phone line here.
            if (phoneRaw.isNotBlank()) {
                contactItemContent.add(
                    PhoneNumberViewData(
                        formattedNumber = phoneDisplay,
                        rawNumber = phoneRaw,
                        contentDescription = "contact_phone_$index"
                    )
                )
            }

            // The email is shown lowercased, but the link keeps the stored spelling.
            if (contact.email.isNotBlank()) {
                contactItemContent.add(
                    EmailViewData(
                        emailDisplayText = contact.email.lowercase(),
                        email = contact.email,
                        contentDescription = "contact_email_$index"
                    )
                )
            }

            // Ids use the position in the filtered list, so the same contact can get a different
            // index when others are filtered out.
            relatedContactsContent.add(
                BoxViewData(
                    contentDescription = "contact_item_box_$index",
                    verticalPadding = 6,
                    content = ColumnViewData(
                        contentDescription = "contact_item_$index",
                        spacing = 0,
                        children = contactItemContent
                    )
                )
            )
        }

        val content = ColumnViewData(
            contentDescription = "related_contacts_content",
            spacing = 0,
            children = relatedContactsContent
        )

        return CardViewData(
            contentDescription = "related_contacts_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            hasBorder = true,
            horizontalPadding = 16,
            verticalPadding = 12,
            content = content
        )
    }
}
