package com.evrovan.baby.db;

import android.util.SparseArray;

import com.evrovan.baby.pojo.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for caches that read pages of 10 rows from the local database. When a page is empty
 * locally, the cache falls back to a network fetch. Subclasses supply the query, paging and fetch
 * steps.
 */
public abstract class DataCache {

    String state = "0";
    protected String key;
    int type;
    protected DataCallback listener;

    List items = new ArrayList();

    protected final Object lock = new Object();
    protected final Object refreshLock = new Object();

    /**
     * One loader thread per page number. Entries are never removed in this class, so each page
     * starts loading at most once per cache instance.
     */
    SparseArray<Thread> loadingThreads = new SparseArray<Thread>();

    public interface DataCallback {
        public void onSuccess(int page, List data);
        public void onError(int page, ErrorMsg errorMsg);
        public void onTotalCount(int count);
        public void onStateChanged(int state);
        public void onSaved(int count);
    }

    public DataCache(DataCallback listener) {
        this.listener = listener;
        this.state = "0";
    }

    public DataCache(DataCallback listener, String state) {
        this.listener = listener;
        this.state = state;
    }

    /**
     * type also serves as the page number passed to startLoad.
     */
    public void load(int type, String key) {
        this.key = key;
        this.type = type;
        startLoad(this.type);
    }

    public abstract <T> List<T> loadAll();

    public void startLoad(final int page) {
        Thread thread = loadingThreads.get(page);
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> keys = null;
                    List all = loadAll();

                    if (refreshLock != null) {
                        synchronized (refreshLock) {
                            // Paging runs under refreshLock so it does not interleave with
                            // handlers that save new rows for this cache.
                            List pageData = getPage(all, page);

                            if (pageData != null) {
                                keys = collectKeysWithoutUrl(pageData);
                            }

                            if (all != null && all.size() > 0) {
                                // Page count rounds up: 25 rows give 3 pages.
                                int page_count = (int) Math.ceil(all.size() * 1.0 / 10);
                                if (listener != null) {
                                    listener.onTotalCount(page_count);
                                }
                            }

                            if (listener != null && pageData.size() > 0) {
                                listener.onSuccess(page, pageData);
                            } else if (listener != null && pageData.size() == 0) {
                                // fetchPage runs only when the local page came back empty.
                                fetchPage(page, keys);
                            }
                        }
                    }
                }
            });
            loadingThreads.put(page, thread);
            thread.start();
        }
    }

    public abstract void fetchPage(int page, final List<String> keys);
    public abstract void refresh();
    public abstract <T> List<T> getPage(List all, final int page);
    public abstract <T> List<T> collectKeysWithoutUrl(List all);
}
