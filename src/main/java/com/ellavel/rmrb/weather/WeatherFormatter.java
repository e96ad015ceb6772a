/*
 * Formats WeatherInfo values for display. It maps weather codes to drawables, joins humidity and
 * wind text, adds degree signs, and handles dates and weekdays. normalizeDate turns the server's
 * date text into an eight-digit yyyyMMdd string. formatMonthDay and getWeekday both read that
 * form, so dates must pass through normalizeDate first, as WeatherApi does when parsing.
 */
package com.ellavel.rmrb.weather;

import com.ellavel.rmrb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherFormatter {


    /**
     * Element i is drawable weather_d i, so a weather code picks the drawable with the same
     * number.
     */
    static int[] weatherIcons = {
            R.drawable.weather_d0,
            R.drawable.weather_d1,
            R.drawable.weather_d2,
            R.drawable.weather_d3,
            R.drawable.weather_d4,
            R.drawable.weather_d5,
            R.drawable.weather_d6,
            R.drawable.weather_d7,
            R.drawable.weather_d8,
            R.drawable.weather_d9,
            R.drawable.weather_d10,
            R.drawable.weather_d11,
            R.drawable.weather_d12,
            R.drawable.weather_d13,
            R.drawable.weather_d14,
            R.drawable.weather_d15,
            R.drawable.weather_d16,
            R.drawable.weather_d17,
            R.drawable.weather_d18,
            R.drawable.weather_d19,
            R.drawable.weather_d20,
            R.drawable.weather_d21,
            R.drawable.weather_d22,
            R.drawable.weather_d23,
            R.drawable.weather_d24,
            R.drawable.weather_d25,
            R.drawable.weather_d26,
            R.drawable.weather_d27,
            R.drawable.weather_d28,
            R.drawable.weather_d29,
            R.drawable.weather_d30,
            R.drawable.weather_d31};

    public static int getWeatherIcon(int code) {
        // Codes outside 0 to 31 throw ArrayIndexOutOfBoundsException.
        return weatherIcons[code];
    }

    public static String buildHumidityWind(WeatherInfo info) {
        // A null humidity or windLevel shows as the text "null", because string concatenation
        // prints null that way.
        String humidity = "湿度" + "  " + info.humidity + "%";
        String wind = "风向风力" + "  " + info.windDirection + info.windLevel;
        return humidity + "   " + wind;
    }

    public static String appendDegree(String s) {
        return s + "°";
    }

    public static String appendDegreeRange(String s1, String s2) {
        // For example, "3" and "10" give "3°~10°".
        return s1 + "°~" + s2 + "°";
    }

    public static String formatMonthDay(String date) {
        // Characters 4–5 are the month and 6–7 the day. parseInt drops leading zeros, so "07"
        // becomes 7. A string shorter than eight characters throws
        // StringIndexOutOfBoundsException.
        int monthOfYear = Integer.parseInt(date.substring(4, 6));
        int dayOfMonth = Integer.parseInt(date.substring(6, 8));
        return monthOfYear + "月" + dayOfMonth + "日";
    }

    public static String normalizeDate(String date) {
        // find() matches anywhere in the text, so surrounding words are ignored. A one-digit month
        // or day is zero-padded by the format, so 7 becomes 07.
        Matcher m = Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日").matcher(date);
        if (m.find()) {
            int year = Integer.parseInt(m.group(1));
            int month = Integer.parseInt(m.group(2));
            int dayOfMonth = Integer.parseInt(m.group(3));
            return String.format("%04d%02d%02d", year, month, dayOfMonth);
        } else {
            // Text without the pattern, including a string already in yyyyMMdd form, is returned
            // as it is.
            return date;
        }
    }

    public static String getWeekday(String dateString) {
        String str = "星期";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            // A string that fails to parse is logged, and the calendar keeps the current time, so
            // today's weekday is returned.
            calendar.setTime(formatter.parse(dateString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which matches the seven cases.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                str += "日";
                break;
            case 2:
                str += "一";
                break;
            case 3:
                str += "二";
                break;
            case 4:
                str += "三";
                break;
            case 5:
                str += "四";
                break;
            case 6:
                str += "五";
                break;
            case 7:
                str += "六";
                break;
        }
        return str;
    }

}
