/*
 * Draws the session list entry at a given index as a card chosen by the item's kind, and each
 * card's click opens that item's detail route.
 */
package com.briroto.ui.sessions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.briroto.data.model.SessionItem

class SessionItemContent(
    items: List<SessionItem>,
    private val navController: NavController
) : @Composable (LazyItemScope, Int) -> Unit
{
    private val items: List<SessionItem> = items

    @Composable
    override fun invoke(item: LazyItemScope, index: Int): Unit
    {
        // An index outside the list throws IndexOutOfBoundsException.
        val sessionItem = items[index]
        when (sessionItem)
        {
            is SessionItem.RequestItem ->
            {
                // The route is the prefix plus the id, so an id of 7 gives request_details/7.
                RequestItemCard(sessionItem.request,
                                onClick = {navController.navigate("request_details/" + sessionItem.request.id)})
            }

            is SessionItem.LogItem ->
            {
                LogItemCard(sessionItem.log, onClick = { navController.navigate("log_details/" + sessionItem.log.id) })
            }
        }
    }
}
