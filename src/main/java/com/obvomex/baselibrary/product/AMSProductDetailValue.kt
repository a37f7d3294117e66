package com.obvomex.baselibrary.product

/**
 * An item of the product detail view that a tap refers to. No member of it is read outside the
 * view, which gives it its content.
 */
class AMSProductDetailValue
