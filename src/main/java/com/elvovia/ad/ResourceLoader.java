package com.elvovia.ad;

/**
 * 広告データの読み込み結果を返します。
 */
interface ResourceLoader {
    /**
     * metadata を読み込み、その結果を返します。
     */
    LoadResult loadMetadata(AdData.MetadataRequest req);
    /**
     * 広告の content を読み込み、その結果を返します。
     */
    LoadResult loadContent(AdData ad, AdData.ContentRequest req);
}
