package com.obvomex.app1.network.models.postDetailResponse

/** The posts answered by the post-details endpoint (normally the one asked for). */
class PostDetailResponse : ArrayList<PostDetailResponseItem>()
