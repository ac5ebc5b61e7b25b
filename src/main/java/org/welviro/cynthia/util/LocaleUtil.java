/*
 * Builds and inspects java.util.Locale values from underscore-separated codes such as "zh_CN".
 * createLocale checks language and country against the JDK's ISO lists, and getFullName writes a
 * Locale back out in the same underscore form. The language checks accept either a Locale or a
 * string; isEnglish and isChinese parse their string through createLocale and answer false on any
 * parse failure. The default locale comes from SysPropertyUtil.
 */
package org.welviro.cynthia.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.welviro.cynthia.init.SysPropertyUtil;

public abstract class LocaleUtil {

    public static Locale createLocale(String locale) {
        if (locale == null) {
            throw new IllegalArgumentException("Language code can't be null.");
        }

        // The input is trimmed, split on "_", and each part is trimmed again, so " en_US " gives
        // language "en", country "US" and variant "". Four or more parts hit the default branch
        // and leave all three empty, which then fails the language check.
        String[] parts = locale.trim().split("_");
        String language = "";
        String country = "";
        String variant = "";
        if (parts != null) {
            switch (parts.length) {
                case 1:
                    if (parts[0] != null) {
                        language = parts[0].trim();
                    }
                    break;
                case 2:
                    if (parts[0] != null) {
                        language = parts[0].trim();
                    }
                    if (parts[1] != null) {
                        country = parts[1].trim();
                    }
                    break;
                case 3:
                    if (parts[0] != null) {
                        language = parts[0].trim();
                    }
                    if (parts[1] != null) {
                        country = parts[1].trim();
                    }
                    if (parts[2] != null) {
                        variant = parts[2].trim();
                    }
                    break;
                default:
                    break;
            }
        }

        List<String> langLst = Arrays.asList(Locale.getISOLanguages());
        // The language check is case-sensitive against the lowercase ISO 639 codes, so "EN" is
        // rejected; an empty language fails here too.
        if (!langLst.contains(language)) {
            throw new IllegalArgumentException("Not supported ISO Language code.");
        }

        List<String> countryLst = Arrays.asList(Locale.getISOCountries());
        // The country is optional, but when present it must exactly match an uppercase ISO 3166
        // code, so "en_us" throws.
        if (!country.isEmpty() && !countryLst.contains(country)) {
            throw new IllegalArgumentException("Not supported ISO Country code.");
        }

        return new Locale(language, country, variant);
    }


    public static String getFullName(Locale locale) {
        // Returns an empty string for a null locale.
        return getFullName(locale, "");
    }

    public static String getFullName(Locale locale, String defaultValue) {
        if (locale == null) {
            return defaultValue;
        }
        boolean hasLanguage = locale.getLanguage().length() != 0;
        boolean hasCountry = locale.getCountry().length() != 0;
        boolean hasVariant = locale.getVariant().length() != 0;

        StringBuffer result = new StringBuffer(locale.getLanguage());
        // Without a country, the separator is still written when a language has a variant, so
        // Locale("en", "", "POSIX") renders as "en__POSIX". A country-only locale renders as
        // "_US", and a variant with no language or country renders as "".
        if (hasCountry || (hasLanguage && hasVariant)) {
            result.append('_').append(locale.getCountry());
        }
        if (hasVariant && (hasLanguage || hasCountry)) {
            result.append('_').append(locale.getVariant());
        }

        return result.toString();
    }

    public static boolean isEnglish(Locale locale) {
        if (locale == null) {
            return false;
        }
        // Only the language is compared, so en_US and en_GB both count as English.
        return locale.getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    public static boolean isEnglish(String locale) {
        if (locale == null) {
            return false;
        }
        Locale loc = null;
        try {
            // Any failure in createLocale, such as an unknown code or a bad format, turns into
            // false rather than an exception.
            loc = createLocale(locale);
        } catch (Exception ex) {
            loc = null;
        }

        return loc == null ? false : isEnglish(loc);
    }

    public static boolean isChinese(Locale locale) {
        if (locale == null) {
            return false;
        }
        return locale.getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    public static boolean isChinese(String locale) {
        if (locale == null) {
            return false;
        }
        Locale loc = null;
        try {
            loc = createLocale(locale);
        } catch (Exception ex) {
            loc = null;
        }

        return loc == null ? false : isChinese(loc);
    }

    public static boolean isSimplifiedChinese(Locale locale) {
        if (locale == null) {
            return false;
        }
        // Locale equality needs the language, country and variant to match exactly, so only zh_CN
        // matches; plain "zh" does not.
        return locale.equals(Locale.SIMPLIFIED_CHINESE);
    }

    public static boolean isSimplifiedChinese(String locale) {
        if (locale == null) {
            return false;
        }
        // The trimmed input is compared as text with "zh_CN", with no parsing, so case and layout
        // must match exactly.
        return locale.trim().equals(getFullName(Locale.SIMPLIFIED_CHINESE));
    }

    public static boolean isTraditionalChinese(Locale locale) {
        if (locale == null) {
            return false;
        }
        return locale.equals(Locale.TRADITIONAL_CHINESE);
    }

    public static boolean isTraditionalChinese(String locale) {
        if (locale == null) {
            return false;
        }
        // Unlike the simplified check, the input is not trimmed here, so " zh_TW" does not match.
        return locale.equals(getFullName(Locale.TRADITIONAL_CHINESE));
    }

    public static Locale getDefaultLocale() {
        return SysPropertyUtil.getDefaultLocale();
    }
}
