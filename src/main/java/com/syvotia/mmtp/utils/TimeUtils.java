/*
 * Formats epoch-millisecond timestamps and Dates into display strings, parses strings in fixed
 * patterns back into Dates or timestamps, and builds relative labels such as today, yesterday or a
 * weekday. Most methods build a new SimpleDateFormat on each call, with Locale.CHINA where one is
 * given. The two ThreadLocal formats are shared instead, and each thread gets its own instance of
 * them. getMsgFormatTime and getDateDetail compare the input with the current clock and hand the
 * chosen case to getTime(Date), getDate(String, Date) or showDateDetail. On bad input the parsers
 * fall back in different ways (current time, empty string, null or 0), so each caller must know
 * which one it gets.
 */
package com.syvotia.mmtp.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {
    /**
     * Pattern of defaultDateTimeFormat, which dateSimpleFormat uses when it is handed a null
     * format.
     */
    public static final String DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DEFAULT_FORMAT_DATE = "yyyy-MM-dd";

    /**
     * SimpleDateFormat keeps mutable state while formatting, so each thread gets its own instance,
     * built by initialValue on that thread's first get(); no Locale is passed, so the device
     * default applies.
     */
    public static final ThreadLocal<SimpleDateFormat> defaultDateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DEFAULT_DATE_TIME_FORMAT);
        }
    };
    /**
     * Date-only format held per thread and returned through getDateFormat, and so also used by
     * getOtherDay.
     */
    public static final ThreadLocal<SimpleDateFormat> defaultDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 转化消息的时间，显示如下：
     * 2015.02.02 下午 08：10
     * 周三 下午 08：10
     * 昨天 下午 08：10
     *
     * @param time 发送的消息时间
     * @return
     */
    public static String getMsgFormatTime(long time) {
        // Both calendars use Monday as the first day of the week, so the WEEK_OF_YEAR values
        // compared in the third branch count weeks from Monday to Sunday.
        Calendar tempCal = Calendar.getInstance();
        tempCal.setFirstDayOfWeek(Calendar.MONDAY);
        tempCal.setTimeInMillis(time);

        Date tempDate = new Date(time);

        Calendar nowCal = Calendar.getInstance();
        nowCal.setFirstDayOfWeek(Calendar.MONDAY);
        nowCal.setTime(new Date());

        // The branches are tried in order and the first match wins; all but the last need the same
        // year. Example: now is a Wednesday, day 100 of the year. Day 100 gives only the time, and
        // day 99 gets the yesterday prefix. Monday, day 98, is in the same week and gets "周一 ".
        // Saturday, day 96, is in the previous week with a gap of 4 and gets "上周六 ". Day 92, a gap
        // of 8, gets the full yyyy.MM.dd date.
        if (nowCal.get(Calendar.YEAR) == tempCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.DAY_OF_YEAR) == tempCal.get(Calendar.DAY_OF_YEAR)) {
            return getTime(tempDate);
        } else if (nowCal.get(Calendar.YEAR) == tempCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.DAY_OF_YEAR) - tempCal.get(Calendar.DAY_OF_YEAR) == 1) {
            return "昨天 " + getTime(tempDate);
        } else if (nowCal.get(Calendar.YEAR) == tempCal.get(Calendar.YEAR)
                && getWeek(nowCal) == getWeek(tempCal)) {
            // Indexed by getWeeks, which maps DAY_OF_WEEK Sunday..Saturday to 0..6, so Sunday
            // comes first in the array.
            String[] weekDays = new String[]{"周日 ", "周一 ", "周二 ", "周三 ", "周四 ", "周五 ", "周六 "};
            return weekDays[getWeeks(tempCal)] + getTime(tempDate);
        } else if (nowCal.get(Calendar.YEAR) == tempCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.DAY_OF_YEAR) - tempCal.get(Calendar.DAY_OF_YEAR) <= 7) {
            // Reached only when the day is not today, not yesterday and not in the current week,
            // with a gap of at most 7 days.
            String[] weekDays = new String[]{"上周日 ", "上周一 ", "上周二 ", "上周三 ", "上周四 ", "上周五 ", "上周六 "};
            return weekDays[getWeeks(tempCal)] + getTime(tempDate);
        } else {
            // Other years and gaps over 7 days show the dotted full date before the time of day.
            return getDate("yyyy.MM.dd", tempDate) + " " + getTime(tempDate);
        }
    }

    /**
     * 获取一年中的第几周，周日算作上一周
     *
     * @param tempCal
     * @return
     */
    private static int getWeek(Calendar tempCal) {
        // The shift applies only to calendars whose week starts on Sunday; getMsgFormatTime always
        // passes Monday-first calendars, so from there WEEK_OF_YEAR is returned unchanged.
        if (tempCal.get(Calendar.DAY_OF_WEEK) == 1 && tempCal.getFirstDayOfWeek() == Calendar.SUNDAY) {
            return tempCal.get(Calendar.WEEK_OF_YEAR) - 1;
        }
        return tempCal.get(Calendar.WEEK_OF_YEAR);

    }

    /**
     * 获取星期 周日在第0个
     *
     * @param tempCal
     * @return
     */
    private static int getWeeks(Calendar tempCal) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result is 0..6 and fits the
        // seven-entry arrays; the clamp keeps the index non-negative.
        int week = tempCal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0)
            week = 0;
        return week;
    }

    /**
     * 获得当时的时间，显示如下：
     * 下午 08：10
     *
     * @param date
     * @return
     */
    private static String getTime(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // HOUR_OF_DAY is 0..23 and picks the period label by range: 18–23, 13–17, 11–12, 5–10, and
        // 0–4 in the final branch.
        int am_pm = cal.get(Calendar.HOUR_OF_DAY);
        String event;
        if (am_pm >= 18) {
            event = "晚上";
        } else if (am_pm >= 13) {
            event = "下午";
        } else if (am_pm >= 11) {
            event = "中午";
        } else if (am_pm >= 5) {
            event = "早上";
        } else {
            event = "凌晨";
        }
        // hh is the 12-hour clock, so the label carries the part of the day: 20:10 gives "晚上
        // 08:10", 12:30 gives "中午 12:30" and 00:15 gives "凌晨 12:15".
        return event + " " + getDate("hh:mm", date);
    }


    /**
     * 格式化时间 年月日
     *
     * @param time
     * @return
     */
    public static String getDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd",
                Locale.CHINA);
        return format.format(new Date(time));
    }

    // 格式化时间
    public static String getDate(String formatStr, Date date) {
        // Shared by getTime(Date), getMsgFormatTime and showDateDetail; the pattern is applied as
        // given, with Chinese locale symbols.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr, Locale.CHINA);
        return dateFormat.format(date);
    }

    // 将时间戳转换为yyyyMMdd格式，如20110509
    public static String getCurDate(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date gDate = new Date(date);
        return format.format(gDate);
    }

    // 将date转换出yyyy-MM-dd的字符串格式
    public static String getSimpleTime(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date gDate = new Date(date);
        return format.format(gDate);
    }

    // 将date转换出几月几日 时分的格式 如：10月10日 23:56
    public static String getTime(long date) {
        // Unlike the private getTime(Date), this uses a 24-hour clock and adds no part-of-day
        // label.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        return format.format(new Date(date));
    }

    // 当前yyyy-MM-dd HH:mm:ss
    public static String getCurDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 将2016-11-10 10:00:00的时间转换成时间戳(精确到秒)
     *
     * @param time
     * @return
     */
    public static long getFormatTime(String time) {
        // Returns seconds, not milliseconds; null, empty or unparsable input yields the current
        // time in seconds, so a caller cannot tell a failure from now.
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                Date date = format.parse(time);
                return date.getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date().getTime() / 1000;
    }

    /**
     * 将2016-11-10 10:00:00的时间转换成时间戳
     *
     * @param time
     * @return
     */
    public static long getFormatWorkDeskTime(String time) {
        // Same parsing as getFormatTime(String) but keeps milliseconds; a failure also falls back
        // to the current time.
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                Date date = format.parse(time);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date().getTime();
    }

    /**
     * 将时间戳格式化为yyyy年MM月dd日 HH:mm:ss，为0时使用当前时间
     *
     * @param time
     * @return
     */
    public static String getFormatTimeStamp(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        // 0 stands for now; no Locale is passed, so the device default applies.
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        return format.format(new Date(time));
    }

    public static String getDates(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return format.format(date);
    }

    public static String getMonth(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.CHINA);
        return format.format(date);
    }

    public static String getDates(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        return format.format(new Date(date));
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss的时间转换成yyyy年MM月dd日 HH:mm:ss
     *
     * @param time yyyy-MM-dd HH:mm:ss格式的时间
     * @return
     */
    public static String getDates(String time) {
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Reformats from the dashed pattern to the Chinese-labelled one; unparsable input
            // returns an empty string.
            Date date = inputFormat.parse(time);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回一个时间描述 如：今天，昨天，前天，或具体日期
     *
     * @param date 时间戳
     * @return
     */
    public static String getDateDetail(long date) {
        Calendar thatDay = Calendar.getInstance();
        thatDay.setTimeInMillis(date);

        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        // Both calendars are cut to local midnight so the difference counts calendar days, not
        // 24-hour spans, and Math.round absorbs days of 23 or 25 hours. Example: 23:59 on the
        // previous day against now at 00:01 gives midnights one day apart, so the interval is 1.
        thatDay.set(Calendar.HOUR_OF_DAY, 0);
        thatDay.set(Calendar.MINUTE, 0);
        thatDay.set(Calendar.SECOND, 0);
        thatDay.set(Calendar.MILLISECOND, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Positive for past days; a future day gives a negative interval and so falls through to
        // the formatted date.
        int dayIntervals = (int) Math.round((today.getTimeInMillis() - thatDay
                .getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
        return showDateDetail(dayIntervals, date);
    }

    private static String showDateDetail(int day, long date) {
        String detail;
        // 0, 1 and 2 map to today, yesterday and the day before; any other value, negative ones
        // included, prints the full date, whose pattern ends in a space.
        switch (day) {
            case 0:
                detail = "今天";
                break;
            case 1:
                detail = "昨天";
                break;
            case 2:
                detail = "前天";
                break;
            default:
                detail = getDate("yyyy年MM月dd日 ", new Date(date));
                break;
        }
        return detail;
    }

    public static String getFormatTime(long time) {
        return getDateDetail(time);
    }

    /**
     * 返回一个时间描述，同getDateDetail
     *
     * @param time
     * @return
     */
    public static String getFormatTime1(long time) {
        return getDateDetail(time);
    }

    /**
     * 将20161111的时间转换成时间戳
     *
     * @param time
     * @return
     */
    public static long dateToStamp(String time) {
        // Parses a compact day string to the local midnight of that day in milliseconds; empty or
        // bad input returns the current time.
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            try {
                Date date = format.parse(time);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date().getTime();
    }

    /**
     * @Title: parseServerTime @Description: 解析服务器返回的日期String，转为Date类型 @param @param
     * regTime @param @param format @param @return @return Date @throws
     */
    public static Date parseServerTime(String regTime, String format) {
        // A null or empty format falls back to the full pattern with seconds.
        if (null == format || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);

        Date result = null;
        try {
            result = sdf.parse(regTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays null when parsing fails, so callers must check it before use.
        return result;
    }

    /**
     * @param @return
     * @return String
     * @throws
     * @Title: getOtherDay
     * @Description: 获取 某天的  天数已知获取  明天  昨天什么的
     */
    public static String getOtherDay(int otherDay) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add moves whole days and carries into month and year, so -1 gives yesterday and
        // 1 tomorrow, formatted as yyyy-MM-dd by the per-thread date format.
        calendar.add(Calendar.DATE, otherDay);
        return getDateFormat(calendar.getTime());
    }


    /**
     * @param @return
     * @return String
     * @throws
     * @Title: getDateFormat
     * @Description: 根据Date date  转换成 时间规定格式的字符串
     */
    public static String getDateFormat(Date date) {
        return dateSimpleFormat(date, defaultDateFormat.get());
    }

    /**
     * @param date
     * @param simpleDateFormat
     * @return
     */
    public static String dateSimpleFormat(Date date, SimpleDateFormat simpleDateFormat) {
        String str = "";
        // A null format falls back to the per-thread date-time pattern; a null date gives ""
        // rather than throwing.
        if (simpleDateFormat == null) {
            simpleDateFormat = defaultDateTimeFormat.get();
        }
        if (date != null) {
            str = simpleDateFormat.format(date);
        }
        return str;
    }

    /**
     * 比较两个时间大小，返回值：-1-oldTime较晚,1-oldTime较早,0-相等或解析失败
     *
     * @param oldTime
     * @param newTime
     * @return
     */
    public static int compareDate(String oldTime, String newTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date oldDate = sdf.parse(oldTime);
            Date newDate = sdf.parse(newTime);
            // Note the sign: the result is -1 when oldTime is later and 1 when it is earlier; an
            // unparsable string returns 0, the same as equal times.
            if (oldDate.getTime() > newDate.getTime()) {
                return -1;
            } else if (oldDate.getTime() < newDate.getTime()) {
                return 1;
            } else {
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 格式化时间
     */
    public static String formatTime(String time, String target, String formatting) {
        // target is the input pattern and formatting is the output pattern; any empty argument or
        // a parse failure gives "".
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(target) && !TextUtils.isEmpty(formatting)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(target);
            SimpleDateFormat format = new SimpleDateFormat(formatting);
            try {
                Date date = simpleDateFormat.parse(time);
                return format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 对日期进行加减操作
     *
     * @param date   yyyyMM
     * @param target -1（上一月） +1（下一月）
     * @return
     */
    public static String getMonthAgo(String date, int target) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.CHINA);
            Date monthDate = format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(monthDate);
            // Calendar.add carries across years, so January with -1 becomes December of the
            // previous year; a parse failure gives "".
            calendar.add(Calendar.MONTH, target);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

}
