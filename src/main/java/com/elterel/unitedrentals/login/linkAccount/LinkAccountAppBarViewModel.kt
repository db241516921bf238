/*
 * Subclass of SignInAppBarViewModel that only fixes its text provider to
 * LinkAccountAppBarTextProvider.
 */
package com.elterel.unitedrentals.login.linkAccount

import com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel

class LinkAccountAppBarViewModel(
    appBarTextProvider: LinkAccountAppBarTextProvider
) : SignInAppBarViewModel(appBarTextProvider)
