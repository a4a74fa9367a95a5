/*
 * Holds a reminder's chosen weekdays as seven booleans, converts them to and from an integer
 * bitmask, and builds a label of the chosen day names. The array runs Sunday first, then backwards
 * from Saturday to Monday, so Sunday is the highest of the seven bits and Monday the lowest.
 */
package br.com.bravefen.helpers

import android.content.Context

import br.com.bravefen.R

class ReminderWeek(val context: Context) {
    private var sundayPos = 0
    private val saturdayPos = 1
    private val fridayPos = 2
    private val thursdayPos = 3
    private val wednesdayPos = 4
    private val tuesdayPos = 5
    private val mondayPos = 6
    // weeks[0] = sunday, weeks[1] = saturday, weeks[2] = friday...
    var weeks = arrayOf(false,false,false,false,false,false,false)

    fun sunday(value: Boolean) {
        weeks[sundayPos] = value
    }


    fun saturday(value: Boolean) {
        weeks[saturdayPos] = value
    }

    fun friday(value: Boolean) {
        weeks[fridayPos] = value
    }

    fun thursday(value: Boolean) {
        weeks[thursdayPos] = value
    }

    fun wednesday(value: Boolean) {
        weeks[wednesdayPos] = value
    }

    fun tuesday(value: Boolean) {
        weeks[tuesdayPos] = value
    }

    fun monday(value: Boolean) {
        weeks[mondayPos] = value

    }

    fun sunday(): Boolean {
        return weeks[sundayPos]
    }


    fun saturday(): Boolean {
        return weeks[saturdayPos]
    }

    fun friday(): Boolean {
        return weeks[fridayPos]
    }

    fun thursday(): Boolean {
        return weeks[thursdayPos]
    }

    fun wednesday(): Boolean {
        return weeks[wednesdayPos]
    }

    fun tuesday(): Boolean {
        return weeks[tuesdayPos]
    }

    fun monday(): Boolean {
        return weeks[mondayPos]
    }

    /**
     * One binary digit per day in array order, after a leading 0. For example, Sunday and Monday
     * alone give "01000001", which parses to 65.
     */
    fun getCycleValue() : Int {
        var result = "0";
        weeks.forEach {
            result += if(it) "1" else "0"
        }
        return Integer.parseInt(result,2);
    }

    fun setupWithCycle(cycle:Int) {
        // Left-pads to seven digits so the first digit lands on Sunday; 65 becomes "1000001". Only
        // cycles from 0 to 127 fit the seven-slot array.
        val binaryCycleDefault7Length = String.format("%7s", Integer.toBinaryString(cycle)).replace(' ', '0')
        var i = 0;
        binaryCycleDefault7Length.forEach {
            weeks[i] = it == '1'
            i++;
        }
    }

    /**
     * Names follow array order (Sunday, Saturday, ..., Monday), each followed by a space. The
     * result keeps that trailing space and is empty when no day is chosen.
     */
    fun getWeekNames() : String {
        var result = "";
        weeks.forEachIndexed { index, value ->
            result += getWeekName(index, value)
        }

        return result;
    }

    private fun getWeekName(index: Int, selected: Boolean): String {
        return if(!selected) {
            "";
        } else {
            var weeksStr = "";
            if(index == sundayPos) {
                weeksStr = context.getString(R.string.sun);
            } else if(index == saturdayPos) {
                weeksStr = context.getString(R.string.sat);
            } else if(index == fridayPos) {
                weeksStr = context.getString(R.string.fri);
            } else if(index == thursdayPos) {
                weeksStr = context.getString(R.string.thu);
            } else if(index == wednesdayPos) {
                weeksStr = context.getString(R.string.wed);
            } else if(index == tuesdayPos) {
                weeksStr = context.getString(R.string.tue);
            } else if(index == mondayPos) {
                weeksStr = context.getString(R.string.mon);
            }
            "$weeksStr "
        }
    }
}
