/*
 * Open pair of nullable title and value strings; subclasses may override both properties.
 */
package br.com.bravefen.model.watch

open class SportDataReport(
    open var title: String?,
    open var value: String?
)
