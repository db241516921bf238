/*
 * Message record with id, title, date, body and unread flag; as a plain class, instances compare
 * by identity.
 */
package com.elterel.unitedrentals.entities.messages

import java.util.Date

class MessageEntity(
    val id: String,
    val title: String,
    val date: Date,
    val messageBody: String,
    val isUnread: Boolean
)
