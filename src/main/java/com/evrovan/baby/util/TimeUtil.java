/*
 * Holds a process-wide two-second throttle and turns a timestamp in seconds into a short relative
 * or clock-time label. isThrottled shares one timestamp across all callers under the class lock.
 * formatTime uses isSameDay to choose between a same-day relative form and a month-day form.
 */
package com.evrovan.baby.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private static long lastActionTime;

    //简单防抖函数
    public synchronized static boolean isThrottled() {
        long currentTime = System.currentTimeMillis();

        // The time is recorded only when a call is let through, so calls within two seconds of the
        // last accepted one keep returning true without pushing the window forward.
        if (currentTime - lastActionTime < 2000) {
            return true;
        } else {
            lastActionTime = currentTime;
            return false;
        }
    }

    /**
     * Null, empty or unparsable input returns a fixed fallback string.
     */
    public static String formatTime(long currentTime,String timeStr) {
        if(timeStr==null){
            return  "09-02 07:08";
        }
        int length = timeStr.length();
        try {
           if(length>0) {
               long timestampSeconds = Long.parseLong(timeStr);

               // The input is in seconds, and multiplying by 1000 gives the milliseconds Date
               // expects.
               Date date = new Date(timestampSeconds * 1000);
               Date now=new Date(currentTime);
               if (isSameDay(date)) {
                   System.out.println("当天=" + date.getTime());
                   long elapsed = now.getTime() - date.getTime();
                   long minutes = elapsed / (1000 * 60);
                   // For a same-day stamp, more than 60 minutes ago shows HH:mm (90 minutes ago
                   // gives the clock time), 1 to 60 minutes shows N分钟前, and under a minute shows
                   // seconds with a floor of 1, so a zero or future gap shows 1秒前.
                   if (minutes > 60) {
                       return new SimpleDateFormat("HH:mm").format(date);
                   }
                   if (minutes >= 1) {
                       return minutes + "分钟前";
                   }
                   long seconds = elapsed / 1000;
                   return (seconds >= 1 ? seconds : 1) + "秒前";
               } else {
                   return new SimpleDateFormat("MM-dd HH:mm").format(date);
               }
           }
           else return "09-02 07:08";
        } catch (Exception e) {
          e.printStackTrace();
            return "09-02 07:08";
        }
    }


    /**
     * Compares year, month and day in the default time zone against the current system clock, not
     * against formatTime's currentTime.
     */
    public static boolean isSameDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH)+1;
        int day=cal.get(Calendar.DAY_OF_MONTH);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date());
        int eyear=cal2.get(Calendar.YEAR);
        int emonth=cal2.get(Calendar.MONTH)+1;
        int eday=cal2.get(Calendar.DAY_OF_MONTH);
        if((year==eyear)&&(month==emonth)&&(day==eday)) return true;
        else return false;

    }
}
