package com.obvomex.app1.network.models.changePassword

/** The change-password answer; the app only needs to know that the call succeeded. */
class ChangePasswordData
