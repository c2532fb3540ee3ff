/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by any registry: the members this
 * app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where a tab sits in the strip. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
