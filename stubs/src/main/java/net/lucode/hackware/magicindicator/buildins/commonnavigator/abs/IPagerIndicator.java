// Replacement for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not served): the mark drawn
// under a CommonNavigator's current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The titles' positions, given after each layout. */
    void onPositionDataProvide(List<PositionData> dataList);
}
