package com.zennotec.qdwireless.socialUtils.chat;

import android.content.Context;

/**
 * The emoji table of the chat screens: one instance per process, made from the application
 * context.
 */
public class EmojiParser {
    private static EmojiParser instance;
    private final Context context;

    private EmojiParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser(context);
        }
        return instance;
    }
}
