package com.talbevia.live.event

/** Asks the home screen to show its tab at [index]. */
class EventCurrentFragment(val index: Int)
