package com.example.basebean.bean;

import com.galmeto.base.bean.config.ShowAdConf;

import java.io.Serializable;

/**
 * The start-up configuration: whether ads, the first-charge offer and the new user's lead-in are on, and the splash
 * ad's.
 */
public class SplashConfig implements Serializable {
    public boolean adSwitch;
    public boolean firstCharge;
    public boolean controlTransition;
    public boolean transitionSwitch;
    public ShowAdConf splashAd = new ShowAdConf();
}
