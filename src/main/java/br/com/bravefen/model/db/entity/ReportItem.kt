/*
 * Date-and-value view shared by the sleep and step report entities.
 */
package br.com.bravefen.model.db.entity

import java.util.Date

abstract class ReportItem {
    abstract val itemDate: Date
    abstract var itemValue: Int
}
