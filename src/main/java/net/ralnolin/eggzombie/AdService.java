package net.ralnolin.eggzombie;

import net.ralnolin.eggzombie.utils.Callback;

/**
 * The platform's ads, handed in by the start of each platform.
 */
public interface AdService {
    /**
     * Shows a rewarded video; reward is called once it has been watched.
     */
    void showRewardedVideo(Callback reward);

    /**
     * Height of the ad banner at the bottom of the screen.
     */
    int getBannerHeight();
}
