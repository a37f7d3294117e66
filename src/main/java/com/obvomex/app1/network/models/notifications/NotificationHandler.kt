package com.obvomex.app1.network.models.notifications

/** What a push notification opens: the item, its type and where to find it. */
data class NotificationHandler(
    var item_id: String = "",
    var item_title: String = "",
    var item_type: String = "",
    var post_type: String = "",
    var rest_base: String = "",
    var slug: String = "",
    var web_view_url: String = "",
)
