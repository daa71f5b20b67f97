/*
 * Turns a yyyy-MM-dd birthday into a baby-age label by counting the years, months and days from
 * that date to today. formatBabyAge first stores the birthday in a static field. It then borrows
 * days and months where needed and passes the difference to formatAgeText. formatAgeText chooses
 * the wording and then re-reads that field to apply a 100-day override through daysBetween, so it
 * relies on formatBabyAge having set the field first.
 */
package com.evrovan.baby.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BabyAgeUtils {

	private static String birthday;

	public static String formatBabyAge(String birthday){
		// formatAgeText parses this field again later, so it must be assigned before the age is
		// computed.
		BabyAgeUtils.birthday = birthday;

		String babyAge = "";
		boolean isMatched = false;
		Pattern p = Pattern.compile("");
		Matcher m;
		try {
			m = p.matcher(birthday);
			// Only input that matches the pattern reaches the calculation. A null birthday throws
			// inside the try, the error is printed, and the empty label is returned.
			isMatched = m.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(isMatched){

			//build birth time
			final String[] birthdayArr = birthday.split("-");
			final int baby_birth_year = Integer.parseInt(birthdayArr[0]);
			final int baby_birth_month = Integer.parseInt(birthdayArr[1]);
			final int baby_birth_day = Integer.parseInt(birthdayArr[2]);


			//calculate respectively as now year, month and day
			final DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
			final String strNow = dateFormater.format(new Date());
			final String[] strNowArr = strNow.split("-");
			int now_year = Integer.parseInt(strNowArr[0]);
			int now_month = Integer.parseInt(strNowArr[1]);
			int now_day = Integer.parseInt(strNowArr[2]);

			//counter current age for baby
			int year = 0;
			int month = 0;
			int day = 0;
			// Borrow example: born 2020-03-20, today 2021-05-10. Day 10 < 20, so the month drops
			// to 4 and the day becomes 10 + 30 = 40, giving 20 days, 1 month and 1 year. If the
			// month drops to 0, December's length is used, and the month borrow below brings the
			// month back into range.
			if(now_day<baby_birth_day){
				now_month-=1;
				now_day += daysInMonth(now_year, now_month == 0 ? 12 : now_month);
			}
			day = now_day-baby_birth_day;
			if(now_month<baby_birth_month){
				now_year-=1;
				now_month+=12;
			}
			month = now_month-baby_birth_month;
			// A birthday later than today leaves the year negative, so no label is built.
			if(now_year>=baby_birth_year){
				year = now_year-baby_birth_year;
				babyAge = formatAgeText(year, month, day);
			}
		}

		return babyAge;
	}

	/**
	 * Picks the label by band: whole years with optional months, months with days under one year,
	 * and plain days under one month. Exact one month, six months, seven days, fourteen days and
	 * the birth day itself each get their own fixed text.
	 */
	private static String formatAgeText(final int year, final int month, final int day){
		String age = "";

		if(year>=0 && month>=0 && day>=0){
			if(year>=1){
				if(month==0){
					age = "宝宝"+year+"";
				}else{
					age = "宝宝"+year+""+month+"";
				}
			}else if(year<1){
				if(month>0){
					if(day>0){
						age = "宝宝"+month+""+day+"";
					}else if(day==0){
						if(month==1){
							age = "";
						}else if(month==6){
							age = "";
						}else{
							age = "宝宝"+month+"";
						}
					}
				}else if(month==0){
					if(day>0){
						if(day==7 || day==14){
							if(day==7){
								age = "";
							}else if(day==14){
								age = "";
							}
						}else{
							age = "宝宝"+day+"";
						}
					}else if(day==0){
						age = "";
					}
				}
			}

			// This check runs after the band choice and overrides it. A parse failure is printed
			// and leaves the band label in place.
			try {
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date birthdayAge = dateFormat.parse(birthday);
				if(	daysBetween(birthdayAge, new Date())==100){
					age = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return age;
	}

	private static int daysInMonth(int year, int month) {
		// 30 is the default for April, June, September and November. February follows the
		// Gregorian leap rule: 2024 and 2000 give 29, and 1900 gives 28.
		int days = 30;
		if (month == 2) {
			days = ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) ? 29 : 28;
		} else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
			days = 31;
		}
		return days;
	}

	public static int daysBetween(Date date1, Date date2) {
		if(isSameDay(date1, date2)) {
			return 0;
		}else {
			// Counts whole elapsed days, truncated, plus one. A birthday parsed at midnight with
			// now 99 days and 5 hours later gives 99 + 1 = 100. The same calendar day returns 0
			// instead.
			return (int)((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24)) + 1;
		}

	}

	public static boolean isSameDay(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(date1);
		cal2.setTime(date2);
		// Compares year, month and day in the default time zone, so the time of day is ignored.
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
	}
}
