/*
 * Builds the rows of a quick actions screen from a QuickActionsData model: section headers,
 * clickable action rows each followed by a RowDivider, a placeholder row, and headers that list
 * unavailable actions with their reasons. getElements is the entry point and fills one list with
 * three sections in fixed order: what to do, documents, need help. Each section turns its action
 * codes into rows through getActionsElements, which asks FeatureAvailabilityChecker whether a
 * gated action is enabled before adding it. Labels and header texts come from ActionsProvider, and
 * click lambdas forward to whichever QuickActionsScreenClickHandler was passed in. The class holds
 * no mutable state, and each getElements call builds a new list.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract.QuickActionsData
import com.elterel.unitedrentals.equipment.RowDivider
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsHeaderItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsPlaceholderItem
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCodes
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsUnavailabilityCodes
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType

/**
 * Both collaborators are queried each time items are built, with nothing cached, so a change in
 * labels or feature checks shows up on the next getElements call.
 */
internal class ActionsFactoryImpl(
    private val actionsProvider: ActionsProvider,
    private val featureAvailabilityChecker: FeatureAvailabilityChecker
) : ActionsFactory {
    /**
     * Every clickable row is built here: label plus optional drawable resource, then onClick is
     * set. linkIcon stays null unless a caller passes one, which in this class only the
     * rent-another-one-by-call action does.
     */
    private fun createListItem(
        text: String,
        linkIcon: Int? = null,
        onClickCallback: () -> Unit
    ) = QuickActionsListItem(text, linkIcon).apply {
        onClick = onClickCallback
    }

    /**
     * Each create…Action method pairs one ActionsProvider label with a lambda that calls the
     * matching handler method; the handler is captured when the row is built, not looked up at
     * click time.
     */
    override fun createExtendAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getExtendActionName()) { handler.onExtendClicked() }

    override fun createRequestPickupAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getRequestPickupName()) { handler.onRequestPickupClicked() }

    override fun createRequestServiceAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getRequestServiceName()) { handler.onRequestServiceClicked() }

    override fun createViewRequestServiceAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getViewServiceRequestName()) { handler.onViewRequestServiceClicked() }

    override fun createViewContractAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getViewContractName()) { handler.onViewContractClicked() }

    override fun createViewSignedContractAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem {
        return createListItem(actionsProvider.getViewSignedContractName()) { handler.onViewSignedContractClicked() }
    }

    override fun createViewConditionReportAction(handler: QuickActionsScreenClickHandler): QuickActionsListItem {
        return createListItem(actionsProvider.getViewConditionReportName()) { handler.onViewConditionReportClicked() }
    }

    /**
     * docType is used for both the label lookup and the callback argument, so the click reports
     * the same document type that the row names.
     */
    override fun createVehicleDocumentAction(
        docType: VehicleDocumentType,
        onClickCallback: (VehicleDocumentType) -> Unit
    ) = createListItem(actionsProvider.getVehicleDocumentTypeName(docType)) { onClickCallback(docType) }

    override fun createEditPurchaseOrderAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getEditPurchaseOrderName()) { handler.onEditPurchaseOrderClicked() }

    override fun createViewPickupTicketOrderAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getViewPickupTicketName()) { handler.onViewPickupTicketClicked() }

    override fun createCallBranchAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getCallBranchName()) { handler.onCallBranchClicked() }

    override fun createDirectionsToBranchAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getDirectionsToBranchName()) { handler.getDirectionsToBranchClicked() }

    /**
     * The web and call variants of rent-another-one share the same label; the call variant differs
     * only by its ic_call icon and its handler method.
     */
    override fun createRentAnotherOneByWebAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getRentAnotherOneName()) { handler.onRentAnotherOneClicked() }

    override fun createRentAnotherOneByCallAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getRentAnotherOneName(), R.drawable.ic_call) { handler.onRentAnotherOneByCall() }

    override fun createEamAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getManageEquipmentAccessActionName()) { handler.manageEquipmentAccess() }

    override fun createLightTowerAction(
        handler: QuickActionsScreenClickHandler
    ) = createListItem(actionsProvider.getLightTowerRemoteControlActionName()) { handler.onLightTowerRemoteControlClicked() }

    /**
     * The title is the same either way; isRental only switches the subtitle between its rental and
     * reservation texts.
     */
    override fun createWhatToDoHeaderItem(isRental: Boolean) = if (isRental) createHeaderItem(
        actionsProvider.getWhatToDoTitleText(),
        actionsProvider.getWhatToDoSubTitleRentalText()
    ) else createHeaderItem(
        actionsProvider.getWhatToDoTitleText(),
        actionsProvider.getWhatToDoSubTitleReservationText()
    )

    /**
     * As with the what-to-do header, only the subtitle depends on isRental.
     */
    override fun createNeedHelpHeaderItem(isRental: Boolean) = if (isRental) createHeaderItem(
        actionsProvider.getNeedHelpTitleText(),
        actionsProvider.getNeedHelpSubTitleText()
    ) else createHeaderItem(
        actionsProvider.getNeedHelpTitleText(),
        actionsProvider.getNeedHelpReservationSubTitleText()
    )

    /**
     * The subtitle has one line per distinct reason, and the actions themselves go to
     * createHeaderItem, which formats their names. Example: reasons [OPEN_REQUEST,
     * RENTAL_NOT_BEGIN, OPEN_REQUEST] become [OPEN_REQUEST, RENTAL_NOT_BEGIN], giving the
     * service-request text, a newline and the rental-not-begin text, and trim drops the final
     * newline.
     */
    override fun createUnavailableActionsHeaderItem(
        actions: List<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>>
    ) = createHeaderItem(
        actionsProvider.getUnavailableActionsTitleText(),
        buildString {
            // Lines follow the order in which each reason first appears; a reason that matches
            // none of the branches below adds no text.
            actions.map { it.second }.distinct().forEach {
                if (it == QuickActionsUnavailabilityCodes.RENTAL_NOT_BEGIN) {
                    append(actionsProvider.getUnavailableActionsSubTitleRentalNotBeginText())
                    append("\n")
                }
                // A past-time pickup message replaces the scheduled pickup one
                if (it === QuickActionsUnavailabilityCodes.PICKUP_SCHEDULED && !actions.map { action -> action.second }.contains(QuickActionsUnavailabilityCodes.PICKUP_PAST_TIME)) {
                    // The check scans the whole input list rather than the distinct reasons, so a
                    // PICKUP_PAST_TIME pair anywhere, before or after this one, suppresses this
                    // line.
                    append(actionsProvider.getUnavailableActionsSubTitleDueToPickupText())
                    append("\n")
                }
                if (it === QuickActionsUnavailabilityCodes.OPEN_REQUEST) {
                    append(actionsProvider.getUnavailableActionsSubTitleServiceRequestExistsText())
                    append("\n")
                }
                if (it === QuickActionsUnavailabilityCodes.CONTRACT_PICKUP_SCHEDULED) {
                    append(actionsProvider.getUnavailableActionsSubTitleDueToContractPickupText())
                    append("\n")
                }
                if (it === QuickActionsUnavailabilityCodes.PICKUP_PAST_TIME) {
                    append(actionsProvider.getUnavailableActionsSubTitleDueToPickupPastDateText())
                    append("\n")
                }
            }
        }.trim(),
        actions,
        subsection = true
    )

    override fun createDocumentsHeaderItem() = createHeaderItem(
        actionsProvider.getDocumentsTitleText(),
        actionsProvider.getDocumentsSubTitleText()
    )

    /**
     * A RENTAL transaction type goes to the rental builder, and any other value goes to the
     * reservation builder. The transaction type also reaches the header subtitles through the
     * section builders.
     */
    override suspend fun getElements(model: QuickActionsData, actionHandler: QuickActionsScreenClickHandler): List<ListItem> =
        when(model.transactionType) {
            TransactionType.RENTAL -> getElementsOnRental(model, actionHandler)
            else -> getElementsOnReservation(model, actionHandler)
        }

    /**
     * Sections are appended in the order what to do, documents, need help. Each section builder
     * writes straight into this list, so swapping the calls reorders the screen.
     */
    private suspend fun getElementsOnRental(
        model: QuickActionsData,
        actionHandler: QuickActionsScreenClickHandler
    ): MutableList<ListItem> = mutableListOf<ListItem>().apply {
        setElementsForWhatToDo(this, model, actionHandler)
        setElementsForDocuments(this, model, actionHandler)
        setElementsForNeedHelp(this, model, actionHandler)
    }

    private suspend fun getElementsOnReservation(
        model: QuickActionsData,
        actionHandler: QuickActionsScreenClickHandler
    ): MutableList<ListItem> = mutableListOf<ListItem>().apply {
        setElementsForWhatToDo(this, model, actionHandler)
        setElementsForDocuments(this, model, actionHandler)
        setElementsForNeedHelp(this, model, actionHandler)
    }

    /**
     * The !! on availabilityInfo and availableWhatToDo means a null there throws before anything
     * is added. The header needs a non-empty available list and at least one row or surviving
     * unavailable entry. Example: available [EXTEND] with extend disabled and no unavailable
     * entries gives no header and no rows. An empty available list skips the header even when
     * unavailable entries exist, but their own header is still added.
     */
    private suspend fun setElementsForWhatToDo(
        elementList: MutableList<ListItem>,
        model: QuickActionsData,
        actionHandler: QuickActionsScreenClickHandler
    ) {
        val actions = getActionsElements(model.availabilityInfo!!.availableWhatToDo!!, actionHandler)
        val unavailableActions = filterUnavailabilityActions(model.availabilityInfo?.unavailableWhatToDo)
        if (model.availabilityInfo?.availableWhatToDo?.isNotEmpty() == true &&
            (actions.isNotEmpty() || unavailableActions.isNotEmpty())) elementList.add(
            createWhatToDoHeaderItem(
                model.transactionType == TransactionType.RENTAL
            )
        )
        elementList.addAll(actions)
        // The unavailable-actions header is added after the available rows, so it appears below
        // them in the section.
        if (unavailableActions.isNotEmpty()) {
            elementList.add(
                createUnavailableActionsHeaderItem(
                    unavailableActions
                )
            )
        }
    }

    /**
     * Keeps unavailable pairs only when the feature for their action code is enabled, so the
     * unavailable header can skip a feature that is switched off. VIEW_CONTRACT, and any code
     * without its own branch, is kept with no check. Order and duplicate pairs are preserved.
     */
    private suspend fun filterUnavailabilityActions(
        unavailableActions: List<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>>?
    ) : List<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>> {
        val actions = mutableListOf<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>>()
        // Null and empty input both return an empty list, so callers only test isNotEmpty and need
        // no null handling.
        if (unavailableActions.isNullOrEmpty()){
            return actions
        }
        unavailableActions.forEach {
            when (it.first) {
                QuickActionsCodes.EXTEND -> {
                    if (featureAvailabilityChecker.isExtendAvailable()) {
                        actions.add(it)
                    }
                }
                QuickActionsCodes.PICKUP -> {
                    if (featureAvailabilityChecker.isPickupRequestAvailable()) {
                        actions.add(it)
                    }
                }
                QuickActionsCodes.SERVICE_REQUEST -> {
                    if (featureAvailabilityChecker.isServiceRequestAvailable()) {
                        actions.add(it)
                    }
                }
                QuickActionsCodes.VIEW_CONTRACT -> {
                    actions.add(it)
                }
                QuickActionsCodes.EDIT_PURCHASE_ORDER -> {
                    if (featureAvailabilityChecker.isEditPoAvailable()) {
                        actions.add(it)
                    }
                }
                QuickActionsCodes.VIEW_SERVICE_REQUEST -> {
                    if (featureAvailabilityChecker.isServiceRequestAvailable()) {
                        actions.add(it)
                    }
                }
                QuickActionsCodes.RENT_ANOTHER_ONE_BY_WEB -> {
                    if (featureAvailabilityChecker.isRentActionVisible()) {
                        actions.add(it)
                    }
                }
                QuickActionsCodes.RENT_ANOTHER_ONE_BY_CALL -> {
                    if (featureAvailabilityChecker.isRentActionVisible()) {
                        actions.add(it)
                    }
                }
                QuickActionsCodes.MANAGE_EQUIPMENT_ACCESS -> {
                    if (featureAvailabilityChecker.isEamAvailable()) {
                        actions.add(it)
                    }
                }
                else -> actions.add(it)
            }
        }
        return actions
    }

    /**
     * Same !! precondition as the what-to-do section. The documents header needs a non-empty
     * available list and at least one row that survived the feature checks. The
     * unavailable-documents header is added after the rows whether or not the documents header was
     * shown.
     */
    private suspend fun setElementsForDocuments(
        elementList: MutableList<ListItem>,
        model: QuickActionsData,
        actionHandler: QuickActionsScreenClickHandler
    ) {
        val actions = getActionsElements(model.availabilityInfo!!.availableDocuments!!, actionHandler)
        if (model.availabilityInfo?.availableDocuments?.isNotEmpty() == true &&
            actions.isNotEmpty()) elementList.add(
            createDocumentsHeaderItem()
        )
        elementList.addAll(actions)

        val unavailableActions = filterUnavailabilityActions(model.availabilityInfo?.unavailableDocuments)
        if (unavailableActions.isNotEmpty()) elementList.add(
            createUnavailableActionsHeaderItem(unavailableActions)
        )
    }

    /**
     * Same !! precondition. Here the header depends only on the available list being non-empty,
     * not on rows surviving. For example, [VIEW_PICKUP_TICKET] with pickup tickets disabled adds
     * the header and no rows. This section has no unavailable-actions header.
     */
    private suspend fun setElementsForNeedHelp(
        elementList: MutableList<ListItem>,
        model: QuickActionsData,
        actionHandler: QuickActionsScreenClickHandler
    ) {
        val actions = getActionsElements(model.availabilityInfo!!.availableNeedHelp!!, actionHandler)
        if (model.availabilityInfo?.availableNeedHelp?.isNotEmpty() == true) elementList.add(
            createNeedHelpHeaderItem(
                model.transactionType == TransactionType.RENTAL
            )
        )
        elementList.addAll(actions)
    }

    /**
     * Maps codes to rows in input order, adding a RowDivider after each clickable row. Gated codes
     * are skipped without notice when their feature is off, and a code with no branch adds
     * nothing. Example: [EXTEND, CALL_BRANCH] with extend enabled gives extend row, divider,
     * call-branch row, divider, which is four items.
     */
    private suspend fun getActionsElements(
        actionCodes: List<QuickActionsCodes>,
        actionHandler: QuickActionsScreenClickHandler
    ): MutableList<ListItem> = mutableListOf<ListItem>().apply {
        actionCodes.forEach {
            when(it) {
                QuickActionsCodes.EXTEND -> {
                    if (featureAvailabilityChecker.isExtendAvailable()) {
                        addActionWithDivider(this, createExtendAction(actionHandler))
                    }
                }
                QuickActionsCodes.PICKUP -> {
                    if (featureAvailabilityChecker.isPickupRequestAvailable()) {
                        addActionWithDivider(this, createRequestPickupAction(actionHandler))
                    }
                }
                QuickActionsCodes.SERVICE_REQUEST -> {
                    if (featureAvailabilityChecker.isServiceRequestAvailable()) {
                        addActionWithDivider(this, createRequestServiceAction(actionHandler))
                    }
                }
                QuickActionsCodes.VIEW_CONTRACT -> {
                    addActionWithDivider(this, createViewContractAction(actionHandler))
                }
                QuickActionsCodes.EDIT_PURCHASE_ORDER -> {
                    if (featureAvailabilityChecker.isEditPoAvailable()) {
                        addActionWithDivider(this, createEditPurchaseOrderAction(actionHandler))
                    }
                }
                QuickActionsCodes.VIEW_SERVICE_REQUEST -> {
                    addActionWithDivider(this, createViewRequestServiceAction(actionHandler))
                }
                QuickActionsCodes.RENT_ANOTHER_ONE_BY_WEB -> {
                    if (featureAvailabilityChecker.isRentActionVisible()) {
                        addActionWithDivider(this, createRentAnotherOneByWebAction(actionHandler))
                    }
                }
                QuickActionsCodes.RENT_ANOTHER_ONE_BY_CALL -> {
                    if (featureAvailabilityChecker.isRentActionVisible()) {
                        addActionWithDivider(this, createRentAnotherOneByCallAction(actionHandler))
                    }
                }
                QuickActionsCodes.MANAGE_EQUIPMENT_ACCESS -> {
                    if (featureAvailabilityChecker.isEamAvailable()) {
                        addActionWithDivider(this, createEamAction(actionHandler))
                    }
                }
                QuickActionsCodes.VIEW_PICKUP_TICKET -> {
                    if (featureAvailabilityChecker.isPickupTicketAvailable()) {
                        addActionWithDivider(this, createViewPickupTicketOrderAction(actionHandler))
                    }
                }
                QuickActionsCodes.CALL_BRANCH -> {
                    addActionWithDivider(this, createCallBranchAction(actionHandler))
                }
                QuickActionsCodes.DIRECTIONS_TO_BRANCH -> {
                    addActionWithDivider(this, createDirectionsToBranchAction(actionHandler))
                }
                QuickActionsCodes.LIGHT_TOWER_REMOTE_CONTROL -> {
                    addActionWithDivider(this, createLightTowerAction(actionHandler))
                }
                QuickActionsCodes.VIEW_SIGNED_CONTRACT -> {
                    addActionWithDivider(this, createViewSignedContractAction(actionHandler))
                }
                QuickActionsCodes.VIEW_CONDITION_REPORT -> {
                    addActionWithDivider(this, createViewConditionReportAction(actionHandler))
                }
                // The vehicle documents loader adds a placeholder row with no divider and no click
                // handling.
                QuickActionsCodes.VIEW_VEHICLE_DOCUMENTS_LOADER -> {
                    add(QuickActionsPlaceholderItem.newInstance())
                }
            }
        }
    }

    /**
     * The row is always added before its divider, so any section with clickable rows ends with a
     * divider.
     */
    private fun addActionWithDivider(elementList: MutableList<ListItem>, item: QuickActionsListItem) {
        elementList.add(item)
        elementList.add(RowDivider())
    }

    /**
     * additional defaults to an empty list, which formatList turns into an empty string.
     * subsection stays false except for the unavailable-actions header, which passes true.
     */
    private fun createHeaderItem(
        title: String,
        subTitle: String,
        additional: List<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>> = listOf(),
        subsection: Boolean = false
    ): QuickActionsHeaderItem {
        val formattedList = formatList(additional)
        return QuickActionsHeaderItem(
            title,
            subTitle,
            formattedList,
            subsection
        )
    }

    /**
     * Gives one label per distinct action code, one per line in order of first appearance, and
     * trim removes the final newline. Example: pairs with codes PICKUP, EXTEND, PICKUP give the
     * pickup label, a newline, then the extend label. Codes with no branch here, such as
     * MANAGE_EQUIPMENT_ACCESS, add nothing. Because distinct works on codes, having both
     * rent-another-one codes prints their shared label twice.
     */
    private fun formatList(
        actions: List<Pair<QuickActionsCodes, QuickActionsUnavailabilityCodes>>
    ): String {
        return buildString {
            actions.map { it.first }.distinct().forEach {
                if (it == QuickActionsCodes.EXTEND) {
                    append(formatActionItem(actionsProvider.getExtendActionName()))
                }
                if (it == QuickActionsCodes.PICKUP) {
                    append(formatActionItem(actionsProvider.getRequestPickupName()))
                }
                if (it == QuickActionsCodes.SERVICE_REQUEST) {
                    append(formatActionItem(actionsProvider.getRequestServiceName()))
                }
                if (it == QuickActionsCodes.VIEW_CONTRACT) {
                    append(formatActionItem(actionsProvider.getViewContractName()))
                }
                if (it == QuickActionsCodes.EDIT_PURCHASE_ORDER) {
                    append(formatActionItem(actionsProvider.getEditPurchaseOrderName()))
                }
                if (it == QuickActionsCodes.VIEW_PICKUP_TICKET) {
                    append(formatActionItem(actionsProvider.getViewPickupTicketName()))
                }
                if (it == QuickActionsCodes.CALL_BRANCH) {
                    append(formatActionItem(actionsProvider.getCallBranchName()))
                }
                if (it == QuickActionsCodes.DIRECTIONS_TO_BRANCH) {
                    append(formatActionItem(actionsProvider.getDirectionsToBranchName()))
                }
                if (it == QuickActionsCodes.RENT_ANOTHER_ONE_BY_WEB) {
                    append(formatActionItem(actionsProvider.getRentAnotherOneName()))
                }
                if (it == QuickActionsCodes.RENT_ANOTHER_ONE_BY_CALL) {
                    append(formatActionItem(actionsProvider.getRentAnotherOneName()))
                }
            }
        }.trim()
    }

    /**
     * Each label ends with a newline so the labels stack as lines; formatList's trim removes the
     * last one.
     */
    private fun formatActionItem(text: String): String {
        return "" + text + "\n"
    }
}
