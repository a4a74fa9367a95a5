package cn.selnorex.bluetoothsdk.interfaces;

/**
 * Type codes passed to onSuccess and onFail to say which command or event the result belongs to;
 * each value must stay unique.
 */
public interface ResultCallBack {
    int TYPE_CONNECT = 0;

    int TYPE_DISCONNECT = 1;

    //get device sn(6bytes)
    int TYPE_GET_SN = 0x64;

    //get device version(3bytes)
    int TYPE_GET_DEVICE_VERSION = 0x65;

    //get device version and build(7bytes)
    int TYPE_GET_DEVICE_VERSION_WITH_BUILD = 0x66;

    //get device information(sn+version...)
    int TYPE_GET_DEVICE_INFO = 0x67;


    //get device time
    int TYPE_GET_DEVICE_TIME = 0x68;

    //set device time(include zone)
    int TYPE_SET_DEVICE_TIME = 0x69;

    //get time surface mode
    int TYPE_GET_TIME_SURFACE = 0x6a;

    //set time surface mode
    int TYPE_SET_TIME_SURFACE = 0x6b;

    //set time format:12h/24h
    int TYPE_SET_TIME_FORMAT = 0x6c;

    //set time format and style
    int TYPE_SET_TIME_FORMAT_AND_STYLE = 0x6d;

    //set screen format and style
    int TYPE_SET_SCREEN_FORMAT_AND_STYLE = 0x6e;

    //set date format
    int TYPE_SET_DATE_FORMAT = 0x6f;

    //get primary surface display(date/steps/calories/distance/active time/)
    int TYPE_GET_PRIMARY_SURFACE_DISPLAY = 0x70;

    //set primary surface display
    int TYPE_SET_PRIMARY_SURFACE_DISPLAY = 0x71;

    //get screen brightness:low/middle/high
    int TYPE_GET_SCREEN_BRIGHTNESS = 0x72;

    //set screen brightness
    int TYPE_SET_SCREEN_BRIGHTNESS = 0x73;

    //get battery power:low/middle/high...
    int TYPE_GET_BATTERY_POWER = 0x74;

    //get volume(0~7)
    int TYPE_GET_VOLUME = 0x75;

    //set volume
    int TYPE_SET_VOLUME = 0x76;

    //get shock mode
    int TYPE_GET_SHOCK_MODE = 0x77;

    //set shock mode:off/on/on but no shock
    int TYPE_SET_SHOCK_MODE = 0x78;

    //get language
    int TYPE_GET_LANGUAGE = 0x79;

    //set language:default english
    int TYPE_SET_LANGUAGE = 0x7a;

    //get unit
    int TYPE_GET_UNIT = 0x7b;

    //set unit
    int TYPE_SET_UNIT = 0x7c;

    //soft reset, recovery to factory settings
    int TYPE_RESTORE_FACTORY = 0x7d;

    //enter upgrade mode
    int TYPE_ENTER_UPDATE_MODE = 0x7e;

    //send city's weather for today and tomorrow, including status/temp/MAX/MIN/for4hours
    int TYPE_SEND_WEATHER = 0x85;

    //open/close to light screen directly under simple surface mode.(include auto light)
    int TYPE_LIGHT_DEVICE_SCREEN = 0x86;

    //open airplane mode
    int TYPE_DEVICE_ENTER_FLIGHT_MODE = 0x88;

    //get work mode:trigger/30min/continuous
    int TYPE_GET_WORK_MODE = 0x81;

    //set work mode:trigger/30min/continuous
    int TYPE_SET_WORK_MODE = 0x82;

    //get shock intensity:weak/mid/strong
    int TYPE_GET_SHOCK_STRENGTH = 0x7f;

    //set shock intensity:weak/mid/strong
    int TYPE_SET_SHOCK_STRENGTH = 0x80;

    //set auto light-up start time and end time.
    int TYPE_SET_BRIGHT_SCREEN_TIME = 0x84;

    //get auto light-up start time and end time.
    int TYPE_GET_BRIGHT_SCREEN_TIME = 0x83;

    //get mode of Watch Face
    int TYPE_GET_ANALOG_MODE = 0x9e;

    //set mode of Watch Face
    int TYPE_SET_ANALOG_MODE = 0x9f;

    //set apply unit: specific App/Default
    int TYPE_SET_SPECIFIC_APPLICATION_UNIT = 0x93;

    //get apply unit: specific App /detault
    int TYPE_GET_SPECIFIC_APPLICATION_UNIT = 0x92;

    //set reminder for drinking water
    int TYPE_SET_DRINK_WATER_TIME_INTERVAL = 0x91;

    //get reminder for drinking water
    int TYPE_GET_DRINK_WATER_TIME_INTERVAL = 0x90;

    //set active time
    int TYPE_SET_ACTIVITY_TRACKING = 0x8f;

    //get active time
    int TYPE_GET_ACTIVITY_TRACKING = 0x8e;


    /**
     * E-ink Screen
     */
    //设置闹钟再响时间
    int TYPE_SET_SNOOZE_TIME = 0x95;

    //获取闹钟再响时间
    int TYPE_GET_SNOOZE_TIME = 0x94;

    //设置勿扰模式
    int TYPE_SET_DO_NOT_DISTURB = 0x97;

    //获取勿扰模式
    int TYPE_GET_DO_NOT_DISTURB = 0x96;


    //get notification text size
    int TYPE_GET_NOTIFICATION_TEXT_SIZE = 0x9c;

    //set notification text size
    int TYPE_SET_NOTIFICATION_TEXT_SIZE = 0x9d;

    //get second time zone
    int TYPE_GET_SECOND_TIME_ZONE = 0x9a;

    //set second time zone
    int TYPE_SET_SECOND_TIME_ZONE = 0x9b;


    //get shutdown method
    int TYPE_GET_POWER_OFF_MODE = 0x98;

    //set shutdown method
    int TYPE_SET_POWER_OFF_MODE = 0x99;

    //get weather display format
    int TYPE_GET_WEATHER_DISPLAY_MODE = 0xa0;

    //set weather display format
    int TYPE_SET_WEATHER_DISPLAY_MODE = 0xa1;

    /**************  advanced apis ***************/
    //shut down device.
    int TYPE_DEVICE_SHUTDOWN = 0x87;

    //start adjusting hour.
    int TYPE_START_ADJUST_HOUR = 0x8a;

    //start adjusting minute.
    int TYPE_START_ADJUST_MINUTE = 0x8b;

    //set jump to real heart rate.
    int TYPE_JUMP_TO_REAL_HEART_RATE = 0x89;

    /**
     * Sits between 0x8b and 0x8e in the same range as the advanced device commands.
     */
    int TYPE_AVI_ALREADY_OPEN = 0x8c;

    int TYPE_AVI_START_WORK = 0x8d;

    /******************** User *************************/

    int TYPE_GET_USER_INFO = 0xc8;
    /**
     * User group uses 0xc8 to 0xcb; each set follows its get by one.
     */
    int TYPE_SET_USER_INFO = 0xc9;
    int TYPE_GET_USAGE_HABITS = 0xca;
    int TYPE_SET_USAGE_HABITS = 0xcb;

    /******************** Health *************************/

    // get the data of sport mode.
    int TYPE_GET_SPORT_SLEEP_MODE = 0x0132;
    // set goal of steps.
    int TYPE_SET_STEP_GOAL = 0x012d;
    // set goal of calories.
    int TYPE_SET_CALORIES_GOAL = 0x012e;
    // set goal of distance.
    int TYPE_SET_DISTANCE_GOAL = 0x012f;
    // set goal of sleep.
    int TYPE_SET_SLEEP_GOAL = 0x0130;
    // set goal of sport times.
    int TYPE_SET_SPORT_TIME_GOAL = 0x0131;
    // get goal of health.
    int TYPE_GET_GOAL_SETTING = 0x012c;
    // get the count of all sport types.
    int TYPE_GET_ALL_SPORT_TYPE_COUNT = 0x0133;
    // delete steps and sport times.
    int TYPE_DELETE_SPORT_DATA = 0x0134;
    // get steps and sport times.
    int TYPE_GET_SPORT_DATA = 0x0135;
    // delete sleep data.
    int TYPE_DELETE_SLEEP_DATA = 0x0136;
    // get sleep data.
    int TYPE_GET_SLEEP_DATA = 0x0137;

    // set auto sleep.
    int TYPE_SET_AUTO_SLEEP = 0x013a;
    // get auto sleep.
    int TYPE_GET_AUTO_SLEEP = 0x0139;
    // get display setting.
    int TYPE_GET_DEVICE_DISPLAY = 0x0138;
    // get the total heart rate count.
    int TYPE_GET_TOTAL_HEART_RATE_COUNT = 0x013b;
    // delete heart rate data.
    int TYPE_DELETE_HEART_RATE_DATA = 0x013c;
    // get heart rate data.
    int TYPE_GET_HEART_RATE_DATA = 0x013d;
    // set auto heart rate frequency.
    int TYPE_SET_AUTO_HEART_RATE_FREQUENCY = 0x013f;
    // get auto heart rate frequency.
    int TYPE_GET_AUTO_HEART_RATE_FREQUENCY = 0x013e;

    // set heart rate alarm threshold.
    int TYPE_SET_HEART_RATE_ALARM_THRESHOLD = 0x0141;
    // get heart rate alarm threshold.
    int TYPE_GET_HEART_RATE_ALARM_THRESHOLD = 0x0140;

    // set alerts of sedentariness.
    int TYPE_SET_INACTIVITY_ALERT = 0x0143;
    // get alerts of sedentariness.
    int TYPE_GET_INACTIVITY_ALERT = 0x0142;
    // set type of calories.
    int TYPE_SET_CALORIES_TYPE = 0x0145;
    // get type of calories.
    int TYPE_GET_CALORIES_TYPE = 0x0144;

    // get real-time sport data.
    int TYPE_GET_REAL_TIME_SPORT_DATA = 0x0148;
    // delete real-time sport data.
    int TYPE_DELETE_REAL_TIME_SPORT_DATA = 0x0147;
    // get the count of real-time sport data.
    int TYPE_GET_REAL_TIME_SPORT_DATA_COUNT = 0x0146;

    /**
     * notice msg
     **/
    // get the data of reminder count.
    int TYPE_GET_REMINDER_COUNT = 0x0208;
    // get the data of reminder.
    int TYPE_GET_REMINDER = 0x0209;

    /**
     * Placed among notice codes near the reminder values, out of order with the switch codes
     * below.
     */
    int TYPE_SENSOR_DATA = 0x0207;

    // get status of switches.
    int TYPE_GET_SWITCH_SETTING = 0x01f4;
    // set status of switches.
    int TYPE_SET_SWITCH_SETTING = 0x01f5;
    // set on/off of anti-loss.
    int TYPE_SET_SWITCH_ANTI_LOST = 0x01f6;
    // set on/off of auto sync data.
    int TYPE_SET_SWITCH_AUTO_SYNC = 0x01f7;
    // set on/off of sleep.
    int TYPE_SET_SWITCH_SLEEP = 0x01f8;
    /**
     * Follows TYPE_SET_SWITCH_SLEEP by one and shares the switch range 0x1f4 to 0x206.
     */
    int TYPE_SET_SWITCH_SLEEP_STATE = 0x01f9;
    // set on/off of incoming calls.
    int TYPE_SET_SWITCH_INCOME_CALL = 0x01fa;
    // set on/off of missed calls.
    int TYPE_SET_SWITCH_MISS_CALL = 0x01fb;
    // set on/off of short messages.
    int TYPE_SET_SWITCH_SMS = 0x01fc;
    // set on/off of reminder for mails.
    int TYPE_SET_SWITCH_MAIL = 0x01fe;
    // set on/off of reminder for calendar.
    int TYPE_SET_SWITCH_CALENDAR = 0x01ff;
    // set remind on/off of sedentariness.
    int TYPE_SET_SWITCH_SEDENTARY = 0x0200;
    // set on/off of low battery remind.
    int TYPE_SET_SWITCH_LOW_POWER = 0x0201;
    // set remind on/off of every second.
    int TYPE_SET_SWITCH_SECOND_REMIND = 0x0202;
    // set on/off of rasing-wrist-to-watch.
    int TYPE_SET_SWITCH_RAISE_WAKE = 0x0204;
    // set on/off of vibration when reminder.
    int TYPE_SET_SWITCH_RING = 0x0203;
    // set status of switches for social software.
    int TYPE_SET_SWITCH_SOCIAL = 0x01fd;
    // set sensor status.
    int TYPE_SET_SWITCH_SENSOR = 0x0205;
    // set on/off of other reminds.
    int TYPE_SET_SWITCH_OTHER = 0x0206;
    // set a new reminder.
    int TYPE_NEW_REMINDER = 0x020a;

    /**
     * send msg
     **/
    // incoming call.
    int TYPE_INCOME_CALL = 0x0190;
    // missed call.
    int TYPE_MISS_CALL = 0x0191;
    // short message.
    int TYPE_SMS = 0x0192;
    // social notice.
    int TYPE_SOCIAL = 0x0193;
    // mail notice.
    int TYPE_EMAIL = 0x0194;
    // email_count
    int TYPE_EMAIL_COUNT = 0x0195;
    // schedule.
    int TYPE_SCHEDULE = 0x0196;
    // schedule count.
    int TYPE_SCHEDULE_COUNT = 0x0197;
    // off-hook
    int TYPE_OFF_HOOK = 0x0198;

    /**
     * Extends the send message range 0x190 to 0x199.
     */
    int TYPE_MESSAGE_PUSH_EX = 0x0199;

    //delete one customized watch face
    int TYPE_DELETE_ONE_CUSTOMIZE_WATCH_FACE = 0x0a3;

    //delete all customized watch faces
    int TYPE_DELETE_ALL_CUSTOMIZE_WATCH_FACE = 0x0a4;

    //get the crc value and id of the customized watch face
    int TYPE_GET_CUSTOMIZE_WATCH_FACE_CRC_AND_ID = 0x0a2;

    //get the address of the customized watch face when EX mode
    int TYPE_GET_CUSTOMIZE_WATCH_FACE_ADDRESS_EX = 0x0a7;

    //delete one customized watch face when EX mode
    int TYPE_DELETE_ONE_CUSTOMIZE_WATCH_FACE_EX = 0x0a8;

    //delete all customized watch faces when EX mode
    int TYPE_DELETE_ALL_CUSTOMIZE_WATCH_FACE_EX = 0x0a9;

    //get the crc value and id  of the customized watch face when EX mode
    int TYPE_GET_CUSTOMIZE_WATCH_FACE_CRC_AND_ID_EX = 0x0a6;

    /**
     * Watch face codes run from 0xa2 to 0xae, interleaved with the EX variants.
     */
    int TYPE_SET_CUSTOMIZE_WATCH_FACE = 0x0a5;

    int TYPE_SET_CUSTOMIZE_WATCH_FACE_EX = 0x0aa;

    /**
     * Progress, max and result for image upload are consecutive, mirroring the OTA trio below.
     */
    int TYPE_UPLOAD_IMAGE_PROGRESS = 0x0ab;

    int TYPE_UPLOAD_IMAGE_MAX = 0x0ac;

    int TYPE_UPLOAD_IMAGE_RESULT = 0x0ad;

    //jump to  the take photo ui
    int TYPE_JUMP_TO_TAKE_PHOTO = 0x0ae;

    /**
     * Reminder and binding codes continue the 0x208 range up to 0x216.
     */
    int TYPE_DELETE_A_REMINDER = 0x20C;
    int TYPE_CHANGE_REMINDER = 0x20B;
    int TYPE_DELETE_ALL_REMINDER = 0x20D;
    int TYPE_BIND_START = 0x20E;
    int TYPE_BIND_START_QR_CODE = 0x20F;
    int TYPE_BIND_END = 0x210;
    int TYPE_CHECK_INIT = 0x211;
    int TYPE_OPEN_HEART_RATE = 0x212;
    int TYPE_CLOSE_HEART_RATE = 0x213;
    int TYPE_REAL_TIME_HEART_RATE_DATA = 0x214;

    //  set calendar daily, monthly view
    int TYPE_SET_CALENDAR_MONTH_VIEW = 0x215;
    int TYPE_SET_CALENDAR_DAY_VIEW = 0x216;

    //  rm100 set device unlocked or locked info type
    int TYPE_SET_UNLOCK_TIME = 0x28A;
    /**
     * Unlock and lock times are consecutive from 0x28A.
     */
    int TYPE_SET_LOCK_TIME = 0x28B;

    //  rm100 set activity follow device rest time
    int TYPE_SET_HOUR_MOVE_ALWAYS = 0x28C;
    /**
     * Hour and minute move codes run from 0x28C to 0x28F in always/one pairs.
     */
    int TYPE_SET_HOUR_MOVE_ONE = 0x28D;
    int TYPE_SET_MINUTE_MOVE_ALWAYS = 0x28E;
    int TYPE_SET_MINUTE_MOVE_ONE = 0x28F;

    /** rm100 picture transmission start  set or get device picture attribute params*/
    int TYPE_SEND_PHOTO_ING = 0x290;
    /**
     * Photo transfer codes run from 0x290 to 0x294; get sits below set here.
     */
    int TYPE_SEND_PHOTO_SUCCESS = 0x291;
    int TYPE_SEND_PHOTO_FAIL = 0x292;
    int TYPE_SET_PHOTO_ATTRIBUTE = 0x294;
    int TYPE_GET_PHOTO_ATTRIBUTE = 0x293;
    /** rm100 picture transmission end */

    // open or close transparent passage
    int TYPE_SEND_TRANSPARENT_COMMAND_FOR_CHECK = 0x295;
    /**
     * Transparent passage and custom reply codes share the 0x295 to 0x29C range.
     */
    int TYPE_SET_CUSTOMIZE_REPLY = 0x29C;
    int TYPE_TRANSPARENT_PASSAGE_DATA = 0x297;
    int TYPE_OPEN_TRANSPARENT_PASSAGE_FAIL = 0x298;
    int TYPE_OPEN_TRANSPARENT_PASSAGE_SUCCESS = 0x299;
    int TYPE_GET_CUSTOMIZE_REPLY = 0x29b;
    int TYPE_GET_CUSTOMIZE_COUNT_CRC = 0x29A;

    /**
     * Pairs with TYPE_SEND_TRANSPARENT_COMMAND_FOR_CHECK at 0x295.
     */
    int TYPE_SEND_TRANSPARENT_COMMAND_FOR_SET = 0X296;

    //L42C
    //获取l42c存储的离线包总数
    int TYPE_L42C_OFFLINE_SESSION_COUNT = 0x03E8;
    /**
     * Offline group spans 0x3E8 to 0x3ED; failures are the last two.
     */
    int TYPE_L42C_OFFLINE_GYM_MODE = 0x03E9;
    int TYPE_L42C_OFFLINE_GYM_MODE_MOTION = 0x03EA;
    int TYPE_L42C_OFFLINE_CLEAR_DATA = 0x03EB;
    int TYPE_L42C_GET_OFFLINE_SUMMARY_FAIL = 0x03EC;
    int TYPE_L42C_GET_OFFLINE_DETAIL_FAIL = 0x03ED;

    /**
     * Run group repeats the offline layout from 0x3F2, ten above it.
     */
    int TYPE_L42C_RUN_SESSION_COUNT = 0x03F2;
    int TYPE_L42C_RUN_MODE_DATA = 0x03F3;
    int TYPE_L42C_RUN_GYM_MODE_MOTION = 0x03F4;
    int TYPE_L42C_RUN_CLEAR_DATA = 0x03F5;
    int TYPE_L42C_GET_RUN_SUMMARY_FAIL = 0x03F6;
    int TYPE_L42C_GET_RUN_DETAIL_FAIL = 0x03F7;

    /**
     * Online group starts at 0x3FC, ten above the run group.
     */
    int TYPE_L42C_ONLINE_GYM_MODE_MOTION = 0x03FC;
    int TYPE_L42C_ONLINE_START = 0x03FD;
    int TYPE_L42C_ONLINE_STOP = 0x03FE;

    /**
     * Sits apart from the L42C data groups at 0x406.
     */
    int TYPE_L42C_SETTING = 0x0406;


    /**
     * Device-initiated events span 0x25D to 0x26D, following the music codes below.
     */
    int TYPE_DEVICE_START_TAKE_PHOTO = 0x25D;
    int TYPE_DEVICE_END_TAKE_PHOTO = 0x25E;
    int TYPE_DEVICE_START_FIND_PHONE = 0x25F;
    int TYPE_DEVICE_END_FIND_PHONE = 0x260;
    int TYPE_DEVICE_SET_VOLUME = 0x261;
    int TYPE_DEVICE_SET_VOLUME_INCREASE = 0x262;
    int TYPE_DEVICE_SET_VOLUME_REDUCE = 0x263;
    int TYPE_DEVICE_ACCEPT_CALL = 0x264;
    int TYPE_DEVICE_REJECT_CALL = 0x265;
    int TYPE_DEVICE_UPLOAD_NFC_DATA = 0x266;
    int TYPE_DEVICE_SEND_SOS_SIGNAL = 0x267;
    int TYPE_DEVICE_SMS_REPLY_CUSTOMIZE = 0x268;
    int TYPE_DEVICE_SMS_REPLY_DEFAULT = 0x269;
    int TYPE_DEVICE_SCREEN_TEST_RESULT = 0x26A;
    int TYPE_DEVICE_LOW_BATTERY_WARNING = 0x26B;
    int TYPE_DEVICE_KEY_TEST_RESULT = 0x26C;
    int TYPE_DEVICE_POINTER_TIMING = 0x26D;


    /**
     * Music control codes run from 0x258 to 0x25C, just before the device events.
     */
    int TYPE_DEVICE_CHECK_MUSIC_STATUS = 0x258;
    int TYPE_DEVICE_SET_NEXT_SONG = 0x259;
    int TYPE_DEVICE_SET_PRE_SONG = 0x25A;
    int TYPE_DEVICE_SET_PLAY_SONG = 0x25B;
    int TYPE_DEVICE_SET_PAUSE_SONG = 0x25C;


    /**
     * 固件升级的消息结果
     */
    int TYPE_OTA_UPDATE_PROGRESS = 700;
    /**
     * OTA codes are decimal 700 to 703, between device codes and the production tests.
     */
    int TYPE_OTA_UPDATE_MAX  = 701;
    int TYPE_OTA_UPDATE_RESULT = 702;
    int TYPE_OTA_UPDATE_FILE_NO_EXIST = 703;

    /**
     * Decimal 1100 sits above every other code here.
     */
    int TYPE_TEST_COMMAND = 1100;

    /**
     * 生产阶段START
     */
    int TYPE_TEST_FLASH = 800;
    /**
     * Production test codes are decimal 800 to 804.
     */
    int TYPE_TEST_LCD = 801;
    int TYPE_TEST_SENSOR = 802;
    int TYPE_TEST_SHOCK = 803;
    int TYPE_TEST_TOUCH = 804;
    /**
     * 生产阶段END
     */

    void onSuccess(int type, Object[] data);

    /**
     * Only the type is reported on failure, with no reason or data.
     */
    void onFail(int type);
}
