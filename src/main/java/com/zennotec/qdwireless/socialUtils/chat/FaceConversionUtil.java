package com.zennotec.qdwireless.socialUtils.chat;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** The chat's emoji list, read once from the asset "emoji" (one "file,character" a line). */
public class FaceConversionUtil {
    private static FaceConversionUtil instance;
    private final List<String> emojiLines = new ArrayList<>();

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    public synchronized void getFileText(Context context) {
        if (!emojiLines.isEmpty()) {
            return;
        }
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.trim().length() > 0) {
                    emojiLines.add(line.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
