/*
 * Holds one process-wide debug flag that is false unless code sets it while the app runs.
 */
package com.quararen.ut.constans

object Constants {
    @JvmField
    var IS_DEBUG = false
}
