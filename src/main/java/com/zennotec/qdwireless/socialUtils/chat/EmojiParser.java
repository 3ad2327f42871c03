package com.zennotec.qdwireless.socialUtils.chat;

import android.content.Context;

/**
 * The emoji parser of the chat wall, made once per process.
 */
public class EmojiParser {
    private static EmojiParser sInstance;
    private final Context mContext;

    private EmojiParser(Context context) {
        mContext = context;
    }

    public static EmojiParser getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EmojiParser(context);
        }
        return sInstance;
    }
}
