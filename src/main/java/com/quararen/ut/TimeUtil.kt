package com.quararen.ut

import java.util.Calendar
import java.util.Date

object TimeUtil {
    /** Whether the two dates fall on the same calendar day. */
    @JvmStatic
    fun isSameDay(d1: Date, d2: Date): Boolean {
        val c1 = Calendar.getInstance().apply { time = d1 }
        val c2 = Calendar.getInstance().apply { time = d2 }
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }
}
