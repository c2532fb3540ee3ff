package com.galmeto.base.dialog.lifecycledialog.gravity;

/**
 * Where a dialog's window sits and how much of the screen it takes.
 */
public enum GravityEnum {
    Center, Bottom, TOP, HeightFullScreen
}
