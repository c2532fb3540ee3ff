package com.galmeto.base.config

/**
 * How the app logs: the tag its lines carry.
 */
class SavaLogConfig(val tag: String = "talbevia")
