/*
 * Date and time helpers for timestamps in milliseconds. They give today as a yyyyMMdd integer, the
 * whole-day distance by local calendar day, HH:mm clock text, relative day labels from string
 * resources, and durations with a '' suffix.
 */
package com.renvanex.nb.util;

import android.content.Context;
import android.text.TextUtils;

import com.renvanex.nb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	public static int todayDateNumber()
	{
		int re=0;
		String str="";
		try
		{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(System.currentTimeMillis());
		str=formatter.format(date);
		}
		catch (NumberFormatException e) {
		}
		catch(Exception e)
		{}
		try
		{
		// The eight-digit yyyyMMdd text becomes an int that sorts in date order; any failure
		// leaves 0.
		re=Integer.valueOf(str);
		}
		catch (NumberFormatException e) {
		}
		return re;
	}
	public static int daysBetween(long from_time, long to_time)
	{
		 // getTimezoneOffset gives minutes as UTC minus local, for example -480 at UTC+8, so
		 // subtracting -28,800,000 ms shifts times to local before dividing into days. As a
		 // result, 23:00 and 01:00 the next local morning are 1 day apart.
		 int tzoffset = (new Date().getTimezoneOffset())*60*1000;
		 long from_days=(from_time-tzoffset)/(1000*3600*24);
		 long to_days=(to_time-tzoffset)/(1000*3600*24);
		 return (int)(to_days-from_days);
	}
	public static String formatClockTime(long time)
    {
		String re="";
		// A zero time yields "" instead of the epoch's clock time.
		if (time == 0)
         {
        }
        else
         {
        	try
        	{
              SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
              Date date = new Date(time);
              re=formatter.format(date);
        	}
        	catch (NumberFormatException e) {
			}
         }
        return re;
    }
    public static String formatDateTime( Context context, long time)
    {
        StringBuffer format =new StringBuffer();
        // With pre true the date part is a day label or a calendar date, never clock text, so the
        // result reads as "label HH:mm".
        format.append(formatRelativeDate(context, time, true));
        format.append(" ");
        format.append(formatClockTime(time));
        return format.toString();
    }
    public static String formatRelativeDate(Context context, long time,boolean pre)
    {
    	String re="";
        if (time== 0)
        {
        }
        else
        {
        	String hhmm=new SimpleDateFormat("HH:mm").format(new Date(time));
        	long currenttime=new Date().getTime();
        	// Counts days from the given time to now; a future time gives a negative count and
        	// falls through to the calendar-date branch.
        	int daybetweens=daysBetween(time,currenttime);
        	if (daybetweens == 0)
            {
        		// The hour-bucket label survives only when pre is false; with pre true it is
        		// replaced by the today label below.
        		switch(new Date(time).getHours())
        		{
        		case 0:
        		case 1:
        		case 2:
        		case 3:
        		case 4:
        		case 5: re=context.getResources().getString(R.string.imdroid_time_morning);break;
        		case 6:
        		case 7:
        		case 8:
        		case 9:
        		case 10: re=context.getResources().getString(R.string.imdroid_time_am);break;
        		case 11:
        		case 12:
        		case 13: re=context.getResources().getString(R.string.imdroid_time_noon);break;
        		case 14:
        		case 15:
        		case 16:
        		case 17: re=context.getResources().getString(R.string.imdroid_time_pm);break;
        		case 18:
        		case 19: re=context.getResources().getString(R.string.imdroid_time_dusk);break;
        		case 20:
        		case 21:
        		case 22:
        		case 23: re=context.getResources().getString(R.string.imdroid_time_night);break; 
        		}
            }
        	 else if (daybetweens== 1)
                {
        		 re=context.getResources().getString(R.string.imdroid_time_yesterday);
        		 // With pre false the label falls through and gets HH:mm appended.
        		 if(pre)
        			 return re;
                }
        	else if (daybetweens== 2)
            {
        		re=context.getResources().getString(R.string.imdroid_time_the_day_befer_yesterday);
       		 if(pre) return re;
            }
        	else 
        	{
        		if(isSameYear(time))
        			return new SimpleDateFormat("M月dd日").format(new Date(time));
        		else
        			return new SimpleDateFormat("yy-M-dd").format(new Date(time));
        	}
        	if (pre)
            {
                re = context.getResources().getString(R.string.imdroid_time_today);
            }
            else
            {
                re+= hhmm;
            }
        }
        return re;
    }
    public static String formatDuration(String duration)
    {
    	String re="";
    	if(TextUtils.isEmpty(duration)) return re;
    	long time=0;
    	try
    	{
    		// Unparseable text leaves time at 0, so "abc" gives "0''" while "15" gives "15''".
    		time=Long.parseLong(duration);
    	}
    	catch(Exception e)
    	{}
    	re=time+"''";
    	return re;
    }
    private static boolean isSameYear( long time)
   	{
      Calendar c = Calendar.getInstance();
      // Both years are read in GMT, not local time, so around the year boundary the result can
      // differ from the local calendar.
      c.setTimeZone(TimeZone.getTimeZone("GMT"));
      int year = c.get(Calendar.YEAR);
      c.setTimeInMillis(time);
      int year2 = c.get(Calendar.YEAR);
      return year==year2;
   	}
}
