package com.mivorio.dev660614.app698770;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    /**
     * Debug TAG.
     */
    private static final String TAG = ImageLoader.class.getName();

    /**
     * Cache type.
     */
    protected interface Cache {
        /**
         * Get bitmap from cache with url.
         * @param url Image url.
         * @return Bitmap.
         */
        Bitmap get(String url);

        /**
         * Put bitmap to cache with url.
         * @param url Image url.
         * @param bitmap Bitmap to put.
         */
        void put(String url, Bitmap bitmap);

        /**
         * Check if a bitmap is cached for the given url.
         * @param url Image Url.
         * @return True if the bitmap is cached.
         */
        boolean contains(String url);
    }

    /**
     * Memory-based image cache that uses SoftReferences.
     */
    protected static final class MemoryCache implements Cache {
        /**
         * Soft references can be cleared by the GC, so contains() may be true while get() returns
         * null. Callers check both.
         */
        private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<>();

        @Override
        public final synchronized Bitmap get(final String url) {
            return bitmaps.get(url).get();
        }

        @Override
        public final synchronized void put(final String url, final Bitmap bitmap) {
            bitmaps.put(url, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(final String url) {
            return bitmaps.containsKey(url);
        }

        /**
         * Constructor.
         */
        public MemoryCache() {
            super();
        }
    }

    /**
     * Callback to report image available callback.
     */
    public interface Callback {
        /*
            Call on UI thread
        */
        void onLoaded(BitmapDrawable drawable);
    }

    final class Request {
        final String url;
        final Callback callback;

        public Request(String url, Callback listener) {
            super();
            this.url = url;
            this.callback = listener;
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs this loader. Posted
     * callbacks run on that thread, and construction throws if that thread has no Looper.
     */
    private final Handler handler = new Handler();
    private final ArrayList<Request> queue;
    /**
     * Whether a worker is still draining the queue. Read and written under this ImageLoader's
     * lock, like the queue.
     */
    private boolean draining = false;
    private final Loader loader = new Loader();
    final Cache cache;
    final class Loader implements Runnable {
        @Override
        public final void run() {
            // The lock is the loader, and every worker thread runs this same instance, so only one
            // drains the queue at a time.
            synchronized (this) {

                while(true) {
                    final Request request;
                    // load adds on another thread. The worker stops draining under the same lock
                    // where it finds no request, so a load after that starts a new worker.
                    synchronized (ImageLoader.this) {
                        request = queue.size()>0 ? queue.remove(0) : null;
                        draining = request != null;
                    }

                    // An empty queue or a null entry stops draining; requests behind a null entry
                    // stay queued until the next load.
                    if(request == null)
                        break;

                    if(! cache.contains(request.url) || cache.get(request.url) == null) {
                        Context context = null;
                        if(contextRef != null) {
                            context = contextRef.get();
                        }

                        // If the context has been collected, the request is dropped and its
                        // callback never runs.
                        if(context == null) {
                            continue;
                        }

                        try {
                            final AssetManager assetManager = context.getResources().getAssets();
                            // The url is an asset path opened through AssetManager.
                            final InputStream is = assetManager.open(request.url);
                            try {
                                // Decoding happens on the worker thread. A null bitmap means no
                                // cache entry and no callback.
                                final Bitmap bitmap = BitmapSampler.decodeSampled(is);

                                if(bitmap != null) {
                                    cache.put(request.url, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    // The drawable is created on the worker thread, but the
                                    // callback is posted so it runs on the Handler's thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null) {
                                                request.callback.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                is.close();
                            }
                        } catch(IOException e) {
                        }

                    } else {
                        // The bitmap is read again when the post runs. If the GC cleared it by
                        // then, the callback is skipped.
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (request.callback != null) {
                                    final Bitmap bitmap = cache.get(request.url);
                                    if (bitmap != null) {
                                        request.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private Thread thread;
    /**
     * Held weakly so the loader does not keep the context alive. The worker skips requests once it
     * is gone.
     */
    private WeakReference<Context> contextRef = null;

    private ImageLoader(Cache cacheImp, Context context) {
        super();
        cache = cacheImp;
        queue = new ArrayList<>();
        thread = new Thread(loader);

        contextRef = new WeakReference<>(context);
    }

    /**
     * A cache hit returns a drawable at once and does not call the callback. Otherwise the request
     * is queued and null is returned.
     */
    public final synchronized BitmapDrawable load(String url, Callback callback) {
        if(cache.contains(url)) {
            Bitmap bitmap = cache.get(url);
            if(bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        Request request = new Request(url,callback);
        queue.add(request);
        // A Thread can be started only once, so a worker that has stopped draining is replaced with
        // a new one.
        if(thread.getState() == Thread.State.NEW) {
            thread.start();
        } else if(!draining || thread.getState() == Thread.State.TERMINATED) {
            thread = new Thread(loader);
            thread.start();
        }
        draining = true;

        return null;
    }

    /**
     * ImageLoader factory method
     * @param context Context
     *
     * @return The loader
     */
    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }
}
