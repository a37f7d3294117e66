package com.obvomex.app1.interfaces

/** The post list screens, as the post paging sources see them. */
interface PostPagingListener {
    fun onSocketTimeout()
}
