package com.obvomex.app1.interfaces

/** Listener slot BaseActivity keeps for a Facebook sign-in; nothing is called on it. */
interface FacebookListener
