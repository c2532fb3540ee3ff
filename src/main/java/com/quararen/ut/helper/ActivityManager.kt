package com.quararen.ut.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The stack of the app's live activities, kept from the activity lifecycle callbacks.
 */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    fun hasActivity(cls: Class<*>) = activities.any { cls.isInstance(it) }

    /** The activity in front (the last created of those alive), or null. */
    fun getCurrentActivity(): Activity? = activities.lastOrNull()

    /** Finishes every activity. */
    fun finishAll() {
        ArrayList(activities).forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityManager()

        @JvmStatic
        fun getInstance(): ActivityManager = instance

        /** The live activity of [cls], or null. */
        @JvmStatic
        fun getActivity(cls: Class<*>): Activity? = instance.activities.lastOrNull { cls.isInstance(it) }
    }
}
