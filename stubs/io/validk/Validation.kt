// Stand-in for io.validk, which no registry reached here serves: only what this project calls.
package io.validk

interface ValidObject<T> {
    /** Null when the object is valid. */
    fun validate(): ValidationErrors?
}

/** The messages of the invalid fields, by field name. */
class ValidationErrors(private val messages: Map<String, String>) {
    fun hasErrors(fieldName: String): Boolean = fieldName in messages

    fun error(fieldName: String): String? = messages[fieldName]
}
