package com.obvomex.app1.network.models.checkoutFields

import android.content.Context
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.app1.network.models.userProfile.Shipping

/**
 * A field of the checkout form as the store has set it up (its name, label, input type, options
 * and validation rules); [userInput] holds what the user has entered in it.
 */
data class CustomCheckoutField(
    val field_name: String? = null,
    val label: String? = null,
    val title: String? = null,
    val type: String? = null,
    val placeholder: String? = null,
    val options: List<String>? = null,
    val validations: List<String> = ArrayList(),
    val isRequired: Boolean = false,
    val isEnabled: Boolean = false,
    val isDefaultField: Boolean = false,
    var userInput: String? = null,
) {

    /**
     * What a form shows for this field: its name, its type for the keyboard and, when the
     * profile's [billing] or [shipping] address is given, the value already saved for it there.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getCustomField(context: Context, billing: Billing? = null, shipping: Shipping? = null): CustomField {
        val name = label?.takeIf { it.isNotEmpty() } ?: title?.takeIf { it.isNotEmpty() } ?: field_name.orEmpty()
        val fieldType = when {
            type == "password" -> "password"
            validations.any { it.equals("email", ignoreCase = true) } -> "email"
            validations.any { it.equals("phone", ignoreCase = true) || it.equals("number", ignoreCase = true) } -> "number"
            else -> type.orEmpty()
        }
        return CustomField(
            fieldName = name,
            fieldLabel = name,
            fieldText = profileValue(billing, shipping).orEmpty(),
            fieldType = fieldType,
            label = label.orEmpty(),
            title = title ?: name,
        )
    }

    /** The saved profile value of a billing_… or shipping_… field, e.g. billing_city → billing.city. */
    private fun profileValue(billing: Billing?, shipping: Shipping?): String? {
        val key = field_name ?: return null
        return when {
            key.startsWith("billing_") -> when (key.removePrefix("billing_")) {
                "first_name" -> billing?.first_name
                "last_name" -> billing?.last_name
                "company" -> billing?.company
                "address_1" -> billing?.address_1
                "address_2" -> billing?.address_2
                "city" -> billing?.city
                "state" -> billing?.state
                "postcode" -> billing?.postcode
                "country" -> billing?.country
                "email" -> billing?.email
                "phone" -> billing?.phone
                else -> null
            }
            key.startsWith("shipping_") -> when (key.removePrefix("shipping_")) {
                "first_name" -> shipping?.first_name
                "last_name" -> shipping?.last_name
                "company" -> shipping?.company
                "address_1" -> shipping?.address_1
                "address_2" -> shipping?.address_2
                "city" -> shipping?.city
                "state" -> shipping?.state
                "postcode" -> shipping?.postcode
                "country" -> shipping?.country
                else -> null
            }
            else -> null
        }
    }

    /** The display side of a checkout field, see [getCustomField]. */
    data class CustomField(
        val fieldName: String = "",
        val fieldLabel: String = "",
        val fieldText: String = "",
        val fieldType: String = "",
        val label: String = "",
        val title: String = "",
    )
}
