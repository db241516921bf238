/*
 * Extensions that launch system intents for dialing, maps, sharing, clipboard, browser links and
 * email, and that show the account dialogs. The Fragment versions of makeCall and openMapView
 * forward through the nullable activity, so they do nothing once the fragment is detached.
 * makeCall and openLinkInBrowser catch ActivityNotFoundException and show a toast, while the map
 * helpers query the package manager first and fall back to a store search.
 */
package com.elterel.unitedrentals.util.extensions

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.accounts.AccountSearchFragment
import com.elterel.unitedrentals.accounts.AccountSelectorFragment
import com.elterel.unitedrentals.technicalsupport.EmailData

fun Fragment.makeCall(phoneNumber: String) {
    this.activity?.makeCall(phoneNumber)
}

/**
 * ACTION_DIAL only fills the dialer with the number; the user still places the call.
 */
fun FragmentActivity.makeCall(phoneNumber: String) {
    try {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNumber")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        toast(getString(R.string.no_dial_app_intalled))
    }
}

fun Fragment.openMapView(latitude: String, longitude: String, address: String) {
    this.activity?.openMapView(
            latitude,
            longitude,
            address
    )
}

/**
 * Invalid coordinates become 0,0, so the URI still carries the encoded address, e.g. 41.9, -87.6
 * and "1 Main St" give geo:41.9,-87.6?q=1%20Main%20St.
 */
fun FragmentActivity.openMapView(latitude: String, longitude: String, address: String) {
    val location = if (areCoordinatesValid(latitude, longitude)) {
        "$latitude,$longitude"
    } else {
        "0,0"
    }
    val geoLocation = Uri.parse("geo:$location?q=${Uri.encode(address)}")
    val mapIntent = Intent(Intent.ACTION_VIEW, geoLocation)
    // A non-empty query result opens a chooser titled by a string resource; an empty one opens the
    // store search page instead.
    if (packageManager.queryIntentActivities(mapIntent, 0).size > 0) {
        startActivity(
                Intent.createChooser(
                        mapIntent,
                        resources.getString(R.string.select_map_application_label)
                )
        )
    } else {
        val url = "https://play.google.com/store/search?q=maps&c=apps"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

fun Fragment.openChooserWithText(data: String) {
    val sendIntent = Intent()
    with(sendIntent) {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, data)
        type = "text/plain"
    }
    startActivity(Intent.createChooser(sendIntent, null))
}

fun Fragment.addToClipboard(label: String, text: String) {
    // Requires a non-null context: the cast to the non-nullable ClipboardManager throws if context
    // is null.
    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
}

fun Fragment.getScreenWidth(): Float {
    // Dividing pixels by density yields density-independent width, e.g. 1080 px at density 2.625
    // gives about 411.4.
    return resources.displayMetrics.let {
        it.widthPixels / it.density
    }
}

fun Fragment.openLinkInBrowser(url: String) {

    try {
        Intent(Intent.ACTION_VIEW).also {
            it.data = Uri.parse(url)
            startActivity(it)
        }
    } catch (exception: ActivityNotFoundException) {
        context?.toast(this.getString(R.string.no_web_browser_installed))
    }
}

fun Fragment.sendEmail(emailData: EmailData) {
    val subject = getString(R.string.help_center_email_subject_line)
    // The four arguments fill the body string's placeholders in this order, so the resource must
    // expect name, email, account id and version.
    val message = getString(
            R.string.help_center_email_body_text,
            emailData.name,
            emailData.email,
            emailData.accountId,
            emailData.version
    )
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        // An empty mailto: URI limits SENDTO to email apps; the recipient goes in EXTRA_EMAIL as
        // an array.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf(emailData.destination))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, message)
    }
    startActivity(
            Intent.createChooser(intent, getString(R.string.send_email_intent_chooser_text))
    )
}

fun Fragment.showAccountSearch() {
    val tag = "DashboardContentFragment"

    val accountSearchFragment = AccountSearchFragment.newInstance()
    // The target fragment and request code 111 let the dialog deliver its result back to this
    // fragment; showAccountSelector uses the same code.
    accountSearchFragment.setTargetFragment(this, 111)
    this.activity?.let {
        val fragmentManager = it.supportFragmentManager
        accountSearchFragment.show(fragmentManager, tag)
    }
}

fun Fragment.showAccountSelector(screenName: String) {
    val tag = "DashboardContentFragment"

    val accountSelectorFragment = AccountSelectorFragment.newInstance()
    val bundle = Bundle().apply {
        putString("eventScreenName", screenName)
    }
    accountSelectorFragment.setTargetFragment(this, 111)
    this.activity?.let {
        val fragmentManager = it.supportFragmentManager
        accountSelectorFragment.arguments = bundle
        accountSelectorFragment.show(fragmentManager, tag)
    }
}

fun Fragment.showGetDirectionsView(latitude: String, longitude: String, address: String) {
    val location = if (areCoordinatesValid(latitude, longitude)) {
        "$latitude,$longitude"
    } else {
        "0,0"
    }
    val geoLocation = Uri.parse("geo:$location?q=${Uri.encode(address)}")
    val mapIntent = Intent(Intent.ACTION_VIEW, geoLocation)
    // Same flow as openMapView, but requireActivity throws if the fragment is detached, and the
    // store fallback goes through openLinkInBrowser, so a missing browser yields a toast instead
    // of an exception.
    if (requireActivity().packageManager.queryIntentActivities(mapIntent, 0).size > 0) {
        startActivity(
                Intent.createChooser(
                        mapIntent,
                        resources.getString(R.string.select_map_application_label)
                )
        )
    } else {
        val url = "https://play.google.com/store/search?q=maps&c=apps"
        openLinkInBrowser(url)
    }
}
