/*
 * Describes which data sets a main-screen download should fetch and how. Instances come only from
 * the nested Builder, because the constructor is private. The Builder starts with only equipment
 * enabled. Each with or without call sets one flag and returns the same builder for chaining, and
 * build copies the flags into a read-only args object. Equality and hashing cover every flag
 * except noFiltersClear, so two requests that differ only in that flag compare equal.
 */
package com.elterel.unitedrentals.main.presenters

import com.elterel.unitedrentals.core.presenters.main.MainContract

class MainDownloadArgs private constructor(
    val fromManualRefresh: Boolean,
    val downloadEquipment: Boolean,
    val downloadInvoices: Boolean,
    val downloadProfile: Boolean,
    val downloadPaymentMethods: Boolean,
    val downloadEamData: Boolean,
    val forceRefresh: Boolean,
    val noFiltersClear: Boolean
) : MainContract.DownloadArgs {

    // noFiltersClear is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainDownloadArgs) return false
        if (fromManualRefresh != other.fromManualRefresh) return false
        if (downloadEquipment != other.downloadEquipment) return false
        if (downloadInvoices != other.downloadInvoices) return false
        if (downloadProfile != other.downloadProfile) return false
        if (downloadPaymentMethods != other.downloadPaymentMethods) return false
        if (downloadEamData != other.downloadEamData) return false
        // Reaching this line means the first six flags matched, so forceRefresh alone decides the
        // result.
        return forceRefresh == other.forceRefresh
    }

    /**
     * Folds the same seven flags that equals compares, in the same order, using the multiply-by-31
     * pattern, so objects that are equal always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = fromManualRefresh.hashCode()
        result = 31 * result + downloadEquipment.hashCode()
        result = 31 * result + downloadInvoices.hashCode()
        result = 31 * result + downloadProfile.hashCode()
        result = 31 * result + downloadPaymentMethods.hashCode()
        result = 31 * result + downloadEamData.hashCode()
        result = 31 * result + forceRefresh.hashCode()
        return result
    }

    /**
     * With these defaults, Builder().build() asks for equipment only, with no forced refresh and
     * no manual-refresh marker. Being a data class, the Builder also gets copy and equality over
     * its current flags.
     */
    data class Builder(
        private var fromManualRefresh: Boolean = false,
        private var downloadEquipment: Boolean = true,
        private var downloadInvoices: Boolean = false,
        private var downloadProfile: Boolean = false,
        private var downloadPaymentMethods: Boolean = false,
        private var downloadEamData: Boolean = false,
        private var forceRefresh: Boolean = false,
        private var noFiltersClear: Boolean = false
    ) {
        /**
         * Each setter changes this builder in place through apply. For example,
         * Builder().withoutEquipment().withInvoices().build() gives downloadEquipment false and
         * downloadInvoices true.
         */
        fun fromManualRefresh() = apply {
            fromManualRefresh = true
        }

        fun withoutEquipment() = apply {
            downloadEquipment = false
        }

        fun withEquipment() = apply {
            downloadEquipment = true
        }

        fun withoutManualRefresh() = apply {
            fromManualRefresh = false
        }

        fun withInvoices() = apply {
            downloadInvoices = true
        }

        fun withoutInvoices() = apply {
            downloadInvoices = false
        }

        fun withProfile() = apply {
            downloadProfile = true
        }

        fun withoutProfile() = apply {
            downloadProfile = false
        }

        fun withPaymentMethods() = apply {
            downloadPaymentMethods = true
        }

        fun withoutPaymentMethods() = apply {
            downloadPaymentMethods = false
        }

        /**
         * Like withForceRefresh and withoutFiltersClear, this only turns the flag on, because the
         * Builder has no matching call to turn it back off.
         */
        fun withEamData() = apply {
            downloadEamData = true
        }

        fun withForceRefresh() = apply {
            forceRefresh = true
        }

        fun withoutFiltersClear() = apply {
            noFiltersClear = true
        }

        /**
         * Copies the builder's current flags, so later calls on the builder do not change an args
         * object that was already built.
         */
        fun build() = MainDownloadArgs(
            fromManualRefresh = fromManualRefresh,
            downloadEquipment = downloadEquipment,
            downloadInvoices = downloadInvoices,
            downloadProfile = downloadProfile,
            downloadPaymentMethods = downloadPaymentMethods,
            downloadEamData = downloadEamData,
            forceRefresh = forceRefresh,
            noFiltersClear = noFiltersClear
        )
    }
}
