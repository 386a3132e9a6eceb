package com.bellalin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class: TimeUtil
 */
public class TimeUtil {

	/**   
	 * @description    格式化 动态布局 时间显示, 返回刚才、几分钟前、几小时前、几天前, 30天以上返回日期时间
	 * @param oldTimeStr  时间格式为  Thu Jan 17 16:04:50 +0800 2013
	 * @param date  当前时间
	 * @return
	 * @throws ParseException 
	 */
	public static String getCreateTime(String oldTimeStr, Date date) throws ParseException {
		// "+0800" is literal text in this pattern, so only that offset parses (others throw
		// ParseException) and the time is read in the default zone. Locale.US lets English day and
		// month names parse on any device.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss +0800 yyyy", Locale.US);

		Date oldTime = dateFormat.parse(oldTimeStr);
		// 系统当前时间
		Date currTime = date;

		// Whole seconds, truncated: 7300 s gives "2小时前" and 30 days is 2592000 s. A negative
		// value, with the old time after date, falls through to the date branch.
		long elapsedTime = (currTime.getTime() - oldTime.getTime()) / 1000;
		
		String displayTime = null;
		if (elapsedTime >= 0 && elapsedTime < 60) {
			// 一分钟内
			displayTime = "刚才";
		} else if (elapsedTime >= 60 && elapsedTime < 3600) {
			// 一小时内
			displayTime = elapsedTime / 60 + "分钟前";
		} else if (elapsedTime >= 3600 && elapsedTime < 24 * 3600) {
			// 一天内
			displayTime = elapsedTime / 3600 + "小时前";
		} else if (elapsedTime >= 24 * 3600 && elapsedTime < 30 * 24 * 3600) {
			// 30天内
			displayTime = elapsedTime / (24 * 3600) + "天前";
		} else {
			// Drops the first 5 characters of the first token and the last 3 of each later one.
			// For "2013-1-17 16:04:50" this gives "1-17 16:04", whatever the device's locale.
			String[] parts = new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(oldTime).split(" ");
			StringBuffer shortTime = new StringBuffer();   
			for(int i=0;i<parts.length;i++){
				if(i == 0){
					shortTime.append(parts[i].substring(5,parts[i].length()));
				}else{
					shortTime.append(" "+parts[i].substring(0, parts[i].length()-3));
					System.out.println(shortTime);
			}
			}
			return shortTime.toString();
		}
		return  displayTime;
	}

	
	
	/**
	* @description    格式化 发布评论 时间显示                                                                                                    
	* @param time    时间格式为  2012-1-14T22:38:53
	* @return
	* @throws Exception
	 */
	public static String getFormatedTime(String time)throws Exception{
		String res = "";
		// A null input gives an empty string.
		if(time==null){
			return res;
		}
		String[] dateTime = time.split("T");//注意：2012-1-14T22:38:53, 第一个'T'是固定的ISO时间格式（ISO 8601 format），所以不能用冒号(：)来切割
		String date=dateTime[0];//日期
		// "22:38:53" gives "22:38"; input without "T" makes dateTime[1] throw.
		res=dateTime[1].substring(0,5);//时间
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd"); 
        Date begin=new Date(); 
        String endS=dfs.format(begin);
		// Compared as text with today's zero-padded date, so "2012-1-14" never matches and takes
		// the month-day form.
		if(endS.equals(date)){
			return res;
		}else{
			String[] dateParts = date.split("-");
			// "2012-1-14" gives "1月14日".
			res=dateParts[1]+"月"+dateParts[2]+"日";
			return res;
		}
			
	}
	
	
}
