package com.obvomex.baselibrary.custompages;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.obvomex.baselibrary.webview.AMSBrowser;
import com.obvomex.baselibrary.webview.AMSWebView;

import kotlin.jvm.functions.Function1;

/**
 * A mismatched target and selector pair fails only when a script result arrives, not at
 * construction.
 */
public final class WebValueCallback implements ValueCallback {
    // Picks which handler receives the script result
    public final int selector;
    public final Object target;

    public WebValueCallback(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        // Results are cast to String. target must be a WebView for 0, a Function1 for 1 and an
        // AMSWebView for any other selector.
        switch (this.selector) {
            case 0:
                AMSPageDetailView.onPageScriptResult((WebView) this.target, (String) value);
                return;
            case 1:
                AMSBrowser.onScriptResult((String) value, (Function1) this.target);
                return;
            default:
                AMSWebView.onWebScriptResult((AMSWebView) this.target, (String) value);
                return;
        }
    }
}
