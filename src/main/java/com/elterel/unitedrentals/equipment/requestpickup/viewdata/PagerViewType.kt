/*
 * Lists three pager view kinds: INTRO, SINGLE and MULTI.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

enum class PagerViewType {
    INTRO, SINGLE, MULTI
}
