/*
 * Shows a full-screen, vertically centred column with the EmptyInboxLoader composable at 100dp, a
 * title, five bullet points and a closing sentence that ends in a tappable email address. The
 * public composable gathers the string resources. It passes the bullet pairs to BulletList and the
 * info text with the address to TextWithClickableEmail, and both helpers only read themeColor and
 * themeTypo. A tap goes from ClickableText's character offset through a string annotation check to
 * the caller's lambda, which calls sendMail on the captured context.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.common.collect.ImmutableList
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.views.loaders.EmptyInboxLoader
import com.elterel.unitedrentals.util.extensions.sendMail
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * This class holds the view with the information when the user doesn't have access to view the
 * Invoices screen
 */
@Composable
fun NoInvoiceViewPermissionView() {
    // The context is read here during composition because LocalContext.current is composable-only
    // and cannot be read inside the click lambda that runs later.
    val context = LocalContext.current

    // Padding comes before background, so the 16dp side margins sit inside the surface colour
    // rather than outside it.
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp)
        .background(themeColor.surface),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        //Loader.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            //Loader composable.
            EmptyInboxLoader(
                modifier = Modifier.size(100.dp),
            )
        }

        //Title
        PrometoTitle(
            stringResource(R.string.no_invoice_view_permission_title),
            modifier = Modifier.padding(bottom = 16.dp),
            textAlign = TextAlign.Start
        )

        //Bullet points.
        val bulletList = mutableListOf<Pair<String, String>>().apply {
            // Each Pair is the bold lead-in followed by the normal continuation, and the order of
            // the add calls is the order shown on screen.
            add(
                Pair(
                    stringResource(R.string.no_invoice_view_permission_body_filter_bold),
                    stringResource(R.string.no_invoice_view_permission_body_filter_normal)
                )
            )

            add(
                Pair(
                    stringResource(R.string.no_invoice_view_permission_body_pay_bold),
                    stringResource(R.string.no_invoice_view_permission_body_pay_normal)
                )
            )

            add(
                Pair(
                    stringResource(R.string.no_invoice_view_permission_body_add_bold),
                    stringResource(R.string.no_invoice_view_permission_body_add_normal)
                )
            )

            add(
                Pair(
                    stringResource(R.string.no_invoice_view_permission_body_paymultiple_bold),
                    stringResource(R.string.no_invoice_view_permission_body_paymultiple_normal)
                )
            )

            add(
                Pair(
                    stringResource(R.string.no_invoice_view_permission_body_share_bold),
                    stringResource(R.string.no_invoice_view_permission_body_share_normal)
                )
            )
        }.let { ImmutableList.copyOf(it) }
        // The list is rebuilt from resources on every recomposition and copied into a Guava
        // ImmutableList, so BulletList receives a list it cannot modify.
        BulletList(bulletList)

        //Hyperlinked string.
        TextWithClickableEmail(
            text = stringResource(R.string.no_invoice_view_permission_info),
            email = "helpdesk@company.example",
        ) {
            //Where we operate the action on click.
            context.sendMail("helpdesk@company.example")
        }
    }
}

/**
 * Draws each pair as its own text block with a bullet and a hanging indent from a shared
 * ParagraphStyle.
 */
@Composable
private fun BulletList(
    items: ImmutableList<Pair<String, String>>,
) {
    //Indentation of the text.
    val textIndent = TextIndent(
        restLine = 14.sp // Indentation for the bullet character
    )

    //Paragraph style.
    val paragraphStyle = ParagraphStyle(
        lineHeight = 20.sp,
        textIndent = textIndent
    )

    //Layout.
    Column(
        modifier = Modifier.padding(
            start = 2.dp,
            end = 16.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //Text formatting of the bullet points.
        items.forEach { item ->
            val annotated = buildAnnotatedString {
                // Only restLine is set, so the first line starts flush at the bullet while wrapped
                // lines are pushed in by 14sp.
                withStyle(paragraphStyle) {
                    append("\u2022") // Bullet character
                    // The visible gap after the bullet comes from these tabs, but wrapped lines
                    // are placed by the 14sp restLine, so changing one without the other can
                    // misalign the text.
                    append("\t\t")
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        // No separator is appended between the two parts, so any space between the
                        // bold and normal text must be inside the string resources.
                        append(item.first) // First part of the text (bold)
                    }
                    append(item.second) // Second part of the text
                }
            }

            // Each item gets 4dp above and below, so adjacent bullets end up 8dp apart.
            UrText(
                modifier = Modifier.padding(vertical = 4.dp),
                text = annotated,
                style = themeTypo.bodyMedium,
                color = themeColor.onSurface,
            )
        }
    }
}

/**
 * Appends the email after the text with a space and a closing period, and only the email
 * characters carry the annotation checked on tap.
 */
@Composable
private fun TextWithClickableEmail(
    text: String,
    email: String,
    onClick: () -> Unit, // Pass in the email action.
) {
    // Build an annotated string to represent the full text
    val annotatedText = buildAnnotatedString {
        append(text)
        append(" ") // Add a space between the text and email for clarity
        // The annotation spans exactly the characters between push and pop. For example, with text
        // "Contact" (7 chars), the space sits at offset 7 and the email begins at 8, so a tap at
        // offset 7 does nothing.
        pushStringAnnotation(tag = "Email", annotation = "Email")
        withStyle(style = SpanStyle(color = themeColor.primary)) {
            append(email)
        }
        // Ending the annotation before the period keeps a tap on the final "." from firing the
        // action.
        pop()
        append(".")
    }

    // Use ClickableText to make the email element clickable
    ClickableText(
        text = annotatedText,
        modifier = Modifier.padding(vertical = 8.dp),
        style = themeTypo.bodyMedium,
        onClick = { offset ->
            // Check if the click was on the email part of the text
            if (annotatedText.getStringAnnotations(
                    tag = "Email",
                    start = offset,
                    end = offset
                ).any()
            ) {
                // The callback gets no address; the caller's lambda supplies its own, so the
                // displayed email and the mailed one are separate literals that must be kept in
                // step.
                onClick()
            }
        }
    )
}
