package com.example.basebean.bean;

import java.io.Serializable;

/**
 * What entering a room gives: the stream and the room's notice.
 */
public class EntenModel implements Serializable {
    public String steamurl = "";
    public String avRoomId = "";
    public String notice = "";
}
