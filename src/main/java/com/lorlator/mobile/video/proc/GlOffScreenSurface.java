/*
 * Off-screen GL surface that keeps up to three recent single-channel frames as textures and
 * renders them through an attached FilterRenderer. pushFrame() uploads each frame into a slot
 * chosen by rotating currentSlot, previousSlot and olderSlot under the count given to
 * setFrameCount(), and isReady() turns true once currentSlot is filled. readFrame() draws the
 * three textures, reads RGBA pixels and unpacks them natively into dst. attachRenderer() must come
 * before readFrame().
 */
package com.lorlator.mobile.video.proc;

import android.annotation.SuppressLint;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;

public class GlOffScreenSurface extends GlSurface {
    public static  String logTag = "preproc";
    private FilterRenderer renderer;
    // texture slot indices; 3 means the slot is not filled yet
    private int previousSlot = 3;
    private int olderSlot = 3;
    private int currentSlot = 3;
    private int outWidth, outHeight;
    private boolean halfResolution;
    private int frameCount = 0;
    private int frameIndex = 0;
    final boolean enabled = true;
    /**
     * Slots 0 to 2 hold uploaded frames; pushFrame() never writes slot 3, so it stays -1 and
     * stands for a missing frame in readFrame().
     */
    private int textureIds[] = new int[4];
    private int[] inputTextures;

    public GlOffScreenSurface( GlContext context, int inWidth, int inHeight, boolean isYV12 ) {
        super(context);
        textureIds[0] = -1;
        textureIds[1] = -1;
        textureIds[2] = -1;
        textureIds[3] = -1;
        
        // in YV12 mode the output uses half resolution
        if ( isYV12 ) {
            outWidth = inWidth / 2;
            outHeight = inHeight / 2;
        } else {
            outWidth = inWidth;
            outHeight = inHeight;
        }
        
        setSize( outWidth, outHeight );

        this.halfResolution = isYV12;
        inputTextures = new int[3];
        previousSlot = olderSlot = currentSlot = 3;
    }
    
    public void release() {
        // Deletes three textures at full resolution and all four in YV12 mode, then marks them -1.
        if ( !halfResolution ) {
            GLES20.glDeleteTextures(3, textureIds, 0);
            textureIds[0] = -1;
            textureIds[1] = -1;
            textureIds[2] = -1;
        } else {
            GLES20.glDeleteTextures(4, textureIds, 0);
            textureIds[0] = textureIds[1] = textureIds[2] = textureIds[3] = -1;
        }
        
        if ( renderer != null )
            renderer.release();
        renderer = null;
        destroy();
    }
    
    public boolean attachRenderer( FilterRenderer renderer ) {
        // The old renderer is released only after the new one is stored. The renderer's size is
        // twice the output size, which in YV12 mode equals the input size.
        Renderer old = this.renderer; 
        this.renderer = renderer;
        if ( old != null )
            old.release();
        
        this.renderer.setSize(outWidth * 2, outHeight * 2);
        this.renderer.setTextureAllocator(context.getTextureAllocator());
        
        Log.e(logTag, "opengl texture slot: " + context.getTextureAllocator().getCurrentSlot());
        return this.renderer.init();
    }

    /**
     * Returns false for null data, or when uploadTexture throws, which also marks the slot -1; the
     * slot's current id is passed in and replaced by the id returned.
     */
    private boolean uploadChannel(byte[] buffer, int width, int height, int id) {
        boolean uploadSucceed = false;
        if (buffer == null) {
            Log.e(logTag, "Invalid input data in setOneChannelData function");
        } else {
            try {
                textureIds[id] = TextureUtils.uploadTexture(buffer, width, height, textureIds[id]);
            } catch (RuntimeException re) {
                textureIds[id] = -1;
            }

            if (textureIds[id] != -1) {
                uploadSucceed = true;
            }
        }
        return uploadSucceed;
    }

    public boolean pushFrame(byte[] buffers, int width, int height) {
        int slot = 0;
        boolean ret = true;

        // fill empty slots first, then rotate so the newest frame goes to currentSlot
        if (frameCount == 3) {
            // Three-frame trace: pushes 1 to 3 fill slots 0, 1 and 2 as older, previous and
            // current. Push 4 reuses slot 0, the oldest, leaving older 1, previous 2 and current
            // 0.
            if (olderSlot == 3) {
                olderSlot = 0;
            } else if (previousSlot == 3) {
                previousSlot = 1;
                slot = 1;
            } else if (currentSlot == 3) {
                currentSlot = 2;
                slot = 2;
            } else {
                slot = olderSlot;
                olderSlot = previousSlot;
                previousSlot = currentSlot;
                currentSlot = slot;
            }
        } else {
            // Two-frame mode fills slot 0 as previous and slot 1 as current, then swaps them on
            // each push so the older texture is overwritten; olderSlot stays 3.
            if (frameCount == 2) {
                if (previousSlot == 3) {
                    previousSlot = 0;
                } else if (currentSlot == 3) {
                    currentSlot = 1;
                    slot = 1;
                } else {
                    slot = previousSlot;
                    previousSlot = currentSlot;
                    currentSlot = slot;
                }
            } else {
                // Any other count, including the default 0, always uploads to slot 0 as the
                // current frame.
                currentSlot = 0;
            }
        }

        ret = uploadChannel(buffers, width, height, slot);

        return ret;
    }

    @SuppressLint("WrongCall")
    public boolean isReady() {
        // True after the first push with a count other than 2 or 3, after the second push with 2,
        // and after the third push with 3.
        return (currentSlot != 3);
    }
    
    @SuppressLint("WrongCall")
    public void readFrame(ByteBuffer buffer, byte[] dst) {
        // A previous or older slot that was never filled reads textureIds[3], which is -1.
        inputTextures[0] = textureIds[currentSlot];
        inputTextures[1] = textureIds[previousSlot];
        inputTextures[2] = textureIds[olderSlot];

        // Renders into framebuffer 0, and glFinish() waits for the draw before the pixels are
        // read.
        renderer.draw(inputTextures, 0);
        GLES20.glFinish();
        // buffer needs room for outWidth*outHeight*4 bytes and an accessible backing array, since
        // array() is passed to the native unpack.
        GLES20.glReadPixels(0, 0, outWidth, outHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        unpackYs2l(buffer.array(), dst, outWidth, outHeight);
    }

    public void setFrameCount( int frameCount ) {
        this.frameCount = frameCount;
        Log.e(logTag, "surface using " + this.frameCount + " frames");
    }
    
    public boolean resize( int width, int height ) {
        // Delegates entirely to the attached renderer and throws NullPointerException when none is
        // attached.
        return renderer.resize(width, height);
    }
    
    public static native int unpackYs2l(byte[] bytes, byte[] dst, int width, int height);

    public native void readPixelPBO(int width, int height);
}
