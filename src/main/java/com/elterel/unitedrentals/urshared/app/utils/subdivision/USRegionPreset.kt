/*
 * Groups US states into six named regional presets, each holding a fixed, ordered list of
 * UnitedStatesState values. Callers use a preset directly or resolve one from text through
 * fromString, which tolerates differences in case and underscores.
 */
package com.elterel.unitedrentals.urshared.app.utils.subdivision

/**
 * The six lists hold 51 distinct entries, and no entry appears in more than one preset.
 */
enum class USRegionPreset(val states: List<UnitedStatesState>) {
    EAST_COAST(
        listOf(
            UnitedStatesState.Maine,
            UnitedStatesState.NewHampshire,
            UnitedStatesState.Vermont,
            UnitedStatesState.Massachusetts,
            UnitedStatesState.RhodeIsland,
            UnitedStatesState.Connecticut,
            UnitedStatesState.NewYork,
            UnitedStatesState.NewJersey,
            UnitedStatesState.Pennsylvania,
            UnitedStatesState.Delaware,
            UnitedStatesState.Maryland,
            UnitedStatesState.DistrictOfColumbia,
            UnitedStatesState.Virginia,
            UnitedStatesState.NorthCarolina,
            UnitedStatesState.SouthCarolina,
            UnitedStatesState.Georgia,
            UnitedStatesState.Florida
        )
    ),
    WEST_COAST(
        listOf(
            UnitedStatesState.Washington,
            UnitedStatesState.Oregon,
            UnitedStatesState.California
        )
    ),
    MIDWEST(
        listOf(
            UnitedStatesState.Ohio,
            UnitedStatesState.Michigan,
            UnitedStatesState.Indiana,
            UnitedStatesState.Illinois,
            UnitedStatesState.Wisconsin,
            UnitedStatesState.Minnesota,
            UnitedStatesState.Iowa,
            UnitedStatesState.Missouri,
            UnitedStatesState.NorthDakota,
            UnitedStatesState.SouthDakota,
            UnitedStatesState.Nebraska,
            UnitedStatesState.Kansas
        )
    ),
    SOUTH(
        listOf(
            UnitedStatesState.Texas,
            UnitedStatesState.Oklahoma,
            UnitedStatesState.Arkansas,
            UnitedStatesState.Louisiana,
            UnitedStatesState.Mississippi,
            UnitedStatesState.Alabama,
            UnitedStatesState.Tennessee,
            UnitedStatesState.Kentucky,
            UnitedStatesState.WestVirginia
        )
    ),
    MOUNTAIN(
        listOf(
            UnitedStatesState.Montana,
            UnitedStatesState.Wyoming,
            UnitedStatesState.Colorado,
            UnitedStatesState.NewMexico,
            UnitedStatesState.Arizona,
            UnitedStatesState.Utah,
            UnitedStatesState.Nevada,
            UnitedStatesState.Idaho
        )
    ),
    /**
     * Alaska and Hawaii are kept apart from WEST_COAST, which lists only Washington, Oregon and
     * California.
     */
    PACIFIC(
        listOf(
            UnitedStatesState.Alaska,
            UnitedStatesState.Hawaii
        )
    );

    companion object {
        /**
         * Returns the first preset whose name matches after removing underscores from both sides
         * and ignoring case. For example, "westcoast", "West_Coast" and "WESTCOAST" all give
         * WEST_COAST. Spaces and hyphens are not removed, so "west coast" gives null.
         */
        fun fromString(value: String): USRegionPreset? =
            entries.firstOrNull {
                // The stripped names stay distinct (EASTCOAST, WESTCOAST, MIDWEST and so on), so
                // at most one preset can match.
                it.name.replace("_", "").equals(
                    value.replace("_", ""),
                    ignoreCase = true
                )
            }
    }
}
