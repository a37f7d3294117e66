package com.obvomex.chatlibrary

/**
 * The chat services the chat launcher can open.
 */
object AMSChatUtils {
    enum class ChatType {
        INTERCOM_CHAT
    }
}
