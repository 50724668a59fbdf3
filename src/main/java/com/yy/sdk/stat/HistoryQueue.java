/*
 * Keeps a bounded, lock-guarded FIFO of HistoryItem records and persists it by Java-serializing
 * the whole queue into a single file. addItem appends at the tail and evicts from the head, so
 * peekFirst and removeOldest always act on the oldest record. save writes a snapshot of the
 * current queue. The static load rebuilds a queue from that file, returning null when nothing
 * usable is there and deleting the file when decoding fails.
 */
package com.yy.sdk.stat;

import android.content.Context;

import com.yy.sdk.util.FileUtil;
import com.yy.sdk.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

/**
 * Save limited history for extra statistic information. The queue keeps at
 * most 10 items and is persisted to the "yy_stat_history" file.
 */
public class HistoryQueue implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * This list is the only serialized state, so every stored HistoryItem must be Serializable,
     * otherwise writeObject throws and save merely logs it.
     */
    private LinkedList<HistoryItem> mHistoryList = new LinkedList<HistoryItem>();

    /**
     * With 10 items held, adding another removes the head first, so size stays at 10.
     */
    public synchronized void addItem(HistoryItem item) {
        // drop the oldest item once the limit is reached
        if (mHistoryList.size() >= 10) {
            mHistoryList.removeFirst();
        }
        mHistoryList.addLast(item);
    }

    public synchronized HistoryItem peekFirst() {
        // LinkedList.getFirst throws NoSuchElementException on an empty queue, so check isEmpty
        // first.
        return mHistoryList.getFirst();
    }

    /**
     * Like peekFirst, this throws NoSuchElementException when the queue is empty.
     */
    public synchronized void removeOldest() {
        mHistoryList.removeFirst();
    }

    public synchronized boolean isEmpty() {
        return mHistoryList.isEmpty();
    }

    public synchronized int size() {
        return mHistoryList.size();
    }

    /**
     * Holding this instance's lock while encoding stops addItem or removeOldest from changing the
     * list mid-write. Any exception is caught and logged, so callers get no signal that the write
     * failed.
     */
    public synchronized void save(Context context) {
        ObjectOutputStream encoder = null;
        try {
            ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
            encoder = new ObjectOutputStream(baoStream);
            encoder.writeObject(this);
            encoder.flush();
            byte[] result = baoStream.toByteArray();
            File file = FileUtil.getFile(context, "yy_stat_history");
            FileUtil.writeBytes(file, result);
            Logger.info("lorlator-stat", "HistoryQueue saved item count=" + size());
        } catch (Exception e) {
            Logger.error("lorlator-stat", "HistoryQueue saving failed", e);
        } finally {
            if (encoder != null) {
                try {
                    encoder.close();
                } catch (IOException e) {
                    Logger.info("lorlator-stat", "close call history file failed", e);
                }
            }
        }
    }

    /**
     * static synchronized locks the class object, not a queue instance, so it does not exclude a
     * concurrent save.
     */
    public static synchronized HistoryQueue load(Context context) {
        HistoryQueue result = null;
        File file = FileUtil.getFile(context, "yy_stat_history");
        ObjectInputStream decoder = null;
        boolean error = false;

        try {
            byte[] buffer = FileUtil.readBytes(file);
            if (buffer == null) {
                return null;
            }
            ByteArrayInputStream baiStream = new ByteArrayInputStream(buffer);
            decoder = new ObjectInputStream(baiStream);
            // A file holding some other object type throws ClassCastException here, which the
            // generic handler catches, so the file is treated as corrupt and deleted.
            result = (HistoryQueue) decoder.readObject();
            Logger.info("lorlator-stat", "HistoryQueue loaded item count=" + result.size());
        } catch (IOException io) {
            error = true;
            Logger.debug("lorlator-stat", "HistoryQueue not found when loading", io);
            return null;
        } catch (Exception e) {
            error = true;
            Logger.error("lorlator-stat", "HistoryQueue exception", e);
            return null;
        } finally {
            // The early returns above still pass through here, so the stream is closed on every
            // path.
            if (decoder != null) {
                try {
                    decoder.close();
                } catch (IOException e) {
                    Logger.info("lorlator-stat", "close call history file failed", e);
                }
            }
            // a corrupt or unreadable history file is removed
            if (error) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        return result;
    }
}
