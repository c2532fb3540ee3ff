/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by any registry: the members this
 * app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it follows the pager's pages. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
