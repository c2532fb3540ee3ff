package com.quararen.frame;

import android.app.Activity;

/**
 * A screen that view models can act through.
 */
public interface IActivityHandler {
    Activity getActivityContext();
}
