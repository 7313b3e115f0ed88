package com.anythink.splashad.api;

/** Stand-in for the TopOn SDK's splash follow-up ad; the stand-in splash never has one. */
public interface IATSplashEyeAd {
}
