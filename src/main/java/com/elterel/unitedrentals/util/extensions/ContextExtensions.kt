/*
 * Wraps common Android platform actions as extensions on Context: toasts, starting activities, the
 * keyboard, network state, theme colors, dialing, maps, sharing, the clipboard, email, settings
 * and opening links. Most helpers build an Intent, start it, and catch ActivityNotFoundException.
 * On that failure they either show a localized toast or do nothing. The map and default-browser
 * helpers first ask the PackageManager whether a handler exists, so they can fall back before
 * failing.
 */
package com.elterel.unitedrentals.util.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.technicalsupport.EmailData
import java.io.File

/**
 * Always uses the short duration; use Toast directly for a long one.
 */
fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

/**
 * The reified T supplies the target class, and init runs on the Intent before it starts, so
 * callers add extras and flags there.
 */
inline fun <reified T : Activity> Context.launch(init: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    init(intent)
    startActivity(intent)
}

/**
 * Hides the soft keyboard for whatever window the given view is attached to; flags are 0.
 */
fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // activeNetworkInfo is null when there is no default network, and comparing with true turns
    // that null into false.
    val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
    return activeNetwork?.isConnected == true
}

/**
 * Reads the attribute from this context's theme; with resolveRefs true, references are followed to
 * the final value. The result is typedValue.data whether or not resolution succeeded, and a fresh
 * TypedValue holds 0.
 */
@ColorInt
fun Context.getColorFromAttr(
    @AttrRes attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

/**
 * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call. The
 * number is put into the tel: URI as given.
 */
fun Context.makeCall(phoneNumber: String) {
    try {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        toast(getString(R.string.no_dial_app_installed))
    }
}

fun Context.navigateToDirection(latitude: String, longitude: String, address: String) {
    try {
        // Coordinates are used only when both strings are non-empty, not the literal "0.0", and
        // parse as doubles. For example, latitude "12.5" with longitude "abc" fails the parse and
        // falls to the web maps URL.
        val gmmIntentUri: Uri = if (
            latitude.isNotEmpty() &&
            longitude.isNotEmpty() &&
            latitude != "0.0" &&
            longitude != "0.0" &&
            latitude.toDoubleOrNull() != null &&
            longitude.toDoubleOrNull() != null
        ) {
            // Use coordinates when valid, include address as query label
            "geo:$latitude,$longitude?q=${Uri.encode(address)}".toUri()
        } else {
            // Fallback to address-based navigation using Maps URL format
            "https://maps.google.com/maps?q=${Uri.encode(address)}".toUri()
        }

        // Try Google Maps app first
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
            setPackage("com.google.android.apps.maps")
        }

        // resolveActivity returns null when the maps app is not installed, so the code falls
        // through to the next attempt instead of throwing.
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
            return
        }

        // Fallback: try any app that can handle geo: or map URIs
        val chooserIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // The same URI without a package lets the system pick any app that handles it.
        if (chooserIntent.resolveActivity(packageManager) != null) {
            startActivity(chooserIntent)
            return
        }

        // Last resort: open in browser
        val browserUri =
            "https://maps.google.com/maps?q=${Uri.encode(address)}".toUri()
        val browserIntent = Intent(Intent.ACTION_VIEW, browserUri)
        // If nothing handles the web URL either, startActivity throws and the catch below shows
        // the long toast.
        startActivity(browserIntent)

    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, getString(R.string.no_application_available_to_open_map), Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(this, getString(R.string.no_application_available_to_open_map), Toast.LENGTH_LONG).show()
    }
}

/**
 * Passes a null title to the chooser when none is given. A missing handler is ignored silently.
 */
fun Context.shareText(text: String, title: String? = null) =
    try {
        startActivity(Intent.createChooser(Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }, title))
    } catch (_: ActivityNotFoundException) {
    }

fun Context.copyToClipboard(
    text: String,
    label: String = "Copy"
) {
    val clipboardManager = getSystemService(
        Context.CLIPBOARD_SERVICE
    ) as ClipboardManager
    clipboardManager.setPrimaryClip(
        ClipData.newPlainText(label, text)
    )
}

/**
 * Both overloads funnel into sharePdfInternal, which does nothing for an empty list.
 */
fun Context.sharePdf(files: List<File>, text: String) = sharePdfInternal(
    files, text
)

fun Context.sharePdf(file: File, text: String) = sharePdfInternal(
    listOf(file), text
)

private fun Context.sharePdfInternal(pdfFiles: List<File>, text: String) {
    if (pdfFiles.isEmpty()) {
        return
    }

    // getUriForFile runs before the try block, so any exception it throws reaches the caller. An
    // ArrayList is built because putParcelableArrayListExtra requires one.
    val pdfUris = ArrayList<Uri>(pdfFiles.map { pdfFile ->
        FileProvider.getUriForFile(
            this,
            "com.unitedrentals.urtc.fileprovider",
            pdfFile
        )
    })
    // Exactly one file goes through ACTION_SEND with a single stream URI. Two or more go through
    // ACTION_SEND_MULTIPLE with the whole list.
    val shareIntent = if (pdfFiles.size == 1) {
        // Share the PDF
        Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, pdfUris.first())
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_TITLE, text)
    } else {
        // Share all PDFs
        Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("application/pdf")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, pdfUris)
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_TITLE, text)
    }

    // Apart from logging ActivityNotFoundException, every Throwable from starting the chooser is
    // swallowed.
    try {
        startActivity(Intent.createChooser(shareIntent, null))
    } catch (e: ActivityNotFoundException) {
        debugPrintln(e.toString())
    } catch (_: Throwable) {

    }
}

fun Context.openSettings() {
    try {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
            // A package: URI built from this app's own packageName opens this app's details
            // screen.
            val uri = Uri.fromParts("package", packageName, null)
            it.data = uri
            startActivity(it)
        }
    } catch (_: ActivityNotFoundException) {
    }
}

fun Context.sendEmail(emailData: EmailData) {
    try {
        val subject = getString(R.string.help_email_subject)
        // The body resource is formatted with four arguments in this order: name, email,
        // accountId, version.
        val text = getString(
            R.string.help_email_body,
            emailData.name,
            emailData.email,
            emailData.accountId,
            emailData.version
        )
        // ACTION_SENDTO with a mailto: URI limits handlers to email apps. EXTRA_EMAIL is passed as
        // a String array, as that extra expects.
        val emailIntent = Intent(Intent.ACTION_SENDTO).also {
            it.data = "mailto:".toUri()
            it.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailData.destination))
            it.putExtra(Intent.EXTRA_SUBJECT, subject)
            it.putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(
            Intent.createChooser(
                emailIntent,
                getString(R.string.send_email_intent_chooser_text)
            )
        )
    } catch (e: ActivityNotFoundException) {
        toast(getString(R.string.no_application_available_to_open_email))
    }
}

fun Context.sendMail(
    to: String, subject: String = "", body: String = ""
) {
    try {
        val emailIntent = Intent(Intent.ACTION_SENDTO).also {
            it.data = "mailto:".toUri()
            it.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            // Empty subject or body strings leave the extra out entirely rather than sending it
            // blank.
            if (subject.isNotEmpty()) it.putExtra(Intent.EXTRA_SUBJECT, subject)
            if (body.isNotEmpty()) it.putExtra(Intent.EXTRA_TEXT, body)
        }
        startActivity(
            Intent.createChooser(
                emailIntent,
                getString(R.string.send_email_intent_chooser_text)
            )
        )
    } catch (e: ActivityNotFoundException) {
        toast(getString(R.string.no_application_available_to_open_email))
    }
}

fun Context.openLinkInCustomTabs(url: String) {
    try {
        val intent = CustomTabsIntent.Builder().build()
        // Custom Tabs falls back to opening the URL in an ordinary browser when no Custom Tabs
        // provider exists. The catch only handles the case where nothing at all opens the URL.
        intent.launchUrl(this, Uri.parse(url))
    } catch (e: ActivityNotFoundException) {
        toast(getString(R.string.no_web_browser_installed))
    }
}

fun Context.openLinkInBrowser(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        toast(getString(R.string.no_web_browser_installed))
    }
}

fun Context.openLinkInDefaultBrowser(url: Uri) {
    try {
        // Resolve the default handler for the URL's scheme
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${url.scheme}://"))
        val match: ResolveInfo? =
            packageManager.resolveActivity(activityIntent, PackageManager.MATCH_DEFAULT_ONLY)
        if (match != null) {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                // Targets the resolved package explicitly with the full URL and also passes that
                // package name under the browser application id extra.
                setPackage(match.activityInfo.packageName)
                data = url
                putExtra("com.android.browser.application_id", match.activityInfo.packageName)
            }
            startActivity(intent)

        } else {
            toast(getString(R.string.no_web_browser_installed))
        }
    } catch (e: ActivityNotFoundException) {
        toast(getString(R.string.no_web_browser_installed))
    }
}
