package com.obvomex.app1.network.models.order

/** A saved product line of an order in progress. */
class ProductItems
