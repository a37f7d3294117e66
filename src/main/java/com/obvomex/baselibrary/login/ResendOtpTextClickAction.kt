package com.obvomex.baselibrary.login

import kotlin.Unit as UnitValue

private class ResendOtpTextClickAction(
    private val handleResendClick: () -> UnitValue
): () -> UnitValue {
    /**
     * The result of handleResendClick is dropped; UnitValue is always returned.
     */
    override fun invoke(): UnitValue {
        handleResendClick()
        return UnitValue
    }
}
