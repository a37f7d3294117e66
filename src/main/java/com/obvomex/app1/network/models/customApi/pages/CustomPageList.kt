package com.obvomex.app1.network.models.customApi.pages

/** The terms (e.g. blog categories) of a custom taxonomy. */
class CustomPageList : ArrayList<CustomPageListItem>()
