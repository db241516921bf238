package com.elterel.unitedrentals.requestservice.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.util.ui.theme.spacing

// Content shown by the photo selector's AnimatedVisibility: the "add photo" icon.
internal val addPhotoIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
    Image(painter = painterResource(id = R.drawable.ic_add), contentDescription = "Select photo", modifier = Modifier.padding(top = spacing.nano, end = spacing.`default`))
}
