package com.zennotec.qdwireless.socialUtils.chat;

import android.content.Context;

/**
 * The one emoji parser of the process, made when the older Application starts.
 */
public class EmojiParser {
    private static EmojiParser instance;
    private final Context context;

    private EmojiParser(Context context) {
        this.context = context;
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser(context.getApplicationContext());
        }
        return instance;
    }
}
