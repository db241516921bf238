/*
 * Lists the native component ids; each constant's SerialName and value hold the same string, so
 * decoding JSON and reading value give matching text.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NativeComponentId(val value: String) {
    @SerialName("ai_assistant")
    AI_ASSISTANT("ai_assistant"),

    @SerialName("account_selector_button")
    ACCOUNT_SELECTOR_BUTTON("account_selector_button"),

    @SerialName("smart_briefing")
    SMART_BRIEFING("smart_briefing")
}
