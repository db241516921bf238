package com.elterel.unitedrentals.ors

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.settings.SignedInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The Rent tab, from the app's start: the online store opens in its web view, signed in by single sign-on. */
@RunWith(AndroidJUnit4::class)
class RentTabFromStartTest {
    @get:Rule
    val backend = SignedInBackend()

    private fun storeViews(v: View): List<RentMarketplaceWebView> = (if (v is RentMarketplaceWebView) listOf(v) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { storeViews(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun rentTabOpensTheStoreSignedInWithATokenFromTheBackend() {
        val main = FromStart.main()
        FromStart.click(main, "Rent")
        FromStart.waitFor { FromStart.texts(main).takeIf { "Rent equipment" in it } }
        // The store's web view loads the sign-in page with the backend's one-time token, relaying to the catalogue.
        val url = Uri.parse(FromStart.waitFor { storeViews(main.window.decorView).firstNotNullOfOrNull { it.url } })
        assertEquals(url.toString(), "https://login.company.example/public/saml2/idp/SSOService.php", url.toString().substringBefore("?"))
        assertTrue(url.toString(), url.getQueryParameter("token")!!.matches(Regex("[0-9a-f-]{36}")))
        val relay = Uri.parse(url.getQueryParameter("RelayState"))
        assertEquals("https://mobile.site.example/marketplace/equipment", relay.toString().substringBefore("?"))
        assertEquals("100001", relay.getQueryParameter("accountid"))
    }
}
