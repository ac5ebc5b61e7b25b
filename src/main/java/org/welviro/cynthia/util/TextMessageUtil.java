/*
 * Looks up localized messages through XWork's LocalizedTextUtil in the locale of the current
 * ActionContext, so every method needs an action context bound to the calling thread. The getText
 * overloads return whatever the lookup gives. The getTextWithDefaultValue overloads return the
 * caller's default when the lookup yields null. Arguments fill the message's placeholders in
 * order: one to four strings, or an array.
 */
package org.welviro.cynthia.util;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.LocalizedTextUtil;

public abstract class TextMessageUtil {

    public static String getText(String key) {
        // Uses the request's locale, unlike TextUtil, which always uses the application default
        // locale.
        return LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale());
    }

    public static String getText(String key, String obj) {
        // The single argument fills the first placeholder, so "{0} not found" with "File" gives
        // "File not found".
        String[] args = new String[]{obj};
        return LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
    }

    public static String getText(String key, String obj0, String obj1) {
        String[] args = new String[]{obj0, obj1};
        return LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
    }

    public static String getText(String key, String obj0, String obj1, String obj2) {
        String[] args = new String[]{obj0, obj1, obj2};
        return LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
    }

    public static String getText(String key, String obj0, String obj1, String obj2, String obj3) {
        String[] args = new String[]{obj0, obj1, obj2, obj3};
        return LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
    }

    public static String getText(String key, String[] args) {
        return LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
    }

    public static String getTextWithDefaultValue(String key, String defaultValue, String obj) {
        String[] args = new String[]{obj};
        String msg = LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
        // When the lookup yields null, defaultValue is returned as given, without the arguments
        // substituted into it.
        return msg == null ? defaultValue : msg;
    }

    public static String getTextWithDefaultValue(String key, String defaultValue, String obj0, String obj1) {
        String[] args = new String[]{obj0, obj1};
        String msg = LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
        return msg == null ? defaultValue : msg;
    }

    public static String getTextWithDefaultValue(String key, String defaultValue, String obj0, String obj1, String obj2) {
        String[] args = new String[]{obj0, obj1, obj2};
        String msg = LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
        return msg == null ? defaultValue : msg;
    }

    public static String getTextWithDefaultValue(String key, String defaultValue, String obj0, String obj1,
            String obj2, String obj3) {
        String[] args = new String[]{obj0, obj1, obj2, obj3};
        String msg = LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
        return msg == null ? defaultValue : msg;
    }

    /**
     * The array form covers any number of arguments, which are handed to the lookup as they are.
     */
    public static String getTextWithDefaultValue(String key, String defaultValue, String[] args) {
        String msg = LocalizedTextUtil.findDefaultText(key, ActionContext.getContext().getLocale(), args);
        return msg == null ? defaultValue : msg;
    }
}
