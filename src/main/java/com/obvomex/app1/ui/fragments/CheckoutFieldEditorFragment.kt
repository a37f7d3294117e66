package com.obvomex.app1.ui.fragments

/**
 * The checkout-field-editor screen the cart opens when the store runs the checkout field editor
 * plugin: the screen that loads the store's checkout fields and lets the shopper fill them in,
 * written in Compose as [CheckoutFieldEditorFragmentCompose].
 */
typealias CheckoutFieldEditorFragment = CheckoutFieldEditorFragmentCompose
