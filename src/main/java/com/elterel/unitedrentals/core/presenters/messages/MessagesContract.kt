/*
 * Declares the message list screen: the presenter shows or hides the list, fetches messages and
 * handles item clicks. The view toggles the list and a no-messages notice, sets or updates list
 * items and opens the detail screen.
 */
package com.elterel.unitedrentals.core.presenters.messages

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.core.base.ListItem

interface MessagesContract {

    interface View : BaseView {

        fun showMessages()

        fun hideMessages()

        fun setMessages(list: List<ListItem>)

        fun updateMessageListItem(item: ListItem)

        fun showNoMessagesInfo()

        fun hideNoMessagesInfo()

        fun startMessageDetailActivity(title: String, date: String, messageBody: String)
    }

    interface Presenter : BasePresenter<View> {

        fun showMessageList()

        fun hideMessageList()

        fun fetchMessages()

        fun handleMessageItemClicked(item: ListItem)
    }
}
