/*
 * Converts device-side records into app models and back, mostly by copying fields one to one.
 * Sleep takes a two-step path: toSleepDataList passes the device records to buildSleepSegments,
 * which sorts them by timestamp and brackets each run of stage records with begin (16) and end
 * (17) markers. It then feeds that list to summarizeSleep, which walks it in order and credits the
 * gap between consecutive records to the stage that opened it. summarizeSleep relies on the
 * bracketing from buildSleepSegments, so the two are meant to be called in that order.
 */
package cn.selnorex.bluetoothsdk.codec;

import cn.selnorex.bluetooth.mode.CalendarBT;
import cn.selnorex.bluetooth.mode.Customize;
import cn.selnorex.bluetooth.mode.CustomizeWatchFaceBT;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.bluetoothsdk.model.CalendarData;
import cn.selnorex.bluetoothsdk.model.CustomizeReply;
import cn.selnorex.bluetoothsdk.model.CustomizeWatchFaceExData;
import cn.selnorex.bluetoothsdk.model.HeartRateData;
import cn.selnorex.bluetoothsdk.model.RealTimeSportData;
import cn.selnorex.bluetoothsdk.model.ReminderData;
import cn.selnorex.bluetoothsdk.model.SleepData;
import cn.selnorex.bluetoothsdk.model.SportData;
import cn.selnorex.bluetoothsdk.model.WeatherData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * app层的model和对应的蓝牙指令模式类型的转换
 */

public class ModelConverter {


	private static String logTag = "ModelConverter";

	/**
	 * A null or empty input gives an empty list, never null; the other list converters here follow
	 * the same rule.
	 */
	public static LinkedList<SportData> toSportDataList(List<SportBT> list) {
		LinkedList<SportData> sportDatas = new LinkedList<SportData>();
		if (list != null && list.size() > 0) {
			for (SportBT sport : list) {
				sportDatas.add(new SportData(sport.index, sport.step, sport.calories,
						sport.distance, sport.sportTime, sport.timeStamp));
			}
		}
		return sportDatas;
	}

	public static LinkedList<RealTimeSportData> toRealTimeSportDataList(List<RealTimeSportBT> list) {
		LinkedList<RealTimeSportData> realTimeSportDatas = new LinkedList<RealTimeSportData>();
		if (list != null && list.size() > 0) {
			for (RealTimeSportBT sport : list) {
				realTimeSportDatas.add(new RealTimeSportData(sport.index, sport.startTimeStamp,
						sport.step,
						sport.calories, sport.distance, sport.sportTime, sport.heartRateAvg,
						sport.endTimeStamp,
						sport.type));
			}
		}
		return realTimeSportDatas;
	}

	public static LinkedList<SleepData> toSleepDataList(List<SleepBT> list) {
		LinkedList<SleepData> summarySleepDatas = new LinkedList<SleepData>();
		if (list != null && list.size() > 0) {
			// The marker-bracketed list is only an intermediate; the caller receives one summary
			// per complete segment.
			LinkedList<SleepData> originalSleepDatas = buildSleepSegments(list);
			summarySleepDatas = summarizeSleep(originalSleepDatas);
		}
		return summarySleepDatas;
	}

	public static LinkedList<HeartRateData> toHeartRateDataList(List<HeartRateBT> list) {
		LinkedList<HeartRateData> heartRateDatas = new LinkedList<HeartRateData>();
		if (list != null && list.size() > 0) {
			for (HeartRateBT sport : list) {
				heartRateDatas.add(new HeartRateData(sport.index, sport.avg, sport.timeStamp));
			}
		}
		return heartRateDatas;
	}

	public static LinkedList<ReminderData> toReminderDataList(List<ReminderBT> list) {
		LinkedList<ReminderData> reminderDatas = new LinkedList<ReminderData>();
		if (list != null && list.size() > 0) {
			for (ReminderBT reminderBT : list) {
				ReminderData reminder = new ReminderData(reminderBT.index, reminderBT.type,
						reminderBT.year, reminderBT.month, reminderBT.day, reminderBT.hour,
						reminderBT.min, reminderBT.shock, reminderBT.cycle, reminderBT.enable,
						reminderBT.content);
				reminderDatas.add(reminder);
			}
		}
		return reminderDatas;
	}

	/**
	 * Returns null for null input. The byte cast keeps only the low 8 bits of cycle.
	 */
	public static ReminderBT toReminderBT(ReminderData reminder) {
		ReminderBT reminderBT = null;
		if (reminder != null) {
			reminderBT = new ReminderBT(reminder.id,
					reminder.type, reminder.year, reminder.month, reminder.day, reminder.hour,
					reminder.min, reminder.shock, (byte) reminder.cycle, reminder.status,
					reminder.content);
		}
		return reminderBT;
	}

	public static CustomizeWatchFaceBT toCustomizeWatchFaceBT(
			CustomizeWatchFaceExData customizeWatchFace) {
		// Unlike the list converters, a null input gives null rather than an empty object.
		if (customizeWatchFace == null) {
			return null;
		}
		CustomizeWatchFaceBT customizeWatchFaceBT = new CustomizeWatchFaceBT();
		customizeWatchFaceBT.heartRateCoordinate = customizeWatchFace.heartRateCoordinate;
		customizeWatchFaceBT.stepCoordinate = customizeWatchFace.stepCoordinate;
		customizeWatchFaceBT.caloriesCoordinate = customizeWatchFace.caloriesCoordinate;
		customizeWatchFaceBT.distanceCoordinate = customizeWatchFace.distanceCoordinate;
		customizeWatchFaceBT.dateCoordinate = customizeWatchFace.dateCoordinate;
		customizeWatchFaceBT.weatherCoordinate = customizeWatchFace.weatherCoordinate;
		customizeWatchFaceBT.batteryCoordinate = customizeWatchFace.batteryCoordinate;
		customizeWatchFaceBT.sportTimeCoordinate = customizeWatchFace.sportTimeCoordinate;
		customizeWatchFaceBT.secondTimeZoneCoordinate =
				customizeWatchFace.secondTimeZoneCoordinate;
		customizeWatchFaceBT.secondTimeZoneColor = customizeWatchFace.secondTimeZoneColor;
		customizeWatchFaceBT.watchFaceStyle = customizeWatchFace.watchFaceStyle;
		customizeWatchFaceBT.pointStyle = customizeWatchFace.pointStyle;
		return customizeWatchFaceBT;
	}

	public static LinkedList<WeatherBT> toWeatherBTList(List<WeatherData> weatherDatas) {
		LinkedList<WeatherBT> weatherBTs = new LinkedList<WeatherBT>();
		if (weatherDatas != null && weatherDatas.size() > 0) {
			for (WeatherData weatherData : weatherDatas) {
				WeatherBT weatherBT = new WeatherBT(weatherData.unit, weatherData.current,
						weatherData.min, weatherData.max, weatherData.type);
				weatherBTs.add(weatherBT);
			}
		}
		return weatherBTs;
	}

	public static LinkedList<CalendarBT> toCalendarBTList(List<CalendarData> calendarDatas) {
		LinkedList<CalendarBT> calendarBTs = new LinkedList<CalendarBT>();
		if (calendarDatas != null && calendarDatas.size() > 0) {
			for (CalendarData calendarData : calendarDatas) {
				CalendarBT calendarBT = new CalendarBT();
				calendarBT.flag = calendarData.flag;
				calendarBT.year = calendarData.year;
				calendarBT.month = calendarData.month;
				calendarBT.day = calendarData.day;
				calendarBT.hour = calendarData.hour;
				calendarBT.min = calendarData.min;
				calendarBT.second = calendarData.second;
				calendarBT.area = calendarData.area;
				calendarBT.content = calendarData.content;
				// Assignment shares the same list object, so later changes to either model's
				// reminderList show in both.
				calendarBT.reminderList = calendarData.reminderList;
				calendarBTs.addLast(calendarBT);
			}
		}
		return calendarBTs;
	}

	/***
	 * 将手表返回的sleep分段数据组合成段落完整的数据（16 为睡眠开始, 17 为睡眠结束）
	 */
	public static LinkedList<SleepData> buildSleepSegments(List<SleepBT> sleeps) {
		// Sorts the caller's list in place, so the list must be modifiable. Collections.sort is
		// stable, so records with equal timestamps keep their arrival order.
		Collections.sort(sleeps, sleepComparator);

		DebugLog.logInfo(logTag, "转换前：" + Arrays.toString(sleeps.toArray()));

		boolean isSleepBegin = false;
		LinkedList<SleepData> list = new LinkedList<SleepData>();
		int lastSleepType = -1;
		long lastTimeStamp = 0;

		for (SleepBT sleepBT : sleeps) {
			// Seeds lastTimeStamp from the first record, so a marker inserted on the first pass
			// takes that record's own time.
			if (lastTimeStamp == 0) {
				lastTimeStamp = sleepBT.timeStamp;
			}

			if (sleepBT.type == 16) {  //手表直接发来睡眠开始
				// A second begin without an end closes the previous segment with an end at the
				// prior record's time before the new begin is copied.
				if (isSleepBegin) { //睡眠开始符必须成对出现
					SleepData sleepData = new SleepData(17, lastTimeStamp);
					list.add(sleepData);
				}
				isSleepBegin = true;
			} else if (sleepBT.type == 17) { //手表直接发来睡眠结束
				// An end without a begin gets a synthetic begin at the prior record's time; for a
				// leading 17 both markers share one timestamp.
				if (!isSleepBegin) {    //睡眠开始符必须成对出现
					SleepData sleepData = new SleepData(16, lastTimeStamp);
					list.add(sleepData);
				}
				isSleepBegin = false;
			} else { //正常的深睡浅睡数据
				// A stage record outside a segment opens one at its own timestamp.
				if (!isSleepBegin) { //睡眠开始符必须成对出现
					SleepData beginSleepData = new SleepData(16,
							sleepBT.timeStamp);
					list.add(beginSleepData);
					isSleepBegin = true;
				}
			}

			// Every input record, markers included, is copied through after any synthetic marker.
			SleepData sleepData = new SleepData(sleepBT.type, sleepBT.timeStamp);
			list.add(sleepData);

			lastTimeStamp = sleepBT.timeStamp;
			lastSleepType = sleepBT.type;
		}

		// Closes a trailing open segment. For example, records 16@100, 0@160 and 1@400 gain 17@400
		// at the end. Type 18 counts as already closed, and -1 means the input was empty.
		if (lastSleepType != 17
				&& lastSleepType != 18
				&& lastSleepType != -1) {   //睡眠线段的末尾位必须是睡眠结束符
			SleepData endSleepData = new SleepData(17, lastTimeStamp);
			list.add(endSleepData);
		}
		DebugLog.logInfo(logTag, "转换后：" + Arrays.toString(list.toArray()));
		return list;
	}

	/**
	 * 将每段睡眠（开始到结束）汇总成一条sleep数据
	 */
	public static LinkedList<SleepData> summarizeSleep(LinkedList<SleepData> sleeps) {
		// step records which kind of record came last, so the next record's timestamp can close
		// that interval.
		final int STEP_START = 0;
		final int STEP_DEEP = 2;
		final int STEP_LIGHT = 3;
		final int STEP_AWAKE = 1;
		final int STEP_END = 4;

		int step = -1;

		SleepData sleepData = null;
		LinkedList<SleepData> datas = new LinkedList<SleepData>();
		long start = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String str = "";
		for (SleepData s : sleeps) {
			long timestamp = s.timeStamp;
			String formatDateTime = BleDataUtils.formatTimestamp(timestamp, false);
			DebugLog.logInfo(logTag, "转换的睡眠时间 : " + formatDateTime);

			// The gap to the previous record is divided by 60 with truncation and added to that
			// record's stage; for example, a gap of 150 adds 2. The interval after a begin sets
			// start but is credited to nothing.
			switch (step) {
				case STEP_START:
					start = s.timeStamp;
					break;
				case STEP_AWAKE:
					sleepData.awake += (s.timeStamp - start) / 60;
					start = s.timeStamp;
					break;
				case STEP_DEEP:
					sleepData.deep += (s.timeStamp - start) / 60;
					start = s.timeStamp;
					break;
				case STEP_LIGHT:
					sleepData.light += (s.timeStamp - start) / 60;
					start = s.timeStamp;
					break;
				// Clearing step after an end means the gap up to the next begin is not counted.
				case STEP_END:
					step = -1;
					start = 0;
					break;
				default:
					break;
			}
			switch (s.type) {
				// A begin starts a fresh summary and a fresh detail string. Stage and end cases
				// use sleepData, so each segment must start with 16.
				case 16: // 睡眠开始
					sleepData = new SleepData();
					str = formatDateTime + "&" + "BEGIN" + ",";
					DebugLog.logInfo(logTag, "str : " + str);
					step = STEP_START;
					break;
				case 17: // 睡眠结束
					str += formatDateTime + "&" + "END" + ",";
					DebugLog.logInfo(logTag, "str : " + str);
					// The wake-up count is derived from the detail string built so far, which is
					// why the END entry is appended first.
					sleepData.awakeTime = BleDataUtils.countSleepWakeups(str);
					step = STEP_END;
					sleepData.total = sleepData.awake + sleepData.light + sleepData.deep;
					// A timestamp longer than 10 digits is used as is; otherwise it is multiplied
					// by 1000. For example, a 10-digit value is scaled and a 13-digit one is not.
					sleepData.date = formatter.format(
							((s.timeStamp + "").length() > 10) ? s.timeStamp : s.timeStamp * 1000l);
					sleepData.flag = -1;
					sleepData.detail = str;
					DebugLog.logInfo(logTag, "sleepData : " + sleepData.toString());
					// Segments whose counted minutes total zero, such as a begin directly followed
					// by an end, are dropped.
					if (sleepData != null && sleepData.total > 0) {
						datas.add(sleepData);
					}
					break;
				case 0: // 深睡
					str += formatDateTime + "&" + "DEEP" + ",";
					step = STEP_DEEP;
					DebugLog.logInfo(logTag, "str : " + str);
					break;
				case 1: // 浅睡
					str += formatDateTime + "&" + "LIGHT" + ",";
					step = STEP_LIGHT;
					DebugLog.logInfo(logTag, "str : " + str);
					break;
				// Types 2, 3 and 4 are all counted as awake.
				case 2:
				case 3:
				case 4: // 清醒
					str += formatDateTime + "&" + "AWAKE" + ",";
					step = STEP_AWAKE;
					DebugLog.logInfo(logTag, "str : " + str);
					break;
				// Other types, such as 18, leave step unchanged, so the time after them is still
				// credited to the preceding stage.
				default:
					break;
			}

		}

		return datas;
	}

	/**
	 * This converter returns an ArrayList, not a LinkedList like the others.
	 */
	public static List<CustomizeReply> toCustomizeReplyList(List<Customize> customizes) {
		List<CustomizeReply> customizeReplies = new ArrayList<CustomizeReply>();
		if (customizes != null && customizes.size() > 0) {
			for (Customize customize : customizes) {
				customizeReplies.add(
						new CustomizeReply(customize.index, customize.crc, customize.content));
			}
		}
		return customizeReplies;
	}

	/**
	 * The comparator is raw and casts to SleepBT, so it works only on lists of SleepBT. It orders
	 * by ascending timestamp, and Long.compare avoids the overflow that subtracting the two values
	 * could cause.
	 */
	private static Comparator sleepComparator = new Comparator() {

		@Override
		public int compare(Object lhs, Object rhs) {
			return this.compareByTimeStamp((SleepBT) lhs, (SleepBT) rhs);
		}

		public int compareByTimeStamp(SleepBT lhs, SleepBT rhs) {
			return Long.compare(lhs.timeStamp, rhs.timeStamp);
		}
	};
}
