package com.obvomex.app1.network.models.variations

import com.obvomex.app1.network.models.asyncDashboard.Value

/** The variations of a variable product; each is a product of its own. */
class VariationsData : ArrayList<Value>()
