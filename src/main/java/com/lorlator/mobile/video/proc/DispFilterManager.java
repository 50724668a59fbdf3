/*
 * Draws decoded YUV frames through a display filter that can be swapped at run time, and for a
 * back view it can double the luma plane's resolution first, either on the GPU or in native code.
 * The GL context arrives through acceptGlContext, and onCreate then builds three plane textures,
 * the display filter, and, for a back view only, the texture-offset measurement, the Lanczos3
 * filter with its FBO, and a CPU buffer. updateFrameSize chooses m_nUpScaleMode from the frame
 * size and from which of these resources exist. uploadYuvFrame reads that mode on every frame and
 * may drop out of GPU mode after repeated slow frames. Measured offsets are cached in
 * SdkEnvironment.CONFIG, so later instances skip the detection draw.
 */
package com.lorlator.mobile.video.proc;

import android.opengl.GLES20;
import android.os.Build;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class DispFilterManager extends GlFilter {
    /**
     * Number of consecutive slow GPU upscale passes that turns GPU upscaling off for good; it is
     * compared with == in uploadYuvFrame.
     */
    private static int s_nSlowFrameMax = 3;
    /**
     * Per-frame GPU upscale time, in milliseconds, above which a frame counts as slow.
     */
    private static float s_fSlowFrameThres = 30.0f;
    private boolean m_bBackView;
    private boolean m_bAllowUpScale = true;
    /**
     * Program type used by onCreate and switchDisplayProgram; 0 gives a TextureDisplayFilter.
     */
    private int m_nCurProgram = 0;
    /**
     * Only 101 is accepted by setUpsampleFilterType; this starting value fails that check.
     */
    protected int m_nUpScaleType = 100;
    private DisplayFilter m_DispFilter = null;
    private Lanczos3Filter m_UpScaleFilter = null;
    private GlContext m_glContext = null;
    /**
     * Three texture ids handed to the display filter in GPU mode: slot 0 is swapped for the FBO
     * texture while slots 1 and 2 keep the chroma textures.
     */
    private int[] m_nDrawTextures = null;
    private int[] m_nFboId = null;
    private int[] m_nFboTextureIds = null;
    private boolean m_bDrawPreview = false;
    /**
     * -10 marks the offset as not yet measured; every offset test in onCreate compares against -1
     * or -0.01, so this value always fails them.
     */
    private float m_fOffsetX = -10.0f;
    private float m_fOffsetY = -10.0f;
    /**
     * Once set, GPU upscaling is never chosen again; nothing in this class clears it.
     */
    private boolean m_bUpScaleShouldOff = false;
    /**
     * Counts consecutive GPU passes slower than s_fSlowFrameThres and resets on any faster pass.
     */
    private int m_nSlowFrameCount = 0;
    /**
     * Handle from initNativeUpscale; 0 means no native instance, and mode 202 is then never
     * chosen.
     */
    private long m_nUpScaleId = 0;
    /**
     * Texture ids for the Y, U and V planes, bound to texture units 0, 1 and 2 in that order; null
     * if generation failed.
     */
    private int[] m_nYuvTextureId = null;
    /**
     * Target of the native 2x upscale; its size is fixed in onCreate.
     */
    private byte[] m_UpScaleBuffer = null;
    // 201: no upscale, 202: native CPU upscale, 203: GPU upscale
    private int m_nUpScaleMode = 201;
    /**
     * Last frame size given to updateFrameSize, kept so the slow-frame fallback can recompute the
     * mode without the caller.
     */
    private int m_nFrameWidth = -1;
    private int m_nFrameHeight = -1;
    private int m_UnusedFrameCount = 0;

    /**
     * Only a back view creates a native upscale instance. A front view keeps the handle at 0, and
     * updateFrameSize ignores front views anyway.
     */
    public DispFilterManager(boolean rear_view) {
        m_bBackView = rear_view;
        if (m_bBackView) {
            m_nUpScaleId = initNativeUpscale();
            // The handle is treated as valid only when positive here, while onDestroy frees any
            // non-zero handle.
            if (m_nUpScaleId > 0) {
                Logger.error("drawer", "sucessfully created native upscale instance");
            } else {
                Logger.debug("drawer", "Failed to create native upscale instance");
            }
            Logger.error("drawer", "Build Model: " + Build.MODEL);
        }
    }

    /**
     * Requires m_DispFilter, which exists only after onCreate or switchDisplayProgram has
     * succeeded.
     */
    public void setDisplayScale(float ratioX, float ratioY) {
        m_DispFilter.setScale(ratioX, ratioY);
    }

    public void setViewport(int x, int y, int width, int height) {
        m_DispFilter.setViewportRect(x, y, width, height);
        Logger.debug("drawer", (m_bBackView ? "BackView" : "FrontView") + " viewport: origin = (" + x + "," + y + "), size = (" + width + "," + height + ")");
    }

    /**
     * Stores the type before checking it, so a rejected type still overwrites m_nUpScaleType.
     * Builds the Lanczos3 filter only once, using the texture offsets measured in onCreate. It
     * throws if no initialized filter exists afterwards.
     */
    private void setUpsampleFilterType(int type) throws Exception {
        m_nUpScaleType = type;
        if (m_nUpScaleType != 101) {
            throw new Exception("Invalid upsampling type");
        }
        if (m_UpScaleFilter == null) {
            try {
                m_UpScaleFilter = new Lanczos3Filter(m_fOffsetX, m_fOffsetY);
                m_UpScaleFilter.initialize(m_glContext);
            } catch (Exception e) {
                Logger.error("drawer", "Exception when creating Lanczos3Filter in setUpsampleFilterType of DispFilterManager");
                e.printStackTrace();
                m_UpScaleFilter.release();
                m_UpScaleFilter = null;
            }
            // Keeps the filter only if initialize left it initialized; otherwise it releases the
            // filter and clears the field, which makes the check below throw.
            if (!(m_UpScaleFilter == null || m_UpScaleFilter.isInitialized())) {
                m_UpScaleFilter.release();
                m_UpScaleFilter = null;
                Logger.error("drawer", "Failed to initialize the upscale filter");
            }
        }
        if (m_UpScaleFilter == null) {
            throw new Exception("Failed to create upsampling filter in setUpSampleFilterType of DispFilterManager");
        }
    }

    public void setDrawPreview(boolean bDraw) {
        m_bDrawPreview = bDraw;
        Logger.debug("drawer", "call setDrawPreview: " + (m_bBackView ? "BackView" : "FrontView"));
    }

    /**
     * Does nothing if the type is unchanged. m_nCurProgram is updated before the new filter is
     * built, so a failed build still records the new type, and the next call with the same type
     * returns without retrying.
     */
    public void switchDisplayProgram(int type) throws Exception {
        if (type != m_nCurProgram) {
            Logger.debug("drawer", "Switch display program in DispFilterManager, current program id is " + type);
            m_nCurProgram = type;
            if (m_DispFilter != null) {
                m_DispFilter.release();
                m_DispFilter = null;
            }
            try {
                createDispFilter(type);
            } catch (Exception e) {
                Logger.error("drawer", "Exception when calling createDispFilter in switchDisplayProgram of DispFilterManager");
            }
            if (m_DispFilter != null) {
                // Gives the filter a 1x1 size before initialize, the same order onCreate uses.
                m_DispFilter.onSizeChanged(1, 1);
                m_DispFilter.initialize(m_glContext);
                if (!m_DispFilter.isInitialized()) {
                    m_DispFilter.release();
                    m_DispFilter = null;
                }
            }
            if (m_DispFilter == null) {
                throw new Exception("Cannot build displaying filter in switchDisplayProgram");
            }
        }
    }

    /**
     * Types 0 and 3, and any unknown value, all give a TextureDisplayFilter; 1 gives a YUV filter
     * and 2 an RGBA filter.
     */
    private void createDispFilter(int type) {
        switch (type) {
            case 0:
                m_DispFilter = new TextureDisplayFilter();
                return;
            case 1:
                m_DispFilter = new YuvDisplayFilter();
                return;
            case 2:
                m_DispFilter = new RgbaDisplayFilter();
                return;
            case 3:
                m_DispFilter = new TextureDisplayFilter();
                return;
            default:
                m_DispFilter = new TextureDisplayFilter();
                return;
        }
    }

    @Override // com.lorlator.mobile.video.proc.GlFilter
    protected boolean acceptGlContext(GlContext glContext) {
        // Stores the context as a side effect, because onCreate, setUpsampleFilterType and
        // switchDisplayProgram all initialize sub-filters with it.
        this.m_glContext = glContext;
        return glContext.getVersion() >= 2;
    }

    /**
     * Must run on the thread that owns the GL context. It creates the GL resources in order: plane
     * textures, display filter, then the back-view upscale resources.
     */
    @Override // com.lorlator.mobile.video.proc.GlFilter
    public void onCreate() {
        boolean bDeviceSupport = true;
        super.onCreate();
        try {
            this.m_nDrawTextures = new int[3];
        } catch (Exception e) {
            Logger.error("drawer", "Failed to allocate int array");
            e.printStackTrace();
            this.m_nDrawTextures = null;
        }
        if (this.m_nDrawTextures != null) {
            Arrays.fill(this.m_nDrawTextures, -1);
        }
        try {
            this.m_nYuvTextureId = new int[3];
        } catch (Exception e) {
            Logger.error("drawer", "Failed to allocate array for the yuv texture id");
            this.m_nYuvTextureId = null;
        }
        if (this.m_nYuvTextureId != null) {
            // Clears any earlier GL error so the check below reports only glGenTextures.
            GLES20.glGetError();
            GLES20.glGenTextures(3, this.m_nYuvTextureId, 0);
            if (GLES20.glGetError() != 0) {
                Logger.error("drawer", "Opengl failed to generate texture id for the yuv texture id array");
                // Deletes any ids that were generated before dropping the array, so texture names
                // are not leaked.
                for (int i = 0; i < 3; i++) {
                    if (this.m_nYuvTextureId[i] > 0) {
                        GLES20.glDeleteTextures(1, this.m_nYuvTextureId, i);
                    }
                }
                this.m_nYuvTextureId = null;
            } else {
                for (int i = 0; i < 3; i++) {
                    int nTexId = this.m_nYuvTextureId[i];
                    // Texture i is left bound to unit i, matching the units uploadYuvFrame uses
                    // for Y, U and V.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                    GLES20.glBindTexture(3553, nTexId);
                    // An unpack alignment of 1 lets the single-byte-per-pixel planes upload
                    // correctly when a row length is not a multiple of 4.
                    GLES20.glPixelStorei(3317, 1);
                    GLES20.glTexParameteri(3553, 10241, 9729);
                    GLES20.glTexParameteri(3553, 10240, 9729);
                    GLES20.glTexParameteri(3553, 10242, 33071);
                    GLES20.glTexParameteri(3553, 10243, 33071);
                }
            }
        }
        try {
            // A new instance uses m_nCurProgram 0 here, so it starts with a TextureDisplayFilter.
            createDispFilter(this.m_nCurProgram);
        } catch (Exception e) {
            Logger.error("drawer", "Exception occured when creating displaying filter in DispFilterManager");
            e.printStackTrace();
            this.m_DispFilter = null;
        }
        if (this.m_DispFilter != null) {
            this.m_DispFilter.onSizeChanged(1, 1);
            this.m_DispFilter.initialize(this.m_glContext);
            Logger.debug("drawer", "Created displaying filter successfully in DispFilterManager for the " + (!this.m_bBackView ? "FrontView" : "BackView"));
        } else {
            Logger.error("drawer", "Failed to create displaying filter in DispFilterManager");
        }
        if (this.m_bBackView && this.m_bAllowUpScale) {
            // GPU upscaling needs a positive upscaleSupport setting and a model string other than
            // the one excluded below.
            boolean bQualifyDevice = SdkEnvironment.CONFIG.upscaleSupport > 0;
            if (Build.MODEL.equals("2014501")) {
                bDeviceSupport = false;
            }
            if (bQualifyDevice && bDeviceSupport) {
                // Offsets above -1 in CONFIG are treated as cached from an earlier measurement;
                // otherwise a 4x4 test draw measures them on this GPU.
                if (!(SdkEnvironment.CONFIG.textureOffsetX > -1.0d && SdkEnvironment.CONFIG.textureOffsetY > -1.0d)) {
                    try {
                        TextureOffsetDetector detector = new TextureOffsetDetector();
                        detector.onSizeChanged(1, 1);
                        detector.initialize(this.m_glContext);
                        if (detector.isInitialized()) {
                            // Runs both measurement draws at once; the detector ignores its input
                            // arguments.
                            detector.onFrameProcessed(null, 0);
                            this.m_fOffsetX = detector.getOffsetX();
                            this.m_fOffsetY = detector.getOffsetY();
                            float fDiffX = detector.getFragDiffX();
                            float fDiffY = detector.getFragDiffY();
                            Logger.error("drawer", "texture offset = (" + this.m_fOffsetX + ", " + this.m_fOffsetY + "), frag Diff = (" + fDiffX + ", " + fDiffY + ")");
                        } else {
                            Logger.error("drawer", "Failed to initialize tod");
                        }
                        detector.release();
                    } catch (Exception e) {
                        Logger.error("drawer", "Cannot detect the offset of the texture coordinate in the DispFilterManager");
                        // Resets to the "not measured" value so a failed detection is neither
                        // cached nor used.
                        this.m_fOffsetX = -10.0f;
                        this.m_fOffsetY = -10.0f;
                    }
                    // A measured value above -1 is cached even when it is negative. For example,
                    // an X offset of -0.25 is stored, but it fails the -0.01 test below, so GPU
                    // upscaling stays off.
                    if (this.m_fOffsetX > -1.0f && this.m_fOffsetY > -1.0f) {
                        SdkEnvironment.CONFIG.textureOffsetX = this.m_fOffsetX;
                        SdkEnvironment.CONFIG.textureOffsetY = this.m_fOffsetY;
                    }
                } else {
                    this.m_fOffsetX = SdkEnvironment.CONFIG.textureOffsetX;
                    this.m_fOffsetY = SdkEnvironment.CONFIG.textureOffsetY;
                    Logger.error("drawer", "Texture offset from local storage (" + this.m_fOffsetX + ", " + this.m_fOffsetY + ")");
                }
                // GPU upscaling is built only when both offsets are zero or positive, with a small
                // tolerance.
                if (this.m_fOffsetX > -0.01 && this.m_fOffsetY > -0.01) {
                    try {
                        setUpsampleFilterType(101);
                    } catch (Exception e) {
                        Logger.error("drawer", "Exception when creating upscale filter in setDrawPreview of DispFilterManager");
                        e.printStackTrace();
                        if (this.m_UpScaleFilter != null) {
                            this.m_UpScaleFilter.release();
                            this.m_UpScaleFilter = null;
                        }
                    }
                    if (this.m_UpScaleFilter != null) {
                        // The FBO is sized from the filter's output size, so the filter must exist
                        // before it is created.
                        createFbo();
                        Logger.error("drawer", "Created upscale filter and fbo in DispFilterManager");
                    }
                }
            }
            try {
                // 409600 bytes is 640 x 640, the luma plane of a 320 x 320 frame after doubling.
                // That is the largest frame updateFrameSize sends to the CPU path. The buffer is
                // allocated whether or not GPU upscaling was set up.
                this.m_UpScaleBuffer = new byte[409600];
            } catch (Exception e) {
                Logger.error("drawer", "Failed to allocate buffer for the upscaling using native function");
                this.m_UpScaleBuffer = null;
            }
        }
        if (SdkEnvironment.CONFIG.upscaleSupport == 0) {
            Logger.error("drawer", "Phone in BlackList");
        }
    }

    @Override // com.lorlator.mobile.video.proc.GlFilter
    public void onInitialized() {
        super.onInitialized();
        if (this.m_DispFilter == null) {
            Logger.error("drawer", "displaying filter is null in onInitialized of DispFilterManager");
            this.m_bInitialized = false;
        } else if (!this.m_DispFilter.isInitialized()) {
            Logger.error("drawer", "Failed to initialize displaying filter in DispFilterManager for the " + (!this.m_bBackView ? "FrontView" : "BackView"));
            this.m_bInitialized = false;
        } else {
            Logger.debug("drawer", "Successfully initialized the displaying filter in DispFilterManager for the " + (!this.m_bBackView ? "FrontView" : "BackView"));
        }
        if (this.m_bBackView) {
            // Without an initialized filter and an FBO, m_UpScaleFilter is left null, and
            // updateFrameSize will then never choose mode 203.
            if (this.m_UpScaleFilter == null || !this.m_UpScaleFilter.isInitialized() || this.m_nFboId == null) {
                if (this.m_UpScaleFilter != null) {
                    this.m_UpScaleFilter.release();
                    this.m_UpScaleFilter = null;
                }
                Logger.error("drawer", "Failed to create utility for the upsampling for the " + (!this.m_bBackView ? "FrontView" : "BackView"));
                return;
            }
            Logger.debug("drawer", "Successfully created utility for the upsampling for the " + (!this.m_bBackView ? "FrontView" : "BackView"));
        }
    }

    @Override // com.lorlator.mobile.video.proc.GlFilter
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
    }

    @Override // com.lorlator.mobile.video.proc.GlFilter
    public void onFrameProcessed(int[] nInputIds, int nInputCount) {
    }

    /**
     * Must be called before frames are uploaded, or after the size changes, so that m_nUpScaleMode
     * matches the frame. It only acts for a back view.
     */
    public void updateFrameSize(int width, int height, boolean bUpScaleClose) {
        if (this.m_bBackView) {
            // The close path restores linear luma sampling and a 1x1 texture region, but leaves
            // m_nUpScaleMode and the stored frame size unchanged.
            if (bUpScaleClose) {
                GLES20.glBindTexture(3553, this.m_nYuvTextureId[0]);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                this.m_DispFilter.setTextureRegion(1, 1, 1, 1);
                return;
            }
            this.m_nFrameWidth = width;
            this.m_nFrameHeight = height;
            this.m_nUpScaleMode = 201;
            int scale_factor = -1;
            boolean bFlagToGpuUpScale = false;
            if (!this.m_bUpScaleShouldOff && this.m_UpScaleFilter != null) {
                float fWidthFactor = ((float) this.m_UpScaleFilter.getOutputWidth()) / ((float) width);
                float fHeightFactor = ((float) this.m_UpScaleFilter.getOutputHeight()) / ((float) height);
                // The smaller output-to-frame ratio is truncated to an int. For an output of
                // 1280x720, a 480x360 frame gives 2.67 and 2.0, so the result is 2 and GPU
                // upscaling applies. An 800x480 frame gives 1.6 and 1.5, so the result is 1 and
                // there is none. Only a factor of 2 is ever used.
                int nMinFactor = (int) (fWidthFactor < fHeightFactor ? fWidthFactor : fHeightFactor);
                if (nMinFactor >= 2) {
                    scale_factor = 2;
                }
                if (scale_factor != -1) {
                    bFlagToGpuUpScale = true;
                }
                if (bFlagToGpuUpScale) {
                    Logger.debug("drawer", "[upscale] update frame size: width=" + this.m_nFrameWidth + ", height=" + this.m_nFrameHeight + ", scale factor = " + scale_factor);
                    try {
                        this.m_UpScaleFilter.setScaleFactor(scale_factor);
                        Logger.debug("drawer", "Update scale of the upsampling filter, current scale is " + scale_factor);
                    } catch (Exception e) {
                        Logger.error("drawer", "Exception when set scale factor the the upscale filter in onOutputSizeChanged of DispFilterManager");
                        e.printStackTrace();
                        bFlagToGpuUpScale = false;
                    }
                }
            }
            if (bFlagToGpuUpScale) {
                this.m_nUpScaleMode = 203;
                // Example: a 640x360 frame becomes a 1280x720 image inside the FBO.
                int nUpWidth = this.m_nFrameWidth * scale_factor;
                int nUpHeight = this.m_nFrameHeight * scale_factor;
                this.m_UpScaleFilter.onSizeChanged(width, height);
                // Passes the FBO size and the doubled frame size to the display filter, in place
                // of the 1x1 values used when there is no GPU upscale.
                this.m_DispFilter.setTextureRegion(this.m_UpScaleFilter.getOutputWidth(), this.m_UpScaleFilter.getOutputHeight(), nUpWidth, nUpHeight);
                GLES20.glBindTexture(3553, this.m_nYuvTextureId[0]);
                // In GPU mode the luma texture is switched to nearest sampling; the other modes
                // set it back to linear.
                GLES20.glTexParameteri(3553, 10241, 9728);
                GLES20.glTexParameteri(3553, 10240, 9728);
                Logger.error("drawer", "call updateRemoteDataSize and use gpu upscale");
            }
            if (this.m_nUpScaleMode != 203) {
                // The CPU path needs a frame no larger than 320 in either dimension, a native
                // handle and the buffer. A 320x240 frame with all three gives 202, while 640x480
                // gives 201.
                this.m_nUpScaleMode = width > 320 || height > 320 || this.m_nUpScaleId == 0 || this.m_UpScaleBuffer == null ? 201 : 202;
                GLES20.glBindTexture(3553, this.m_nYuvTextureId[0]);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                Logger.error("drawer", "restore gl parameter to linear");
                this.m_DispFilter.setTextureRegion(1, 1, 1, 1);
                Logger.error("drawer", "call updateRemoteDataSize (" + width + "," + height + ") and use " + (this.m_nUpScaleMode == 201 ? " no upscale filter" : "cpu upscale filter"));
            }
        }
    }

    /**
     * Frees resources in this order: FBO, display filter, upscale filter, plane textures, native
     * instance. Each is nulled or zeroed, so a second call frees nothing twice.
     */
    @Override // com.lorlator.mobile.video.proc.GlFilter
    public void onDestroy() {
        super.onDestroy();
        destroyFbo();
        if (this.m_DispFilter != null) {
            this.m_DispFilter.release();
        }
        this.m_DispFilter = null;
        if (this.m_UpScaleFilter != null) {
            this.m_UpScaleFilter.release();
        }
        this.m_UpScaleFilter = null;
        if (this.m_nYuvTextureId != null) {
            GLES20.glDeleteTextures(3, this.m_nYuvTextureId, 0);
            this.m_nYuvTextureId = null;
        }
        Logger.error("drawer", "onDestroy called");
        if (this.m_nUpScaleId != 0) {
            destroyNativeUpscale(this.m_nUpScaleId);
            this.m_nUpScaleId = 0;
            Logger.error("drawer", "destroy native upscale function");
        }
    }

    /**
     * Requires m_nYuvTextureId from a successful onCreate. The chroma planes are half the frame
     * size with integer division, so a 641x481 frame gives 320x240 U and V. Both chroma planes are
     * uploaded on every call, whichever path then handles Y.
     */
    public void uploadYuvFrame(byte[] y, byte[] u, byte[] v, int width, int height) {
        int nUVW = width / 2;
        int nUVH = height / 2;
        GLES20.glGetError();
        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, this.m_nYuvTextureId[1]);
        GLES20.glTexImage2D(3553, 0, 6409, nUVW, nUVH, 0, 6409, 5121, ByteBuffer.wrap(u));
        int error = GLES20.glGetError();
        if (error != 0) {
            Logger.error("drawer", "Failed to load U component with error code: " + error);
        }
        GLES20.glActiveTexture(33986);
        GLES20.glBindTexture(3553, this.m_nYuvTextureId[2]);
        GLES20.glTexImage2D(3553, 0, 6409, nUVW, nUVH, 0, 6409, 5121, ByteBuffer.wrap(v));
        int error2 = GLES20.glGetError();
        if (error2 != 0) {
            Logger.error("drawer", "Failed to load V component with error code: " + error2);
        }
        // The mode switch applies only to a back view that is not drawing the preview; every other
        // case takes the direct upload below.
        if (this.m_bBackView && !this.m_bDrawPreview) {
            switch (this.m_nUpScaleMode) {
                case 201:
                    GLES20.glActiveTexture(33984);
                    GLES20.glBindTexture(3553, this.m_nYuvTextureId[0]);
                    GLES20.glTexImage2D(3553, 0, 6409, width, height, 0, 6409, 5121, ByteBuffer.wrap(y));
                    int error3 = GLES20.glGetError();
                    if (error3 != 0) {
                        Logger.error("drawer", "Failed to load Y component in the upscale_none with error code: " + error3);
                    }
                    this.m_DispFilter.onFrameProcessed(this.m_nYuvTextureId, 0);
                    return;
                case 202:
                    long nUpscaleTime = System.currentTimeMillis();
                    // Upscales the luma plane to twice the frame size in m_UpScaleBuffer. If that
                    // fails, the original plane is uploaded at its original size instead.
                    boolean isUpSacleSuccess = upScale(this.m_nUpScaleId, y, width, height, this.m_UpScaleBuffer, width * 2, height * 2);
                    if (isUpSacleSuccess) {
                        width *= 2;
                        height *= 2;
                        Logger.error("drawer", "cpu upscale draw (" + width + "," + height + "): " + (System.currentTimeMillis() - nUpscaleTime));
                    }
                    GLES20.glActiveTexture(33984);
                    GLES20.glBindTexture(3553, this.m_nYuvTextureId[0]);
                    GLES20.glTexImage2D(3553, 0, 6409, width, height, 0, 6409, 5121, ByteBuffer.wrap(isUpSacleSuccess ? this.m_UpScaleBuffer : y));
                    this.m_DispFilter.onFrameProcessed(this.m_nYuvTextureId, 0);
                    return;
                case 203:
                    // Copies the plane ids so slot 0 can be replaced by the FBO texture without
                    // changing m_nYuvTextureId.
                    this.m_nDrawTextures[0] = this.m_nYuvTextureId[0];
                    this.m_nDrawTextures[1] = this.m_nYuvTextureId[1];
                    this.m_nDrawTextures[2] = this.m_nYuvTextureId[2];
                    GLES20.glActiveTexture(33984);
                    GLES20.glBindTexture(3553, this.m_nYuvTextureId[0]);
                    GLES20.glTexImage2D(3553, 0, 6409, width, height, 0, 6409, 5121, ByteBuffer.wrap(y));
                    long lUpscaleTime = System.currentTimeMillis();
                    // The FBO id is passed as the second argument, so the upscale filter renders
                    // into that framebuffer.
                    this.m_UpScaleFilter.onFrameProcessed(this.m_nYuvTextureId, this.m_nFboId[0]);
                    long lUpscaleCost = System.currentTimeMillis() - lUpscaleTime;
                    Logger.error("drawer", "upscaled time = " + lUpscaleCost);
                    // The display filter then draws the upscaled luma from the FBO texture
                    // together with the original U and V textures.
                    this.m_nDrawTextures[0] = this.m_nFboTextureIds[0];
                    this.m_DispFilter.onFrameProcessed(this.m_nDrawTextures, 0);
                    GLES20.glFinish();
                    Logger.error("drawer", "GPU upscale draw");
                    // Only the upscale filter's call is timed. For example, passes of 35, 40 and
                    // 31 ms make the count 3 and turn GPU mode off, while 35, 20 and 40 ms leave
                    // it at 1.
                    if (((float) lUpscaleCost) > s_fSlowFrameThres) {
                        this.m_nSlowFrameCount++;
                    } else {
                        this.m_nSlowFrameCount = 0;
                    }
                    // too many slow frames in a row: fall back from the GPU upscale
                    if (this.m_nSlowFrameCount == s_nSlowFrameMax) {
                        this.m_bUpScaleShouldOff = true;
                        Logger.error("drawer", "Upscale filter are forced to close");
                        // Recomputes the mode with m_bUpScaleShouldOff now set, so this and later
                        // frames use mode 201 or 202.
                        updateFrameSize(this.m_nFrameWidth, this.m_nFrameHeight, this.m_bDrawPreview);
                        return;
                    }
                    return;
                default:
                    Logger.error("drawer", "wrong to go here");
                    return;
            }
        } else {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, this.m_nYuvTextureId[0]);
            GLES20.glTexImage2D(3553, 0, 6409, width, height, 0, 6409, 5121, ByteBuffer.wrap(y));
            int error4 = GLES20.glGetError();
            if (error4 != 0) {
                Logger.error("drawer", "Failed to load Y component in the direct drawing with error code: " + error4);
            }
            this.m_DispFilter.onFrameProcessed(this.m_nYuvTextureId, 0);
        }
    }

    @Override // com.lorlator.mobile.video.proc.GlFilter
    public boolean needsResize(int origin_width, int origin_height) {
        return false;
    }

    @Override // com.lorlator.mobile.video.proc.GlFilter
    public int getInputCount() {
        return 2;
    }

    @Override // com.lorlator.mobile.video.proc.GlFilter
    public int getOutputCount() {
        return 1;
    }

    /**
     * Requires a non-null m_UpScaleFilter. It creates an RGBA color texture the size of the
     * filter's output and attaches it to a new framebuffer. If the framebuffer is incomplete, the
     * FBO is destroyed again.
     */
    private void createFbo() {
        try {
            this.m_nFboId = new int[1];
            this.m_nFboTextureIds = new int[1];
        } catch (Exception e) {
            Logger.error("drawer", "Failed to allocate buffer for the fbo array in createFBO of DispFilterManager");
            e.printStackTrace();
            this.m_nFboId = null;
            this.m_nFboTextureIds = null;
        }
        GLES20.glGetError();
        GLES20.glGenFramebuffers(1, this.m_nFboId, 0);
        if (GLES20.glGetError() != 0) {
            Logger.error("drawer", "Error when calling glGenFrameBuffers in createFBO of DispFilterManager");
            return;
        }
        GLES20.glGenTextures(1, this.m_nFboTextureIds, 0);
        if (GLES20.glGetError() != 0) {
            Logger.error("drawer", "Error when calling glGenTextures in createFBO of DispFilterManager");
            return;
        }
        GLES20.glBindFramebuffer(36160, this.m_nFboId[0]);
        GLES20.glBindTexture(3553, this.m_nFboTextureIds[0]);
        GLES20.glTexImage2D(3553, 0, 6408, this.m_UpScaleFilter.getOutputWidth(), this.m_UpScaleFilter.getOutputHeight(), 0, 6408, 5121, null);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.m_nFboTextureIds[0], 0);
        if (GLES20.glCheckFramebufferStatus(36160) != 36053) {
            Logger.error("drawer", "There is a problem with the FBO in the class of DispFilterManager");
            destroyFbo();
        } else {
            Logger.error("drawer", "Successfully created FBO in DispFilterManager with width = " + this.m_UpScaleFilter.getOutputWidth() + " and height = " + this.m_UpScaleFilter.getOutputHeight());
        }
        // Unbinds both objects so later draws go to the default framebuffer.
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
    }

    /**
     * Ids of 0 or below are never deleted, because GL uses 0 for "no object". The arrays are
     * nulled either way, so calling this twice is harmless.
     */
    private void destroyFbo() {
        if (!(this.m_nFboId == null || this.m_nFboId[0] <= 0)) {
            GLES20.glDeleteFramebuffers(1, this.m_nFboId, 0);
        }
        this.m_nFboId = null;
        if (!(this.m_nFboTextureIds == null || this.m_nFboTextureIds[0] <= 0)) {
            GLES20.glDeleteTextures(1, this.m_nFboTextureIds, 0);
        }
        this.m_nFboTextureIds = null;
    }

    // Measures the offset between interpolated texture coordinates and fragment coordinates on this GPU
    private class TextureOffsetDetector extends GlFilter {
        /**
         * Holds the read-back of the 4x4 RGBA target, at one byte per channel.
         */
        private ByteBuffer m_ReadBuffer = null;
        private int m_nPosLoc;
        private int m_nTexCoordLoc;
        private int m_nViewportWidthLoc;
        private int m_nViewportHeightLoc;
        private int m_nResidualPosLoc;
        /**
         * Offsets decoded from the first read-back pixel, expressed in texels of the 4-pixel-wide
         * target.
         */
        private float m_fTexOffsetX = 0.0f;
        private float m_fTexOffsetY = 0.0f;
        private int[] m_nFboIds;
        private int[] m_nTextureIds;
        /**
         * Fractional part of gl_FragCoord in the first pixel, between -1 and 1.
         */
        private float m_fFragDiffX = 0.0f;
        private float m_fFragDiffY = 0.0f;
        private int m_nOffsetProgram;
        private int m_nResidualProgram;

        public TextureOffsetDetector() {
        }

        @Override // com.lorlator.mobile.video.proc.GlFilter
        protected boolean acceptGlContext(GlContext glContext) {
            return glContext.getVersion() >= 2;
        }

        @Override // com.lorlator.mobile.video.proc.GlFilter
        public int getInputCount() {
            return 4;
        }

        @Override // com.lorlator.mobile.video.proc.GlFilter
        public int getOutputCount() {
            return 4;
        }

        @Override // com.lorlator.mobile.video.proc.GlFilter
        public void onSizeChanged(int width, int height) {
            super.onSizeChanged(width, height);
        }

        @Override // com.lorlator.mobile.video.proc.GlFilter
        public boolean needsResize(int origin_width, int origin_height) {
            return false;
        }

        /**
         * Builds a 4x4 RGBA render target with nearest filtering and leaves its framebuffer bound.
         */
        private void makeFbo() {
            try {
                this.m_nFboIds = new int[1];
                this.m_nTextureIds = new int[1];
            } catch (Exception e) {
                Logger.error("drawer", "Exception when allocating array buffer in the makeFbo of TextureOffsetDetect");
                this.m_nFboIds = null;
                this.m_nTextureIds = null;
                return;
            }
            GLES20.glGetError();
            GLES20.glGenFramebuffers(1, this.m_nFboIds, 0);
            if (GLES20.glGetError() != 0) {
                Logger.error("drawer", "Failed to generate fbo id in TextureOffsetDetect");
                this.m_nFboIds = null;
                return;
            }
            GLES20.glGenTextures(1, this.m_nTextureIds, 0);
            if (GLES20.glGetError() != 0) {
                Logger.error("drawer", "Failed to generate texture id in TextureOffsetDetect");
                this.m_nTextureIds = null;
            }
            GLES20.glBindFramebuffer(36160, this.m_nFboIds[0]);
            GLES20.glBindTexture(3553, this.m_nTextureIds[0]);
            GLES20.glTexImage2D(3553, 0, 6408, 4, 4, 0, 6408, 5121, null);
            GLES20.glTexParameteri(3553, 10240, 9728);
            GLES20.glTexParameteri(3553, 10241, 9728);
            GLES20.glTexParameteri(3553, 10242, 33071);
            GLES20.glTexParameteri(3553, 10243, 33071);
            GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.m_nTextureIds[0], 0);
            if (GLES20.glCheckFramebufferStatus(36160) != 36053) {
                Logger.error("drawer", "Error occured when creating fbo in the TextureOffsetDetect");
            }
        }

        private void deleteFbo() {
            if (!(this.m_nFboIds == null || this.m_nFboIds[0] <= 0)) {
                GLES20.glDeleteFramebuffers(1, this.m_nFboIds, 0);
            }
            this.m_nFboIds = null;
            if (!(this.m_nTextureIds == null || this.m_nTextureIds[0] <= 0)) {
                GLES20.glDeleteTextures(1, this.m_nTextureIds, 0);
            }
            this.m_nTextureIds = null;
        }

        @Override // com.lorlator.mobile.video.proc.GlFilter
        protected void onCreate() {
            super.onCreate();
            // For each fragment, writes the difference between the interpolated texture coordinate
            // and gl_FragCoord divided by the viewport size. The positive part goes to red and
            // green and the negated part to blue and alpha, because unsigned color channels clamp
            // negative values to 0.
            this.m_nOffsetProgram = buildProgram("attribute vec4 aPos;attribute vec2 aTexCoord;varying vec2 texCoord;void main() {   gl_Position = aPos;   texCoord = aTexCoord;}", "precision highp float;uniform int viewportWidth;uniform int viewportHeight;varying vec2 texCoord;void main() {   vec2 computedTexCoord = gl_FragCoord.xy / vec2(float(viewportWidth), float(viewportHeight));   vec2 texDiff = texCoord - computedTexCoord;   gl_FragColor = vec4(texDiff, -texDiff);}");
            if (this.m_nOffsetProgram == -1) {
                Logger.error("drawer", "Cannot build TextureOffsetDetect");
                return;
            }
            this.m_nPosLoc = GLES20.glGetAttribLocation(this.m_nOffsetProgram, "aPos");
            this.m_nTexCoordLoc = GLES20.glGetAttribLocation(this.m_nOffsetProgram, "aTexCoord");
            this.m_nViewportWidthLoc = GLES20.glGetUniformLocation(this.m_nOffsetProgram, "viewportWidth");
            this.m_nViewportHeightLoc = GLES20.glGetUniformLocation(this.m_nOffsetProgram, "viewportHeight");
            makeFbo();
            try {
                // Evaluates to 64 bytes, exactly 4 x 4 pixels times 4 RGBA bytes, which is what
                // each glReadPixels call below fills.
                this.m_ReadBuffer = ByteBuffer.allocateDirect((((4 * 4) * 4) * 4) / 4).order(ByteOrder.nativeOrder());
                this.m_ReadBuffer.position(0);
            } catch (Exception e) {
                Logger.error("drawer", "Error when allocating buffer for reading back data");
                this.m_ReadBuffer = null;
            }
            // The second program writes the fractional part of gl_FragCoord, split into positive
            // and negated channels in the same way.
            this.m_nResidualProgram = buildProgram("attribute vec4 aPos;void main() {  gl_Position = aPos;}", "precision highp float;void main() {  vec2 fragCoord = gl_FragCoord.xy;  vec2 fragDiff = fragCoord - floor(fragCoord);  gl_FragColor = vec4(fragDiff, -fragDiff);}");
            if (this.m_nResidualProgram == -1) {
                Logger.error("drawer", "Cannot build FragResidualDetection shader");
            } else {
                this.m_nResidualPosLoc = GLES20.glGetAttribLocation(this.m_nResidualProgram, "aPos");
            }
        }

        @Override // com.lorlator.mobile.video.proc.GlFilter
        protected void onInitialized() {
            super.onInitialized();
            // Fails if either program, any attribute or uniform location, the FBO or the read
            // buffer is missing.
            if (this.m_nOffsetProgram == -1 || this.m_nResidualProgram < 0) {
                this.m_bInitialized = false;
            } else if (this.m_nPosLoc < 0 || this.m_nTexCoordLoc < 0 || this.m_nViewportWidthLoc < 0 || this.m_nViewportHeightLoc < 0 || this.m_nResidualPosLoc < 0 || this.m_nFboIds == null || this.m_nTextureIds == null || this.m_ReadBuffer == null) {
                this.m_bInitialized = false;
                Logger.error("drawer", "Location of the TextureOffsetDetect: " + this.m_nPosLoc + ", " + this.m_nTexCoordLoc + ", " + this.m_nViewportWidthLoc + ", " + this.m_nViewportHeightLoc + "," + this.m_nResidualPosLoc);
            }
        }

        @Override // com.lorlator.mobile.video.proc.GlFilter
        protected void onDestroy() {
            super.onDestroy();
            if (this.m_nOffsetProgram > 0) {
                GLES20.glDeleteProgram(this.m_nOffsetProgram);
                this.m_nOffsetProgram = -1;
            }
            if (this.m_nResidualProgram > 0) {
                GLES20.glDeleteProgram(this.m_nResidualProgram);
                this.m_nResidualProgram = -1;
            }
            deleteFbo();
        }

        @Override // com.lorlator.mobile.video.proc.GlFilter
        public void onFrameProcessed(int[] nInputIds, int nInputCount) {
            GLES20.glBindFramebuffer(36160, this.m_nFboIds[0]);
            GLES20.glUseProgram(this.m_nOffsetProgram);
            GLES20.glViewport(0, 0, 4, 4);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(16384);
            GLES20.glUniform1i(this.m_nViewportWidthLoc, 4);
            GLES20.glUniform1i(this.m_nViewportHeightLoc, 4);
            // Uses the quad vertex and texture-coordinate buffers inherited from GlFilter, drawn
            // as a four-vertex triangle strip.
            this.m_VertBuffer.position(0);
            GLES20.glVertexAttribPointer(this.m_nPosLoc, 2, 5126, false, 0, this.m_VertBuffer);
            GLES20.glEnableVertexAttribArray(this.m_nPosLoc);
            this.m_TexcoordBuffer.position(0);
            GLES20.glVertexAttribPointer(this.m_nTexCoordLoc, 2, 5126, false, 0, this.m_TexcoordBuffer);
            GLES20.glEnableVertexAttribArray(this.m_nTexCoordLoc);
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glFinish();
            GLES20.glReadPixels(0, 0, 4, 4, 6408, 5121, this.m_ReadBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            int nPos0X = this.m_ReadBuffer.get(0) & 0xFF;
            int nPos0Y = this.m_ReadBuffer.get(1) & 0xFF;
            int nNeg1X = this.m_ReadBuffer.get(2) & 0xFF;
            int nNeg1Y = this.m_ReadBuffer.get(3) & 0xFF;
            // The larger of the positive and negated channels carries the sign. Scaling by 4/256
            // turns the byte into texels of the 4-wide viewport: a red byte of 32 with blue 0
            // gives 32/256 x 4 = 0.5, and blue 32 with red 0 gives -0.5.
            if (nPos0X >= nNeg1X) {
                this.m_fTexOffsetX = ((float) nPos0X) / 256.0f;
                this.m_fTexOffsetX *= 4.0f;
            } else {
                this.m_fTexOffsetX = ((float) (-nNeg1X)) / 256.0f;
                this.m_fTexOffsetX *= 4.0f;
            }
            if (nPos0Y >= nNeg1Y) {
                this.m_fTexOffsetY = ((float) nPos0Y) / 256.0f;
                this.m_fTexOffsetY *= 4.0f;
            } else {
                this.m_fTexOffsetY = ((float) (-nNeg1Y)) / 256.0f;
                this.m_fTexOffsetY *= 4.0f;
            }
            GLES20.glBindFramebuffer(36160, this.m_nFboIds[0]);
            GLES20.glUseProgram(this.m_nResidualProgram);
            GLES20.glViewport(0, 0, 4, 4);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(16384);
            this.m_VertBuffer.position(0);
            GLES20.glVertexAttribPointer(this.m_nResidualPosLoc, 2, 5126, false, 0, this.m_VertBuffer);
            GLES20.glEnableVertexAttribArray(this.m_nResidualPosLoc);
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glFinish();
            GLES20.glReadPixels(0, 0, 4, 4, 6408, 5121, this.m_ReadBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            int nPos = this.m_ReadBuffer.get(0) & 0xFF;
            int nPosY = this.m_ReadBuffer.get(1) & 0xFF;
            int nNegX = this.m_ReadBuffer.get(2) & 0xFF;
            int nNegY = this.m_ReadBuffer.get(3) & 0xFF;
            // Dividing by 255 maps the byte back to its 0..1 value. A pixel sampled at its centre
            // gives about 128, which decodes to roughly 0.502.
            if (nPos >= nNegX) {
                this.m_fFragDiffX = ((float) nPos) / 255.0f;
            } else {
                this.m_fFragDiffX = ((float) (-nNegX)) / 255.0f;
            }
            if (nPosY >= nNegY) {
                this.m_fFragDiffY = ((float) nPosY) / 255.0f;
            } else {
                this.m_fFragDiffY = ((float) (-nNegY)) / 255.0f;
            }
        }

        public float getOffsetX() {
            return this.m_fTexOffsetX;
        }

        public float getOffsetY() {
            return this.m_fTexOffsetY;
        }

        public float getFragDiffX() {
            return this.m_fFragDiffX;
        }

        public float getFragDiffY() {
            return this.m_fFragDiffY;
        }
    }

    /**
     * Frees a handle from initNativeUpscale; onDestroy calls it only for a non-zero handle.
     */
    public static native void destroyNativeUpscale(long handle);

    /**
     * Returns a handle to a native upscale instance; the constructor treats a value of 0 or below
     * as failure.
     */
    public static native long initNativeUpscale();

    /**
     * Scales the luma plane src to the given destination size in dst. A false result makes
     * uploadYuvFrame upload the source plane unchanged.
     */
    public static native boolean upScale(long handle, byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight);
}
