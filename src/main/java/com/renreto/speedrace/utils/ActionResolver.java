package com.renreto.speedrace.utils;

/**
 * What the core game asks of its platform: ads, Games leaderboards and achievements, sharing,
 * billing and toasts. AndroidLauncher implements it on Android; MySpeedRaceGame forwards to it.
 */
public interface ActionResolver {
    void showToast(String message);

    void likeOnFacebook();

    void showBannerAd();

    void share();

    void showAchievments();

    void showLeaderboard();

    void submitScore(long score);

    void unlockAchievments(String achvId);

    void removeAds();

    void showInterstitial();
}
