package com.obvomex.app1.utililty

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText

/** Small dialogs built in code. */
object DialogUtils {

    /**
     * Asks for a quantity between minQty and maxQty. A valid entry goes to onConfirm and closes
     * the dialog; anything else goes to onValidationError as a message.
     */
    fun showQuantityDialog(
        context: Context,
        maxQty: String,
        minQty: String,
        onConfirm: (String) -> Unit,
        onValidationError: (String) -> Unit
    ) {
        val input = EditText(context)
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.hint = "$minQty - $maxQty"
        val quantityDialog = AlertDialog.Builder(context)
            .setTitle("Quantity")
            .setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
        quantityDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val quantity = input.text.toString().trim().toDoubleOrNull()
            val min = minQty.toDoubleOrNull() ?: 0.0
            val max = maxQty.toDoubleOrNull() ?: Double.MAX_VALUE
            if (quantity == null || quantity < min || quantity > max) {
                onValidationError("Please enter a quantity between $minQty and $maxQty")
            } else {
                onConfirm(input.text.toString().trim())
                quantityDialog.dismiss()
            }
        }
    }
}
