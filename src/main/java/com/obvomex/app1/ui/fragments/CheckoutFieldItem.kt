/*
 * Maps one checkout field to the matching input composable on the editor and wires that
 * composable's change callback back into the same field. Each input branch builds a callback that
 * writes the entered string into field.userInput. The country branch also sets the editor's
 * isBillingCountryClicked flag first. Heading fields get no callback, and any type value outside
 * the listed strings produces no UI at all. The field object is mutated in place, so entered
 * answers live on the very field instances the editor passed in.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField

/**
 * Lazy list item content of
 * `CheckoutFieldEditorFragmentCompose.inflateCheckoutFields`.
 * Renders a single checkout field by `field.type`; unknown or
 * missing types render nothing.
 */
internal class CheckoutFieldItem(
    private val field: CustomCheckoutField,
    private val compose: CheckoutFieldEditorFragmentCompose,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Matching is on exact, case-sensitive strings; for example "Text" or "email" falls
        // through every branch and emits nothing.
        when (field.type) {
            "text" -> {
                // remember keyed on field keeps one lambda instance across recompositions while
                // the same field object is passed, so the child composable gets a stable callback;
                // a different field instance produces a fresh lambda.
                val storeInput = remember(field) { { data: String -> CheckoutFieldItem.storeTextInput(field, data) } }
                compose.addTextView(
                    field,
                    storeInput,
                )
            }
            "password" -> {
                val storeInput = remember(field) { { data: String -> CheckoutFieldItem.storePasswordInput(field, data) } }
                compose.addTextView(
                    field,
                    storeInput,
                )
            }
            "date" -> {
                val storeInput = remember(field) { { data: String -> CheckoutFieldItem.storeDateInput(field, data) } }
                compose.addDateView(
                    field,
                    storeInput,
                )
            }
            "select" -> {
                val storeInput = remember(field) { { data: String -> CheckoutFieldItem.storeSelectInput(field, data) } }
                compose.addDropdownView(
                    field,
                    storeInput,
                )
            }
            "radio" -> {
                val storeInput = remember(field) { { data: String -> CheckoutFieldItem.storeRadioInput(field, data) } }
                compose.addRadioView(
                    field,
                    storeInput,
                )
            }
            "heading" -> {
                // No store callback is built here, so a heading's userInput is not written by this
                // item.
                compose.addHeadingView(field)
            }
            "multiselect" -> {
                val storeInput = remember(field) { { data: String -> CheckoutFieldItem.storeMultiSelectInput(field, data) } }
                compose.addMultiSelectLayout(
                    field,
                    storeInput,
                )
            }
            "checkbox" -> {
                val storeInput = remember(field) { { data: String -> CheckoutFieldItem.storeCheckBoxInput(field, data) } }
                compose.addCheckBoxView(
                    field,
                    storeInput,
                )
            }
            "country" -> {
                // Keyed on both compose and field because the lambda captures both; a new editor
                // instance gets a new callback instead of one that flags the earlier editor.
                val storeInput = remember(compose, field) {
                    { data: String -> CheckoutFieldItem.storeCountryInput(compose, field, data) }
                }
                compose.addCountryView(
                    field,
                    storeInput,
                )
            }
            "state" -> {
                val storeInput = remember(field) { { data: String -> CheckoutFieldItem.storeStateInput(field, data) } }
                compose.addBillingStateView(
                    field,
                    storeInput,
                )
            }
            "textarea" -> {
                val storeInput = remember(field) { { data: String -> CheckoutFieldItem.storeTextAreaInput(field, data) } }
                compose.addTextArea(
                    field,
                    storeInput,
                )
            }
        }
    }

    /**
     * The helpers are plain functions taking everything as arguments, so each remembered lambda
     * captures only the values it is keyed on. All of them except storeCountryInput just overwrite
     * userInput, so the last value sent wins.
     */
    private companion object {
        fun storeTextInput(field: CustomCheckoutField, data: String) {
            field.userInput = data
        }
        fun storePasswordInput(field: CustomCheckoutField, data: String) {
            field.userInput = data
        }
        fun storeDateInput(field: CustomCheckoutField, data: String) {
            field.userInput = data
        }
        fun storeSelectInput(field: CustomCheckoutField, data: String) {
            field.userInput = data
        }
        fun storeRadioInput(field: CustomCheckoutField, data: String) {
            field.userInput = data
        }
        fun storeMultiSelectInput(field: CustomCheckoutField, data: String) {
            field.userInput = data
        }
        fun storeCheckBoxInput(field: CustomCheckoutField, data: String) {
            field.userInput = data
        }
        // Marks the billing country as picked by the user before storing it.
        fun storeCountryInput(
            compose: CheckoutFieldEditorFragmentCompose,
            field: CustomCheckoutField,
            data: String,
        ) {
            // The flag is set to true on every call, even when data repeats the previous value,
            // and nothing here resets it to false.
            compose.isBillingCountryClicked = true
            field.userInput = data
        }
        fun storeStateInput(field: CustomCheckoutField, data: String) {
            field.userInput = data
        }
        fun storeTextAreaInput(field: CustomCheckoutField, data: String) {
            field.userInput = data
        }
    }
}
