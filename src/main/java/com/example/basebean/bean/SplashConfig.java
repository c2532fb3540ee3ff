package com.example.basebean.bean;

import com.galmeto.base.bean.config.ShowAdConf;

import java.io.Serializable;

/**
 * The start-up configuration: whether ads are on, and the splash ad's.
 */
public class SplashConfig implements Serializable {
    public boolean adSwitch;
    public ShowAdConf splashAd = new ShowAdConf();
}
