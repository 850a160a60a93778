/*
 * Holds one promotion entry as raw strings and derives from them its start and end dates, its
 * validity and the localized notification text. Dates are parsed on each call with a fresh
 * formatter, in GMT for UTC and in the device's default zone for LOCAL.
 */
package com.mobile.bizo.promotion;

import com.mobile.bizo.common.HashHelper;
import com.mobile.bizo.common.LocaleHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class PromotionData {

    private static String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private String start;
    private String end;
    private Timezone timezone;
    private String sku;
    private String hash;
    private String text;
    private Map textMap;

    public PromotionData(String start, String end, String timeZoneName, String sku, String text, Map textMap, String hash) {
        this.start = start;
        this.end = end;
        this.timezone = Timezone.fromName(timeZoneName);
        this.sku = sku;
        this.text = text;
        this.textMap = textMap;
        this.hash = hash;
    }

    public final String getStart() {
        return start;
    }

    /**
     * Returns null when start doesn't match the pattern; isValid relies on this to reject such
     * entries.
     */
    public final Date getStartDate() {
        try {
            return createDateFormat().parse(start);
        } catch (ParseException e) {
            return null;
        }
    }

    public final Date getEndDate() {
        try {
            return createDateFormat().parse(end);
        } catch (ParseException e) {
            return null;
        }
    }

    private SimpleDateFormat createDateFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN);
        // LOCAL leaves the formatter on the device's default time zone, so the same string marks a
        // different instant on devices in other zones.
        if (timezone == Timezone.UTC) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return simpleDateFormat;
    }

    public final String getFormattedText() {
        // Looks up the current language first, then the "" key that getPrefixedMap builds from a
        // plain "text" key.
        String promoText = (String) textMap.get(LocaleHelper.getCurrentLanguage());
        if (promoText == null) {
            promoText = (String) textMap.get("");
        }
        // With no text for this language and no plain one, the notification has no text.
        promoText = promoText != null ? promoText : text != null ? text : "";
        DateFormat shortDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        // %start and %end become the start and end in the default locale's short date-time format.
        return promoText.replaceAll("%start", shortDateFormat.format(getStartDate())).replaceAll("%end", shortDateFormat.format(getEndDate()));
    }

    public final boolean isValid() {
        // A null timezone comes from an unknown or missing timezone name, so such entries are
        // invalid.
        if (getStartDate() == null || getEndDate() == null || timezone == null || sku == null) {
            return false;
        }
        // The hash must equal the MD5 of start, end, the lowercase timezone name and sku, joined
        // with fixed separators; a null hash never matches.
        String testHash = HashHelper.calculateMD5(start + "890asdjk" + end + "xaks09d" + timezone.name + "zxvcrpk9" + sku);
        return testHash.equals(hash);
    }

    enum Timezone {

        UTC("utc"), LOCAL("local");

        String name;

        Timezone(String associatedName) {
            name = associatedName;
        }

        static Timezone fromName(final String theName) {
            if (theName == null) {
                return null;
            }
            for (Timezone timezone : values()) {
                // Matches the constant name rather than the name field, ignoring case, so "utc"
                // and "UTC" both give UTC.
                if (timezone.name().equalsIgnoreCase(theName)) {
                    return timezone;
                }
            }

            return null;
        }
    }
}
