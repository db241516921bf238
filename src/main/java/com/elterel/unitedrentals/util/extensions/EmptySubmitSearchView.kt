package com.elterel.unitedrentals.util.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.R
import androidx.appcompat.widget.SearchView

/**
 * Extension of [SearchView] from the Android Support libraries that allows
 * 'Empty Submit' of the search query. When the search query is an empty string
 * and the user presses the search button on the keyboard this class will allow
 * the [SearchView.OnQueryTextListener] to receive `onQueryTextSubmit()` callbacks.
 */
class EmptySubmitSearchView : SearchView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun setOnQueryTextListener(listener: OnQueryTextListener) {
        // Let the super store the listener
        super.setOnQueryTextListener(listener)

        // Looks up the query field by the AppCompat id; the cast assumes the view with that id is
        // a SearchAutoComplete.
        val widget = findViewById<View>(R.id.search_src_text)
        val editText = widget as SearchAutoComplete
        // When search button pressed explicitly notify the listener that the query
        // was submitted, even if it is blank
        editText.setOnEditorActionListener { textView, i, keyEvent ->
            listener.onQueryTextSubmit(query.toString())
            // This replaces the editor-action listener SearchView set, so any action key submits,
            // even with an empty query; true marks it handled.
            true
        }
    }
}
