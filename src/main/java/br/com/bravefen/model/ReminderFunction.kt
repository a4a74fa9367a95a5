package br.com.bravefen.model

import androidx.arch.core.util.Function

/**
 * Converte os ids dos reminders salvos para o padrao do watch default
 */
class ReminderFunction(private val observables: WatchModel.Observables) : Function<List<Any>, List<Any>> {
    override fun apply(input: List<Any>?): List<Any> {
        // The input list is ignored; reminders are always reread from the database on each call.
        return observables.model.convertRemindersIdsToWatchDefault(observables.model.db.reminderDao().getAllReminders())
    }
}
