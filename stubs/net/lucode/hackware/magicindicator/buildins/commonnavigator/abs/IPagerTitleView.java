/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by any registry: the members this
 * app calls, written from its callers.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One tab: told when it becomes the selected one and when it stops being it. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
