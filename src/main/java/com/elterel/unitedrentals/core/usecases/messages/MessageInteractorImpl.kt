package com.elterel.unitedrentals.core.usecases.messages

import com.elterel.unitedrentals.entities.messages.MessageRepository

/**
 * Specific implementation of [MessageInteractor].
 * This interactor will contains methods for save current device token, get device token, crash
 * report settings, etc...
 */
class MessageInteractorImpl(
    private val messageRepository: MessageRepository
) : MessageInteractor {

    /**
     * Pure delegation: the token and the crash-report flag are stored by MessageRepository, not
     * here.
     */
    override fun saveDeviceToken(token: String) {
        messageRepository.saveDeviceToken(token)
    }

    override fun getCurrentDeviceToken(): String? {
        return messageRepository.getCurrentDeviceToken()
    }

    /**
     * Returns the repository value as is; no default is applied here.
     */
    override fun isCrashReportEnabled(): Boolean {
        return messageRepository.isCrashReportEnabled()
    }

    override fun setCrashReportEnabled(enable: Boolean) {
        messageRepository.setCrashReportEnabled(enable)
    }
}
