package app.netconfig;

import android.content.Context;

import java.util.Locale;

/**
 * The phone language as the device language code of the network-config protocol
 * (NetConfigInfo.Language order: 0 none, 1 English, 2 Chinese, 3 Thai, 4 Vietnamese, 5 German,
 * 6 Korean, 7 French, 8 Portuguese, 9 Italian, 10 Russian, 11 Japanese, 12 Spanish).
 */
public class LanguageUtils2 {
    /**
     * The array index is the protocol code. Slot 0 is empty and the search starts at 1, so "none"
     * is never returned.
     */
    private static final String[] CODES = {"", "en", "zh", "th", "vi", "de", "ko", "fr", "pt", "it", "ru", "ja", "es"};

    public static int getLanguage(Context context) {
        // Only the language part of the locale is compared, so zh-CN and zh-TW both give 2.
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        for (int i = 1; i < CODES.length; i++) {
            if (CODES[i].equals(lang)) return i;
        }
        // Any language not in the table falls back to 1, English.
        return 1;
    }

    public static int getLanguageIndex(Context context) {
        return getLanguage(context);
    }

    public static boolean isLanguage(Context context, String code) {
        return code.equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    static Locale locale(Context context) {
        return context.getResources().getConfiguration().locale;
    }
}
