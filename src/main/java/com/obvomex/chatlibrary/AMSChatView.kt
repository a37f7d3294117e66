package com.obvomex.chatlibrary

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/** A chat launcher: configured with [setChatConfig], then placed on an activity by [initLauncher]. */
interface AMSChatView {
    fun setChatConfig(value: AMSChatValue)

    /** Shows the launcher button on [activity] for as long as [owner] lives, [bottomMargin] dp above the bottom. */
    fun initLauncher(activity: Activity, owner: LifecycleOwner, bottomMargin: Float)

    /** Opens the configured chat on [activity] at once, as a tap on the launcher does. */
    fun openChat(activity: Activity)
}
