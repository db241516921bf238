/*
 * Receives either a message list or an unread count; implementers override the success overload
 * they need, and onError is required.
 */
package com.elterel.unitedrentals.entities.messages

interface GetMessagesCallback {
    fun onSuccess(messageEntityList: List<MessageEntity>) {}
    fun onSuccess(unreadCount: Int) {}
    fun onError(error: Throwable)
}
