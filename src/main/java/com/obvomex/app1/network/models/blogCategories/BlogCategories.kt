package com.obvomex.app1.network.models.blogCategories

/** The blog categories, as served by the all-blog-categories endpoint. */
class BlogCategories : ArrayList<BlogCategoriesItem>()
