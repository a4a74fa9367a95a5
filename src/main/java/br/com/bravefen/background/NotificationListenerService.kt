/*
 * Forwards notifications from selected messaging, social, email and calendar apps to a paired
 * watch, and keeps a running snapshot of the latest posted notification for music-title parsing.
 * onCreate starts foreground mode on P and above, or posts an ongoing notification below P. It
 * then reads the watch MAC from default shared preferences and registers a receiver for the close
 * action behind that notification's button. onNotificationPosted classifies the package with
 * getMessageType and, for a non-negative type, pushes it at once if connected, or after a MAC
 * reconnect while MainActivity.created is true. Every posted notification then refreshes the
 * shared Notifications object and posts musicRunnable, which hands the object to
 * RemoteControlManager; onDestroy undoes the receiver and the notification.
 */
package br.com.bravefen.background

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.preference.PreferenceManager
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import br.com.bravefen.R
import br.com.bravefen.background.musiccontrol.Notifications
import br.com.bravefen.background.musiccontrol.RemoteControlManager
import br.com.bravefen.helpers.ByteClass
import br.com.bravefen.model.WatchModel
import br.com.bravefen.ui.MainActivity
import br.com.bravefen.ui.activities.DisableNotificationServiceDialogActivity
import br.com.bravefen.ui.auth.InitialActivity

import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

class NotificationListenerService : android.service.notification.NotificationListenerService() {

    /**
     * Supplies connection state, the per-category enable checks used by getMessageType, and the
     * push call.
     */
    val watchModel = WatchModel()
    private val TAG = this.javaClass.simpleName
    /**
     * One instance is reused for every posted notification: it is created lazily and overwritten
     * field by field, so musicRunnable always reads whatever was written last.
     */
    private var notifications: Notifications? = null
    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the service, so
     * musicRunnable runs on that thread.
     */
    private val myHandler = Handler()

    /**
     * The same id is used for startForeground, notify and cancel, so the posted notification and
     * its removal match.
     */
    private val notificationId = 945

    lateinit var closeAppBroadcastReceiver: BroadcastReceiver

    /**
     * Read once in onCreate, with an empty-string default when the preference is absent, and later
     * passed to connectByMAC.
     */
    private var watchMacAddress: String? = null

    /**
     * Time of the last parse in milliseconds; 0 means no parse has run yet.
     */
    private var lastTime: Long = 0

    private val musicRunnable = object : Runnable {
        override fun run() {

            // Skips parsing when called again within 10 ms
            if (lastTime <= 0 || System.currentTimeMillis() - lastTime >= 10) {
                // Example: a parse at 1000 ms stores 1000, a run at 1005 ms fails the 10 ms check
                // and is dropped, and a run at 1010 ms parses again.
                lastTime = System.currentTimeMillis()
                // The runnable is posted only after onNotificationPosted has created the object,
                // so it is non-null here.
                RemoteControlManager.INSTANCE.parseSongName(notifications!!)
            }

        }
    }

    override fun onCreate() {
        // Only the foreground setup is wrapped, so a failure there still lets the preference read
        // and receiver registration below run.
        try {
            Log.i(TAG, "NotificationListenerService onCreate...!!!")
            super.onCreate()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                startForeground(notificationId, getNotification())
            } else {
                showNotification()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        watchMacAddress = PreferenceManager.getDefaultSharedPreferences(application.applicationContext).getString("WATCH_MAC_ADDRESS", "")

        // Handles the "Encerrar" action: it opens the dialog activity in a new task, which a
        // service context requires, then broadcasts ACTION_CLOSE_SYSTEM_DIALOGS to collapse open
        // system dialogs.
        closeAppBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                val dialogIntent = Intent(context, DisableNotificationServiceDialogActivity::class.java)
                dialogIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(dialogIntent)

                sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            }
        }

        val intentFilter = IntentFilter(CLOSE_NOTIFICATION_ACTION)
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(closeAppBroadcastReceiver, intentFilter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i("NotificationService", "Serviço de Notificações Ligado")

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        if (applicationContext == null) {
            Log.i("NotificationListener", "TÁ NULO")
        }

        Log.i("NotificationListener", "${sbn.packageName} ${sbn.notification.extras}")
        // A negative value means the notification is not sent to the watch.
        val msgtype = getMessageType(sbn.packageName)
        if (msgtype >= 0) {
            Log.i("NotificationListener", "MSGTYPE $msgtype")
            if (watchModel.isConnected()) {
                watchModel.sendWatchPush(sbn, msgtype)
                Log.i("NotificationListener", "MSGTYPE $msgtype")
            } else if (MainActivity.created) {
                BluetoothSDK.connectByMAC(object : ResultCallBack {
                    override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                        Log.w("WatchModel", "connected")
                        // Installed again on every successful reconnect; it only logs result 663
                        // payloads as hex.
                        BluetoothSDK.setTransparentPassageCallBack(object : ResultCallBack {
                            override fun onSuccess(result: Int, objects: Array<Any?>) {
                                if (result == 663) {
                                    val data = objects[0] as ByteArray
                                    Log.i("WatchModel", "---" + data.size)
                                    Log.i("WatchModel", "获取到的结果是:" + ByteClass.byteArrayToHexString(data))

                                }
                            }

                            override fun onFail(result: Int) {}
                        })
                        watchModel.sendWatchPush(sbn, msgtype)

                    }

                    override fun onFail(resultType: Int) {

                    }
                }, watchMacAddress)
            }
        }


        Log.i(TAG, "NotificationListenerService onNotificationPosted...!!!")

        // This snapshot step runs for every posted notification, whatever its message type.
        try {
            if (notifications == null) {
                notifications = Notifications()
            }
            val notification = sbn.notification ?: return
            notifications?.packageName = sbn.packageName
            notifications?.content = if (notification.tickerText != null) notification.tickerText!!.toString() else ""
            notifications?.timeStamp = sbn.postTime
            // getPackageInfo throws for an unknown package; the outer catch then leaves the
            // snapshot partly updated and musicRunnable unposted.
            val applicationInfo = packageManager.getPackageInfo(sbn.packageName, 0).applicationInfo
            val appLabel = packageManager.getApplicationLabel(applicationInfo).toString()
            notifications?.title = appLabel
            notifications?.remoteViews = notification.bigContentView
            notifications?.isOngoing = sbn.isOngoing
            if (notification.extras != null) {
                val title = notification.extras.get(Notification.EXTRA_TITLE)
                val text = notification.extras.get(Notification.EXTRA_TEXT)
                val summaryText = notification.extras.get(Notification.EXTRA_SUMMARY_TEXT)
                val textLines = notification.extras.get(Notification.EXTRA_TEXT_LINES)
                if (textLines != null) {
                    val charSequenceArray = textLines as Array<CharSequence>
                    // Only the last entry is kept, so an inbox-style notification with three lines
                    // stores just the third.
                    notifications?.line = "" + charSequenceArray[charSequenceArray.size - 1].toString()
                } else {
                    notifications?.line = ""
                }
                // Builds the trimmed title plus ": ", or plus " " when the trimmed title already
                // ends in a colon: "Team " gives "Team: " and "Team:" gives "Team: ". When title
                // is null this yields "null: ", which the next line replaces with "".
                val senderName = title?.toString()?.trim { it <= ' ' }.toString() + (if (title?.toString()?.trim { it <= ' ' }?.lastIndexOf(":") == title?.toString()?.trim { it <= ' ' }?.length?.minus(1)) " " else ": ")
                notifications?.name = if (title == null) "" else senderName
                notifications?.text = if (text == null) "" else text.toString()
                notifications?.summaryText = if (summaryText == null) "" else summaryText.toString()
                val bigText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notification.extras.get(Notification.EXTRA_BIG_TEXT)
                } else {
                    notification.extras.get(Notification.EXTRA_BIG_TEXT)
                }
                notifications?.bigText = if (bigText == null) "" else bigText.toString()

                try {
                    // getInt returns the default 0 when the extra is absent.
                    notifications?.progress = notification.extras.getInt(Notification.EXTRA_PROGRESS, 0)
                    notifications?.progressMax = notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            if (notifications != null) {
                // Falls back to EXTRA_TEXT when the ticker text is empty.
                notifications?.content = (if (TextUtils.isEmpty(notifications?.content) && !TextUtils.isEmpty(notifications!!.text)) notifications!!.text else notifications!!.content)
            }

            if (!TextUtils.isEmpty(notifications?.packageName)) {
                if (!TextUtils.isEmpty(notifications?.name)) {
                    // replace removes every ": ", not just the suffix: "Team: " becomes "Team",
                    // and "Team: Chat: " becomes "TeamChat".
                    if (notifications?.name?.contains(": ")!!) {
                        notifications?.name = notifications?.name?.replace(": ", "")
                    }
                }
                // Parsing is deferred to the handler, and musicRunnable's 10 ms check drops bursts
                // of posts.
                myHandler.post(musicRunnable)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Returns the first matching type in order, by substring of the package name; for example,
     * "com.whatsapp" gives 10 when social notifications are enabled. If a category is disabled,
     * its package falls through to later checks and usually ends at -1. The global
     * WATCH_NOTIFICATIONS switch defaults to true when unset.
     */
    private fun getMessageType(packageName: String?): Int {
        if (packageName == null) {
            return -1
        }
        val watchsetting = PreferenceManager.getDefaultSharedPreferences(application.applicationContext).getBoolean("WATCH_NOTIFICATIONS", true)
        if (!watchsetting) {
            return -1
        }

        return if ((packageName.contains("sms") || packageName.contains("messaging")) && watchModel.isNotificationEnabled("SMS_NOTIFICATION")) {
            1
        } else if (packageName.contains("twitter") && watchModel.isNotificationEnabled("SOCIAL_NOTIFICATION")) {
            17
        } else if (packageName.contains("instagram") && watchModel.isNotificationEnabled("SOCIAL_NOTIFICATION")) {
            16
        } else if (packageName.contains("whatsapp") && watchModel.isNotificationEnabled("SOCIAL_NOTIFICATION")) {
            10
        } else if (packageName.contains("facebook") && watchModel.isNotificationEnabled("SOCIAL_NOTIFICATION")) {
            12
        } else if ((packageName.contains("mail") || packageName.contains("com.google.android.gm"))
                && watchModel.isNotificationEnabled("EMAIL_NOTIFICATION")
        ) {
            3
        } else if (packageName.contains("calendar") && watchModel.isNotificationEnabled("CALENDAR_NOTIFICATION")) {
            4
        } else {
            -1
        }
    }

    private fun showNotification() {
        // The class-name tag and notificationId must match the cancel call in dismissNotification.
        NotificationManagerCompat.from(this).notify(this.javaClass.simpleName, notificationId, getNotification())
    }

    private fun dismissNotification() {
        NotificationManagerCompat.from(this).cancel(this.javaClass.simpleName, notificationId)
    }

    private fun getNotification(): Notification {

        val applicationName = getString(R.string.app_running_notification_message)
        val channelId = this.javaClass.simpleName
        // On O and above, the channel is created once, with both id and name set to the class name
        // and minimum importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NotificationManager::class.java)
            val channel = notificationManager?.getNotificationChannel(channelId)
            if (channel == null) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        channelId, channelId, NotificationManager.IMPORTANCE_MIN
                    )
                )
            }
        }

        val builder = NotificationCompat.Builder(this, channelId)

        builder.setSmallIcon(R.drawable.ic_push)
        builder.setContentTitle(getString(R.string.app_runing_notification_title))
        builder.setContentText(applicationName)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(applicationName))

        val appIntent = Intent(this, InitialActivity::class.java)
        appIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val contentIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(contentIntent)

        val closeIntent = Intent(CLOSE_NOTIFICATION_ACTION)
        // This implicit broadcast is caught by the receiver that onCreate registers for the same
        // action.
        val pendingCloseIntent = PendingIntent.getBroadcast(
            this, 0, closeIntent, 0
        )
        val action = NotificationCompat.Action.Builder(0, "Encerrar", pendingCloseIntent).build()
        builder.addAction(action)

        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_large_push))
        // Minimum priority plus ongoing keeps the notification unobtrusive and stops it from being
        // swiped away.
        builder.priority = NotificationCompat.PRIORITY_MIN
        builder.setOngoing(true)

        return builder.build()
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the receiver registered in onCreate.
        unregisterReceiver(closeAppBroadcastReceiver)

        // Mirrors the branch in onCreate, so the notification is removed in the same way it was
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            stopForeground(true)
        } else {
            dismissNotification()
        }

        Log.i("NotificationService", "Serviço de Notificações Desligado")


    }

    companion object {

        /**
         * Shared by the close PendingIntent and the receiver's IntentFilter; the two must stay
         * equal.
         */
        const val CLOSE_NOTIFICATION_ACTION = "technos.duo.close.notification"
    }
}
