/*
 * Looks up localized messages like TextMessageUtil, but always in the default locale from
 * LocaleUtil, so it needs no ActionContext. Overloads pass zero to four arguments for the
 * message's placeholders.
 */
package org.welviro.cynthia.util;

import com.opensymphony.xwork2.util.LocalizedTextUtil;

public abstract class TextUtil {

    public static String getText(String key) {
        return LocalizedTextUtil.findDefaultText(key, LocaleUtil.getDefaultLocale());
    }

    public static String getText(String key, String obj) {
        // There is no default-value variant here; whatever the lookup returns goes back to the
        // caller unchanged.
        String args[] = new String[]{obj};
        return LocalizedTextUtil.findDefaultText(key, LocaleUtil.getDefaultLocale(), args);
    }

    public static String getText(String key, String obj0, String obj1) {
        String args[] = new String[]{obj0, obj1};
        return LocalizedTextUtil.findDefaultText(key, LocaleUtil.getDefaultLocale(), args);
    }

    public static String getText(String key, String obj0, String obj1, String obj2) {
        String args[] = new String[]{obj0, obj1, obj2};
        return LocalizedTextUtil.findDefaultText(key, LocaleUtil.getDefaultLocale(), args);
    }

    public static String getText(String key, String obj0, String obj1, String obj2, String obj3) {
        String args[] = new String[]{obj0, obj1, obj2, obj3};
        return LocalizedTextUtil.findDefaultText(key, LocaleUtil.getDefaultLocale(), args);
    }
}
