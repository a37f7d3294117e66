/*
 * Holds one chat service and its two keys as a value the chat launcher reads. It is filled through
 * Builder, starting with the static setChatType and ending with build.
 */
package com.obvomex.chatlibrary;

/**
 * Which chat service the chat launcher opens, and the app's keys for it. Built through
 * {@link Builder}, which starts with the service.
 */
public class AMSChatValue {
    private AMSChatUtils.ChatType chatType;
    private String chatAppId;
    private String chatApiKey;

    public AMSChatUtils.ChatType getChatType() {
        return chatType;
    }

    public String getChatAppId() {
        return chatAppId;
    }

    public String getChatApiKey() {
        return chatApiKey;
    }

    public static final class Builder {
        private final AMSChatValue value = new AMSChatValue();

        private Builder() {
        }

        /**
         * The only way to get a Builder, so the service is always set before the keys, though it
         * may be null.
         */
        public static Builder setChatType(AMSChatUtils.ChatType chatType) {
            Builder builder = new Builder();
            builder.value.chatType = chatType;
            return builder;
        }

        public Builder setChatAppId(String chatAppId) {
            value.chatAppId = chatAppId;
            return this;
        }

        public Builder setChatApiKey(String chatApiKey) {
            value.chatApiKey = chatApiKey;
            return this;
        }

        /**
         * Returns the same instance on each call, so later setter calls still change a value
         * already built.
         */
        public AMSChatValue build() {
            return value;
        }
    }
}
