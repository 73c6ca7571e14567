/*
 * Runs one metadata load with the same steps as the content task. It uses the AdRequester's own
 * result when it already has the metadata. Otherwise it reads the URL through the CacheManager,
 * stores the bytes via storeMetadata, and marks the request loaded on success.
 */
package com.elvovia.ad;

final class MetadataFetchTask extends CacheBackedLoader.LoadTask {
    final CacheBackedLoader loader;
    final AdData.MetadataRequest request;

    MetadataFetchTask(CacheBackedLoader loader, AdData.MetadataRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        if (loader.network.hasMetadata(request)) {
            result = loader.network.loadMetadata(request);
        } else {
            CacheEntry cacheEntry = loader.storage.read(request.url);
            // Failed read gives NETWORK_ERROR, a status other than OK gives INTERNAL_ERROR, and
            // only OK passes the bytes on.
            ResultWrapper fetchBytesResult = !cacheEntry.succeeded ? ResultWrapper.failure(FiveAdListener.ErrorCode.NETWORK_ERROR) :
                    cacheEntry.status == CacheStatus.OK ?
                            ResultWrapper.of(cacheEntry.getData()) :
                            ResultWrapper.failure(FiveAdListener.ErrorCode.INTERNAL_ERROR);
            if (!fetchBytesResult.succeeded) {
                result = LoadResult.failure(fetchBytesResult.errorCode);
            } else {
                ResultWrapper fetchParseResult = loader.network.storeMetadata(request, (byte[]) fetchBytesResult.value);
                if (!fetchParseResult.succeeded) {
                    result = LoadResult.failure(fetchParseResult.errorCode);
                } else {
                    // Set only after storeMetadata succeeds, so any earlier failure leaves loaded
                    // untouched.
                    request.loaded = true;
                    result = LoadResult.success();
                }
            }
        }
    }
}
