/*
 * Handles intents queued to this IntentService one at a time on its worker thread, returning at
 * once when the intent is null.
 */
package com.zennotec.qdwireless.service;

import android.app.IntentService;
import android.content.Intent;

public class MissionService extends IntentService {

    public MissionService() {
        super("MissionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        switch (action) {
        }
    }
}
