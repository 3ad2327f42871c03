/*
 * Loads an emoji table from the "emoji" asset once and converts between bracketed hex codes such
 * as "[1f600]", Unicode characters and image spans. The private constructor reads the asset lines,
 * then maps each code key to a drawable name and builds the ChatEmoji list from drawables that
 * resolve. parseEmojiToSpan walks text by code point, rebuilds keys in the same bracket format and
 * attaches a 24dp bitmap span where the map has a match. addEmojToSpan turns bracket codes into
 * characters and covers the whole result with one given image.
 */
package com.wq.emoj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojHelper {

	/**
	 * Volatile so the double-checked creation in getInstace publishes a fully built instance to
	 * other threads.
	 */
	private static volatile EmojHelper mEmojHelper = null;

	/**
	 * Keys are the second comma field of each asset line, values the first field without its
	 * extension.
	 */
	private HashMap<String, String> emojiMap;
	private List<ChatEmoji> emojis;

	private EmojHelper(Context mContext){
		this.emojiMap = new HashMap<>();
		this.emojis = new ArrayList<>();

		// A failed read yields null, so prepareEmojData skips everything and both collections stay
		// empty.
		prepareEmojData(readEmojiConfigFile(mContext),mContext);
	}

	/**
	 * Only the first caller's context builds the table; contexts passed later are ignored.
	 */
	public static EmojHelper getInstace(Context context) {
		if (mEmojHelper == null) {
			synchronized (EmojHelper.class) {
				if (mEmojHelper == null) {
					mEmojHelper = new EmojHelper(context);
				}
			}
		}

		return mEmojHelper;
	}

	/**
	 * 获取Emoj表情集合
	 */
	public List<ChatEmoji> getEmojis(){
		// Returns the internal list itself, so changes made by a caller affect the shared
		// instance.
		return this.emojis;
	}

	private void prepareEmojData(List<String> data,Context mContext){
		if(data != null){
			try {
				for (String s : data) {

					String[] text = s.split(",");

					String fileName = text[0].substring(0, text[0].lastIndexOf("."));

					// The key is stored even when no drawable of that name exists; only the
					// ChatEmoji list is filtered by resID.
					emojiMap.put(text[1], fileName);

					int resID = mContext.getResources().getIdentifier(fileName, "drawable", mContext.getPackageName());

					if (resID != 0) {
						ChatEmoji emojEentry = new ChatEmoji();
						emojEentry.setId(resID);
						emojEentry.setCharacter(text[1]);
						emojEentry.setFaceName(fileName);
						emojis.add(emojEentry);
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

	}

	private List<String> readEmojiConfigFile(Context mContext) {
		List<String> list = null;
		BufferedReader br = null;
		try {
			list = new ArrayList<>();
			InputStream in = mContext.getResources().getAssets().open("emoji");
			br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));

			while (true) {
				String str = br.readLine();
				if (str == null)
					break;
				list.add(str);
			}
		} catch (IOException e) {
			list = null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ignored) {
				}
			}
		}
		return list;
	}


	/**
	 * 将文本转换成表情
	 */
	public SpannableString addEmojToSpan(Context mContext,int imgId, String emojText){
		SpannableString spannable = null;

		// Empty or null text yields null, not an empty span.
		if(TextUtils.isEmpty(emojText)) return null;

		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), imgId);
		bitmap = Bitmap.createScaledBitmap(bitmap,
				dip2px(mContext,24),
				dip2px(mContext,24), true);

		ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
		spannable = new SpannableString(parseEmojTextToChar(emojText));
		// One image covers the entire converted text, however many codes it held.
		spannable.setSpan(imageSpan, 0,spannable.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannable;

	}


	private String parseEmojTextToChar(String data){
		String emoji_text = data;

		//利用正则匹配将原字符串中[xxxx][xxxx]格式的的表情转化成对应Unicode字符
		Pattern p = Pattern.compile("\\[[a-f0-9]{4,5}\\]");
		Matcher m = p.matcher(emoji_text);
		while (m.find()) {
			String emjoi = m.group(0);
			// For "[1f600]" the inner "1f600" parses as 0x1F600; toChars gives a surrogate pair,
			// and replace swaps every copy of that token.
			int emoji_code = Integer.parseInt(emjoi.substring(1, emjoi.length() - 1), 16);

			String convert_str = String.valueOf(Character.toChars(emoji_code));

			emoji_text = emoji_text.replace(emjoi, convert_str);
		}

		return emoji_text;
	}

	/**
	 * 将表情转换成Span
	 */
	public SpannableStringBuilder parseEmojiToSpan(Context context, String input) {
		if (TextUtils.isEmpty(input)) {
			return null;
		}

		int[] codePoints = toCodePointArray(input);//将该表情字符串转换成字符Unicode编码数组

		SpannableStringBuilder sb = new SpannableStringBuilder();

		String str;
		String emoji_code;
		int len = 0;
		ImageSpan imageSpan;

		for (int i = 0; i < codePoints.length; i++) {
			str = new String(Character.toChars(codePoints[i]));
			// Code point 0x1F600 becomes the key "[1f600]", matching the asset's key format.
			emoji_code="[" + Integer.toHexString(codePoints[i]) + "]";

			//数字类型的表情特殊处理
			try {
				String code = Integer.toHexString(codePoints[i+1]);
				// Keycap case: digit '1' (0x31) followed by 0x20E3 becomes "[0031][20e3]", and i++
				// consumes the combining mark.
				if (codePoints[i] < 0x3A && codePoints[i] >= 0x30
						&& i + 1 < codePoints.length
						&& "20e3".equals(code)) {
					str += new String(Character.toChars(codePoints[i + 1]));
					emoji_code = "[00" + Integer.toHexString(codePoints[i]) + "][20e3]";
					i++;
				}
			} catch (Exception e){}


			// len counts UTF-16 chars, not code points, so span offsets match builder indices when
			// an emoji takes two chars.
			len += str.length();
			sb.append(str);

			if (emojiMap.containsKey(emoji_code)) {

				String emojResouceName =  emojiMap.get(emoji_code);

				int id = context.getResources().getIdentifier(emojResouceName, "drawable", context.getPackageName());

				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
				if (bitmap != null) {
					bitmap = Bitmap.createScaledBitmap(bitmap, dip2px(context,24), dip2px(context,24), true);
					imageSpan = new ImageSpan(context, bitmap);
					sb.setSpan(imageSpan, len - str.length(), len, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return sb;
	}

	/**
	 * 将字符串转换成一个Unicode码组
	 */
	private int[] toCodePointArray(String str) {
		char[] ach = str.toCharArray();
		int len = ach.length;
		int[] acp = new int[Character.codePointCount(ach, 0, len)];
		int j = 0;
		// Stepping by charCount moves two chars past a surrogate pair, so each code point lands
		// once in the array sized by codePointCount.
		for (int i = 0, cp; i < len; i += Character.charCount(cp)) {
			cp = Character.codePointAt(ach, i);
			acp[j++] = cp;
		}
		return acp;
	}

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 24dp at density 1.5 gives 36.5, truncated to 36 px.
		return (int) (dpValue * scale + 0.5f);
	}


}
