package com.obvomex.baselibrary.login

private class ResendOtpTextClickAction(
    private val handleResendClick: () -> Unit
): () -> Unit {
    /**
     * The result of handleResendClick is dropped; Unit is always returned.
     */
    override fun invoke(): Unit {
        handleResendClick()
        return Unit
    }
}
