/*
 * Stacks a title bar with a back button above a browser in a vertical layout. The heading, the
 * address and the back tap are passed through to these two parts.
 */
package com.obvomex.baselibrary.webview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/**
 * A plain page screen: a title bar with a back button over a browser showing one address.
 * The back button is reported to the [AMSSimpleWebViewListener].
 */
class AMSSimpleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: AMSSimpleWebViewListener? = null
    private val titleBar = AMSTitleBar(context)
    /**
     * This class never sets the browser's owner, so page events are dropped and links load inside
     * the browser.
     */
    private val browser = AMSBrowser(context)

    init {
        orientation = VERTICAL
        titleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                // With no listener set, the back tap does nothing.
                listener?.onBackPressClicked()
            }
        })
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A height of zero with weight 1 lets the browser fill all the space under the title bar.
        addView(browser, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setTitleHeading(heading: String) {
        titleBar.setTitleBarStaticHeading(heading)
    }

    fun setListener(listener: AMSSimpleWebViewListener) {
        this.listener = listener
    }

    fun loadWebUrl(url: String) {
        browser.loadUrl(url)
    }
}
