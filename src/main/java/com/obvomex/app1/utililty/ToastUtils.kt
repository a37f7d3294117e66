package com.obvomex.app1.utililty

import android.widget.Toast
import com.obvomex.app1.BaseApplication

/** Toasts shown with the application context, for code that holds no context of its own. */
object ToastUtils {

    fun showToastShort(message: String) {
        BaseApplication.appContext?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
