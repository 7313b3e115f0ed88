package com.anythink.rewardvideo.api;

/** Stand-in for the TopOn SDK's reward video ad; the app only declares a field of this type. */
public class ATRewardVideoAd {
}
