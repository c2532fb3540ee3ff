package com.example.basebean.bean.event

/**
 * Asks the live room being watched to close ([close]), before another room opens.
 */
class EventCloseWatchLive(val close: Boolean)
