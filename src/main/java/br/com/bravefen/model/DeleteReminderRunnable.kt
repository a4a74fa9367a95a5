package br.com.bravefen.model

/**
 * Deleta um reminder do banco de dados
 */
class DeleteReminderRunnable(private val callback: DeleteReminderCallback) : Runnable {
    override fun run() {
        // Reminders are matched by hour, minute and cycle, so every stored row with the same
        // triple is removed.
        callback.model.db.reminderDao().deleteByTime(callback.reminderData.hour,
                callback.reminderData.min,
                callback.reminderData.cycle)
    }
}
