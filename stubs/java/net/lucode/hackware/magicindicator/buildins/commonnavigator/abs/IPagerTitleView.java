// Stand-in for MagicIndicator's IPagerTitleView: one title of a CommonNavigator, told how selected it is.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Implemented by a View. onSelected and onDeselected come when a page is selected; while the pager
 * scrolls, the title of the page being left gets onLeave with how far it has been left (0 to 1),
 * the title of the next page onEnter with how far it has come in, and every other title onLeave
 * with 1.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent);

    void onLeave(int index, int totalCount, float leavePercent);
}
