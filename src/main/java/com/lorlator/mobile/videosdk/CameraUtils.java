/*
 * Provides camera preview-size helpers. PreviewSizeCache packs a default size array and a list of
 * size arrays into count-prefixed bytes and reads them back. Static tables, filled once in static
 * initializers, drop listed sizes or whole models according to the device model string.
 * filterSizes applies the size table to a Camera.Size list, findLargestSize picks a size by height
 * and then width, and the log helpers print arrays and caches through Logger.
 */
package com.lorlator.mobile.videosdk;

import android.hardware.Camera;
import android.os.Build;

import com.lorlator.mobile.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraUtils {
    public static class PreviewSize {
        public int width;
        public int height;

        /**
         * Compares dimensions only against a Camera.Size, which is how removeExcludedSizes matches
         * table entries to camera-reported sizes. Any other argument, another PreviewSize
         * included, falls back to Object identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (obj instanceof Camera.Size) {
                Camera.Size size = (Camera.Size) obj;
                return (width == size.width) && (height == size.height);
            } else {
                return super.equals(obj);
            }
        }

        public PreviewSize(int w, int h) {
            width = w;
            height = h;
        }
    }

    /**
     * The text is logged when the exception is built and is not stored as its message. Every
     * instance is thrown inside fromBytes or readSizes and caught by fromBytes.
     */
    public static class CameraPreviewSizeParseException extends Exception {

        public CameraPreviewSizeParseException(String text) {
            Logger.e("yy-video", "CameraPreviewSizeParseException:" + text);
        }
    }

    /**
     * Byte layout, big-endian by ByteBuffer default: a short count and then a width int and height
     * int for each defaultSizes entry, then a short count of lists, each list again a short count
     * followed by int pairs. A count of zero stands for null.
     */
    public static class PreviewSizeCache {
        public PreviewSize[] defaultSizes = null;
        public PreviewSize[][] sizeLists = null;

        /**
         * Must equal what toBytes writes, because the buffer is allocated at exactly this size.
         * Example: two default sizes and one list of one size give 2 + 16 + 2 + 2 + 8 = 30 bytes,
         * and both fields null give 4.
         */
        private int computeByteSize() {
            int size = 0;
            size += 2;   // length of defaultSizes
            if (defaultSizes != null) {
                size += defaultSizes.length * 8;
            }

            size += 2;     // length of sizeLists
            if (sizeLists != null) {
                for (PreviewSize[] sizes : sizeLists) {
                    size += 2;   // length of sizes
                    if (sizes != null) {
                        size += 8 * sizes.length;
                    }
                }
            }

            return size;
        }

        /**
         * An empty array also writes a count of zero, so after a round trip it comes back as null.
         */
        private void writeSizes(ByteBuffer bb, PreviewSize[] sizes) {
            if (sizes == null) {
                bb.putShort((short) 0);
                return;
            }

            bb.putShort((short) sizes.length);
            for (PreviewSize size : sizes) {
                bb.putInt(size.width);
                bb.putInt(size.height);
            }
        }

        /**
         * Returns null instead of throwing when writing fails, for example when an array holds a
         * null element, so callers must handle null.
         */
        public byte[] toBytes() {
            byte[] result = null;
            ByteBuffer bb = ByteBuffer.allocate(computeByteSize());
            try {
                writeSizes(bb, defaultSizes);
                if (sizeLists == null) {
                    bb.putShort((short) 0);
                } else {
                    bb.putShort((short) sizeLists.length);
                    for (PreviewSize[] sizes : sizeLists) {
                        writeSizes(bb, sizes);
                    }
                }
                result = bb.array();
            } catch (Exception e) {
                Logger.e("yy-video", "[yy-video] get exception in cameraPreviewSizeCaches.getbyte()");
                result = null;
            }
            return result;
        }

        /**
         * A count of zero yields null. A negative count, or any size with a width or height of
         * zero or less, throws, and fromBytes then discards everything read so far.
         */
        private PreviewSize[] readSizes(ByteBuffer bb) throws CameraPreviewSizeParseException {
            PreviewSize[] result = null;
            // getShort is signed, so a stored count of 0x8000 or above reads as negative and is
            // rejected.
            int length = bb.getShort();
            if (length < 0) {
                throw new CameraPreviewSizeParseException("illegal peviewSizesCache length:" + length);
            }

            if (length > 0) {
                result = new PreviewSize[length];
                for (int i = 0; i < length; i++) {
                    PreviewSize size = new PreviewSize(0, 0);
                    size.width = bb.getInt();
                    size.height = bb.getInt();
                    result[i] = size;

                    if ((size.width <= 0) || (size.height <= 0)) {
                        throw new CameraPreviewSizeParseException("illegal value of size:" + size.width + "x" + size.height);
                    }
                }
            } else {
                result = null;
            }

            return result;
        }

        /**
         * Both fields are cleared first and cleared again on any failure, including a
         * BufferUnderflowException from truncated input, so a bad blob leaves both null rather
         * than half filled. Bytes after the last list are ignored.
         */
        public void fromBytes(byte[] bytes) {
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            defaultSizes = null;
            sizeLists = null;

            try {
                defaultSizes = readSizes(bb);
                int length = bb.getShort();
                if (length < 0) {
                    throw new CameraPreviewSizeParseException("illegal previewSizesCaches length:" + length);
                }

                if (length > 0) {
                    sizeLists = new PreviewSize[length][];
                    for (int i = 0; i < length; i++) {
                        sizeLists[i] = readSizes(bb);
                    }
                }
            } catch (Exception e) {
                Logger.e("yy-video", "[yy-video] get exception in cameraPreviewSizeCaches.getFromByte()");
                defaultSizes = null;
                sizeLists = null;
            }
        }
    }

    private static Map<String, List<PreviewSize>> excludedSizesByModel = new HashMap<String, List<PreviewSize>>();

    static {
        List<PreviewSize> list1 = new ArrayList<PreviewSize>();
        list1.add(new PreviewSize(480, 480));
        excludedSizesByModel.put("MI 3", list1);
        List<PreviewSize> list2 = new ArrayList<PreviewSize>();
        list2.add(new PreviewSize(480, 320));
        excludedSizesByModel.put("Nexus 4", list2);
    }

    /**
     * Matched exactly by isModelAllowed, unlike the prefix match that filterSizes uses.
     */
    private static List<String> excludedModels = new ArrayList<String>();
    static {
        excludedModels.add("GT-I9152");
    }

    private static void removeExcludedSizes(List<Camera.Size> sizes, List<PreviewSize> excludedSizes) {
        for (int i = 0; i < excludedSizes.size(); i++) {
            // Walks backward so removing index j does not shift the elements still to be checked;
            // every duplicate match is removed.
            for (int j = sizes.size() - 1; j >= 0; j--) {
                if (excludedSizes.get(i).equals(sizes.get(j))) {
                    sizes.remove(j);
                }
            }
        }
    }

    /**
     * Works on a copy, so the caller's list is untouched. A key matches when it starts with
     * Build.MODEL, and the break applies only the first match found in HashMap order; with no
     * match the copy is returned as is.
     */
    public static List<Camera.Size> filterSizes(List<Camera.Size> sizeList) {
        List<Camera.Size> result = new ArrayList<Camera.Size>(sizeList);
        for (Map.Entry<String, List<PreviewSize>> entry : excludedSizesByModel.entrySet()) {
            if (entry.getKey().startsWith(Build.MODEL)) {
                removeExcludedSizes(result, entry.getValue());
                break;
            }
        }
        return result;
    }

    /**
     * Each element is {width, height}. For {640,480}, {800,480} and {1280,720} the result is
     * {1280,720}; without the last entry the height tie goes to the wider {800,480}. An empty list
     * gives {0,0}.
     */
    public static int[] findLargestSize(List<int[]> sizeList) {
        int[] result = new int[] { 0, 0 };
        for (int[] size : sizeList) {
            if (result[1] < size[1]) {
                result[0] = size[0];
                result[1] = size[1];
            } else if (result[1] == size[1]) {
                if (result[0] < size[0]) {
                    result[0] = size[0];
                }
            }
        }
        return result;
    }

    /**
     * Deep copy in which null slots stay null.
     */
    public static PreviewSize[] copySizes(PreviewSize[] sizes) {
        PreviewSize[] result = null;
        if (sizes != null) {
            result = new PreviewSize[sizes.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = null;
                if (sizes[i] != null) {
                    result[i] = new PreviewSize(sizes[i].width, sizes[i].height);
                }
            }
        }

        return result;
    }

    public static void logSizeLists(PreviewSize[][] sizeLists) {
        if (sizeLists != null) {
            for (int i = 0; i < sizeLists.length; i++) {
                Logger.d("yy-video", "the " + i + "th list:");
                logSizes(sizeLists[i]);
            }
        }
    }

    public static void logSizes(PreviewSize[] sizes) {
        if (sizes != null) {
            String str = "len " + sizes.length;
            for (int i = 0; i < sizes.length; i++) {
                str += " " + sizes[i].width + "x" + sizes[i].height;
            }
            Logger.d("yy-video", "in showSizes:" + str);
        } else {
            Logger.d("yy-video", "in showSizes, empty list");
        }
    }

    public static void logSizeCache(PreviewSizeCache cpsc) {
        if (cpsc != null) {
            Logger.d("yy-video", "in showSizes,default sizeArray:");
            logSizes(cpsc.defaultSizes);
            Logger.d("yy-video", "in showSizes, sizeArrayList:");
            logSizeLists(cpsc.sizeLists);
        }
    }

    public static boolean isModelAllowed(String model) {
        return !excludedModels.contains(model);
    }
}
