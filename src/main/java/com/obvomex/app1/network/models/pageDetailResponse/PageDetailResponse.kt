package com.obvomex.app1.network.models.pageDetailResponse

/** The pages answered by the page-details endpoint (normally the one asked for). */
class PageDetailResponse : ArrayList<PageDetailResponseItem>()
