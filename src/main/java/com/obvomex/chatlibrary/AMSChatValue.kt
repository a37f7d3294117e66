package com.obvomex.chatlibrary

/** Which chat service to open and the app's keys for it. Made with [Builder]. */
class AMSChatValue private constructor(
    val chatType: AMSChatUtils.ChatType,
    val chatAppId: String,
    val chatApiKey: String
) {
    /** Starts with the chat type: `Builder.setChatType(type).setChatAppId(id).setChatApiKey(key).build()`. */
    class Builder private constructor(private val chatType: AMSChatUtils.ChatType) {
        private var chatAppId = ""
        private var chatApiKey = ""

        fun setChatAppId(chatAppId: String) = apply { this.chatAppId = chatAppId }

        fun setChatApiKey(chatApiKey: String) = apply { this.chatApiKey = chatApiKey }

        fun build() = AMSChatValue(chatType, chatAppId, chatApiKey)

        companion object {
            fun setChatType(chatType: AMSChatUtils.ChatType) = Builder(chatType)
        }
    }
}
