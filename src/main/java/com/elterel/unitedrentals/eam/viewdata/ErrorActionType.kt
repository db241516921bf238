/*
 * Lists two kinds of error recovery action: refresh and try again.
 */
package com.elterel.unitedrentals.eam.viewdata

enum class ErrorActionType {
    REFRESH,
    TRY_AGAIN
}
