package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A game a live room offers: onclick 1 makes it react, open_type 1 opens href as a web page, 2 hands it to the room.
 */
public class RoomGameModel implements Serializable {
    public String title = "";
    public String icon = "";
    public String href = "";
    public int onclick;
    public int open_type;
}
