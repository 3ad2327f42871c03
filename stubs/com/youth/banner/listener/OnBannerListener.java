// Stand-in for youth banner's OnBannerListener (com.youth.banner, not served by any registry):
// told which page of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
