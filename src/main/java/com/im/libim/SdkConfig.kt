package com.im.libim

/**
 * The app's settings for the IM SDK; the defaults serve (the main screen hands in a plain one).
 */
abstract class SdkConfig
