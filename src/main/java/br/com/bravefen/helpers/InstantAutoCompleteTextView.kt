/*
 * Autocomplete field that offers suggestions as soon as it gains focus, even when empty: gaining
 * focus filters the current text, and the length threshold never blocks filtering.
 */
package br.com.bravefen.helpers

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class InstantAutoCompleteTextView : AppCompatAutoCompleteTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context,
            attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused)
            // Filtering is started here because focus alone does not type anything, so no
            // filtering would otherwise run.
            performFiltering(text, 0)
    }

    /**
     * Returning true removes the minimum-length check, so even empty text filters.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }
}
