/*
 * Names the two Cloudflare error stages, whose names are returned as plain strings.
 */
package com.elterel.unitedrentals.ors.webview

enum class CloudFlareStep {
    CLOUDFLARE_FIRST_ERROR,
    CLOUDFLARE_NEXT_ERROR
}
