package com.obvomex.app1.network.models.productDetail

/** Product detail images are the product's own images. */
typealias Image = com.obvomex.app1.network.models.asyncDashboard.Image
