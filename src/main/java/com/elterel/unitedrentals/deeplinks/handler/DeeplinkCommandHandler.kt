/*
 * Declares the contract for handling deeplink commands: handle acts on a DeeplinkCommand within an
 * AppCompatActivity, while handleLastCommand takes only the activity.
 */
package com.elterel.unitedrentals.deeplinks.handler

import androidx.appcompat.app.AppCompatActivity
import com.elterel.unitedrentals.deeplinks.command.DeeplinkCommand

interface DeeplinkCommandHandler {
    fun isLinkVisible(value: Boolean)
    fun subscribeStateKeeper()
    fun resetCommandHandling()
    fun hasCommandToHandle(vararg type: String): Boolean
    fun handle(command: DeeplinkCommand, activity: AppCompatActivity)
    fun handleLastCommand(activity: AppCompatActivity)
}
