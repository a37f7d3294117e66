package com.obvomex.baselibrary.login

/**
 * Shared action that does nothing and returns Unit without touching state.
 */
private object ResendOtpTextNoOp : () -> Unit {
    override fun invoke(): Unit {
        return Unit
    }
}
