package br.com.bravefen.background

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.ContactsContract
import android.util.Log

import br.com.bravefen.R

import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack

import java.util.Date

/**
 * Processa o status das chamadas do celular e repassa o controle de notificações para o relógio
 */
class OutgoingReceiver : PhonecallReceiver() {
    /**
     * Busca o nome do contato pelo número de telefone
     */
    fun getContactName(phoneNumber: String, context: Context): String {
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
        // Falls back to the raw number, so a blank number or one with no matching contact is shown
        // as given.
        var contactName = phoneNumber // default in case name not in contacts
        // A blank number is never looked up, which skips the content resolver query entirely.
        if (phoneNumber.isNotBlank()) {
            val cursor = context.getContentResolver().query(uri, projection, null, null, null)
            if (cursor != null) {
                // Only the first match is used when several contacts share the number.
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(0)
                }
                cursor.close()
            }
        }
        return contactName
    }

    override fun onIncomingCallStarted(ctx: Context, number: String, start: Date) {
        val contactName = getContactName(number, ctx)
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext)
        // Both preferences default to true, so call alerts are sent until either switch is turned
        // off.
        val notify = prefs.getBoolean("WATCH_NOTIFICATIONS", true) and prefs.getBoolean("CALL_NOTIFICATION", true)
        // No callback is passed, so a failed push here is not logged.
        if (notify) BluetoothSDK.sendMessagePushEx(null, contactName, ctx.getString(R.string.incoming_call), Date(), 5, 1)
    }

    override fun onOutgoingCallStarted(ctx: Context, number: String, start: Date) {
        Log.i("tag", number + start.toString())
        // Every outgoing, answered or ended call clears the watch alert, whether or not an
        // incoming alert was ever sent.
        removeIncommingCall(ctx, number)
    }

    override fun onIncomingCallAnswered(ctx: Context, number: String, start: Date) {
        // Answered on the phone: the watch stops showing the incoming call.
        removeIncommingCall(ctx, number)
    }

    override fun onIncomingCallEnded(ctx: Context, number: String, start: Date, end: Date) {
        Log.i("tag", number + start.toString())
        removeIncommingCall(ctx, number)
    }

    override fun onOutgoingCallEnded(ctx: Context, number: String, start: Date, end: Date) {
        Log.i("tag", number + start.toString())
        removeIncommingCall(ctx, number)
    }

    override fun onMissedCall(ctx: Context, number: String, start: Date) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext)
        val notify = prefs.getBoolean("WATCH_NOTIFICATIONS", true) and prefs.getBoolean("CALL_NOTIFICATION", true)
        if (notify){
            // The incoming alert is cleared before the missed call alert is sent, and only when
            // notifications are enabled.
            removeIncommingCall(ctx, number)
            sendMissCall(ctx, getContactName(number, ctx))
        }
    }

    /**
     * Remove a notificação de chamada recebida do relógio
     *
     */
    fun removeIncommingCall(ctx: Context, number: String) {
        // Uses the raw number, not the contact name, with the finish call text.
        BluetoothSDK.sendMessagePushEx(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                Log.i("tag", "Notificação de chamada removida")
            }

            override fun onFail(code: Int) {
                Log.i("tag", "Falha na Notificação de chamada removida")
            }
        }, number, ctx.getString(R.string.finish_call), Date(), 6, 1)
    }

    /**
     * Envia uma notificação de chamada perdida para o relógio
     */
    fun sendMissCall(ctx: Context, contactName: String) {
        // Failures are only logged, and nothing retries the send.
        BluetoothSDK.sendMessagePushEx(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                Log.w("WatchModel", "Mensagem push enviada para o relógio")
            }

            override fun onFail(code: Int) {
                Log.w("WatchModel", "Falha ao enviar mensagem push para o relógio")
            }
        }, contactName, ctx.getString(R.string.lost_call), Date(), 0, 1)
    }
}
