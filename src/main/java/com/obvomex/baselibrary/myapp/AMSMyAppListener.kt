/*
 * Callbacks that AMSMyAppView makes on taps and searches. setupGridView and setupListView ask for
 * the apps of a layout.
 */
package com.obvomex.baselibrary.myapp

/**
 * Actions of the "my apps" screen.
 */
interface AMSMyAppListener {
    fun loadApp(amsItem: AMSAllAppValue)

    fun onCloseSearch()

    fun onCreateButtonClicked()

    fun onLogoutClicked()

    fun onSearchClicked(text: String)

    fun onSkipButtonClicked()

    fun setupGridView()

    fun setupListView()

    fun showError(msg: String)
}
