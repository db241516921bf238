/*
 * Lists the shared icon identifiers as an enum that kotlinx.serialization can encode and decode.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

/**
 * No constant has a SerialName, so each is serialized by its exact name, and renaming one changes
 * the encoded value and breaks decoding of earlier data.
 */
@Serializable
enum class SharedThemeIcon {
    arrowDown,
    arrowDownward,
    arrowDropDown,
    arrowUp,
    checkmark,
    chevronRight,
    close,
    emptyAccountsToolbox,
    emptyFavouritesBin,
    errorIcon,
    filter,
    gpsIcon,
    info,
    infoCircle,
    lightCone,
    locationPin,
    mapIcon,
    navigate,
    noResult,
    person,
    phoneIcon,
    search,
    searchLoupe,
    sort,
    starFilled,
    starOutline,
    warningIcon,
    exclamationMark,
    alertBattery,
    alertDroplet,
    alertFuel,
    alertDonut,
    alertEngine,
    alertSoot,
    alertThermometer,
    alertStopwatch,
    sortAlternative,
    clock,
    verified,
}
