/*
 * Add and edit reminder flows share one dialog form. The add listener opens it empty. The edit
 * listener shows the watch model's current reminders as "HH:mm type" lines and opens the one
 * picked. showReminderForm fills the form from a reminder if one is given. On OK it parses the
 * time and week days and calls insertReminder or editReminder; an existing reminder also gets a
 * Delete button.
 */
package br.com.bravefen.ui.home

import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog

import br.com.bravefen.R
import br.com.bravefen.helpers.ReminderWeek
import br.com.bravefen.model.db.entity.Reminder
import br.com.bravefen.ui.MainActivity

/**
 * Opens the reminder form empty; OK inserts the reminder on the watch.
 */
object AddReminderClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // The view's context must be a MainActivity; otherwise the cast throws ClassCastException.
        showReminderForm(v.context as MainActivity, null)
    }
}

/**
 * Lists the stored reminders; the one picked opens in the form, where OK edits it and Delete removes it.
 */
object EditReminderClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = v.context as MainActivity
        val watch = activity.vm.watch
        // Uses the last value held by the observable without reloading. With no value or an empty
        // list, the click does nothing.
        val reminders = watch.observable.reminder.value
        if (reminders.isNullOrEmpty()) return
        // For example, a reminder at 7:05 becomes "07:05 " followed by its type text.
        val names = reminders.map { String.format("%02d:%02d %s", it.hour, it.min, watch.getReminderTypeText(it)) }
        AlertDialog.Builder(activity)
            .setTitle(R.string.reminder)
            .setItems(names.toTypedArray()) { _, which -> showReminderForm(activity, reminders[which]) }
            .show()
    }
}

/**
 * The form: type (the seven named types), time as HH:mm, week days (Sunday first) and text. Its
 * values are checked by WatchModel, whose errors the main screen shows.
 */
internal fun showReminderForm(activity: MainActivity, reminder: Reminder?) {
    val watch = activity.vm.watch
    val form = LayoutInflater.from(activity).inflate(R.layout.dialog_reminder, null)
    val typeSpinner = form.findViewById<Spinner>(R.id.reminderTypeSpinner)
    val timeText = form.findViewById<EditText>(R.id.reminderTimeEditText)
    val textText = form.findViewById<EditText>(R.id.reminderTextEditText)
    val weekContainer = form.findViewById<LinearLayout>(R.id.reminderWeekContainer)
    // Each child of the week container is cast to CheckBox in layout order. Indexes 0 to 6 are
    // read as Sunday to Saturday, so the container must hold seven checkboxes in that order.
    val days = (0 until weekContainer.childCount).map { weekContainer.getChildAt(it) as CheckBox }

    // Labels for types 0 to 6 come from a temporary Reminder with only its type set, so a spinner
    // position equals the type value.
    val types = (0..6).map { watch.getReminderTypeText(Reminder(0, it, 0, 0, 0, 0, true, "")) }
    typeSpinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, types)

    if (reminder != null) {
        // A type outside 0..6 leaves the spinner on its first entry.
        if (reminder.type in types.indices) typeSpinner.setSelection(reminder.type)
        timeText.setText(String.format("%02d:%02d", reminder.hour, reminder.min))
        textText.setText(reminder.content)
        // ReminderWeek decodes the stored cycle into day flags, read back in Sunday-first order to
        // match the checkboxes.
        val week = ReminderWeek(activity).apply { setupWithCycle(reminder.cycle) }
        listOf(week.sunday(), week.monday(), week.tuesday(), week.wednesday(), week.thursday(), week.friday(), week.saturday())
            .forEachIndexed { i, checked -> days[i].isChecked = checked }
    }

    val builder = AlertDialog.Builder(activity)
        .setTitle(R.string.reminder)
        .setView(form)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.ok) { _, _ ->
            val time = timeText.text.toString().split(":")
            // A missing or non-numeric field becomes -1. For example, "7" gives hour 7 and minute
            // -1, and "ab:30" gives -1 and 30; these values are passed on for WatchModel to check.
            val hour = time[0].trim().toIntOrNull() ?: -1
            val minute = time.getOrNull(1)?.trim()?.toIntOrNull() ?: -1
            // Built fresh from the checkboxes, so all seven days are set each time.
            val week = ReminderWeek(activity).apply {
                sunday(days[0].isChecked)
                monday(days[1].isChecked)
                tuesday(days[2].isChecked)
                wednesday(days[3].isChecked)
                thursday(days[4].isChecked)
                friday(days[5].isChecked)
                saturday(days[6].isChecked)
            }
            val type = typeSpinner.selectedItemPosition
            // An empty text falls back to the label of the chosen type.
            val text = textText.text.toString().trim().ifEmpty { types[type] }
            // A new reminder starts enabled (true); an edit keeps the reminder's own status.
            if (reminder == null) {
                watch.insertReminder(type, hour, minute, week, true, text)
            } else {
                watch.editReminder(reminder, type, hour, minute, week, reminder.status, text)
            }
        }
    if (reminder != null) {
        // Deletes at once, with no further confirmation.
        builder.setNeutralButton(R.string.delete) { _, _ -> watch.deleteReminder(reminder) }
    }
    builder.show()
}
