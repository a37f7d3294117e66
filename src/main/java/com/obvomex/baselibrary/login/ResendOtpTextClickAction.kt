package com.obvomex.baselibrary.login

import common.UnitValue

private class ResendOtpTextClickAction(
    private val handleResendClick: () -> UnitValue
): () -> UnitValue {
    /**
     * The result of handleResendClick is dropped; UnitValue.INSTANCE is always returned.
     */
    override fun invoke(): UnitValue {
        handleResendClick()
        return UnitValue.INSTANCE
    }
}
