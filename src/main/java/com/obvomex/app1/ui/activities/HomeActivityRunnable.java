/*
 * Runnable that tells a HomeActivity about a connectivity change. Key 0 calls onNetworkLost and
 * any other key calls onNetworkReconnected, so the key fixes which event the posted task reports.
 */
package com.obvomex.app1.ui.activities;

public final class HomeActivityRunnable implements Runnable {
    public final int key;
    public final HomeActivity activity;

    public HomeActivityRunnable(HomeActivity homeActivity, int key) {
        this.key = key;
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        switch (key) {
            case 0:
                this.activity.onNetworkLost();
                return;
            default:
                this.activity.onNetworkReconnected();
                return;
        }
    }
}
