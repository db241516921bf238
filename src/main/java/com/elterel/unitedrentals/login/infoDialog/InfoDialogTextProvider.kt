/*
 * The five dialog strings, which InfoDialogViewModel copies once at construction.
 */
package com.elterel.unitedrentals.login.infoDialog

interface InfoDialogTextProvider {
    val title: String
    val subTitle: String
    val linkButton: String
    val cancel: String
    val accept: String
}
