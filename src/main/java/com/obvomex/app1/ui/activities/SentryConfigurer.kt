/*
 * Bridges two Sentry callback interfaces onto outside handlers: configure passes the options, cast
 * to SentryAndroidOptions, together with the stored replay value, while run picks a scope handler
 * by classId. Any classId other than 1, 2 or 3 goes to the compose tracing handler.
 */
package com.obvomex.app1.ui.activities

import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.fragment.SentryFragmentLifecycleCallbacks
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.capture.CaptureStrategy
import io.sentry.compose.SentryComposeTracingKt
import kotlin.jvm.internal.F_2

class SentryConfigurer(private val replay: F_2, private val classId: Int) :
    Sentry.OptionsConfiguration<SentryOptions>, ScopeCallback {
    override fun run(iScope: IScope) {
        when (classId) {
            1 -> SentryFragmentLifecycleCallbacks.a(
                replay,
                iScope
            )

            2 -> ReplayIntegration.a(replay, iScope)
            3 -> CaptureStrategy.Companion.a(
                replay,
                iScope
            )
            else -> SentryComposeTracingKt.a(replay, iScope)
        }
    }

    /**
     * Throws ClassCastException when the options are not SentryAndroidOptions; classId is not
     * consulted here.
     */
    override fun configure(sentryOptions: SentryOptions) {
        MainActivity.`onCreate$lambda$6`(
            replay,
            sentryOptions as SentryAndroidOptions
        )
    }
}
