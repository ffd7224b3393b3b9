// Stand-in for the audio content SDK's XmDownloadManager: downloads tracks over HTTP into the save path and keeps the list of what is downloaded.
package com.ximalaya.ting.android.sdkdownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A track is looked up by id (CommonRequest.getBatchTracks), then its download URL is fetched on a
 * worker thread into savePath/&lt;trackId&gt;.mp3. Its state is kept on the main thread: a track is
 * "running" from being added until it ends, then "finished" (getDownloadInfo(id, true)) or dropped
 * on error. The finished tracks are listed in savePath/downloads.json (Gson of the tracks), so they
 * are found again after a restart. Listeners and the per-request progress hear everything on the
 * main thread.
 */
public class XmDownloadManager {
    private static final String INDEX_FILE = "downloads.json";
    private static XmDownloadManager instance;

    private final Builder config;
    private final ThreadPoolExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Long, Track> running = new LinkedHashMap<>();
    private final Map<Long, Track> finished = new LinkedHashMap<>();
    /**
     * Ids of running downloads that were removed; their worker drops what it fetched.
     */
    private final Set<Long> cancelled = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    private final List<IXmDownloadTrackCallBack> listeners = new ArrayList<>();

    /**
     * Starts the settings chain that create() ends.
     */
    public static Builder Builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private int maxDownloadThread = 1;
        private long maxSpaceSize = Long.MAX_VALUE;
        private int connectionTimeOut = 15000;
        private int readTimeOut = 15000;
        private boolean fifo = true;
        private int maxRetryCount = 0;
        private int progressCallBackMaxTimeSpan = 1000;
        private String savePath;

        private Builder(Context context) {
            savePath = new File(context.getApplicationContext().getFilesDir(), "download").getAbsolutePath();
        }

        /**
         * How many tracks download at the same time.
         */
        public Builder maxDownloadThread(int maxDownloadThread) {
            this.maxDownloadThread = maxDownloadThread;
            return this;
        }

        /**
         * Bytes the downloaded files may take; no track is added once they take that much.
         */
        public Builder maxSpaceSize(long maxSpaceSize) {
            this.maxSpaceSize = maxSpaceSize;
            return this;
        }

        public Builder connectionTimeOut(int connectionTimeOut) {
            this.connectionTimeOut = connectionTimeOut;
            return this;
        }

        public Builder readTimeOut(int readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        /**
         * true: waiting tracks start in the order they were added; false: the last added first.
         */
        public Builder fifo(boolean fifo) {
            this.fifo = fifo;
            return this;
        }

        /**
         * How many times a failed download is tried again.
         */
        public Builder maxRetryCount(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
            return this;
        }

        /**
         * The least time in milliseconds between two onProgress calls of one download.
         */
        public Builder progressCallBackMaxTimeSpan(int progressCallBackMaxTimeSpan) {
            this.progressCallBackMaxTimeSpan = progressCallBackMaxTimeSpan;
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        /**
         * Makes the manager that getInstance() then returns, with the downloads listed in savePath.
         */
        public XmDownloadManager create() {
            synchronized (XmDownloadManager.class) {
                if (instance != null) {
                    instance.executor.shutdownNow();
                }
                instance = new XmDownloadManager(this);
                return instance;
            }
        }
    }

    private XmDownloadManager(Builder config) {
        this.config = config;
        BlockingQueue<Runnable> queue = config.fifo ? new LinkedBlockingQueue<Runnable>() : new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return offerFirst(runnable);
            }
        };
        executor = new ThreadPoolExecutor(config.maxDownloadThread, config.maxDownloadThread, 0, TimeUnit.MILLISECONDS, queue, runnable -> {
            Thread thread = new Thread(runnable, "XmDownload");
            thread.setDaemon(true);
            return thread;
        });
        loadIndex();
    }

    /**
     * The manager that Builder(...).create() made last, or null before that.
     */
    public static synchronized XmDownloadManager getInstance() {
        return instance;
    }

    public void addDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        listeners.remove(listener);
    }

    /**
     * Adds the track with this id and downloads it. progress hears begin() once it is added,
     * success() once it is downloaded, fail() when it is already added, unknown, over the space
     * limit or its download fails. The boolean is kept for the callers; the stand-in always starts
     * the download at once.
     */
    public void downloadSingleTrack(final long trackId, boolean isAutoStart, final IDoSomethingProgress<AddDownloadException> progress) {
        if (running.containsKey(trackId) || finished.containsKey(trackId)) {
            main.post(() -> progress.fail(new AddDownloadException("该声音已在下载列表中")));
            return;
        }
        if (occupation() >= config.maxSpaceSize) {
            main.post(() -> progress.fail(new AddDownloadException("下载空间已满")));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ids", "" + trackId);
        CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList list) {
                if (list.getTracks().isEmpty()) {
                    progress.fail(new AddDownloadException("没有这个声音: " + trackId));
                } else if (running.containsKey(trackId) || finished.containsKey(trackId)) {
                    progress.fail(new AddDownloadException("该声音已在下载列表中"));
                } else {
                    add(list.getTracks().get(0), progress);
                }
            }

            @Override
            public void onError(int code, String message) {
                progress.fail(new AddDownloadException(message));
            }
        });
    }

    private void add(final Track track, final IDoSomethingProgress<AddDownloadException> progress) {
        running.put(track.getDataId(), track);
        progress.begin();
        for (IXmDownloadTrackCallBack listener : new ArrayList<>(listeners)) {
            listener.onWaiting(track);
        }
        executor.execute(() -> download(track, progress));
    }

    /**
     * Runs on a worker thread.
     */
    private void download(final Track track, final IDoSomethingProgress<AddDownloadException> progress) {
        long id = track.getDataId();
        if (cancelled.remove(id)) {
            return;
        }
        main.post(() -> {
            if (running.get(track.getDataId()) == track) {
                for (IXmDownloadTrackCallBack listener : new ArrayList<>(listeners)) {
                    listener.onStarted(track);
                }
            }
        });
        File part = new File(config.savePath, id + ".mp3.part");
        IOException failure = null;
        for (int attempt = 0; attempt <= config.maxRetryCount && !cancelled.contains(id); attempt++) {
            try {
                fetch(track, part);
                failure = null;
                break;
            } catch (IOException e) {
                failure = e;
            }
        }
        if (cancelled.remove(id)) {
            part.delete();
            return;
        }
        if (failure != null) {
            part.delete();
        } else {
            part.renameTo(file(id));
        }
        final IOException error = failure;
        main.post(() -> end(track, error, progress));
    }

    private void fetch(final Track track, File part) throws IOException {
        new File(config.savePath).mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(track.getDownloadUrl()).openConnection();
        connection.setConnectTimeout(config.connectionTimeOut);
        connection.setReadTimeout(config.readTimeOut);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + track.getDownloadUrl());
            }
            final long total = connection.getContentLengthLong();
            track.setDownloadSize(total);
            track.setDownloadedSize(0);
            long told = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1 && !cancelled.contains(track.getDataId())) {
                    out.write(buffer, 0, read);
                    done += read;
                    track.setDownloadedSize(done);
                    long now = System.currentTimeMillis();
                    if (now - told >= config.progressCallBackMaxTimeSpan) {
                        told = now;
                        final long current = done;
                        main.post(() -> {
                            if (running.get(track.getDataId()) == track) {
                                for (IXmDownloadTrackCallBack listener : new ArrayList<>(listeners)) {
                                    listener.onProgress(track, current, total);
                                }
                            }
                        });
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void end(Track track, IOException error, IDoSomethingProgress<AddDownloadException> progress) {
        long id = track.getDataId();
        if (running.get(id) != track) {
            file(id).delete();
            return;
        }
        running.remove(id);
        if (error == null) {
            track.setDownloadSize(file(id).length());
            track.setDownloadedSize(file(id).length());
            finished.put(id, track);
            saveIndex();
            for (IXmDownloadTrackCallBack listener : new ArrayList<>(listeners)) {
                listener.onSuccess(track);
            }
            progress.success();
        } else {
            for (IXmDownloadTrackCallBack listener : new ArrayList<>(listeners)) {
                listener.onError(track, error);
            }
            progress.fail(new AddDownloadException(error.getMessage()));
        }
    }

    /**
     * The finished track (true) or the running one (false) with this id, or null.
     */
    public Track getDownloadInfo(long trackId, boolean isFinished) {
        return isFinished ? finished.get(trackId) : running.get(trackId);
    }

    /**
     * The finished (true) or running (false) tracks, in the order they were added.
     */
    public List<Track> getDownloadTracks(boolean isFinished) {
        return new ArrayList<>((isFinished ? finished : running).values());
    }

    public int getDownloadTrackCount(boolean isFinished) {
        return (isFinished ? finished : running).size();
    }

    /**
     * The finished (true) or running (false) tracks of one album.
     */
    public List<Track> getDownloadTrackInAlbum(long albumId, boolean isFinished) {
        List<Track> tracks = new ArrayList<>();
        for (Track track : getDownloadTracks(isFinished)) {
            if (track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    /**
     * The albums of the finished (true) or running (false) tracks, each once.
     */
    public List<XmDownloadAlbum> getDownloadAlbums(boolean isFinished) {
        Map<Long, XmDownloadAlbum> albums = new LinkedHashMap<>();
        for (Track track : getDownloadTracks(isFinished)) {
            if (track.getAlbum() != null && !albums.containsKey(track.getAlbum().getAlbumId())) {
                XmDownloadAlbum album = new XmDownloadAlbum();
                album.setAlbumId(track.getAlbum().getAlbumId());
                album.setAlbumTitle(track.getAlbum().getAlbumTitle());
                album.setCoverUrlLarge(track.getAlbum().getCoverUrlLarge());
                albums.put(album.getAlbumId(), album);
            }
        }
        return new ArrayList<>(albums.values());
    }

    /**
     * Removes one track: a running one stops (listeners hear onCancelled), a finished one loses its
     * file (listeners hear onRemoved).
     */
    public void removeDownloadSingleTrack(long trackId) {
        Track track = running.remove(trackId);
        if (track != null) {
            cancelled.add(trackId);
            Callback.CancelledException e = new Callback.CancelledException("已取消下载");
            for (IXmDownloadTrackCallBack listener : new ArrayList<>(listeners)) {
                listener.onCancelled(track, e);
            }
        } else if (finished.remove(trackId) != null) {
            file(trackId).delete();
            saveIndex();
            for (IXmDownloadTrackCallBack listener : new ArrayList<>(listeners)) {
                listener.onRemoved();
            }
        }
    }

    /**
     * Removes every finished track and its file.
     */
    public void clearAllDownloadedTracks() {
        for (long id : finished.keySet()) {
            file(id).delete();
        }
        finished.clear();
        saveIndex();
        for (IXmDownloadTrackCallBack listener : new ArrayList<>(listeners)) {
            listener.onRemoved();
        }
    }

    /**
     * The bytes the finished files take, with at most that many significant digits and a unit, such
     * as "12.3KB" or "0B".
     */
    public String getHumanReadableDownloadOccupation(int precision) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = occupation();
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).round(new MathContext(Math.max(precision, 1))).stripTrailingZeros().toPlainString() + units[unit];
    }

    private long occupation() {
        long bytes = 0;
        for (long id : finished.keySet()) {
            bytes += file(id).length();
        }
        return bytes;
    }

    private File file(long trackId) {
        return new File(config.savePath, trackId + ".mp3");
    }

    private void loadIndex() {
        File index = new File(config.savePath, INDEX_FILE);
        if (!index.isFile()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(index), StandardCharsets.UTF_8)) {
            List<Track> tracks = new Gson().fromJson(reader, new TypeToken<List<Track>>() {
            }.getType());
            if (tracks != null) {
                for (Track track : tracks) {
                    if (file(track.getDataId()).isFile()) {
                        finished.put(track.getDataId(), track);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + index, e);
        }
    }

    private void saveIndex() {
        new File(config.savePath).mkdirs();
        File index = new File(config.savePath, INDEX_FILE);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(index), StandardCharsets.UTF_8)) {
            new Gson().toJson(new ArrayList<>(finished.values()), writer);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + index, e);
        }
    }
}
