package com.example.basebean.bean.event

/** An app-wide message on the event bus ("refresh", "stopRotation", ...). */
class MessageEvent(val message: String)
