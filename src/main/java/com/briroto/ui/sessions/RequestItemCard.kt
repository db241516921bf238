/*
 * Draws one clickable card for a request. The card shows the method, the response code and the
 * URL.
 */
package com.briroto.ui.sessions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briroto.data.model.NetworkRequest

@Composable
fun RequestItemCard(request: NetworkRequest, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clickable(onClick = onClick)
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            // An ellipsis stands in for the code while responseCode is null, meaning no response
            // has been recorded.
            Text("${request.method}  ${request.responseCode ?: "…"}", fontSize = 12.sp)
            Text(request.url)
        }
    }
}
