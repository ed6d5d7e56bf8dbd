// Replacement for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator, not served): one title of a
// CommonNavigator, told when it is selected and how far the pager has moved onto (enter) or off (leave) its page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** [leavePercent] runs from 0 (still on this page) to 1 (left it). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** [enterPercent] runs from 0 (not yet on this page) to 1 (on it). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
