package net.ralnolin.eggzombie.desktop;

import net.ralnolin.eggzombie.AdService;
import net.ralnolin.eggzombie.utils.Callback;

/**
 * Stand-in for the ad service on the desktop, where no ads run: the rewarded video rewards at
 * once and there is no banner.
 */
public class DesktopAdService implements AdService {
    @Override
    public void showRewardedVideo(Callback reward) {
        reward.callback();
    }

    @Override
    public int getBannerHeight() {
        return 0;
    }
}
