package com.obvomex.app1.ui.fragments

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that calls [onDataInput] after any text change — used for plain text fields.
 */
class AdditionalFieldTextViewWatcher(
    private val onDataInput: (String) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Passes the whole current text after each edit, not only the changed part; a null Editable is
     * ignored.
     */
    override fun afterTextChanged(s: Editable?) { if (s != null) onDataInput(s.toString()) }
}
