/*
 * Hosts the checkout screen: onCreate inflates the layout, finds the root ConstraintLayout,
 * switches the window to edge-to-edge drawing and then adds a SplashFragment to the fragment
 * container. The insets listener on the root pads it for the left, right and bottom system bars
 * and hands the top inset to ColorUtils instead of padding for it.
 */
package com.obvomex.app1.ui.activities

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.obvomex.app1.R
import com.obvomex.app1.ui.fragments.SplashFragment
import com.obvomex.app1.utililty.ColorUtils

class CheckoutActivity : AppCompatActivity() {

    /**
     * Set in onCreate before setStatusBarColor runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clParent : ConstraintLayout

    private fun setStatusBarColor() {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        window.statusBarColor = Color.TRANSPARENT
        // With decor fitting off, content draws under the system bars, so insets are applied by
        // hand in the listener below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        ViewCompat.setOnApplyWindowInsetsListener(clParent) { view, windowInsets ->
            handleWindowInsets(view, windowInsets)

        }
    }

    companion object {
        // Pads the root for the system bars except at the top and records the top inset as the status bar height.
        private fun handleWindowInsets(rootView: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val currentInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val topInset = currentInsets.top
            // Top padding stays zero so content sits under the transparent status bar; insets (0,
            // 63, 0, 126) give padding (0, 0, 0, 126).
            rootView.setPadding(currentInsets.left, 0, currentInsets.right, currentInsets.bottom)
            ColorUtils.setStatusHeight(topInset)
            // Returning CONSUMED stops these insets from reaching the root's children.
            return WindowInsetsCompat.CONSUMED
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        clParent = findViewById(R.id.parent)
        // Must come after findViewById, because the listener is attached to clParent.
        setStatusBarColor()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val mySplashFragment = SplashFragment()
        fragmentTransaction.add(R.id.fragmentContainerView, mySplashFragment)
        fragmentTransaction.commit()
    }
}
