package com.im.libim

/**
 * Where IM asks the app for user info; the IM service's own profiles serve (the main screen hands in a plain one).
 */
abstract class UserinfoProvider
