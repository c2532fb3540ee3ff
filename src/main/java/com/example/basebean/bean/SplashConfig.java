package com.example.basebean.bean;

import com.galmeto.base.bean.config.ShowAdConf;

import java.io.Serializable;

/**
 * The start-up configuration: whether ads, the first-charge offer and the new user's lead-in are on, the switches of
 * the live card and the home page's room replacement (flagC, flagD, flagF), and the splash ad's.
 */
public class SplashConfig implements Serializable {
    public boolean adSwitch;
    public boolean firstCharge;
    public boolean controlTransition;
    public boolean transitionSwitch;
    public boolean flagC;
    public boolean flagD;
    public boolean flagF;
    public ShowAdConf splashAd = new ShowAdConf();
}
