// Replacement for MagicIndicator's ViewPagerHelper (net.lucode.hackware.magicindicator, not served): makes an
// indicator follow a pager, and (for a CommonNavigator) switch the pager's page when a title is tapped.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Linking title taps to setCurrentItem and the immediate onPageSelected call below go
        // beyond MagicIndicator's bind, which only adds the page-change listener.
        IPagerNavigator navigator = magicIndicator.getNavigator();
        if (navigator instanceof CommonNavigator) {
            ((CommonNavigator) navigator).setOnTitleClickListener(new CommonNavigator.OnTitleClickListener() {
                @Override
                public void onTitleClick(int index) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }

    public static void bind(final MagicIndicator magicIndicator, final ViewPager2 viewPager) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // As in the ViewPager form above, the title-tap link and the first selection are added by
        // this stub.
        IPagerNavigator navigator = magicIndicator.getNavigator();
        if (navigator instanceof CommonNavigator) {
            ((CommonNavigator) navigator).setOnTitleClickListener(new CommonNavigator.OnTitleClickListener() {
                @Override
                public void onTitleClick(int index) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
