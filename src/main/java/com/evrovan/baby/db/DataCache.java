package com.evrovan.baby.db;

import android.util.SparseArray;

import com.evrovan.baby.pojo.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for caches that read pages of 10 rows from the local database (state "0") or fetch their
 * pages only from the server (state "1"); see startLoad. Subclasses supply the query, paging and
 * fetch steps.
 */
public abstract class DataCache {

    String state = "0";
    protected String key;
    int page;
    protected DataCallback listener;

    List items = new ArrayList();

    protected final Object lock = new Object();
    protected final Object refreshLock = new Object();

    /**
     * One loader thread per page number. An entry is removed when its load has run, so a page
     * can be requested again (refresh, retry).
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

    public void load(int page, String key) {
        this.key = key;
        this.page = page;
        startLoad(this.page);
    }

    public abstract <T> List<T> loadAll();

    /**
     * State "0" (rows kept in the database): page 0 reports the page count and starts refresh();
     * a local page whose rows all have content is delivered, otherwise the rows without content are
     * fetched. With no local rows, page 0 refreshes. State "1" (pages only from the server): the page
     * is fetched; with no local rows, page 1 refreshes. Any other page without local rows is an
     * error.
     */
    public void startLoad(final int page) {
        synchronized (loadingThreads) {
            if (loadingThreads.get(page) != null) {
                return;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (refreshLock) {
                            List all = loadAll();
                            if (all != null && all.size() > 0) {
                                if (page == 0) {
                                    if (listener != null) {
                                        // Page count rounds up: 25 rows give 3 pages.
                                        listener.onTotalCount((int) Math.ceil(all.size() * 1.0 / 10));
                                    }
                                    refresh();
                                }
                                if ("0".equals(state)) {
                                    List pageData = getPage(all, page);
                                    List<String> keys = collectKeysWithoutUrl(pageData);
                                    if (keys.size() > 0) {
                                        fetchPage(page, keys);
                                    } else if (listener != null) {
                                        listener.onSuccess(page, pageData);
                                    }
                                } else if ("1".equals(state)) {
                                    fetchPage(page, null);
                                }
                            } else if (page == 0 && "0".equals(state) || page == 1 && "1".equals(state)) {
                                refresh();
                            } else if (listener != null) {
                                listener.onError(page, ErrorMsg.ERROR_HTTP_PARAM);
                            }
                        }
                    } finally {
                        synchronized (loadingThreads) {
                            loadingThreads.remove(page);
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
