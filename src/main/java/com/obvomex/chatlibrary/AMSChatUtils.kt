package com.obvomex.chatlibrary

/** The chat services the launcher can open. */
object AMSChatUtils {
    enum class ChatType { INTERCOM_CHAT }
}
