/*
 * Routes a dialog button click to one of two static handlers, passing the stored target, the
 * dialog and the index of the clicked button. The target is typed Object, so its real class must
 * match the selector, or the cast in onClick throws ClassCastException.
 */
package com.obvomex.app1.utililty;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.obvomex.baselibrary.webview.AMSBrowser;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final Object target;
    // 0 for an activity target, otherwise an HTTP auth handler
    public final int selector;

    public DialogClickHandler(Object obj, int selector) {
        this.selector = selector;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.selector) {
            case 0:
                ViewUtils.finishActivity((Activity) this.target, dialogInterface, which);
                return;
            default:
                AMSBrowser.MyWebViewClient.onHttpAuthDialogClick((HttpAuthHandler) this.target, dialogInterface, which);
                return;
        }
    }
}
