/*
 * Date and time helpers built on Calendar, SimpleDateFormat and the default TimeZone. The static
 * methods format epoch milliseconds or durations in seconds, parse text, shift values by zone
 * offsets and find day boundaries. Each static formatting or parsing call builds its own
 * SimpleDateFormat. getTimePoint is the instance method; on every call it overwrites the fields
 * now, date, df and pointText. Weekday and yesterday labels are read from string resources through
 * MyApp.app.
 */
package com.landalia.utils;

import com.quareza.R;

import com.landalia.global.MyApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {


    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 时间的毫秒值
	 */
	public static final int TIME_MILLISECONDS =1000;
	/**
	 * 时间的数值
	 */
	public static final int TIME_NUMBERS = 60;

	/**
	 * 时间 一天的小时数
	 */
	public static final int TIME_HOURSES = 24;

	/**
	 * Shifts by the difference of the raw offsets, which leave out daylight saving. With old UTC+8
	 * and new UTC the offset is 28,800,000 ms, so the result is 8 hours earlier. A null date gives
	 * null.
	 */
	public static Date changeTimeZone(Date date, TimeZone oldZone, TimeZone newZone) {
		Date dateTmp = null;
		if (date != null) {
			int timeOffset = oldZone.getRawOffset() - newZone.getRawOffset();
			dateTmp = new Date(date.getTime() - timeOffset);
		}
		return dateTmp;
	}

	/**
	 * getTimePoint steps back from today's midnight in these units; 86,400,000 still fits in an
	 * int.
	 */
	public int hour = 60*60*1000; // 一个小时的毫秒数
	public int day = 24*60*60*1000; // 一天的毫秒数
	public Date date;
	public DateFormat df;
	public Long time = 60*60*8L;
	public Long now = System.currentTimeMillis();
	public String pointText = "1970-01-01";
	/**
	 * 将日期转换为时间戳
	 */
	public static long dateToStamp(String data) throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = simpleDateFormat.parse(data);
		return date.getTime();
	}

	public static String formatDate(Date date) {
		return formatDate(date, FORMAT);
	}

	public static String formatGMTUnixTime(long unixTime) {
		return formatGMTUnixTime(unixTime, FORMAT);
	}

	/**
	 * Splits a duration in seconds into parts, padding values under 10 and leaving out zero parts.
	 * E.g. 3725 gives hour 1, rest 125, min 2 and 3725 % 60 = 5, so "01小时02分05秒"; 0 gives "".
	 */
	public static String formatTime(long time) {
		long hour = time / TIME_NUMBERS / TIME_NUMBERS;
		long rest = time - hour * TIME_NUMBERS * TIME_NUMBERS;
		long min = rest > 0 ? rest / TIME_NUMBERS : 0;
		time = time >= TIME_NUMBERS ? time % TIME_NUMBERS : time;
		return new StringBuilder()
				.append(hour == 0 ? "" : (hour < 10 ? "0" + hour : hour)
						+ "小时")
				.append(min == 0 ? "" : (min < 10 ? "0" + min : min) + "分")
				.append(time != 0 ? (time < 10 ? "0" + time : time) + "秒" : "")
				.toString();
	}

	public static String formatUnixTime(long unixTime) {
		return formatUnixTime(unixTime, FORMAT);
	}

	public static long getCurrentTimeZoneUnixTime(long unixTime) {
		// Adds the raw offset without daylight saving; getGMTUnixTime subtracts the same amount,
		// so the two undo each other.
		return unixTime + TimeZone.getDefault().getRawOffset();
	}

	public static Date getDate(long currentTime) {
		return new Date(currentTime);
	}

	public static String getDateByCurrentTime(long currentTime) {
		return new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
	}


	public static String getDateByFormat(long unixTime, String fmt) {
		return  new SimpleDateFormat(fmt).format(unixTime);
	}

	//获取当月的日
	public static int  getDay(){
		Calendar ca = Calendar.getInstance();
		int day = ca.get(Calendar.DATE);
		return day;
    }

	public static String getDayMonthByCurrentTime(long currentTime) {
		return new SimpleDateFormat("MM/dd").format(currentTime);
	}

	public static int  getDayOfYear(){
		Calendar ca = Calendar.getInstance();
		int day = ca.get(Calendar.DAY_OF_YEAR);
		return day;
	}

	/**
	 * Works on the absolute gap, so future stamps are labelled the same way. Below 60 minutes
	 * there are quarter-hour, half-hour and one-hour labels, then whole hours below 24, days up to
	 * 6, and whole weeks while under 3. E.g. a 10-day gap is 14,400 minutes; 10 days is more than
	 * 6, and 10 / 7 = 1 gives "1周前".
	 */
	public static String getDiffTime(long timeStamp){
        long diffTime = Math.abs(new Date().getTime()-timeStamp);
        String strTime = "";
        if(diffTime < 60 * 1000){
            strTime = "刚刚";
        }else{
            int n = (int)(diffTime/1000/60);
            if(n < 60){
                strTime = n <15?"一刻钟前":(n < 30?"半小时前":"1小时前");
            }else{
                if(n / 60 < 24){
                    strTime = n / 60 + "小时前";
                }else{
                    if(n / 60 / 24 <= 6){
                        strTime = n / 60 / 24 + "天前";
                    }else{
                        if(n/60/24/7 < 3){
                            strTime = n/60/24/7 + "周前";
                        }else{
                            strTime = "很久很久以前";
                        }
                    }
                }
            }
        }
        return strTime;
    }

	public static Date getGMTDate(long unixTime) {
		return new Date(unixTime + TimeZone.getDefault().getRawOffset());
	}

	public static long getGMTUnixTime(long unixTime) {
		return unixTime - TimeZone.getDefault().getRawOffset();
	}

	public static long getGMTUnixTimeByCalendar() {
		return Calendar.getInstance().getTimeInMillis() - TimeZone.getDefault().getRawOffset();
	}

	//获取当月
	public static int  getMonth(){
		Calendar ca = Calendar.getInstance();
		int month =  ca.get(Calendar.MONTH)+1;
		return month;
    }




	public static String getOffset() {
		// TimeZone.getOffset includes daylight saving at the current instant. A UTC+8 zone gives
		// "28800" here and "480" from getOffsetMin.
		return String.valueOf(getTimeZone().getOffset(System.currentTimeMillis()) / 1000);
	}

	public static String getOffsetMin() {
		return String.valueOf(getTimeZone().getOffset(System.currentTimeMillis()) / (60 * 1000));
	}

	public static TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}
 public static   Long getTimesmorning() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	  }
	public static String getTodayDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
	}

	/**
	 * Zeroes hours, minutes and seconds but keeps the input's milliseconds, which is why
	 * getStartOfDay clears them afterwards.
	 */
	public static long getTodayStart(long day) {
		Calendar calTimeStart = Calendar.getInstance();
		calTimeStart.setTime(new Date(day));
		calTimeStart.set(Calendar.HOUR_OF_DAY, 0);
		calTimeStart.set(Calendar.MINUTE, 0);
		calTimeStart.set(Calendar.SECOND, 0);
		return calTimeStart.getTimeInMillis();
	}


	//获取年份
	public static int  getYear(){
		Calendar ca = Calendar.getInstance();
		int year =  ca.get(Calendar.YEAR);
		return year;
    }

	public static long getUnixTimeByCalendar(){
		return Calendar.getInstance().getTimeInMillis();
	}

	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { MyApp.app.getResources().getString(R.string.week_sunday), MyApp.app.getResources().getString(R.string.week_monday), MyApp.app.getResources().getString(R.string.week_tuesday),
							MyApp.app.getResources().getString(R.string.week_wednesday), MyApp.app.getResources().getString(R.string.week_thursday), MyApp.app.getResources().getString(R.string.week_friday),
							MyApp.app.getResources().getString(R.string.week_saturday) };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array, which starts
		// with Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}

    /**
     * Compares with today's local midnight. A future or same-day time shows HH:mm and the previous
     * day shows the yesterday string. The five days before that show the weekday. Anything older
     * shows MM-dd in the current year, or only yyyy otherwise.
     */
    public String getTimePoint(Long timePoint) {
		now=System.currentTimeMillis();
		if(timePoint>now){
			df=new SimpleDateFormat("HH:mm");
			pointText=df.format(timePoint);
			return pointText;
		}else{
			date=new Date(timePoint);
			if(timePoint<getTimesmorning()){
				if(timePoint>=getTimesmorning()-day){

					pointText=MyApp.app.getResources().getString(R.string.str_yestoday);
					return pointText;
				}else{
					if(timePoint>=getTimesmorning()-6*day){
						pointText=getWeekOfDate(date);
						return pointText;
					}else {
						Calendar cal = Calendar.getInstance();
						int year = cal.get(Calendar.YEAR);
						int month = cal.get(Calendar.MONTH);
						int day = cal.get(Calendar.DATE);
						int h = cal.get(Calendar.HOUR_OF_DAY);
						int min = cal.get(Calendar.MINUTE);
						String timepointN=Utils.ConvertTimeByLong(timePoint);
						// The year is the text before the first '-' of Utils.ConvertTimeByLong's
						// result, compared with the current Calendar year.
						String timeyyyynf= timepointN.substring(0,timepointN.indexOf("-")) ;
						int timeyearnf=Integer.parseInt(timeyyyynf);
						if(timeyearnf!=year){
							df=new SimpleDateFormat("yyyy");
							pointText=df.format(date);
							return pointText;
						}
						df=new SimpleDateFormat("MM-dd");
						pointText=df.format(date);
						return pointText;
					}
				}
			}else{
				df=new SimpleDateFormat("HH:mm");
				pointText=df.format(timePoint);
				return pointText;
			}
		}
}

	public static String formatDate(Date date, String fmt) {
		return new SimpleDateFormat(fmt).format(date);
	}

	public static String formatGMTUnixTime(long unixTime, String fmt) {
		// Adds the default raw offset and then formats in the default zone.
		return new SimpleDateFormat(fmt).format(unixTime + TimeZone.getDefault().getRawOffset());
	}

	public static String formatUnixTime(long unixTime, String fmt) {
		return new SimpleDateFormat(fmt).format(unixTime);
	}


	public static Date parseDate(String dateStr) {
		return parseDate(dateStr, FORMAT);
	}

	/**
	 * Returns null instead of throwing when the text does not match, so callers must check the
	 * result.
	 */
	public static Date parseDate(String dateStr, String format) {
		Date date = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/** ms to "yyyy-MM-dd". */
	public static String formatDate(long time) {
		return getDateByFormat(time, "yyyy-MM-dd");
	}

	/** ms to "yyyy-MM-dd HH:mm:ss". */
	public static String formatDateTime(long time) {
		return getDateByFormat(time, FORMAT);
	}

	/** ms to a clock time "HH:mm:ss" (formatTime takes a duration in seconds). */
	public static String formatClock(long time) {
		return getDateByFormat(time, "HH:mm:ss");
	}

	/** 00:00:00.000 of the day of time (ms). */
	public static long getStartOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getTodayStart(time));
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** 23:59:59.999 of the day of time (ms). */
	public static long getEndOfDay(long time) {
		// Adds 86,400,000 ms and subtracts one to reach the last millisecond of the day.
		return getStartOfDay(time) + TIME_HOURSES * TIME_NUMBERS * TIME_NUMBERS * TIME_MILLISECONDS - 1;
	}

	/** Midnight of the given date; month counts from 0 as in Calendar. */
	public static long getTimeInMillis(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields first, so the result is exact midnight rather than
		// keeping the current clock time.
		c.clear();
		c.set(year, month, day);
		return c.getTimeInMillis();
	}

	public static int getYear(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR);
	}

	/** Month of the date, "1" to "12". */
	public static String getMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return String.valueOf(c.get(Calendar.MONTH) + 1);
	}

	public static int getDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}
}
