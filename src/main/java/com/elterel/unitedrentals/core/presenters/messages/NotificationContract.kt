/*
 * Declares a presenter for incoming Firebase messages and an attachable service that sends
 * notifications from a message, title and parameter map.
 */
package com.elterel.unitedrentals.core.presenters.messages

interface NotificationContract {

    interface Service {
        fun sendNotification(message: String, title: String, params: Map<String, String>)
    }

    interface Presenter {
        fun attachService(service: Service)

        fun handleFirebaseMessageReceived(message: String, title: String, params: Map<String, String>)
    }
}
