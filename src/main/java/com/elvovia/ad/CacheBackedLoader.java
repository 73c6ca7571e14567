/*
 * Loads ad metadata and content by building a fetch task for each request and handing it to a
 * TaskExecutor under a key the AdRequester derives from that request. Each load method then
 * returns whatever the task's result field holds once execute returns.
 */
package com.elvovia.ad;

/**
 * ResourceLoader の実装。読み込み処理は TaskExecutor で実行します。
 */
final class CacheBackedLoader implements ResourceLoader {
    final AdRequester network;
    final CacheManager storage;
    private final TaskExecutor taskQueue;

    public CacheBackedLoader(AdRequester network, CacheManager storage, TaskExecutor taskQueue) {
        this.network = network;
        this.storage = storage;
        this.taskQueue = taskQueue;
    }

    @Override
    public final LoadResult loadMetadata(AdData.MetadataRequest req) {
        // The AdRequester builds the executor key from the request.
        String key = network.metadataKey(req);
        LoadTask task = new MetadataFetchTask(this, req);
        taskQueue.execute(key, task);
        // This is the constructor's INTERNAL_ERROR failure unless run() has already replaced it.
        return task.result;
    }

    @Override
    public final LoadResult loadContent(AdData ad, AdData.ContentRequest req) {
        String key = network.contentKey(ad, req);
        LoadTask task = new ContentFetchTask(this, ad, req);
        taskQueue.execute(key, task);
        return task.result;
    }

    abstract static class LoadTask implements Runnable {
        LoadResult result;
        public LoadTask() {
            // Every task starts as an INTERNAL_ERROR failure, so the result stays a failure until
            // run() stores another outcome.
            result = LoadResult.failure(FiveAdListener.ErrorCode.INTERNAL_ERROR);
        }
    }
}
