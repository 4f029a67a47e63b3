/*
 * Stand-in for the outside Bangla support library (androidbangladesh.bengali.support), which no
 * registry serves. Only the member that the app calls is here. It does that library's work for
 * devices that can't shape Bangla: the vowel signs drawn before a consonant cluster are moved in
 * front of it, and the text is shown in the app's bundled font.
 */
package androidbangladesh.bengali.support;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class BengaliUnicodeString {

	private static final char HASANTA = '\u09CD';
	private static final char E_KAR = '\u09C7';

	/**
	 * Sets text on view in visual order: ি, ে and ৈ go before the cluster they follow, ো and ৌ
	 * become ে before it and া or ৗ after it.
	 */
	public static void getBengaliUTF(Context context, String text, TextView view) {
		StringBuilder shown = new StringBuilder();
		for (char c : text.toCharArray()) {
			char after = c == '\u09CB' ? '\u09BE' : c == '\u09CC' ? '\u09D7' : 0;
			char before = after != 0 ? E_KAR : c;
			if (before == '\u09BF' || before == E_KAR || before == '\u09C8') {
				shown.insert(clusterStart(shown), before);
				if (after != 0) {
					shown.append(after);
				}
			} else {
				shown.append(c);
			}
		}
		view.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"font/solaimanlipinormal.ttf"));
		view.setText(shown.toString());
	}

	/** Where the consonant cluster (consonants joined by the hasanta) that ends s begins. */
	private static int clusterStart(StringBuilder s) {
		int start = s.length();
		if (start > 0 && isConsonant(s.charAt(start - 1))) {
			start--;
			while (start > 1 && s.charAt(start - 1) == HASANTA
					&& isConsonant(s.charAt(start - 2))) {
				start -= 2;
			}
		}
		return start;
	}

	private static boolean isConsonant(char c) {
		return (c >= '\u0995' && c <= '\u09B9') || c == '\u09DC' || c == '\u09DD'
				|| c == '\u09DF';
	}
}
