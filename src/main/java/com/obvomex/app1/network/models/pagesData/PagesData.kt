package com.obvomex.app1.network.models.pagesData

/** A list of pages (or terms) as served by the pages endpoints. */
class PagesData : ArrayList<PagesDataItem>()
