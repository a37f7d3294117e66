/*
 * Logs each Pusher event received on a subscribed channel at error level, tagged onEvent, using
 * the event's string form.
 */
package com.obvomex.app1.services;

import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;
import io.sentry.android.core.SentryLogcatAdapter;

public final class LoginEventListener implements SubscriptionEventListener {
    @Override
    public final void onEvent(PusherEvent event) {
        SentryLogcatAdapter.e("onEvent", event.toString());
    }
}
