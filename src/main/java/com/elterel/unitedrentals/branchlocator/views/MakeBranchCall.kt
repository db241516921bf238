/*
 * Passes the branch phone number to the makeCall Context extension; since it is a suspend
 * function, callers need a coroutine.
 */
package com.elterel.unitedrentals.branchlocator.views

import android.content.Context
import com.elterel.unitedrentals.util.extensions.makeCall

suspend fun makeBranchCall(context: Context, phoneNumber: String){
    context.makeCall(phoneNumber)
}
