/*
 * Converts between timestamps, date strings, numbers and display text. Date input is either an
 * epoch number, where a 10-digit value is taken as seconds and scaled to milliseconds, or a
 * dash-and-colon string that convertToLong maps to a matching SimpleDateFormat pattern by counting
 * its separators. The string-taking formatters and the Chinese-text converters route through
 * convertToLong. The difference methods split a millisecond gap into days, hours, minutes and
 * seconds and pad each part to two digits, while the number helpers round half-up with BigDecimal
 * before formatting with DecimalFormat.
 */
package com.exam.train.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式转化
 *
 */
public class FormatUtil {

	private static final String TAG = "FormatUtil";

	/**
	 * Empty input gives "", and a non-numeric string is returned as is. A number with 10 digits is
	 * seconds and is multiplied by 1000; any other length is used as milliseconds. The next three
	 * formatters share these steps and differ only in their pattern.
	 */
	public static String formatDateYm(String dateStr) {
		if (JudgeStringUtil.isEmpty(dateStr)) {
			return "";
		}
		if (!RegexManager.isNum(dateStr)) {
			return dateStr;
		}
		long date = Long.parseLong(dateStr);
		String dateLen = String.valueOf(date);
		if(dateLen.length()==10){
			date = date*1000;
		}
		Date d = new Date(date);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
		return sf.format(d);
	}
	public static String formatDateYmdHms(String dateStr) {
		if (JudgeStringUtil.isEmpty(dateStr)) {
			return "";
		}
		if (!RegexManager.isNum(dateStr)) {
			return dateStr;
		}
		long date = Long.parseLong(dateStr);
		String dateLen = String.valueOf(date);
		if(dateLen.length()==10){
			date = date*1000;
		}
		Date d = new Date(date);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
	}
	public static String formatDateYmdHm(String dateStr) {
		if (JudgeStringUtil.isEmpty(dateStr)) {
			return "";
		}
		if (!RegexManager.isNum(dateStr)) {
			return dateStr;
		}
		long date = Long.parseLong(dateStr);
		String dateLen = String.valueOf(date);
		if(dateLen.length()==10){
			date = date*1000;
		}
		Date d = new Date(date);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(d);
	}
	public static String formatDateYmd(String dateStr) {
		if (JudgeStringUtil.isEmpty(dateStr)) {
			return "";
		}
		if (!RegexManager.isNum(dateStr)) {
			// A non-numeric string such as "yyyy-MM-dd HH:mm" keeps only the part before the first
			// space. Strings of 8 characters or fewer are returned whole.
			if(dateStr.contains(" ") && dateStr.length() > 8){
				return dateStr.split(" ")[0];
			}else{
				return dateStr;
			}
		}
		long date = Long.parseLong(dateStr);
		String dateLen = String.valueOf(date);
		if(dateLen.length()==10){
			date = date*1000;
		}
		Date d = new Date(date);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(d);
	}

	public static String retainOnePlaces(double d) {
		// Zero returns the literal early. Any other value is rounded and then formatted, so one
		// decimal always shows, for example 3 gives "3.0".
		if (d == 0.0) {
			return "0.0";
		}
		// new BigDecimal(double) uses the exact binary value, so 0.15 (stored just below) rounds
		// to 0.1, while 1.25 gives "1.3".
		d = new BigDecimal(d).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		DecimalFormat decimalformat = new DecimalFormat("#0.0");
		String s = decimalformat.format(d);
		return s;
	}

	public static String retainTwoPlaces(double d) {
		if (d == 0.0) {
			return "0.00";
		}
		d = new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		DecimalFormat decimalformat = new DecimalFormat("#0.00");

		String s = decimalformat.format(d);
		return s;
	}

	public static String retainFourPlaces(double d) {
		if (d == 0.0) {
			return "0.0000";
		}
		d = new BigDecimal(d).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		DecimalFormat decimalformat = new DecimalFormat("#0.0000");

		String s = decimalformat.format(d);
		return s;
	}

	/**
	 * 四舍五入 保留four位小数
	 * 
	 * @param d
	 *            数值
	 * @param four
	 *            小数点后保留位数
	 */
	public static String retainSmartPlaces(BigDecimal d, int four) {
		// Any value equal to zero as a double returns "0", with no decimals.
		if (d.doubleValue() == 0.0) {
			return "0";
		}
		String s = "";
		String b = "#0.";
		if (four == 0) {
			s = "";
		} else {
			// Formats 0 zero-padded to the given width, so four = 3 builds the pattern "#0.000".
			s = b + String.format("%0" + four + "d", 0);
		}
		// Rounding half-up on the BigDecimal itself keeps the decimal digits exact before
		// DecimalFormat applies the pattern.
		d = d.setScale(four, BigDecimal.ROUND_HALF_UP);

		DecimalFormat decimalformat = new DecimalFormat(s);

		s = decimalformat.format(d);
		return s;
	}

	/**
	 * 四舍五入
	 */
	public static double getScaleOnePlaces(double price) {
		// Rounds half-up on the exact binary value of the double; zero skips the BigDecimal work.
		if (price == 0)
			return 0.0;
		BigDecimal bd = new BigDecimal(price);
		double scaleOnePlaces = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return scaleOnePlaces;
	}

	public static double getScaleTwoPlaces(double price) {
		if (price == 0)
			return 0.0;
		BigDecimal bd = new BigDecimal(price);
		double scaleTwoPlaces = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return scaleTwoPlaces;
	}

	public static String getScaleMin0Max2Places(double price) {
		if (price == 0)
			return "0";
		double scaleTwoPlaces = getScaleTwoPlaces(price);
		// The BigDecimal is rebuilt from the double's decimal string, so stripTrailingZeros drops
		// only the zeros that show: 2.50 gives "2.5" and 3.00 gives "3". toPlainString avoids
		// exponent notation.
		BigDecimal b = new BigDecimal(String.valueOf(scaleTwoPlaces)); 
		String bb = b.stripTrailingZeros().toPlainString();
		return bb;
	}

	/**
	 * 当前时间转为 yyyyMMdd_HHmmss 格式
	 */
	public static String getCurrentDateYmdHmsNumberHasUnderline() {
		// Removes the dashes and colons from the yyyy-MM-dd HH:mm:ss text and turns its space into
		// an underscore, giving yyyyMMdd_HHmmss.
		return getStringDateYmdHms(System.currentTimeMillis()).replace("-", "").replace(":", "").replace(" ", "_");
	}

	/**
	 * 时间转化为固定模式
	 */
	public static String getStringDateYmdHms(Long date) {
		// Each call builds a fresh SimpleDateFormat, so no instance of that non-thread-safe class
		// is shared. The Long is read as epoch milliseconds.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(date);
	}

	/**
	 * 时间转化为固定模式
	 */
	public static String getStringDateYmd(Long date) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(date);
	}

	/**
	 * 时间转化为固定模式
	 */
	public static String getStringDateYmdH(Long date) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH");
		return sf.format(date);
	}

	/**
	 * 时间转化为固定模式
	 */
	public static String getStringDateYmdHm(Long date) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(date);
	}

	/**
	 * 时间转化为固定模式
	 */
	public static String getStringDateYmdHm(String date) {
		// Accepts anything convertToLong does, so text that cannot be parsed falls back to that
		// method's default time.
		long dateLong = convertToLong(date);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(dateLong);
	}

	/**
	 * 时间转化为固定模式
	 */
	public static String getStringDateChineseYmd(String date) {
		long dateLong = convertToLong(date);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
		return sf.format(dateLong);
	}

	/**
	 * 时间转化为固定模式
	 */
	public static String getStringDateChineseYmdH(String date) {
		if (JudgeStringUtil.isEmpty(date)) {
			return "";
		}
		// Only text holding both a dash and a space is parsed. Appending ":00" moves "yyyy-MM-dd
		// HH" onto the HH:mm pattern and "yyyy-MM-dd HH:mm" onto the seconds pattern; any other
		// text is returned unchanged.
		if (date.contains("-") && date.contains(" ")) {

			long dateLong = convertToLong(date + ":00");
			SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日HH时");
			return sf.format(dateLong);
		}
		return date;
	}

	/**
	 * 汉字时间转化为 yyyy-MM-dd HH 格式
	 */
	public static String getYmdHStrByChineseYmdH(String date) {
		if (JudgeStringUtil.isEmpty(date)) {
			return "";
		}
		// Text with no Chinese characters is returned unchanged.
		if (!RegexManager.isContainChinese(date)) {
			return date;
		}

		// Maps the Chinese units back to separators, so yyyy年MM月dd日HH时 becomes "yyyy-MM-dd HH:00",
		// which convertToLong reads with the HH:mm pattern.
		date = date.replace("年", "-").replace("月", "-").replace("日", " ").replace("时", "") + ":00";
		long dateLong = convertToLong(date);
		date = getStringDateYmdH(dateLong);
		return date;
	}

	/**
	 * 时间转化为固定模式
	 */
	public static String getStringDateYm(Long date) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
		return sf.format(date);
	}

	/**
	 * 时间转化为固定模式
	 */
	public static String getStringDateY(Long date) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy");
		return sf.format(date);
	}

	public static long convertToLong(String date) {
		// 纯数字转时间
		if (RegexManager.isNum(date) && (String.valueOf(date).length() == 10 || String.valueOf(date).length() == 13)) {
			// Only 10- or 13-digit numbers take this path. Ten digits are seconds and are scaled
			// by 1000; thirteen are already milliseconds.
			long value = Long.parseLong(date);
			return String.valueOf(date).length() == 10 ? value * 1000 : value;
		}
		long dateLong;
		try {
			SimpleDateFormat formatDate = null;
			if (JudgeStringUtil.isHasData(date)) {
				// The pattern is chosen by separator counts. Two colons and a space mean seconds,
				// one colon and a space mean minutes, and a single dash means yyyy-MM; anything
				// else is read as yyyy-MM-dd.
				if (date.contains(" ") && date.split(":").length == 3) {
					formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				} else if (date.contains(" ") && date.split(":").length == 2) {
					formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				} else if (date.split("-").length == 2) {
					formatDate = new SimpleDateFormat("yyyy-MM");
				} else {
					formatDate = new SimpleDateFormat("yyyy-MM-dd");
				}

				dateLong = formatDate.parse(date).getTime();
				return dateLong;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Empty input, numbers of other lengths and text that fails to parse all end here and
		// return PrefereUtil.getPlatformTimeMillis() instead of throwing.
		return PrefereUtil.getPlatformTimeMillis();
	}

	public static String hidePhone(String phone) {
		// Needs at least 7 characters or substring throws. Characters 3 to 6 are masked, so
		// "12345678901" becomes "123****8901".
		return phone.substring(0, 3) + "****" + phone.substring(7);

	}

	/**
	 * 两个毫秒时间相差，返回 X天前 / X小时前 / X分钟前
	 */
	public static String dateDiff(String startTime, String endTime) {
		// Both strings must be numeric milliseconds. Hours and minutes hold totals that include
		// whole days. A 90-minute gap gives hours 1 and "1小时前", a 30-minute gap gives "30分钟前", and
		// a gap of a day or more reports only days.
		long diff = Long.parseLong(endTime) - Long.parseLong(startTime);
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		hours = hours + days * 24;
		long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
		minutes = days * 24 * 60 + minutes;
		long seconds = (diff % (1000 * 60)) / 1000;
		LogUtil.d(TAG, "时间相差：" + days + "天" + (hours - days * 24) + "小时" + (minutes - days * 24 * 60) + "分钟" + seconds + "秒");
		LogUtil.d(TAG, "hour=" + hours + ", min=" + minutes + ", sec=" + seconds);
		if (days >= 1) {
			return days + "天前";
		} else if (hours >= 1 && hours < 24) {
			return hours + "小时前";
		} else {
			return minutes + "分钟前";
		}
	}

	/**
	 * 时间相差返回 时:分:秒
	 */
	public static String dateDiffHour(long startTime, long endTime) {
		long diff = endTime - startTime;
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		hours = hours + days * 24;
		long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
		minutes = days * 24 * 60 + minutes;
		long seconds = (diff % (1000 * 60)) / 1000;
		LogUtil.d(TAG, "时间相差：" + days + "天" + (hours - days * 24) + "小时" + (minutes - days * 24 * 60) + "分钟" + seconds + "秒");
		LogUtil.d(TAG, "hour=" + hours + ", min=" + minutes + ", sec=" + seconds);
		String s = "";
		// The day count is subtracted back out, so only the hour within the day shows: a gap of 1
		// day 2 h 3 min 4 s gives "02:03:04".
		s += (hours - days * 24);
		String min = "" + (minutes - days * 24 * 60);
		String sec = "" + seconds;

		if (s.length() == 1) {
			s = "0" + s;
		}
		if (min.length() == 1) {
			min = "0" + min;
		}
		if (sec.length() == 1) {
			sec = "0" + sec;
		}

		return s + ":" + min + ":" + sec;
	}

	/**
	 * 未来的时间与现在的时间相差，返回 天时分秒
	 */
	public static String futureTimeDiffWithCurrentTime(String futureTime) {
		long ClickTimeLong = FormatUtil.convertToLong(futureTime);
		long currentTimeLong = System.currentTimeMillis();

		long diff = ClickTimeLong - currentTimeLong;
		// A time already past shows all zeros rather than negative parts.
		if (diff < 0) {
			return "00天00时00分00秒";
		}
		// Hours and minutes are first taken as totals, and the days are removed again below before
		// padding. For example, 90,061,000 ms is 1 day 1 h 1 min 1 s, giving "01天01时01分01秒".
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		hours = hours + days * 24;
		long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
		minutes = days * 24 * 60 + minutes;
		long seconds = (diff % (1000 * 60)) / 1000;
		LogUtil.d(TAG, "时间相差：" + days + "天" + (hours - days * 24) + "小时" + (minutes - days * 24 * 60) + "分钟" + seconds + "秒");
		LogUtil.d(TAG, "hour=" + hours + ", min=" + minutes + ", sec=" + seconds);
		String day = "" + days;
		String hour = "" + (hours - days * 24);
		String min = "" + (minutes - days * 24 * 60);

		// 保留两个字符

		String sec = "" + seconds;

		if (day.length() == 1) {
			day = "0" + day;
		}

		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (min.length() == 1) {
			min = "0" + min;
		}
		if (sec.length() == 1) {
			sec = "0" + sec;
		}

		return day + "天" + hour + "时" + min + "分" + sec + "秒";

	}

	/**
	 * 字符串时间与给定时间相差，返回 天时分秒
	 */
	public static String dateDiffDay(String startTimeStr, long endTime) {
		// The start string goes through convertToLong, so that method's number rules, pattern
		// rules and fallback all apply.
		long startTimeL = FormatUtil.convertToLong(startTimeStr);
		long diff = endTime - startTimeL;
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		hours = hours + days * 24;
		long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
		minutes = days * 24 * 60 + minutes;
		long seconds = (diff % (1000 * 60)) / 1000;
		LogUtil.d(TAG, "时间相差：" + days + "天" + (hours - days * 24) + "小时" + (minutes - days * 24 * 60) + "分钟" + seconds + "秒");
		LogUtil.d(TAG, "hour=" + hours + ", min=" + minutes + ", sec=" + seconds);
		String day = "" + days;
		String hour = "" + (hours - days * 24);
		String min = "" + (minutes - days * 24 * 60);

		// 保留两个字符

		String sec = "" + seconds;

		if (day.length() == 1) {
			day = "0" + day;
		}

		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (min.length() == 1) {
			min = "0" + min;
		}
		if (sec.length() == 1) {
			sec = "0" + sec;
		}

		return day + "天" + hour + "时" + min + "分" + sec + "秒";

	}

	/**
	 * 两个数字时间相差，返回 天时分秒
	 */

	public static String dateDiffDay(long startTimeL, long endTime) {
		// Same breakdown and two-digit padding as the string variant, with the start already given
		// in milliseconds.
		long diff = endTime - startTimeL;
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		hours = hours + days * 24;
		long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
		minutes = days * 24 * 60 + minutes;
		long seconds = (diff % (1000 * 60)) / 1000;
		LogUtil.d(TAG, "时间相差：" + days + "天" + (hours - days * 24) + "小时" + (minutes - days * 24 * 60) + "分钟" + seconds + "秒");
		LogUtil.d(TAG, "hour=" + hours + ", min=" + minutes + ", sec=" + seconds);
		String day = "" + days;
		String hour = "" + (hours - days * 24);
		String min = "" + (minutes - days * 24 * 60);

		// 保留两个字符

		String sec = "" + seconds;

		if (day.length() == 1) {
			day = "0" + day;
		}

		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (min.length() == 1) {
			min = "0" + min;
		}
		if (sec.length() == 1) {
			sec = "0" + sec;
		}

		return day + "天" + hour + "时" + min + "分" + sec + "秒";

	}

	// 小于10 前面加0
	public static String less10add0(int i) {
		String str = "" + i;
		// Pads one zero below 10, so 7 gives "07".
		if (i < 10) {
			str = "0" + i;
		}
		return str;
	}

	// 小于1000 前面加0
	public static String less1000add0(int i) {
		// Each later check overrides the earlier one, padding to four digits: 5 gives "0005", 42
		// gives "0042" and 123 gives "0123", while 1234 is unchanged.
		String str = "" + i;
		if (i < 1000) {
			str = "0" + i;
		}
		if (i < 100) {
			str = "00" + i;
		}
		if (i < 10) {
			str = "000" + i;
		}
		return str;
	}

	/**
	 * 00:00:00 格式转化为秒数
	 */
	public static long hmsStrTranSeconds(String time) {
		if (JudgeStringUtil.isEmpty(time)) {
			return 0;
		}
		long result = 0;
		// Two parts are read as mm:ss and three as HH:mm:ss, so "01:02:03" gives 3723. Any other
		// shape, or any non-numeric part, gives 0.
		if (time.split(":").length == 2) {
			String min = time.split(":")[0];
			String sec = time.split(":")[1];

			if (RegexManager.isNum(min) && RegexManager.isNum(sec)) {
				result = Long.valueOf(min) * 60 + Long.valueOf(sec);
			}

		} else if (time.split(":").length == 3) {
			String hour = time.split(":")[0];
			String min = time.split(":")[1];
			String sec = time.split(":")[2];

			if (RegexManager.isNum(hour) && RegexManager.isNum(min) && RegexManager.isNum(sec)) {
				result = Long.valueOf(hour) * 3600 + Long.valueOf(min) * 60 + Long.valueOf(sec);
			}

		}
		return result;
	}

	/**
	 * 秒数转 00:00:00
	 */
	public static String parseTimeSeconds(int duration) {
		// The output shape depends on size. An hour or more gives HH:mm:ss, as 3725 gives
		// "01:02:05"; under an hour gives mm:ss, as 125 gives "02:05"; and under a minute gives
		// "00:ss", as 5 gives "00:05".
		int h = 0;
		int d = 0;
		int s = 0;
		String time = "";

		// 1个小时
		if (duration >= 3600) {
			h = Integer.valueOf(duration / 3600);
			d = Integer.valueOf(duration % 3600 / 60);
			s = Integer.valueOf(duration % 3600 % 60);
			String hs = "" + h;
			String ds = "" + d;
			String ss = "" + s;
			if (h <= 9) {
				hs = "0" + h;
			}
			if (d <= 9) {
				ds = "0" + d;
			}
			if (s <= 9) {
				ss = "0" + s;
			}
			time = hs + ":" + ds + ":" + ss;
		} else if (duration >= 60) {
			d = Integer.valueOf(duration / 60);
			s = Integer.valueOf(duration % 60);
			String ds = "" + d;
			String ss = "" + s;
			if (d <= 9) {
				ds = "0" + d;
			}
			if (s <= 9) {
				ss = "0" + s;
			}
			time = ds + ":" + ss;
		} else {
			s = Integer.valueOf(duration);
			String ss = "" + s;
			if (s <= 9) {
				ss = "0" + s;
			}
			time = "00:" + ss;
		}
		return time;
	}

}
