// Replacement for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator, not served): what a
// MagicIndicator shows; it follows the pager through the three page callbacks.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** Rebuilds the navigator after its adapter's data changed. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
