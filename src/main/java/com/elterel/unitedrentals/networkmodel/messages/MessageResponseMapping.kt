/*
 * Maps message responses to MessageEntity values and orders a message list newest first.
 */
@file:JvmName("MessageResponseKt")

package com.elterel.unitedrentals.networkmodel.messages

import com.elterel.unitedrentals.entities.messages.MessageEntity
import com.elterel.unitedrentals.entities.timezone.DateUtil

fun MessageResponse.mapToMessageEntity(dateHelper: DateUtil): MessageEntity {
    // Inside run the attributes are the receiver, so the labelled this takes the response's id.
    return attribute.run {
        MessageEntity(
            id = this@mapToMessageEntity.id,
            title = title!!,
            date = dateHelper.zonedDateTimeToDate(date!!),
            messageBody = body!!,
            // Any status other than 1 counts as unread
            isUnread = status == null || status != 1
        )
    }
}

fun MessageDAO.sortMessagesByDateDescending(): MessageDAO {
    val list = data.sortedByDescending { it.attribute.date }
    return this.copy(data = list)
}
