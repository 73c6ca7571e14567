/*
 * Requests ads, and checks whether given ad data can be shown or belongs to an app id and format.
 */
package com.elvovia.ad;

interface AdRequestHandler {
    FiveAdListener.ErrorCode requestAd(String appId, FiveAdFormat adFormat, AdRequest adRequest);
    boolean isShowable(AdData adData);
    boolean isAdFor(AdData adData, String appId, FiveAdFormat adFormat);
}
