/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by any registry: the members this
 * app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** The tabs of a CommonNavigator and the mark under the selected one. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
