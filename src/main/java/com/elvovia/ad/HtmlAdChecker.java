/*
 * Reports whether any creative in a creative list has the HTML type, stopping at the first match;
 * an empty list gives false.
 */
package com.elvovia.ad;

final class HtmlAdChecker {
    public static boolean hasHtmlCreative(AdData.AdContent.CreativeList cl) {
        boolean result = false;
        for (AdData.AdContent.Creative creative : cl.creatives) {
            if (creative.spec.type == AdData.AdContent.CreativeType.HTML) {
                result = true;
                break;
            }
        }
        return result;
    }
}
