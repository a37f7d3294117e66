package com.obvomex.app1.network.models.postsData

/** A page of posts as the blog and custom-post endpoints serve it. */
class PostsData : ArrayList<PostsDataItem>()
