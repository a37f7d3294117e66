package com.obvomex.app1.network.models.shipping

/** The body of a shipping-methods request. */
class ShippingMethodModel
