package com.example.basebean.bean;

/**
 * The MaoTai gift bag guide: whether to show it, and how many bags the user bought.
 */
public class MaoTaiGuideBean {
    public boolean maotaiTune;
    public int buy;

    public boolean isMaotaiTune() {
        return maotaiTune;
    }

    public int isBuy() {
        return buy;
    }
}
