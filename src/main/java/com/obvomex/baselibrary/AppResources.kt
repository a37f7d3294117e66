package com.obvomex.baselibrary

import androidx.annotation.DrawableRes

/**
 * Resources the library's screens name by their own role, mapped onto the drawables the app ships.
 */
object AppResources {
    object drawable {
        /** Eye icon shown while a password is visible. */
        @DrawableRes
        val ic_password_show: Int = R.drawable.password_show

        /** Eye icon shown while a password is hidden. */
        @DrawableRes
        val ic_password_hide: Int = R.drawable.password_hide
    }
}
