package com.galmeto.base.bean.config;

import java.io.Serializable;

/**
 * Whether the splash shows its ad (isshow_adv 1), how often a skip still shows it (rate, in percent), and how many
 * times a day it may show (show_total).
 */
public class ShowAdConf implements Serializable {
    public int isshow_adv;
    public int rate;
    public int show_total;

    public ShowAdConf() {
    }

    public ShowAdConf(int isshow_adv, int rate, int show_total) {
        this.isshow_adv = isshow_adv;
        this.rate = rate;
        this.show_total = show_total;
    }
}
