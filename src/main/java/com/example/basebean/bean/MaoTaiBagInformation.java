package com.example.basebean.bean;

import java.io.Serializable;

/**
 * The MaoTai gift bag as its dialog shows it.
 */
public class MaoTaiBagInformation implements Serializable {
    public String vipImageUrl = "";
    public String ticketImageUrl = "";
    public String title = "";
    public String descTitle = "";
    public String desc = "";
}
