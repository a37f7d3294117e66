package com.obvomex.app1.network.models.productDetail

import com.obvomex.app1.network.models.asyncDashboard.Image

/** What the gallery shows: the images and the index of the one opened first. */
data class ProductDetailsImageModel(
    val selectedImage: Int = 0,
    val imagesList: ArrayList<Image> = ArrayList(),
)
