/*
 * Turns EAM pins and pinned-equipment entities into trees of SharedViewData nodes (columns, rows,
 * cards, texts, checkboxes, images) for a renderer to draw. Each public create method returns one
 * root node for one screen state: pins list, pin details, equipment selection, pin management,
 * empty, error or loading. Shared private builders keep those screens alike:
 * createEquipmentHeaderCard tops the pins list and the manage screen, selectableList and
 * selectableRow build checkbox lists, labelValueRow builds detail lines and bottomSpacer adds the
 * trailing gap. Visible text comes either straight from entity fields or from SharedTextProvider
 * by key, and taps are expressed as URLs from EamDeepLink.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CheckboxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerBackgroundLineViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.EamDeepLink
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment

/**
 * Holds nothing but the text provider and builds fresh node lists on every call, so the create
 * methods can be called in any order and any number of times.
 */
class EamViewDataFactory(private val textProvider: SharedTextProvider) {

    /**
     * The result is a vertically scrolling column, spaced 16, holding in order: the equipment
     * header card when equipment is given, a header text, a column of pin cards and a bottom
     * spacer. For example, three pins with equipment give four children, and the third child holds
     * three cards. Without equipment the result has three children.
     */
    fun createPinsList(
        pins: List<Pin>,
        listType: EamPinsListType,
        equipment: PinnedEquipment?,
    ): SharedViewData {
        // Insertion order here is the display order, top to bottom.
        val children = mutableListOf<SharedViewData>()

        if (equipment != null) {
            children.add(createEquipmentHeaderCard(equipment))
            children.add(
                TextViewData(
                    id = "eam_pins_header",
                    text = textProvider.getText(
                        when {
                            // DISABLED always picks the inactive title. Any other list type gets
                            // the equipment-path title, because equipment is known to be non-null
                            // inside this branch.
                            listType == EamPinsListType.DISABLED ->
                                "eam_pins_list_inactive_header_title"
                            equipment != null ->
                                "eam_pins_list_active_header_equipment_path_title"
                            else ->
                                "eam_pins_list_active_header_title"
                        },
                    ),
                    color = SharedThemeColor.textSecondary,
                    typo = SharedThemeTypo.subheadline,
                ),
            )
        } else {
            // Without equipment the choice is only between the inactive title for DISABLED and the
            // plain active title. Both branches reuse the id eam_pins_header.
            children.add(
                TextViewData(
                    id = "eam_pins_header",
                    text = textProvider.getText(
                        when {
                            listType == EamPinsListType.DISABLED ->
                                "eam_pins_list_inactive_header_title"
                            else ->
                                "eam_pins_list_active_header_title"
                        },
                    ),
                    color = SharedThemeColor.textSecondary,
                    typo = SharedThemeTypo.subheadline,
                ),
            )
        }

        // Pin cards are stacked 8 apart. An empty pins list still adds this column, just with no
        // items.
        children.add(
            ColumnViewData(
                id = "eam_pins_column",
                spacing = 8,
                items = pins.map { createPinCard(it) },
            ),
        )

        children.add(
            bottomSpacer("eam_pins_bottom_spacer"),
        )

        return ColumnViewData(
            id = "eam_pins_list_container",
            spacing = 16,
            items = children,
            verticallyScroll = true,
        )
    }

    /**
     * The tap URL comes from EamDeepLink.pinDetails for the pin code. Card and content ids embed
     * the pin code, so they stay distinct only while the codes in the list are distinct.
     */
    private fun createPinCard(pin: Pin): SharedViewData =
        CardViewData(
            id = "eam_pin_card_${pin.pinCode}",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            url = EamDeepLink.pinDetails(pin.pinCode),
            paddingHorizontal = 16,
            paddingVertical = 12,
            content = ColumnViewData(
                id = "eam_pin_card_content_${pin.pinCode}",
                spacing = 4,
                items = pinSummaryLines(pin),
                fillMaxWidth = true,
            ),
        )

    private fun pinSummaryLines(pin: Pin): List<SharedViewData> {
        val lines = mutableListOf<SharedViewData>(
            TextViewData(
                id = "eam_pin_code_${pin.pinCode}",
                text = pin.pinCode,
                color = SharedThemeColor.textPrimary,
                typo = SharedThemeTypo.body,
                fontWeight = SharedFontWeight.Bold,
            ),
        )

        // Optional fields are only shown when they carry text
        listOf(
            "note" to pin.note,
            "operator" to pin.operatorGroupName,
            "email" to pin.email,
            "cell" to pin.cellPhone,
        ).forEach { (name, value) ->
            if (value.isNotBlank()) {
                // The id joins the field name and the pin code, for example eam_pin_email_P1 for
                // pin P1.
                lines.add(
                    TextViewData(
                        id = "eam_pin_${name}_${pin.pinCode}",
                        text = value,
                        color = SharedThemeColor.textSecondary,
                        typo = SharedThemeTypo.footnote,
                    ),
                )
            }
        }

        return lines
    }

    /**
     * The result scrolls and holds a header card, a fields card and a bottom spacer. The cell row
     * shows the caller's formattedCellPhone rather than pin.cellPhone, so any phone formatting
     * must happen before this call.
     */
    fun createPinDetails(pin: Pin, formattedCellPhone: String): SharedViewData {
        // Every status other than ACTIVE maps to the inactive label.
        val statusKey =
            if (pin.status == PinStatus.ACTIVE) {
                "eam_pin_details_header_status_type_active"
            } else {
                "eam_pin_details_header_status_type_inactive"
            }

        // The header shows the pin code in bold, then the translated status. Each label is looked
        // up by key through the text provider.
        val headerContent = ColumnViewData(
            id = "eam_pin_details_header_content",
            spacing = 8,
            items = listOf(
                labelValueRow(
                    idSuffix = "pin",
                    label = textProvider.getText("eam_create_edit_pin_view_edit_editing_pin_title"),
                    value = pin.pinCode,
                    valueBold = true,
                ),
                labelValueRow(
                    idSuffix = "status",
                    label = textProvider.getText("eam_pin_details_header_status_title"),
                    value = textProvider.getText(statusKey),
                ),
            ),
        )

        val header = CardViewData(
            id = "eam_pin_details_header",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            paddingHorizontal = 16,
            paddingVertical = 12,
            content = headerContent,
        )

        // Unlike the list summary, all four fields are always shown, even when blank. Each Triple
        // carries the id suffix, the label key and the value.
        val fields = listOf(
            Triple("note", "eam_create_edit_pin_note_field_title", pin.note),
            Triple("operator", "eam_create_edit_pin_operator_field_title", pin.operatorGroupName),
            Triple("email", "eam_pin_details_email_field_title", pin.email),
            Triple("cell", "eam_create_edit_pin_cell_field_title", formattedCellPhone),
        )

        val fieldChildren = mutableListOf<SharedViewData>()
        // A divider goes before every field except the first, and it is named after the field that
        // follows it. Four fields give three dividers (divider_operator, divider_email,
        // divider_cell), so the column has seven children.
        fields.forEachIndexed { index, (idSuffix, labelKey, value) ->
            if (index > 0) {
                fieldChildren.add(
                    DividerViewData(
                        id = "eam_pin_details_divider_$idSuffix",
                    ),
                )
            }
            fieldChildren.add(
                labelValueRow(
                    idSuffix = idSuffix,
                    label = textProvider.getText(labelKey),
                    value = value,
                ),
            )
        }

        val fieldsCard = CardViewData(
            id = "eam_pin_details_fields",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            paddingHorizontal = 16,
            paddingVertical = 12,
            content = ColumnViewData(
                id = "eam_pin_details_fields_content",
                spacing = 8,
                items = fieldChildren,
            ),
        )

        return ColumnViewData(
            id = "eam_pin_details_container",
            spacing = 16,
            items = listOf(
                header,
                fieldsCard,
                bottomSpacer("eam_pin_details_bottom_spacer"),
            ),
            verticallyScroll = true,
        )
    }

    /**
     * Each pair is an equipment and whether it is ticked. The title is the description and the
     * subtitle is the equipment id. A blank imagePath becomes null, so that row gets no image
     * node, and the toggle URL comes from EamDeepLink.toggleEquipment.
     */
    fun createEquipmentSelection(
        items: List<Pair<PinnedEquipment, Boolean>>,
    ): SharedViewData =
        selectableList(
            containerId = "eam_equipment_selection_container",
            rows = items.map { (equipment, selected) ->
                selectableRow(
                    idSuffix = "equipment_${equipment.equipmentId}",
                    checkboxAction = EamDeepLink.toggleEquipment(equipment.equipmentId),
                    selected = selected,
                    title = equipment.equipmentDescription,
                    subtitle = equipment.equipmentId,
                    imageSource = equipment.imagePath.takeIf { it.isNotBlank() },
                )
            },
        )

    /**
     * Same outer layout as the pins list: an optional equipment header card, then the content,
     * then a bottom spacer, in a scrolling column spaced 16.
     */
    fun createManagePins(
        equipment: PinnedEquipment?,
        items: List<Pair<Pin, Boolean>>,
    ): SharedViewData {
        val children = mutableListOf<SharedViewData>()
        if (equipment != null) {
            children.add(createEquipmentHeaderCard(equipment))
        }
        // The subtitle joins the non-blank values among note and operator with " • ". For example,
        // "Gate A" and "Crew 2" give "Gate A • Crew 2". If only one is set, the subtitle is that
        // one alone. If neither is set, it is "", and selectableRow then omits it. No image is
        // passed, so pin rows never show one.
        children.add(
            selectableList(
                containerId = "eam_manage_pins_list",
                rows = items.map { (pin, selected) ->
                    selectableRow(
                        idSuffix = "pin_${pin.pinCode}",
                        checkboxAction = EamDeepLink.togglePin(pin.pinCode),
                        selected = selected,
                        title = pin.pinCode,
                        subtitle = listOf(pin.note, pin.operatorGroupName)
                            .filter { it.isNotBlank() }
                            .joinToString(" • "),
                    )
                },
            ),
        )
        children.add(
            bottomSpacer("eam_manage_pins_bottom_spacer"),
        )

        return ColumnViewData(
            id = "eam_manage_pins_container",
            spacing = 16,
            items = children,
            verticallyScroll = true,
        )
    }

    /**
     * Puts all rows into one card, with a divider between each pair of neighbours. Spacing 0
     * leaves the dividers as the only separation. For example, three rows give five children, with
     * divider ids containerId_divider_1 and containerId_divider_2, each named by the index of the
     * row that follows. No rows give a card with an empty column.
     */
    private fun selectableList(
        containerId: String,
        rows: List<SharedViewData>,
    ): SharedViewData {
        val children = mutableListOf<SharedViewData>()
        rows.forEachIndexed { index, row ->
            if (index > 0) {
                children.add(
                    DividerViewData(
                        id = "${containerId}_divider_$index",
                    ),
                )
            }
            children.add(row)
        }

        return CardViewData(
            id = containerId,
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            paddingHorizontal = 16,
            paddingVertical = 4,
            content = ColumnViewData(
                id = "${containerId}_content",
                spacing = 0,
                items = children,
            ),
        )
    }

    /**
     * The row and its checkbox carry the same checkboxAction URL, so a tap on either one leads to
     * the same link. The children are the checkbox, then an optional 48 by 48 image, then the text
     * column.
     */
    private fun selectableRow(
        idSuffix: String,
        checkboxAction: String,
        selected: Boolean,
        title: String,
        subtitle: String,
        imageSource: String? = null,
    ): SharedViewData =
        RowViewData(
            id = "eam_row_$idSuffix",
            spacing = 12,
            padding = 8,
            url = checkboxAction,
            items = buildList {
                add(
                    CheckboxViewData(
                        id = "eam_checkbox_$idSuffix",
                        checked = selected,
                        url = checkboxAction,
                    ),
                )

                if (imageSource != null) {
                    add(
                        ImageViewData(
                            id = "eam_image_$idSuffix",
                            source = imageSource,
                            width = 48,
                            height = 48,
                        ),
                    )
                }

                add(
                    ColumnViewData(
                        id = "eam_texts_$idSuffix",
                        spacing = 2,
                        items = buildList {
                            add(
                                TextViewData(
                                    id = "eam_title_$idSuffix",
                                    text = title,
                                    color = SharedThemeColor.textPrimary,
                                    typo = SharedThemeTypo.body,
                                    fontWeight = SharedFontWeight.Bold,
                                ),
                            )
                            // A blank subtitle is left out, so the title stands alone.
                            if (subtitle.isNotBlank()) {
                                add(
                                    TextViewData(
                                        id = "eam_subtitle_$idSuffix",
                                        text = subtitle,
                                        color = SharedThemeColor.textSecondary,
                                        typo = SharedThemeTypo.footnote,
                                    ),
                                )
                            }
                        },
                    ),
                )
            },
        )

    /**
     * The 56 by 56 image is added only when imagePath is not blank. The description (in bold) and
     * the equipment id below it are always added, even when blank. All ids are fixed, so two
     * header cards in one tree would share ids.
     */
    private fun createEquipmentHeaderCard(equipment: PinnedEquipment): SharedViewData {
        val children = buildList {
            if (equipment.imagePath.isNotBlank()) {
                add(
                    ImageViewData(
                        id = "eam_equipment_header_image",
                        source = equipment.imagePath,
                        width = 56,
                        height = 56,
                    ),
                )
            }
            add(
                ColumnViewData(
                    id = "eam_equipment_header_texts",
                    spacing = 2,
                    items = listOf(
                        TextViewData(
                            id = "eam_equipment_header_title",
                            text = equipment.equipmentDescription,
                            color = SharedThemeColor.textPrimary,
                            typo = SharedThemeTypo.body,
                            fontWeight = SharedFontWeight.Bold,
                        ),
                        TextViewData(
                            id = "eam_equipment_header_subtitle",
                            text = equipment.equipmentId,
                            color = SharedThemeColor.textSecondary,
                            typo = SharedThemeTypo.footnote,
                        ),
                    ),
                ),
            )
        }

        return CardViewData(
            id = "eam_equipment_header_card",
            elevation = SharedElevation.small,
            backgroundColor = SharedThemeColor.white,
            paddingHorizontal = 16,
            paddingVertical = 12,
            content = RowViewData(
                id = "eam_equipment_header_row",
                spacing = 12,
                items = children,
            ),
        )
    }

    /**
     * Null title or message is skipped, while an empty string still adds its text node. With both
     * null, the result is a padded column with no items.
     */
    fun createEmptyState(title: String?, message: String?): SharedViewData =
        ColumnViewData(
            id = "eam_empty_state",
            spacing = 8,
            paddingVertical = 32,
            paddingHorizontal = 24,
            items = buildList {
                if (title != null) {
                    add(
                        TextViewData(
                            id = "eam_empty_title",
                            text = title,
                            color = SharedThemeColor.textPrimary,
                            typo = SharedThemeTypo.headline,
                            fontWeight = SharedFontWeight.Bold,
                        ),
                    )
                }
                if (message != null) {
                    add(
                        TextViewData(
                            id = "eam_empty_message",
                            text = message,
                            color = SharedThemeColor.textSecondary,
                            typo = SharedThemeTypo.body,
                        ),
                    )
                }
            },
        )

    /**
     * The title always comes first, followed by one full-width button per entry in list order. A
     * primary button is filled and any other is outlined. Each button's url and action are passed
     * through unchanged.
     */
    fun createErrorState(
        title: String,
        buttons: List<EamStateButton>,
    ): SharedViewData =
        ColumnViewData(
            id = "eam_error_state",
            spacing = 12,
            paddingVertical = 32,
            paddingHorizontal = 24,
            items = buildList {
                add(
                    TextViewData(
                        id = "eam_error_title",
                        text = title,
                        color = SharedThemeColor.textPrimary,
                        typo = SharedThemeTypo.headline,
                        fontWeight = SharedFontWeight.Bold,
                    ),
                )
                // Button ids use the list position, so the first two are eam_error_button_0 and
                // eam_error_button_1.
                buttons.forEachIndexed { index, button ->
                    add(
                        ButtonViewData(
                            id = "eam_error_button_$index",
                            text = button.text,
                            type = if (button.primary) {
                                SharedThemeButton.filled
                            } else {
                                SharedThemeButton.outlined
                            },
                            fillMaxWidth = true,
                            url = button.url,
                            action = button.action,
                        ),
                    )
                }
            },
        )

    /**
     * Always returns four shimmer placeholders, each 72 high and full width, with ids
     * eam_loading_line_0 through eam_loading_line_3, whatever content is expected.
     */
    fun createLoading(): SharedViewData =
        ColumnViewData(
            id = "eam_loading",
            spacing = 12,
            paddingVertical = 16,
            paddingHorizontal = 16,
            items = List(4) { index ->
                ShimmerBackgroundLineViewData(
                    id = "eam_loading_line_$index",
                    fillMaxWidth = true,
                    height = 72,
                )
            },
        )

    /**
     * The label uses the secondary colour and is the only child given a weight (1f). The value is
     * bold only when valueBold is set, which only the pin code row in the details header does.
     */
    private fun labelValueRow(
        idSuffix: String,
        label: String,
        value: String,
        valueBold: Boolean = false,
    ): SharedViewData =
        RowViewData(
            id = "eam_label_value_$idSuffix",
            items = listOf(
                TextViewData(
                    id = "eam_label_$idSuffix",
                    text = label,
                    color = SharedThemeColor.textSecondary,
                    typo = SharedThemeTypo.body,
                    weight = 1f,
                ),
                TextViewData(
                    id = "eam_value_$idSuffix",
                    text = value,
                    color = SharedThemeColor.textPrimary,
                    typo = SharedThemeTypo.body,
                    fontWeight = if (valueBold) SharedFontWeight.Bold else SharedFontWeight.Normal,
                ),
            ),
        )

    /**
     * A box with 24 top padding around an empty column, so the box has content and renders only as
     * blank space. It is the last child of each of the three scrolling containers.
     */
    private fun bottomSpacer(id: String): SharedViewData =
        BoxViewData(
            id = id,
            paddingTop = 24,
            content = ColumnViewData(id = "${id}_content", items = emptyList()),
        )
}
