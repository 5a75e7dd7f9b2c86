/*
 * Converts between epoch milliseconds and date-time strings with SimpleDateFormat, building a new
 * formatter on each call.
 */
package jp.torbedex.android.ec.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.torbedex.android.ec.util.StringUtil;

public class DateTimeHelper {

	/***
     * ミリ秒から日時文字列 "yyyy-MM-dd HH:mm" を生成する。
     * @param millis ミリ秒
     * @param locale ロケール(null 可)
     * @return "yyyy-MM-dd HH:mm"
     */
    public static String convertToDateTimeString(long millis, Locale locale) {
        Date date = new Date(millis);
        String format = "yyyy-MM-dd HH:mm";
        // A null locale falls back to UK. The result uses the device's default time zone, since
        // none is set on the formatter.
        if (locale == null) locale = Locale.UK;
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        return sdf.format(date);
    }

    /***
     * "yyyy-MM-dd'T'HH:mm:ssZ" 形式の文字列をミリ秒に変換する。
     * @param dateTimeString パースする日時文字列
     * @return ミリ秒(空またはパース失敗時は 0)
     */
    public static long convertUTCMillis(String dateTimeString) {
        long result = 0;

        // Null is treated like empty and also yields 0, without parsing.
        if (StringUtil.isNullOrEmpty(dateTimeString)) return result;

        // The Z field expects a numeric offset such as +0900, which the parser applies to get the
        // UTC instant.
        String format = "yyyy-MM-dd'T'HH:mm:ssZ";
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.UK);
        try {
            date = sdf.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }

        result = date.getTime();

        return result;
    }

}
