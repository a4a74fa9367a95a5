/*
 * Error reply with a success flag and message array; it overrides data class defaults, which would
 * compare the array by reference.
 */
package br.com.bravefen.model.remote.data

data class SimpleErrorResponse(
    val success: Boolean,
    val errors: Array<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SimpleErrorResponse

        if (success != other.success) return false
        // Element-wise comparison, so separate arrays with the same messages count as equal.
        if (!errors.contentEquals(other.errors)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = success.hashCode()
        // contentHashCode keeps hashes consistent with that content equality.
        result = 31 * result + errors.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleErrorResponse(success=$success, errors=${errors.contentToString()})"
    }
}
