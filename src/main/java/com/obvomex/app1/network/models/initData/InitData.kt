package com.obvomex.app1.network.models.initData

/** The init call's answer; the app only needs to know that the call succeeded. */
class InitData
