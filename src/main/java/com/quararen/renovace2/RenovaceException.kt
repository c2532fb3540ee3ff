package com.quararen.renovace2

/**
 * A backend reply that did not succeed: its code and message.
 */
class RenovaceException(val code: Int, message: String?) : RuntimeException(message)
