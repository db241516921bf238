/*
 * Declares a message detail view with setters for title, subtitle and body, and a presenter whose
 * methods take the same header and body values.
 */
package com.elterel.unitedrentals.core.presenters.messages

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView

interface MessageDetailContract {

    interface View : BaseView {
        fun setTitle(title: String)
        /**
         * The subtitle setter takes a date string.
         */
        fun setSubtitle(date: String)
        fun setMessageBody(messageBody: String)
    }

    interface Presenter : BasePresenter<View> {
        fun setHeaderInfo(title: String, date: String)
        fun setBodyContent(messageBody: String)
    }
}
