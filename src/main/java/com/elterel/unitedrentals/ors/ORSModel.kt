/*
 * Turns ORS equipment and cart lookups into URLs for the UI, either as an Observable of
 * ORSViewData for the sign-in flow or as plain strings obtained by blocking on the suspending
 * service calls. Each service Result passes through mapData, which wraps a success value in
 * ORSViewData.Success and any failure in ORSViewData.Error carrying a UrException. The mobile
 * domain, domain, login host and SSO path are fetched on first use and cached in nullable fields
 * until reset clears them.
 */
package com.elterel.unitedrentals.ors

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.ors.viewdata.ORSViewData
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.ors.entity.OrsResult
import com.elterel.unitedrentals.urshared.ors.service.OrsCartService
import com.elterel.unitedrentals.urshared.ors.service.OrsEquipmentService
import io.reactivex.rxjava3.core.Observable
import java.net.URI
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.rxSingle

class ORSModel(
    schedulersProvider: SchedulersProvider,
    private val orsCartService: OrsCartService,
    private val orsEquipmentService: OrsEquipmentService
) : Model(schedulersProvider) {

    private var mobileDomainPrefix: String? = null
    private var domainPrefix: String? = null
    private var loginPrefix: String? = null
    private var ssoBaseUrl: String? = null

    /**
     * isOrs defaults to true when no item URL is given; the request is unauthenticated, and errors
     * become ORSViewData.Error items instead of ending the stream.
     */
    fun getSignIntoOrsUrl(catalogItemUrl: String?, isOrs: Boolean = catalogItemUrl.isNullOrEmpty()): Observable<ORSViewData> {
        val params = OrsEquipmentService.Params(
            itemUrl = prepareCatalogItemUrl(catalogItemUrl),
            isOrs = isOrs,
            isAuthenticated = false
        )
        return rxSingle { orsEquipmentService.getOrsEquipmentResult(params) }.toObservable()
            .map { mapData(it) }
            .onErrorReturn { onError(it) }
            .launchOnThreads()
    }

    /**
     * The marketplace URL is the authenticated variant, treated as ORS when the item URL is null
     * or empty.
     */
    fun getMarketplaceUrl(catalogItemUrl: String?): String =
        getAuthenticatedUrl(catalogItemUrl, catalogItemUrl.isNullOrEmpty())

    fun getAuthenticatedUrl(itemUrl: String?, isOrs: Boolean): String {
        val params = OrsEquipmentService.Params(
            itemUrl = prepareCatalogItemUrl(
                itemUrl
            ),
            isOrs = isOrs,
            isAuthenticated = true
        )
        // runBlocking holds the calling thread until the service answers; a failed result maps to
        // ORSViewData.Error, so this cast then throws ClassCastException.
        return (mapData(runBlocking { orsEquipmentService.getOrsEquipmentResult(params) }) as ORSViewData.Success).url
    }

    fun getCartUrl(): String = (mapData(runBlocking { orsCartService.getOrsCartResult() }) as ORSViewData.Success).url

    fun getSSOLink(): String {
        if (ssoBaseUrl == null) {
            ssoBaseUrl = getPathOnly(runBlocking { orsEquipmentService.getLoginUrl() })
        }

        return ssoBaseUrl ?: ""
    }

    fun getMobileDomainUrl(): String {
        if (mobileDomainPrefix == null) {
            mobileDomainPrefix = runBlocking { orsEquipmentService.getMobileDomainUrl() }
        }

        return mobileDomainPrefix ?: ""
    }

    fun getDomainUrl(): String {
        if (domainPrefix == null) {
            domainPrefix = runBlocking { orsEquipmentService.getDomainUrl() }
        }

        return domainPrefix ?: ""
    }

    fun getLoginUrl(): String {
        if (loginPrefix == null) {
            loginPrefix = getHostOnly(runBlocking { orsEquipmentService.getLoginUrl() })
        }

        return "https://" + loginPrefix
    }

    /**
     * Clearing all four caches makes the next getter call fetch from the service again.
     */
    fun reset() {
        mobileDomainPrefix = null
        domainPrefix = null
        loginPrefix = null
        ssoBaseUrl = null
    }

    // Keeps only the path, with the raw query appended after a slash.
    private fun prepareCatalogItemUrl(catalogItemUrl: String?): String =
        if (catalogItemUrl.isNullOrEmpty()) ""
        else {
            val uri = URI(catalogItemUrl)
            uri.rawPath + (if (uri.rawQuery.isNullOrEmpty()) "" else "/" + uri.rawQuery)
        }

    private fun getHostOnly(url: String): String =
        if (url.isBlank()) ""
        else URI(url).host

    private fun getPathOnly(url: String): String =
        if (url.isBlank()) ""
        else URI(url).path

    private fun mapData(result: Result<OrsResult>): ORSViewData =
        try {
            // getOrThrow rethrows the stored failure so the catch below turns it into
            // ORSViewData.Error.
            ORSViewData.Success(result.getOrThrow().value)
        } catch (t: Throwable) {
            onError(t)
        }

    private fun onError(error: Throwable): ORSViewData =
        ORSViewData.Error(handleGlobalException(error))

    /**
     * A UrException passes through unchanged; any other Throwable is wrapped with
     * ErrorType.UNKNOWN.
     */
    fun handleGlobalException(error: Throwable): UrException =
        error as? UrException ?: UrException(ErrorType.UNKNOWN, error)
}
