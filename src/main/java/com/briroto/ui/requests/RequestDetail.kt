/*
 * Shows one request's method, URL, response code and time, loaded once by id.
 */
package com.briroto.ui.requests

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.briroto.data.db.NetworkRequestDao
import com.briroto.data.model.NetworkRequest

@Composable
fun RequestDetailScreen(networkRequestDao: NetworkRequestDao, requestId: String) {
    // Loads once per requestId; nothing is drawn before the row arrives or when no row has that
    // id.
    val request = produceState<NetworkRequest?>(null, requestId) { value = networkRequestDao.getRequestById(requestId) }.value ?: return
    Column(modifier = Modifier.padding(16.dp)) {
        Text("${request.method} ${request.url}")
        // A null code means no response arrived, so the screen shows "none".
        Text("Response: ${request.responseCode ?: "none"}")
        Text(request.timestamp.toString())
    }
}
