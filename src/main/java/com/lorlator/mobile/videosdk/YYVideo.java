package com.lorlator.mobile.videosdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ConfigurationInfo;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.NativeLoader;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.codec.FrameBufferQueue;
import com.lorlator.mobile.video.jni.JniProxyHolder;
import com.lorlator.mobile.video.proc.DenoiseFilter;
import com.lorlator.mobile.video.proc.DispFilterManager;
import com.lorlator.mobile.video.proc.EglCore;
import com.lorlator.mobile.video.proc.Filter;
import com.lorlator.mobile.video.proc.FilterGroup;
import com.lorlator.mobile.video.proc.GlContext;
import com.lorlator.mobile.video.proc.GlOffScreenSurface;
import com.lorlator.mobile.video.proc.PostProcessFilter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YYVideo extends VideoSdkBase {
	/**
	 * Every constructor call assigns this to the parent of the app's files directory. Because the
	 * field is static, the value from the most recently constructed instance is the one all code
	 * sees.
	 */
	public static String storageRoot;
	public static String preprocTag = "preproc";
	private static String drawerTag = "drawer";
	/**
	 * configureCamera chooses the YV12 preview format only when Build.MODEL is absent from this
	 * list. Listed models always take the NV21 path and its in-place conversion.
	 */
	public static final List<String> yv12ModelBlacklist = new ArrayList<String>();
	/**
	 * The separate face-detection thread is used only when the config flag is set, the SDK level
	 * is at least 14 and Build.MODEL appears in this list. Otherwise the platform's own face
	 * detection is started instead.
	 */
	public static final List<String> faceDetectModelList = new ArrayList<String>();
	/**
	 * On the NV21 path, models in this list have their two chroma planes swapped in place in
	 * onPreviewFrame rather than going through convertNv21ToYv12.
	 */
	public static final List<String> swapChromaModels = new ArrayList<String>();
	/**
	 * Index 0 holds NV21 and index 1 holds YV12. configureCamera tries index 1 while
	 * previewFormatMode is 1 and falls back to index 0, which sets the mode to 0 for all later
	 * configurations.
	 */
	private static final int[] previewFormatCodes = new int[2];

	/**
	 * These are the two accepted values for resolutionMode. Mode 1 picks the smallest camera size
	 * that covers a 16-aligned target built from the preferred aspect ratio. Mode 2 picks the
	 * largest size that fits within maxCaptureWidth by maxCaptureHeight.
	 */
	private static final int RESOLUTION_SELECTION_MODE1 = 1;
	private static final int RESOLUTION_SELECTION_MODE2 = 2;

	static
	{
		// models whose YV12 preview output is not used
		yv12ModelBlacklist.add("Nexus S");
		yv12ModelBlacklist.add("SGH-T959");
		yv12ModelBlacklist.add("HUAWEI C8812E");
		yv12ModelBlacklist.add("HUAWEI U8825D");
		yv12ModelBlacklist.add("HUAWEI C8825D");
		yv12ModelBlacklist.add("GT-I9220");
		yv12ModelBlacklist.add("GT-I9228");
		yv12ModelBlacklist.add("SCH-I889");
		yv12ModelBlacklist.add("GT-I9100");
		yv12ModelBlacklist.add("GT-I9000");
		yv12ModelBlacklist.add("HTC X315e");
		yv12ModelBlacklist.add("GT-N7005");
		yv12ModelBlacklist.add("Lenovo S899t");
		yv12ModelBlacklist.add("KFTT");
		yv12ModelBlacklist.add("HTC Sensation XE with Beats Audio Z715e");

		swapChromaModels.add("ZTE-T U880");
		swapChromaModels.add("MT680");
		swapChromaModels.add("Lenovo A668t");

		// The order here must match configureCamera, which reads previewFormatCodes[1] for the
		// YV12 attempt and previewFormatCodes[0] for the fallback.
		previewFormatCodes[1] = ImageFormat.YV12;
		previewFormatCodes[0] = ImageFormat.NV21;

		faceDetectModelList.add("MI 4LTE");
		faceDetectModelList.add("MI 4W");
		faceDetectModelList.add("MI 4C");
		faceDetectModelList.add("MI 4LTE-CU");
		faceDetectModelList.add("MI 4LTE-CT");
		faceDetectModelList.add("MI NOTE Pro");
		faceDetectModelList.add("MI NOTE LTE");
		faceDetectModelList.add("MI 3");
		faceDetectModelList.add("MI 3W");
		faceDetectModelList.add("MI 3C");
	}

	/**
	 * The constructor calls this inside a catch for UnsatisfiedLinkError, so a failed load is only
	 * logged and construction goes on. Any native method called afterwards would then throw at its
	 * first use.
	 */
	public static void loadLibraries(Context context) {
		NativeLoader.loadLibrary(context, "nmob_commonlib", YYVideo.class.getClassLoader());
		NativeLoader.loadLibrary(context, "bigo265mobile_nmob", YYVideo.class.getClassLoader());
		NativeLoader.loadLibrary(context, "nmob_videosdk", YYVideo.class.getClassLoader());
		NativeLoader.loadLibrary(context, "nmob_newvideo", YYVideo.class.getClassLoader());
	}

	/**
	 * This is a scratch buffer one quarter of a frame (w*h/4 bytes) in size. It holds one chroma
	 * plane while the two planes are swapped in place.
	 */
	byte[] chromaSwapBuffer;
	/**
	 * These are the ES 2.0 double buffers for the remote frame. Message 6001 writes into slot
	 * writeIndex, and the renderer showing the remote source reads slot readIndex.
	 */
	byte[] yPlaneBuffers[];
	byte[] uPlaneBuffers[];
	byte[] vPlaneBuffers[];
	/**
	 * This is the ES 1.0 counterpart of the remote plane buffers. Each slot holds packed RGB at 3
	 * bytes per pixel, as produced by convertNv21ToRgb.
	 */
	byte[] rgbBuffers[];
	/**
	 * After each remote copy, readIndex takes the slot just written and writeIndex moves to the
	 * other one. The renderer therefore always reads the most recent complete frame while the next
	 * one is being filled.
	 */
	volatile int readIndex;
	volatile int writeIndex;
	private boolean previewSurfaceCreated;
	private Rect faceRect;
	private Rect meterRect;
	private byte[] traceHistogram;
	/**
	 * These are the local preview double buffers, sized previewWidth*previewHeight.
	 * copyToPreviewBuffer writes into them and the renderer showing the main source reads them.
	 */
	byte[] yFrames[];
	byte[] uFrames[];
	byte[] vFrames[];
	byte[] rgbFrames[];
	/**
	 * advanceFrameIndex swaps this pair under previewLock. The pair is reset to write 1 and read 0
	 * whenever configureCamera reallocates the frames.
	 */
	volatile int readFrameIndex;
	volatile int writeFrameIndex;
	YYVideoService service;
	private ReadyListener readyListener;
	private boolean remoteReadyFlag;
	/**
	 * onPreviewFrame scans up to the first 10 frames after each open for a non-zero byte. If none
	 * of them has one, the 10th frame reports 5007 to the error listener.
	 */
	private int blackFrameCount;
	private boolean nonBlackSeen;
	/**
	 * The first remote frame that is copied sets this flag and reports 5002 once. onStart and
	 * clearFirstFrameFlag re-arm it.
	 */
	private boolean firstFrameShown;
	private boolean restartPending;
	/**
	 * This is the YUV 4:2:0 frame size, previewWidth*previewHeight*3/2; for 640x480 it is 460800
	 * bytes. It sizes the callback buffers and the encoder input when there is no downscaling.
	 */
	int frameByteSize;
	/**
	 * This scratch buffer receives the output of the out-of-place 90° and 270° rotations. It is
	 * allocated only when swapAxes or flippedVertically is set.
	 */
	byte[] filterOutputBuffer;
	/**
	 * This is true on SDK 8 and later when the frame size is known. The camera then delivers
	 * frames only into buffers handed over through addCallbackBuffer, so requestPreviewBuffer must
	 * supply one for every frame.
	 */
	boolean useCallbackBuffer;
	byte[] callbackBuffer;
	/**
	 * This buffer exists only while downscaled is true and holds a frame halved in both
	 * directions, w*h*3/2/4 bytes.
	 */
	byte[] halfFrameBuffer;
	/**
	 * This buffer holds a frame reduced by four in both directions. It is used for face tracing
	 * when the longer side of the frame is at least 480.
	 */
	byte[] quarterFrameBuffer;
	/**
	 * This is the camera preview size in sensor orientation, before any swapAxes rotation is
	 * applied.
	 */
	int previewWidth = 320;
	int previewHeight = 240;
	/**
	 * These hold the last size picked by chooseSize. A change is forwarded to the pre-processing
	 * thread through onCaptureSizeChanged.
	 */
	int captureWidth = 0;
	int captureHeight = 0;
	/**
	 * These hold the size requested through setPreferEncodeResolution. They drive chooseSize in
	 * both modes, and mode 2 reads these fields directly rather than its parameters.
	 */
	int preferWidth = 320;
	int preferHeight = 180;
	/**
	 * chooseSize sets these, and message 5012 overrides them with the sizes reported by the native
	 * side when those are positive.
	 */
	int encodeWidth = 320;
	int encodeHeight = 180;
	/**
	 * This is the size of the chosen camera picture. Message 5012 can replace it, and the
	 * renderers use it to compute the aspect fit for the local preview.
	 */
	int pictWidth = encodeWidth;
	int pictHeight = encodeHeight;
	/**
	 * These hold the dimensions of the remote frames and are updated when message 6001 carries a
	 * different size.
	 */
	int frameWidth = 320;
	int frameHeight = 240;
	/**
	 * These bound the size choice in mode 2. They also take part in deciding whether frames are
	 * halved before encoding.
	 */
	int maxCaptureWidth = 640;
	int maxCaptureHeight = 480;
	/**
	 * configureCamera derives both flags from the final rotation. A rotation of 0 gives swap only,
	 * 90 gives neither, 180 gives swap plus flip, and 270 gives flip only; onPreviewFrame undoes
	 * them with 270°, nothing, 90° and 180° rotations.
	 */
	private boolean swapAxes = false;
	private boolean flippedVertically = false;
	private boolean frontFacing = false;
	/**
	 * This is true when the rotated preview is at least twice the encode size in both directions
	 * and also exceeds a max capture bound. Frames are then halved before encoding, and the
	 * preview sizes reported to the encoder are halved too.
	 */
	boolean downscaled = false;
	private Context context = null;
	Messenger messenger = null;
	private HandlerThread handlerThread = null;
	private Handler workerHandler = null;
	boolean serviceBound = false;
	private String videoSdkDir = "";
	volatile Camera camera = null;
	/**
	 * The lock is reentrant because onPreviewFrame holds it while calling requestPreviewBuffer,
	 * and CameraManager methods lock it again inside callers that already hold it.
	 */
	ReentrantLock cameraLock = new ReentrantLock();
	private ErrorListener errorListener = null;
	/**
	 * This initializer runs before the cameraManager initializer below, so the CameraManager
	 * constructor's change to 1 on devices with more than one camera is the value that remains.
	 */
	private int cameraIndex = 0;
	private boolean hasApiLevel9 = false;
	/**
	 * The CameraManager constructor runs during field initialization, after cameraIndex has been
	 * set to 0 and before the YYVideo constructor body runs.
	 */
	private CameraManager cameraManager = new CameraManager();
	private SurfaceStateCallback surfaceCallback = new SurfaceStateCallback();
	private SurfaceView previewSurface = null;
	private GLSurfaceView glViewPrimary = null;
	private GLSurfaceView glViewSecondary = null;
	private Gles10Renderer gles10Secondary = null;
	private Gles20Renderer gles20Secondary = null;
	private Gles10Renderer gles10Primary = null;
	private Gles20Renderer gles20Primary = null;
	/**
	 * setPreviewViews sets this from supportsGles20. It selects the plane buffers with
	 * DispFilterManager (true) or the RGB buffers with Gles10Renderer (false) everywhere in the
	 * class.
	 */
	private boolean useGles20 = false;
	boolean serviceRunning = false;
	/**
	 * This task is started only when configureCamera falls back to FOCUS_MODE_AUTO. It then
	 * repeats autoFocus every 10 seconds on the worker handler until closeCamera stops it.
	 */
	private AutoFocusRetryTask autoFocusTask = new AutoFocusRetryTask();
	// true when the preview is drawn on the primary view
	volatile boolean mainViewFlag = true;
	private boolean previewStarted = false;
	private boolean faceDetectEnabled = false;
	private boolean preProcEnabled = false;
	private boolean faceRectChanged = false;
	/**
	 * This counts down the frames that traceFaceAndMeter skips after changing exposure. It is set
	 * to 15 after a change, so the next change is considered only after 15 frames have passed.
	 */
	private int aeLockFrames = 0;
	private boolean useFaceThread = false;
	private FaceDetectThread faceThread = null;
	private Handler mainHandler = null;
	/**
	 * This holds the previous face rectangles from the face thread, four ints per face.
	 * handleMessage2 compares each new result with it, and configureCamera resets it to null.
	 */
	private int[] lastFaces = null;
	private boolean preProcActive = false;
	private final boolean preProcSupported = true;
	private SensorManager sensorManager = null;
	private boolean lightSensorAvailable = false;
	/**
	 * This is the last level reported by the light sensor, from 1 (brightest) to 4, or -1 before
	 * the first event. Only a changed level is passed on to the pre-processing thread.
	 */
	int lastLightLevel = -1;
	private PreviewFrameCallback frameCallback = null;
	/**
	 * This counts consecutive waitForProcessing timeouts. When it reaches 2, a 1001 request is
	 * queued to lower the filter level, and the counter restarts at 0.
	 */
	private int timeoutStreak = 0;
	private final int bufferCount = 2;
	private long lastTimeoutTs = 0;
	private final boolean debugFlag = false;
	/**
	 * A value of 1 means the YV12 format is tried. Once a configuration falls back to NV21 the
	 * value becomes 0 and stays 0 for the rest of this instance's life.
	 */
	int previewFormatMode = 1;
	private volatile boolean muted = false;
	/**
	 * Messages 11001 and 11000 set these to 10. Gles20Renderer maps the value through
	 * mapFpsToLevel, where 10 gives display program level 2 and the initial 0 gives level 0.
	 */
	volatile int lightLevelMain = 0;
	volatile int lightLevelSub = 0;
	int resolutionMode = RESOLUTION_SELECTION_MODE2;
	/**
	 * The worker handler sets each flag to true when the message with the same number arrives.
	 * Nothing in this class sets them back to false.
	 */
	public boolean eventFlag5013 = false;
	public boolean eventFlag5014 = false;
	public boolean eventFlag5015 = false;
	public boolean eventFlag5016 = false;
	public boolean eventFlag5017 = false;
	public boolean eventFlag5018 = false;
	/**
	 * This holds the milliseconds spent handing the latest frame to the pre-processing thread, or
	 * -1 when pre-processing is not active.
	 */
	public long lastCostMs = 0;
	/**
	 * When this is true the camera already delivers planar YV12, so onPreviewFrame skips the
	 * NV21-to-YV12 conversion.
	 */
	boolean yv12Active = false;
	boolean swapChromaPlanes = false;
	String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
	/**
	 * setUvOrder stores the opposite of its argument here. When true, the two chroma planes are
	 * swapped before encoding, and remote frames are read with the first chroma plane as U.
	 */
	boolean uvOrderFlag = true;
	private boolean useCameraApi9 = true;

	/**
	 * A connect sets serviceBound and forwards readiness to the listener given to bind2. A
	 * disconnect only clears the flag, so a later release skips unbinding.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			Logger.debug("yy-video", "Service connected on engineer side");
			serviceBound = true;
			YYVideo.this.onServiceConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.debug("yy-video", "VideoSdk service disconnected");
			serviceBound = false;
		}
	};

	/**
	 * These three fields measure the time during which frames are encoded. The interval opens on
	 * the first encoded frame, pauseCapture and stopService close it into captureAccumMs, and
	 * getAndSet keeps an interval from being added twice.
	 */
	private AtomicBoolean captureTimingStarted = new AtomicBoolean(false);
	private long captureStartTs = 0;
	private long captureAccumMs = 0;
	/**
	 * This lock guards the remote buffers and their indices. Message 6001 writes them and the
	 * renderer showing the remote source reads them.
	 */
	ReentrantLock textureLock = new ReentrantLock();
	/**
	 * While this is true, the renderers skip drawing the local preview. updateCaptureTimestamp
	 * sets it before each close or reconfigure, and setTimestampDeadline clears it on the first
	 * non-empty frame.
	 */
	volatile boolean previewDirty = true;
	ReentrantLock previewLock = new ReentrantLock();
	ReentrantLock timestampLock = new ReentrantLock();
	/**
	 * This is the timestamp of the newest frame copied to the preview, and copyToPreviewBuffer
	 * rejects any frame that is not newer. updateCaptureTimestamp moves it to the current time, so
	 * frames stamped before a reconfigure are dropped.
	 */
	long lastPreviewTs = 0;
	/**
	 * This is the uptime target for the next accepted frame. It advances by 33 ms per processed
	 * frame, and frames arriving earlier are recycled without processing. callbackDelayMs is the
	 * gap between handing over a buffer and receiving a frame, and it is subtracted when
	 * scheduling the next hand-over.
	 */
	private long nextFrameDeadline = 0;
	long lastCallbackTs = 0;
	private long callbackDelayMs = 0;

	/**
	 * requestPreviewBuffer posts this on the worker handler when it is ahead of the frame
	 * schedule. closeCamera removes any pending post.
	 */
	Runnable retryCaptureRunnable = new Runnable() {
		@Override
		public void run() {
			requestPreviewBuffer();
		}
	};

	private final ConfigChangeListener configListener = new ConfigChangeListener();

	/**
	 * The listener maps each reading through lightLevelFromLux and forwards only a level that
	 * differs from the last one.
	 */
	private SensorEventListener lightSensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			int level = lightLevelFromLux(event.values[0]);
			if (level != lastLightLevel) {
				Logger.debug(preprocTag, "light sensor: old value=" + lastLightLevel + " new value=" + level);
				if (preProcThread != null) {
					preProcThread.onLightLevelChanged(level);
				}
				lastLightLevel = level;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	private boolean capturePaused = true;
	/**
	 * Together these two arrays draw a full-viewport quad as a triangle strip. The texture
	 * coordinates put texture row 0 at the top of the quad.
	 */
	private float[] vertexCoords = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
	private float[] texCoords = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };
	FloatBuffer vertexBuffer = toFloatBuffer(vertexCoords);
	FloatBuffer texCoordBuffer = toFloatBuffer(texCoords);
	/**
	 * Each onDrawFrame holds this lock, as do view swapping and the relayout done for message
	 * 5012. Role changes and layout flags therefore never change in the middle of a draw.
	 */
	ReentrantLock renderLock = new ReentrantLock();
	EncoderWrapper encoderWrapper = null;
	PreProcessThread preProcThread;

	/**
	 * The constructor loads the native code, records the data paths, creates the native SDK
	 * instance and registers for config changes. The pre-processing thread and the sensor manager
	 * are created only when preProcActive is already true here and the SDK level is at least 18.
	 */
	public YYVideo(Context context) {
		final long currentTs = System.currentTimeMillis();

		try {
			CPUFeatures.init(context);
			loadLibraries(context);
		} catch (UnsatisfiedLinkError e) {
			Logger.warn("yy-media", "### load library failed in YYVideo()!!!", e);
		}

		this.context = context;

		videoSdkDir = context.getApplicationInfo().dataDir + "/videosdk";
		storageRoot = context.getFilesDir().getParentFile().toString();
		// SDK levels above 8 enable Camera.open(int) and per-camera size caches.
		hasApiLevel9 = (Build.VERSION.SDK_INT > 8 ? true : false);
		faceDetectEnabled = false;
		preProcEnabled = false;
		JniProxyHolder.getInstance().yyvideo_createVideoSdkIns();
		SdkEnvironment.CONFIG.addListener(configListener);

		if (android.os.Build.VERSION.SDK_INT < 18) {
			Logger.error(preprocTag, "Build.VERSION.SDK_INT=" + android.os.Build.VERSION.SDK_INT + ", we need at least 18 to start pre-processing");
			preProcActive = false;
		}

		if (preProcActive) {
			final long startTs = System.currentTimeMillis();
			preProcThread = new PreProcessThread(true);
			preProcThread.start();

			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

			final long endTs = System.currentTimeMillis();
			Logger.debug(preprocTag, "Pre-processing thread has started, used " + (endTs - startTs) + "ms");
		}

		if (mainHandler == null) {
			// This handler delivers messages 1 and 2 from the face thread to handleMessage2 on the
			// main thread. It holds this instance only weakly.
			mainHandler = new WeakMessageHandler(this, context.getMainLooper());
		}

		final long currentTs1 = System.currentTimeMillis();
		Logger.error("yy-video", "[init time check]in yyvideo.init now:" + currentTs1 + " cost:" + (currentTs1 - currentTs));
	}

	/**
	 * The new mode takes effect at the next chooseSize, during a camera configuration or a size
	 * refresh. An open camera is not reconfigured here.
	 */
	public void setResolutionSelectionMode(int iMode) {
		if (iMode == RESOLUTION_SELECTION_MODE1 || iMode == RESOLUTION_SELECTION_MODE2) {
			resolutionMode = iMode;
		} else {
			throw new IllegalArgumentException("param mode of value " + iMode + " is invalid.");
		}
	}

	/**
	 * While muted, frames are still captured and previewed but are not passed to yyvideo_encode.
	 */
	public void setMuted(boolean muted) {
		Logger.debug("yy-biz", "YYVideo->muteVideo(" + muted);
		this.muted = muted;
	}

	/**
	 * Under cameraLock, this sets the compensation to comp if the camera allows that much and to 0
	 * otherwise. Where metering areas are supported, it also meters the whole frame, which is
	 * -1000 to 1000 in camera area coordinates, as a single area with weight 600.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void applyExposureCompensation(int comp) {
		cameraLock.lock();

		if (camera == null) {
			cameraLock.unlock();
			return;
		}

		Camera.Parameters params = camera.getParameters();

		if (params.getMaxExposureCompensation() >= comp)
			params.setExposureCompensation(comp);
		else
			params.setExposureCompensation(0);

		if (params.getMaxNumMeteringAreas() == 0) {
			camera.setParameters(params);
			cameraLock.unlock();
			return;
		}

		List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
		meteringAreas.add(new Camera.Area(new Rect(-1000, -1000, 1000, 1000), 600));
		params.setMeteringAreas(meteringAreas);
		camera.setParameters(params);
		Logger.debug("face_demo", "set whole metering areas");

		cameraLock.unlock();
	}

	/**
	 * faceAreas is a flat array of left, top, right and bottom in camera area coordinates, four
	 * ints per face, as produced by FaceDetectThread. The method meters on at most min(max areas,
	 * length/4) faces and sets the compensation to 1 when the camera allows it. For example, 8
	 * ints with one supported area meter on the first face only.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void applyMeteringAreas(int[] faceAreas) {
		cameraLock.lock();
		if (camera == null) {
			cameraLock.unlock();
			return;
		}

		Camera.Parameters params = camera.getParameters();

		if (params.getMaxExposureCompensation() >= 1)
			params.setExposureCompensation(1);
		else
			params.setExposureCompensation(0);

		if (params.getMaxNumMeteringAreas() > 0) {

			List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();

			for (int i = 0; i < params.getMaxNumMeteringAreas() && i < faceAreas.length / 4; ++i) {
				Rect area = new Rect(faceAreas[i * 4], faceAreas[i * 4 + 1], faceAreas[i * 4 + 2], faceAreas[i * 4 + 3]);
				meteringAreas.add(new Camera.Area(area, 600));
			}
			params.setMeteringAreas(meteringAreas);
			camera.setParameters(params);
			Logger.debug("face_demo", "set areas num " + faceAreas.length / 4);
		} else {
			camera.setParameters(params);
		}
		cameraLock.unlock();
	}

	/**
	 * handleMessage2 calls this for message 2, which the face thread sends when it stops itself
	 * for being too slow. The platform detector then takes over.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void startFaceDetection() {
		cameraLock.lock();
		if (camera != null && android.os.Build.VERSION.SDK_INT >= 14
				&& camera.getParameters().getMaxNumDetectedFaces() > 0) {
			Logger.debug("face_demo", "start system face detection");
			camera.startFaceDetection();
		}
		cameraLock.unlock();
	}

	/**
	 * For each face index, this computes 2*intersection/(area A + area B) and returns the mean
	 * over all faces; non-overlapping pairs add 0. For example, (0,0,10,10) and (5,0,15,10)
	 * overlap by 50, giving 100/200 = 0.5. Both arrays must have the same, non-zero length, which
	 * the caller checks.
	 */
	private double faceOverlapRatio(int[] lhsFaces, int[] rhsFaces) {
		int faceNum = lhsFaces.length / 4;
		double ratio = 0.0;

		for (int i = 0; i < faceNum; ++i) {
			int x1 = Math.max(lhsFaces[i * 4], rhsFaces[i * 4]);
			int y1 = Math.max(lhsFaces[i * 4 + 1], rhsFaces[i * 4 + 1]);
			int x2 = Math.min(lhsFaces[i * 4 + 2], rhsFaces[i * 4 + 2]);
			int y2 = Math.min(lhsFaces[i * 4 + 3], rhsFaces[i * 4 + 3]);

			if (x2 > x1 && y2 > y1) {
				ratio += (double) ((x2 - x1) * (y2 - y1) * 2)
						/ ((lhsFaces[i * 4 + 2] - lhsFaces[i * 4]) * (lhsFaces[i * 4 + 3] - lhsFaces[i * 4 + 1]) + (rhsFaces[i * 4 + 2] - rhsFaces[i * 4]) * (rhsFaces[i * 4 + 3] - rhsFaces[i * 4 + 1]));
			}

		}

		ratio /= faceNum;

		return ratio;
	}

	/**
	 * Message 1 carries face rectangles, and a null payload, which the face thread sends when the
	 * face count just changed, is ignored. Message 2 starts platform face detection.
	 */
	private void handleMessage2(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.obj != null) {
				int[] currentFaces = (int[]) msg.obj;
				int currentFaceMode;

				// Mode 0 means the faces are new, their count changed, or they moved (overlap
				// below 0.95), so metering moves to them. Mode 1 means the faces are stable and
				// nothing changes. Mode 2 means no faces, and whole-frame metering is applied only
				// on the transition from faces to none.
				if (currentFaces.length > 0 && (lastFaces == null || lastFaces.length != currentFaces.length || faceOverlapRatio(
						currentFaces, lastFaces) < 0.95)) {
					currentFaceMode = 0;
				} else if (currentFaces.length > 0) {
					currentFaceMode = 1;
				} else {
					currentFaceMode = 2;
				}
				if (currentFaceMode == 0) {
					applyMeteringAreas(currentFaces);
				} else if (currentFaceMode == 2 && (lastFaces == null || lastFaces.length != 0)) {
					applyExposureCompensation(1);
				}

				lastFaces = currentFaces;
			}
			break;
		case 2:
			startFaceDetection();
			break;
		default:
			Logger.error("face_demo", "unknown message type");
			break;
		}
	}

	/**
	 * The mode is applied at the next configureCamera when the camera supports it, unless
	 * forceAutoFocusMode is set in the config.
	 */
	public void setFocusMode(String mode) {
		focusMode = mode;
	}

	public void autoFocus(Camera.AutoFocusCallback cb) {
		cameraLock.lock();
		try {
			if (null != camera) {
				camera.autoFocus(cb);
			}
		} finally {
			cameraLock.unlock();
		}
	}

	/**
	 * The flag is stored inverted. setUvOrder(true) makes uvOrderFlag false, which keeps the
	 * chroma planes in camera order for the encoder.
	 */
	public void setUvOrder(boolean vu) {
		uvOrderFlag = !vu;
	}

	/**
	 * In mode 2, a request with the same aspect ratio as the current one, checked by
	 * cross-multiplying, only stores the new size. For example, 640x360 against 320x180 gives
	 * 640*180 == 360*320, so the camera keeps its capture size. Any other change stops the preview
	 * and reconfigures the open camera, or only refreshes the chosen size when no camera is open.
	 */
	@SuppressLint("NewApi")
	public void setPreferEncodeResolution(int width, int height) {
		Logger.debug("yy-video", "setPreferEncodeResolution:" + String.valueOf(width) + "x" + String.valueOf(height));
		if ((preferWidth != width) || (preferHeight != height)) {
			if (RESOLUTION_SELECTION_MODE2 == resolutionMode
					&& (preferWidth * height == preferHeight * width)) {
				Logger.debug("yy-video", "setPreferEncodeResolution:" + String.valueOf(width) + "x" + String.valueOf(height)
						+ " is the same ratio of " + preferWidth + "x" + preferHeight
						+ " camera capture size will not change in RESOLUTION_SELECTION_MODE2");
				preferWidth = width;
				preferHeight = height;
			} else {
				preferWidth = width;
				preferHeight = height;
				cameraLock.lock();
				try {
					if (null != camera) {
						updateCaptureTimestamp();
						if (faceDetectEnabled)
							camera.stopFaceDetection();
						camera.setPreviewCallback(null);
						camera.stopPreview();
						try {
							// The already-open camera is reconfigured rather than reopened. Any
							// exception counts as an open failure: 5007 is reported and the camera
							// reference is dropped.
							cameraManager.configureCamera(cameraIndex, preferWidth, preferHeight);
						} catch (Exception e) {
							Logger.warn("yy-video", "error when open camera " + cameraIndex, e);
							if (errorListener != null)
								errorListener.onError(5007);
							camera = null;
						}
					} else {
						cameraManager.refreshCaptureSize();
					}
				} finally {
					cameraLock.unlock();
				}
			}
		}
	}

	/**
	 * Renderers read previewDirty under previewLock, so taking the lock here keeps the flag from
	 * changing in the middle of a draw.
	 */
	private void markPreviewDirty(boolean dirty) {
		previewLock.lock();
		previewDirty = dirty;
		Logger.error("yy-video", "[ccc]set previewDirtyFlag = " + previewDirty);
		previewLock.unlock();
	}

	/**
	 * With a camera open, the camera is reconfigured only when the current preview size differs
	 * from the new bound. Without one, only the chosen capture size is recomputed.
	 */
	@SuppressLint("NewApi")
	public void setCaptureMaxResolution(int width, int height) {
		Logger.verbose("yy-video", "[ccc]" + this + "VideoMaxCapResHelper ::setCaptureMaxResolution:" + width
				+ "x" + height + "old:" + maxCaptureWidth + "x" + maxCaptureHeight);
		cameraLock.lock();
		if ((maxCaptureWidth != width) || (maxCaptureHeight != height)) {
			maxCaptureWidth = width;
			maxCaptureHeight = height;
			if (camera == null) {
				cameraManager.refreshCaptureSize();
			}
			else if (previewWidth != width || previewHeight != height) {
				updateCaptureTimestamp();
				if (faceDetectEnabled)
					camera.stopFaceDetection();
				camera.setPreviewCallback(null);
				camera.stopPreview();
				try {
					cameraManager.configureCamera(cameraIndex, preferWidth, preferHeight);
				} catch (Exception e) {
					Logger.warn("yy-video", "error when open camera " + cameraIndex, e);
					if (errorListener != null)
						errorListener.onError(5007);
					camera = null;
				}
			}
		}
		cameraLock.unlock();
	}

	/**
	 * This marks the preview dirty and sets lastPreviewTs to the current native millisecond time,
	 * with a minimum of 1. Frames already in flight with older stamps are then refused by
	 * copyToPreviewBuffer, so a stale frame cannot be shown after a close or reconfigure.
	 */
	private void updateCaptureTimestamp() {
		markPreviewDirty(true);
		JniProxyHolder.getInstance();
		long curTs = YYVideoJniProxy.yyvideo_get_millisecond_timestamp();
		// The value is forced to at least 1 because 0 means "no previous frame" in
		// copyToPreviewBuffer, and that would let any frame through.
		curTs = curTs > 0 ? curTs : 1;
		timestampLock.lock();
		lastPreviewTs = curTs;
		timestampLock.unlock();
	}

	/**
	 * The new size goes to the pre-processing thread, which rebuilds its GL environment at that
	 * size before taking more frames.
	 */
	private void onCaptureSizeChanged() {
		Logger.warn("yy-video", "Capture resolution change:" + captureWidth + "x" + captureHeight);
		if (preProcActive) {
			Logger.error(preprocTag, "image size changed");
			preProcThread.setPendingSize(captureWidth, captureHeight);
		}
	}

	// hands the next free buffer to the camera, or retries later while ahead of the frame schedule
	@SuppressLint("NewApi")
	void requestPreviewBuffer() {
		// Without callback buffers the camera allocates its own frames, so nothing needs to be
		// handed over.
		if (useCallbackBuffer) {
			long now = SystemClock.uptimeMillis();
			if (nextFrameDeadline != 0) {
				// For example, with a deadline of 1000, a current time of 960 and a callback delay
				// of 20, the delay is 20, which is more than 10, so the hand-over is retried in 20
				// ms. Delays of 10 ms or less hand the buffer over at once.
				long delay = nextFrameDeadline - now - callbackDelayMs;
				if (delay > 10) {
					if (workerHandler != null) {
						workerHandler.postDelayed(retryCaptureRunnable, delay);
					}
					return;
				}
			}
			cameraLock.lock();
			try {
				if (camera != null) {
					byte[] buffer = null;
					// When frames are downscaled, the pooled encoder buffers are bypassed and the
					// single callbackBuffer is used.
					if (!downscaled) {
						buffer = encoderWrapper.nextBuffer();
					}
					// If the pool has no free buffer, the shared callbackBuffer is handed over
					// instead, so the camera always gets one.
					camera.addCallbackBuffer(buffer == null ? callbackBuffer : buffer);
					lastCallbackTs = now;
				}
			} finally {
				cameraLock.unlock();
			}
		}
	}

	public void addErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	/**
	 * Readings of 100 and above give 1, 75 to 100 give 2, 30 to 75 give 3 and anything lower gives
	 * 4; a reading of 50 gives 3. The thresholds match lightLevelFromFrame, so sensor-based and
	 * frame-based levels can be compared.
	 */
	private int lightLevelFromLux(float compute) {
		if (compute >= 100)
			return 1;
		else if (compute >= 75 && compute < 100)
			return 2;
		else if (compute >= 30 && compute < 75)
			return 3;
		else
			return 4;
	}

	/**
	 * The method needs the Context from construction. It starts the worker HandlerThread whose
	 * handler is wrapped in the Messenger, then binds the service; the listener receives
	 * onReady(true) when the connection comes up.
	 */
	public void bind2(ReadyListener listener) {
		if (context == null)
			throw new IllegalStateException("context==null when bind(),plz re-create YYVideo with context");
		Logger.error("yy-video", "[init time check]YYVideo start, thread Id " + String.valueOf(Thread.currentThread().getId()));
		readyListener = listener;

		handlerThread = new HandlerThread("YYVideo Handler Thread");
		handlerThread.start();
		workerHandler = new CameraEventHandler(handlerThread.getLooper());
		messenger = new Messenger(workerHandler);

		connectService();
	}

	/**
	 * Teardown runs in this order: stop capture and the native instance, unbind, quit the worker
	 * thread, drop the remote buffers and renderers, then stop the pre-processing and face
	 * threads.
	 */
	public void release() {
		Logger.debug("yy-video", "YYVideo release");
		readyListener = null;
		stopService();
		disconnectService();

		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}
		workerHandler = null;
		messenger = null;
		service = null;

		textureLock.lock();
		if (useGles20) {
			yPlaneBuffers = uPlaneBuffers = vPlaneBuffers = null;
			if (gles20Primary != null) {
				gles20Primary.release();
			}
			if (gles20Secondary != null) {
				gles20Secondary.release();
			}
		} else {
			rgbBuffers = null;
		}
		textureLock.unlock();

		previewSurface = null;
		glViewPrimary = null;
		glViewSecondary = null;

		captureAccumMs = 0;
		captureStartTs = 0;
		captureTimingStarted.set(false);

		if (preProcActive) {
			preProcThread.stopThread();
			preProcThread = null;

			if (sensorManager != null) {
				if (lightSensorAvailable) {
					lightSensorAvailable = false;
				}
				sensorManager = null;
			}
		}

		if (useFaceThread) {
			faceThread.running = false;
			// The empty frame wakes the face thread from its wait so that it sees running is false
			// and exits. When the thread's frame slot is free, the copy moves zero bytes.
			faceThread.submitFrame(new byte[0]);
			faceThread = null;
		}
	}

	public void setLogLevel(int level) {
		Logger.setLevel(level);
	}

	/**
	 * The method only records the index and, with no camera open, recomputes the chosen size. An
	 * open camera keeps running until it is reopened, for example through openCamera.
	 */
	public void setCameraIndex(int which) {
		boolean changed = cameraIndex != which;
		cameraIndex = which;

		if (changed) {
			cameraLock.lock();
			if (camera == null) {
				cameraManager.refreshCaptureSize();
			}
			cameraLock.unlock();
		}
	}

	public int getDecoderConfig() {
		return JniProxyHolder.getInstance().getDecoderCfg();
	}

	/**
	 * This is the width in upright orientation, halved when frames are downscaled. For example, a
	 * 640x480 preview with swapAxes set and downscaling on gives 480/2 = 240.
	 */
	@Override
	protected int getPreviewWidth() {
		int w = swapAxes ? previewHeight : previewWidth;
		int downscale = downscaled ? 2 : 1;
		return w / downscale;
	}

	@Override
	protected int getPreviewHeight() {
		int h = swapAxes ? previewWidth : previewHeight;
		int downscale = downscaled ? 2 : 1;
		return h / downscale;
	}

	@Override
	public int getEncodeWidth() {
		return encodeWidth;
	}

	@Override
	public int getEncodeHeight() {
		return encodeHeight;
	}

	/**
	 * The method returns 1 when Build.MODEL matches one of the listed model strings and 0
	 * otherwise.
	 */
	@Override
	public int isLegacyDevice() {
		return (Build.MODEL.equals("Redmi Note 2") || Build.MODEL.equals("MI 3") || Build.MODEL.equals("HM NOTE 1LTE")
				|| Build.MODEL.equals("HM 1S") || Build.MODEL.equals("2014811") || Build.MODEL.equals("2014812") || Build.MODEL.equals("2014813")
				|| Build.MODEL.equals("2014502") || Build.MODEL.equals("HM NOTE 1LTE") || Build.MODEL.equals("2013022") || Build.MODEL.equals("2013023")
				|| Build.MODEL.equals("2014011") || Build.MODEL.equals("2014501") || Build.MODEL.equals("HM NOTE 1S") || Build.MODEL.equals("HM NOTE 1TD") || Build.MODEL.equals("HM NOTE 1W")) ? 1
				: 0;
	}

	@Override
	public int isMi2sDevice() {
		return Build.MODEL.equals("MI 2S") ? 1 : 0;
	}

	/**
	 * This must be called before the views are attached. The ES version is set before setRenderer,
	 * and a GLSurfaceView accepts setRenderer only once. Both views draw only on request.
	 */
	@SuppressLint("NewApi")
	public void setPreviewViews(SurfaceView previewSurface, GLSurfaceView primary, GLSurfaceView secondary) {
		if (supportsGles20()) {
			Logger.error("yy-video", "opengl es version: 2");
			useGles20 = true;
			secondary.setEGLContextClientVersion(2);
			gles20Secondary = new Gles20Renderer();
			primary.setEGLContextClientVersion(2);
			gles20Primary = new Gles20Renderer();

			// The buffers are allocated only on the first call. The chroma planes of slot 0 are
			// filled with (byte)-128, which is 128 unsigned, so the first draw before any data
			// shows a neutral image and not random colour.
			if (yPlaneBuffers == null) {
				yPlaneBuffers = new byte[2][frameHeight * frameWidth];
				uPlaneBuffers = new byte[2][frameHeight * frameWidth / 4];
				vPlaneBuffers = new byte[2][frameHeight * frameWidth / 4];
				Arrays.fill(uPlaneBuffers[0], (byte) (128 - 256));
				Arrays.fill(vPlaneBuffers[0], (byte) (128 - 256));
				yFrames = new byte[bufferCount][previewHeight * previewWidth];
				uFrames = new byte[bufferCount][previewHeight * previewWidth / 4];
				vFrames = new byte[bufferCount][previewHeight * previewWidth / 4];
				Arrays.fill(uFrames[0], (byte) (128 - 256));
				Arrays.fill(vFrames[0], (byte) (128 - 256));
				// Writes start in the last slot while reads start in slot 0, so the renderer first
				// reads the initialized slot.
				writeFrameIndex = bufferCount - 1;
				writeIndex = 1;
				readFrameIndex = 0;
				readIndex = 0;
			}

			// Only the renderer created with true, the secondary one, pushes its texture size to
			// DispFilterManager when it recomputes its layout.
			gles20Primary.setRemoteSizeKnown(false);
			gles20Secondary.setRemoteSizeKnown(true);

			gles20Primary.setMainPreview(mainViewFlag);
			primary.setRenderer(gles20Primary);

			gles20Secondary.setMainPreview(!mainViewFlag);
			secondary.setRenderer(gles20Secondary);
		} else {
			Logger.error("yy-video", "opengl es version: 1");
			useGles20 = false;
			gles10Secondary = new Gles10Renderer();
			gles10Primary = new Gles10Renderer();
			if (rgbBuffers == null) {
				rgbBuffers = new byte[2][frameHeight * frameWidth * 3];
				rgbFrames = new byte[2][previewHeight * previewWidth * 3];
				writeFrameIndex = 1;
				writeIndex = 1;
				readFrameIndex = 0;
				readIndex = 0;
			}
			gles10Primary.setDrawPreview(mainViewFlag);
			primary.setRenderer(gles10Primary);

			gles10Secondary.setDrawPreview(!mainViewFlag);
			secondary.setRenderer(gles10Secondary);
		}
		// In this mode drawing happens only on requestRender, which comes from advanceFrameIndex,
		// message 6001 or switchPreviewView.
		secondary.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		primary.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// The callback is removed before it is added, so repeated calls never register it twice.
		previewSurface.getHolder().removeCallback(surfaceCallback);
		previewSurface.getHolder().addCallback(surfaceCallback);
		previewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.previewSurface = previewSurface;
		glViewPrimary = primary;
		glViewSecondary = secondary;
	}

	/**
	 * When no listener is set, for example after release has cleared it, the connection is only
	 * logged.
	 */
	final void onServiceConnected() {
		if (readyListener != null) {
			readyListener.onReady(true);
			Logger.debug("yy-video", "VideoSdk service connected");
		} else {
			Logger.debug("yy-video", "VideoSdk service connected but no listener to handle it");
		}
	}

	/**
	 * onStart resets the per-session flags and the capture time counters.
	 */
	@Override
	public void onStart() {
		super.onStart();

		remoteReadyFlag = false;
		firstFrameShown = false;
		restartPending = true;
		serviceRunning = true;

		captureAccumMs = 0;
		captureStartTs = 0;
	}

	/**
	 * stopService persists the size cache, detaches from config changes, releases the native
	 * instance and closes the camera before dropping the buffers. closeCamera clears the preview
	 * callback under cameraLock, so no callback runs while the buffers go away.
	 */
	public void stopService() {
		Logger.debug("yy-video", "VideoSdk stop service");
		cameraManager.persistSizeCache();
		SdkEnvironment.CONFIG.removeListener(configListener);
		JniProxyHolder.getInstance().yyvideo_releaseVideoSdkIns();
		DisplayBufferPool.getInstance().clear();
		serviceRunning = false;
		if (previewSurface != null)
			previewSurface.getHolder().removeCallback(surfaceCallback);
		previewStarted = false;
		cameraManager.closeCamera();

		halfFrameBuffer = null;
		chromaSwapBuffer = null;
		callbackBuffer = null;
		filterOutputBuffer = null;
		previewLock.lock();
		if (useGles20) {
			vFrames = null;
			uFrames = null;
			yFrames = null;
		} else {
			rgbFrames = null;
		}
		previewLock.unlock();

		// getAndSet(false) ensures that an open timing interval is added only once, even if
		// pauseCapture already closed it.
		if (captureTimingStarted.getAndSet(false) && captureStartTs > 0) {
			captureAccumMs += SystemClock.uptimeMillis() - captureStartTs;
			captureStartTs = 0;
		}
	}

	/**
	 * serviceBound first reflects the result of bindService. The connection callback later
	 * confirms it.
	 */
	private void connectService() {
		Logger.debug("yy-video", "YYVideo start connect with service");
		Intent serviceIntent = new Intent(context, YYVideoService.class);
		serviceBound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * The messenger is unregistered from the native side before unbinding, and only when a bind
	 * succeeded.
	 */
	private void disconnectService() {
		Logger.debug("yy-video", "YYVideo start unbind with service");
		if (serviceBound) {
			JniProxyHolder.getInstance().unregisterMessenger();
			context.unbindService(serviceConnection);
			serviceBound = false;
			Logger.debug("yy-video", "YYVideo Unbind with service");
		}
	}

	/**
	 * capturePaused starts as true, so pausing before the first resume does nothing. Closing the
	 * camera also stops autofocus and pending buffer retries.
	 */
	public void pauseCapture() {
		Logger.debug("yy-video", "pauseCapture paused=" + capturePaused);
		if (!capturePaused) {
			cameraLock.lock();
			try {
				cameraManager.closeCamera();
			} finally {
				cameraLock.unlock();
			}

			previewStarted = false;
			capturePaused = true;
			JniProxyHolder.getInstance().yyvideo_setCapturePaused(capturePaused);

			if (captureTimingStarted.getAndSet(false) && captureStartTs > 0) {
				captureAccumMs += SystemClock.uptimeMillis() - captureStartTs;
				captureStartTs = 0;
			}
		}
	}

	/**
	 * The camera opens here only if the preview surface already exists. Otherwise surfaceCreated
	 * opens it later, because capturePaused has become false by then.
	 */
	public void resumeCapture() {
		Logger.debug("yy-video", "resumeCapture" + " paused=" + capturePaused + ", preview surface created=" + previewSurfaceCreated + ", camera=" + camera);
		if (capturePaused) {
			restartPending = true;
			if (previewSurfaceCreated && camera == null) {
				cameraLock.lock();
				try {
					cameraManager.retryOpenCamera();
				} finally {
					cameraLock.unlock();
				}
			}
			capturePaused = false;
			JniProxyHolder.getInstance().yyvideo_setCapturePaused(capturePaused);
		}
	}

	public boolean isCapturePaused() {
		return capturePaused;
	}

	public void clearFirstFrameFlag() {
		firstFrameShown = false;
	}

	public boolean openCamera(int which) {
		return openCameraSized(which, preferWidth, preferHeight);
	}

	/**
	 * A request for the same index with an open camera and the same actual preview size returns
	 * true without reopening. Any other request closes the camera and opens the requested one.
	 */
	public boolean openCameraSized(int which, int width, int height) {
		cameraLock.lock();
		try {
			// The do/while(false) serves as a block that break can leave, which jumps to the final
			// return true.
			do {
				if (which == cameraIndex
						&& camera != null
						&& width == previewWidth
						&& height == previewHeight) {
					break;
				}

				cameraManager.closeCamera();
				Logger.debug("yy-video", "switch cam:" + which + " " + width + " " + height);

				try {
					return cameraManager.openCamera(which, width, height);
				} catch (InvalidCameraIndexException e) {
					if (cameraIndex != 0) {
						cameraIndex = 0;
						try {
							return cameraManager.openCamera(cameraIndex, width, height);
						} catch (InvalidCameraIndexException e1) {
						}
					}
					return false;
				}
			} while (false);
		} finally {
			cameraLock.unlock();
		}
		return true;
	}

	// swaps which view shows the local preview and which shows the remote video
	public void switchPreviewView() {
		// The flag is toggled before taking renderLock. Renderer roles then change under the lock,
		// so a draw in progress finishes with the old roles, and both views are asked to redraw.
		mainViewFlag = !mainViewFlag;
		if (glViewSecondary != null && glViewPrimary != null) {
			renderLock.lock();
			if (useGles20) {
				Logger.error(drawerTag, "call setDrawPreview in the main thread");
				gles20Secondary.setMainPreview(!mainViewFlag);
				gles20Primary.setMainPreview(mainViewFlag);
			} else {
				gles10Secondary.setDrawPreview(!mainViewFlag);
				gles10Primary.setDrawPreview(mainViewFlag);
			}
			renderLock.unlock();
			glViewSecondary.requestRender();
			glViewPrimary.requestRender();
		}
	}

	/**
	 * The view must be one of the two views given to setPreviewViews; any other view throws
	 * IllegalArgumentException.
	 */
	public void setBorderWidth(GLSurfaceView view, int width) {
		if (glViewSecondary.equals(view)) {
			if (useGles20) {
				gles20Secondary.setBorderInset(width);
			} else {
				gles10Secondary.setBorderWidth(width);
			}
		} else {
			if (!glViewPrimary.equals(view)) {
				throw new IllegalArgumentException("The view param is invalid");
			}
			if (useGles20) {
				gles20Primary.setBorderInset(width);
			} else {
				gles10Primary.setBorderWidth(width);
			}
		}
	}

	/**
	 * The result is the accumulated time plus the currently open interval, if any, truncated to
	 * int milliseconds.
	 */
	public int getCaptureDurationMs() {
		long total = captureAccumMs;
		if (captureStartTs > 0) {
			total += SystemClock.uptimeMillis() - captureStartTs;
		}
		return (int) total;
	}

	private boolean supportsGles20() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo ai = am.getDeviceConfigurationInfo();

		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 and above means
		// ES 2.0 or later.
		return (Build.VERSION.SDK_INT > 7 && ai != null && ai.reqGlEsVersion >= 0x20000);
	}

	// converts a planar YUV 4:2:0 frame into packed RGB
	void convertNv21ToRgb(byte[] dst, byte[] src, int width, int height) {
		// The input is planar: the Y plane, then one chroma plane at w*h, then the other at
		// w*h*5/4. The plane at w*h is read as cr and the later one as cb.
		int uv = width * height;
		int o = 0;
		int p = 0;

		for (int j = 0; j < height; ++j) {
			int v = width * height / 4 + uv + (j >> 1) * width / 2;
			int u = uv + (j >> 1) * width / 2;
			int cb = 0;
			int cr = 0;
			for (int i = 0; i < width; ++i, ++p) {
				int y = (src[p] & 255) - 16;
				if (y < 0)
					y = 0;
				// Each chroma sample covers two pixels across and, through j>>1, two rows down, so
				// a new pair is read only on even columns.
				if (0 == (i & 1)) {
					cr = (src[u++] & 255) - 128;
					cb = (src[v++] & 255) - 128;
				}
				// The products are clamped to 0..262143 (2^18-1) and shifted right by 10, so each
				// channel lands in 0..255. For example, luma byte 235 with neutral chroma gives
				// 1192*219 = 261048, and 261048 >> 10 = 254.
				int y1192 = 1192 * y;
				int r = y1192 + 1634 * cr;
				int g = y1192 - 833 * cr - 400 * cb;
				int b = y1192 + 2066 * cb;

				r = r < 0 ? 0 : r > 262143 ? 262143 : r;
				g = g < 0 ? 0 : g > 262143 ? 262143 : g;
				b = b < 0 ? 0 : b > 262143 ? 262143 : b;

				dst[o++] = (byte) ((r >> 10) & 255);
				dst[o++] = (byte) ((g >> 10) & 255);
				dst[o++] = (byte) ((b >> 10) & 255);
			}
		}
	}

	// same as convertNv21ToRgb, but writes the rows bottom-up
	void convertNv21ToRgbFlipped(byte[] dst, byte[] src, int width, int height) {
		// The output rows are written bottom-up, which flips the image vertically while keeping
		// the chroma rows tied to each source row j.
		int uv = width * height;
		int o = 0;
		int p = (height - 1) * width;

		for (int j = height - 1; j >= 0; --j) {
			int v = width * height / 4 + uv + (j >> 1) * width / 2;
			int u = uv + (j >> 1) * width / 2;
			int cb = 0;
			int cr = 0;
			for (int i = 0; i < width; ++i, ++p) {
				int y = (src[p] & 255) - 16;
				if (y < 0)
					y = 0;
				if (0 == (i & 1)) {
					cr = (src[u++] & 255) - 128;
					cb = (src[v++] & 255) - 128;
				}
				int y1192 = 1192 * y;
				int r = y1192 + 1634 * cr;
				int g = y1192 - 833 * cr - 400 * cb;
				int b = y1192 + 2066 * cb;

				r = r < 0 ? 0 : r > 262143 ? 262143 : r;
				g = g < 0 ? 0 : g > 262143 ? 262143 : g;
				b = b < 0 ? 0 : b > 262143 ? 262143 : b;

				dst[o++] = (byte) ((r >> 10) & 255);
				dst[o++] = (byte) ((g >> 10) & 255);
				dst[o++] = (byte) ((b >> 10) & 255);
			}
			// The inner loop has already advanced p by one row, so going back two rows lands at
			// the start of row j-1. For example, with width 4, p goes from the end of row j back 8
			// bytes.
			p -= width * 2;
		}
	}

	/**
	 * GL pointer calls need a direct buffer in native byte order. The position is reset so GL
	 * reads from the first float.
	 */
	private FloatBuffer toFloatBuffer(float[] n) {

		ByteBuffer vbb = ByteBuffer.allocateDirect(n.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = vbb.asFloatBuffer();
		fb.put(n);
		fb.position(0);
		return fb;
	}

	private int clamp(int value, int min, int max)
	{
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * The method returns the geometric mean of luma, from 0 to 255, sampled every 4th pixel in
	 * both directions inside the rectangle. eps keeps log(0) finite for black pixels.
	 */
	private double averageLuma(Rect faceArea, byte[] yFrame, int width, int height)
	{
		float eps = 1e-5f;
		double avg = 0.0;
		int[] aoi = rectToPixelBounds(faceArea, width, height);

		// The area formula below counts exactly the samples the loops take. For example, rows 0 to
		// 10 with step 4 give samples at 0, 4 and 8, and (10-1)/4+1 = 3.
		int step = 4;
		for (int i = aoi[1]; i < aoi[3]; i += step) {
			for (int j = aoi[0]; j < aoi[2]; j += step) {
				float luma = (float) (yFrame[i * width + j] & 0x00FF);
				avg += Math.log(eps + luma);
			}
		}

		// An empty region gives a count of 1, because (-1)/4 is 0 in Java, with a log sum of 0, so
		// the result is exp(0) = 1.
		int area = ((aoi[3] - aoi[1] - 1) / step + 1) * ((aoi[2] - aoi[0] - 1) / step + 1);
		avg /= area;

		return Math.exp(avg);
	}

	/**
	 * Camera area coordinates from -1000 to 1000 are mapped to pixels by W*(1000+v)/2000 and
	 * clamped to the frame. For example, W=320 and left=-500 give 80. A null area selects the
	 * whole frame.
	 */
	private int[] rectToPixelBounds(Rect area, int pictW, int pictH)
	{
		int[] loc = new int[4];
		if (area != null) {
			int left = (int) ((pictW * (1000.0 + area.left) / 2000.0));
			int top = (int) ((pictH * (1000.0 + area.top) / 2000.0));
			int right = (int) ((pictW * (1000.0 + area.right) / 2000.0));
			int bottom = (int) ((pictH * (1000.0 + area.bottom) / 2000.0));

			loc[0] = clamp(left, 0, pictW);
			loc[1] = clamp(top, 0, pictH);
			loc[2] = clamp(right, 0, pictW);
			loc[3] = clamp(bottom, 0, pictH);
		} else {
			// set the whole capture as AOI
			loc[2] = pictW;
			loc[3] = pictH;
		}
		return loc;
	}

	// inverse of rectToPixelBounds: pixel bounds back to camera area coordinates
	private Rect pixelBoundsToRect(int[] loc, int pictW, int pictH) {

		// A null argument yields the full camera area. Otherwise each edge maps back by
		// v*2000/size-1000, so x=80 in W=320 gives -500.
		if (loc == null) {
			return new Rect(-1000, -1000, 1000, 1000);
		} else {
			int left = loc[0];
			int top = loc[1];
			int right = loc[2];
			int bottom = loc[3];

			top = clamp((int) ((top * 2000.0) / pictH - 1000), -1000, 1000);
			bottom = clamp((int) ((bottom * 2000.0) / pictH - 1000), -1000, 1000);
			left = clamp((int) ((left * 2000.0) / pictW - 1000), -1000, 1000);
			right = clamp((int) ((right * 2000.0) / pictW - 1000), -1000, 1000);

			return new Rect(left, top, right, bottom);
		}
	}

	/**
	 * A length of -1 means the whole array. These string helpers exist only for debug logging.
	 */
	private String intArrayToString(int[] arr, int len) {
		String s = "";
		if (len == -1) len = arr.length;
		for (int i = 0; i < len; i++) {
			s += Integer.toString(arr[i]);
			s += " ";
		}
		return s;

	}

	private String byteArrayToString(byte[] arr, int len) {
		String s = "";
		if (len == -1) len = arr.length;
		for (int i = 0; i < len; i++) {
			s += Integer.toString(arr[i] & 0xff);
			s += " ";
		}
		return s;

	}

	private String rectToString(Rect rect) {
		String s = "";

		if (rect != null) {
			s += Integer.toString(rect.left);
			s += " ";
			s += Integer.toString(rect.top);
			s += " ";
			s += Integer.toString(rect.right);
			s += " ";
			s += Integer.toString(rect.bottom);
			s += " ";
		} else {
			s += "null";
		}
		return s;
	}

	/**
	 * The 16-byte histogram is state that the native traceFace carries from frame to frame.
	 * Clearing it together with aeLockFrames restarts both tracking and exposure pacing.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void resetTraceHistogram() {
		traceHistogram = new byte[16];
		Arrays.fill(traceHistogram, (byte) 0);
		aeLockFrames = 0;
	}

	/**
	 * The method picks the metering rectangle in three ways: the whole frame when there is no
	 * face, the detected rectangle after a new face (which also re-seeds the tracker), or the
	 * tracker's prediction. It then nudges exposure one step toward the middle luma range.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void traceFaceAndMeter(byte[] yFrame, int width, int height) {
		long startTs = SystemClock.uptimeMillis();

		// Without a detected face, exposure is judged on the whole frame.
		if (faceRect == null) {
			meterRect = new Rect(-1000, -1000, 1000, 1000);
			Logger.debug("TraceFace", "[N/off ] meterArea " + rectToString(meterRect));
		} else if (faceRectChanged) {
			faceRectChanged = false;
			int[] prevLoc = rectToPixelBounds(faceRect, width, height);
			int[] predLoc = new int[4];
			Arrays.fill(traceHistogram, (byte) 0);

			traceFace(yFrame, width, height, prevLoc, predLoc, traceHistogram);

			meterRect = faceRect;
			Logger.debug("TraceFace", "[Init] meterArea " + rectToString(meterRect) + " hist " + byteArrayToString(traceHistogram, -1)
					+ " W/H " + width + " " + height);
		} else {
			int[] forResultPrev = rectToPixelBounds(meterRect, width, height);
			int[] forResultPred = new int[4];

			Logger.debug("TraceFace", "P_Curr 1 " + intArrayToString(forResultPrev, -1));

			int w1 = traceFace(yFrame, width, height, forResultPrev, forResultPred, traceHistogram);

			Logger.debug("TraceFace", "P_Curr 2 " + intArrayToString(forResultPrev, -1));

			// A native result below 40 is treated as tracking lost: the face is dropped and
			// metering returns to the whole frame until the detector reports a face again.
			if (w1 < 40) {
				faceRectChanged = false;

				faceRect = null;
				meterRect = new Rect(-1000, -1000, 1000, 1000);
			} else {
				meterRect = pixelBoundsToRect(forResultPred, width, height);
			}

			Logger.debug("TraceFace", "[Pred  ] meterArea " + rectToString(meterRect) + " hist " + byteArrayToString(traceHistogram, -1)
					+ " pred locatoin "
					+ intArrayToString(forResultPred, -1)
					+ " prev location " + intArrayToString(forResultPrev, -1)
					+ " avgM0 " + w1);
		}

		long endTs = SystemClock.uptimeMillis();

		Logger.debug("TraceFace", "Core takes " + (endTs - startTs));

		// Exposure is evaluated only when the countdown is at 0; otherwise one frame is consumed
		// from it.
		if (aeLockFrames == 0) {
			if (camera != null) {
				int incK = 0;
				boolean modifyFlag = false;
				int targetComp;
				// The luma is scaled to 0..1. Below 0.36 the compensation goes up one step, above
				// 0.72 it goes down one step, clamped to the camera's range. For example, 0.3 at
				// compensation 0 with range -2..2 gives 1.
				float curLuma = (float) averageLuma(meterRect, yFrame, width, height) / 255.0f;

				if (curLuma < 0.36) {
					incK = 1;
				} else if (curLuma > 0.72) {
					incK = -1;
				}

				Camera.Parameters params = camera.getParameters();
				// With AE lock support, exposure stays locked while the luma is in range and is
				// unlocked only for a compensation change. Without that support, this loop never
				// changes exposure.
				if (params.isAutoExposureLockSupported()) {
					if (false == params.getAutoExposureLock()) {
						params.setAutoExposureLock(true);
						modifyFlag = true;
					}

					if (0 != incK) {
						params.setAutoExposureLock(false);
						targetComp = clamp(incK + params.getExposureCompensation(), params.getMinExposureCompensation(), params.getMaxExposureCompensation());
						params.setExposureCompensation(targetComp);
						modifyFlag = true;
					} else {
						targetComp = 0;
					}

					if (modifyFlag) camera.setParameters(params);
				} else {
					modifyFlag = false;
					targetComp = 0;
				}
				if (modifyFlag) {
					Logger.debug("TraceFace", "Set AE: " + targetComp + " curLuma " + curLuma + " Area " + meterRect.left + " " + meterRect.top + " " + meterRect.right + " " + meterRect.bottom + "  @" + SystemClock.uptimeMillis());
					aeLockFrames = 15;
				} else {
					Logger.debug("TraceFace", "Zero loop");
				}
			}
		} else {
			aeLockFrames--;
			Logger.debug("TraceFace", "Empty loop");
		}
	}

	/**
	 * Called for the first non-empty frame, this puts lastPreviewTs just below that frame's stamp
	 * and clears the dirty flag, so this very frame passes copyToPreviewBuffer's strictly-newer
	 * test.
	 */
	private void setTimestampDeadline(long frameTime) {
		timestampLock.lock();
		// For example, a frame time of 5000 gives 4999. Values of 2 and below give 1, which keeps
		// the 0 sentinel from appearing.
		lastPreviewTs = frameTime > 2 ? frameTime - 1 : 1;
		timestampLock.unlock();
		markPreviewDirty(false);
	}

	/**
	 * Both natives work on the Y plane of a frame. traceFace reads prevLoc and the histogram and
	 * writes the predicted bounds into its fifth argument.
	 */
	private static native int PreProcess(byte[] yFrame, int width, int hegiht);

	private static native int traceFace(byte[] yFrame, int width, int hegiht, int[] traceResult, int[] forResultPrev, byte[] histogram);

	/**
	 * The task reposts itself every 10000 ms on the worker handler while running. stop removes any
	 * pending post, and the running check covers a run that is already executing.
	 */
	private class AutoFocusRetryTask implements Runnable {
		private boolean running = false;
		private AutoFocusLogger cb = new AutoFocusLogger();

		@Override
		public void run() {
			if (running) {
				autoFocus(cb);
				schedulePost();
			}
		}

		private void schedulePost() {
			if (workerHandler != null) {
				workerHandler.postDelayed(this, 10000);
			}
		}

		public void start() {
			running = true;
			schedulePost();
		}

		public void stop() {
			running = false;
			if (workerHandler != null) {
				workerHandler.removeCallbacks(this);
			}
		}
	}

	/**
	 * CameraManager owns opening, configuring and closing the camera, plus per-camera caches of
	 * supported sizes. The caches are persisted to the config on stopService and reloaded into
	 * empty slots once.
	 */
	@SuppressLint("NewApi")
	class CameraManager {
		CameraUtils.PreviewSize[][] sizesPerCamera = null;
		CameraUtils.PreviewSize[] defaultSizes = null;
		int cameraCount = 0;
		boolean sizesLoaded = false;

		/**
		 * The constructor prefers the second camera index whenever more than one camera exists.
		 * The size cache starts with one empty slot per camera.
		 */
		public CameraManager() {
			cameraCount = Camera.getNumberOfCameras();
			if (cameraCount > 1)
				cameraIndex = 1;
			CameraUtils.PreviewSize[][] newSizesPerCamera = new CameraUtils.PreviewSize[cameraCount][];
			for (CameraUtils.PreviewSize[] s : newSizesPerCamera) {
			}
			sizesPerCamera = newSizesPerCamera;
		}

		/**
		 * The arrays are shared with the config object as they are, so later changes to these
		 * arrays are visible through the config.
		 */
		public void persistSizeCache() {
			SdkEnvironment.CONFIG.previewSizeCache.perCameraSizes = sizesPerCamera;
			SdkEnvironment.CONFIG.previewSizeCache.defaultSizes = defaultSizes;
		}

		/**
		 * The cache is loaded once per CameraManager. Per-camera entries are taken only when the
		 * cached array length matches the current camera count and the local slot is still empty.
		 */
		private void loadSizeCache() {
			if (!sizesLoaded) {
				sizesLoaded = true;
				if (defaultSizes == null)
					defaultSizes = CameraUtils.copySizes(SdkEnvironment.CONFIG.previewSizeCache.defaultSizes);
				if (SdkEnvironment.CONFIG.previewSizeCache.perCameraSizes == null || SdkEnvironment.CONFIG.previewSizeCache.perCameraSizes.length != cameraCount)
					return;
				for (int i = 0; i < cameraCount; ++i) {
					if (sizesPerCamera[i] == null)
						sizesPerCamera[i] = CameraUtils.copySizes(SdkEnvironment.CONFIG.previewSizeCache.perCameraSizes[i]);
				}
			}
		}

		/**
		 * Sizes come from the cache when present. Otherwise they are read by briefly opening the
		 * camera, so callers must ensure no camera is open, because that call assigns and then
		 * clears the shared camera field.
		 */
		CameraUtils.PreviewSize[] getSupportedPreviewSizes2() {
			Logger.error("camera test", "in fun:getSupportedPreviewSizes mCameraIndex:" + cameraIndex);
			CameraUtils.PreviewSize[] re;
			if (hasApiLevel9 && useCameraApi9) {
				if (sizesPerCamera[cameraIndex] == null) {
					sizesPerCamera[cameraIndex] = querySupportedSizes(cameraIndex);
				}
				re = sizesPerCamera[cameraIndex];
			} else {
				if (defaultSizes == null)
					defaultSizes = querySupportedSizes(-1);
				re = defaultSizes;
			}
			if (re == null) {
				Logger.error("camera test", "in fun:getSupportedPreviewSizes supportedPreviewSizes is null");
			}
			return re;
		}

		/**
		 * The method opens the camera by index, or the default camera when camId is -1, reads and
		 * filters its preview sizes, then releases it and leaves camera null. Any failure reports
		 * 5007 and returns null.
		 */
		@SuppressWarnings("deprecation")
		private CameraUtils.PreviewSize[] querySupportedSizes(int camId) {
			CameraUtils.PreviewSize[] supportedPreviewSizesCache = null;
			try {
				Logger.error("camera test", "in fun:getSupportedPreviewSizes cameraIdx:" + camId);
				if (camId == -1) {
					Logger.debug("yy-video", "Camera.open() with apilevel<9");
					camera = Camera.open();
				} else {
					camera = Camera.open(camId); // opened only to read the supported preview sizes
				}
				List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
				supportedPreviewSizes = CameraUtils.filterSizes(supportedPreviewSizes);
				supportedPreviewSizesCache = new CameraUtils.PreviewSize[supportedPreviewSizes.size()];
				int index = 0;
				for (Camera.Size size : supportedPreviewSizes) {
					supportedPreviewSizesCache[index] = new CameraUtils.PreviewSize(size.width, size.height);
					index++;
				}
				camera.release(); // release the camera for other applications
				camera = null;
			} catch (Exception e) {
				Logger.warn("yy-video", "error when open camera " + cameraIndex, e);
				if (errorListener != null)
					errorListener.onError(5007);
				camera = null;
				e.printStackTrace();
			}
			if (supportedPreviewSizesCache == null) {
				Logger.error("camera test", "in fun:fillSupportedPreviewSizesCache supportedPreviewSizesCache==null");
			} else {
				Logger.error("camera test", "in fun:fillSupportedPreviewSizesCache supportedPreviewSizesCache is "
						+ supportedPreviewSizesCache);
			}
			return supportedPreviewSizesCache;
		}

		/**
		 * This works only while no camera is open. It runs the same size choice that
		 * configureCamera would, which also updates the encode and picture sizes, and reports a
		 * changed capture size to the pre-processing thread.
		 */
		private void refreshCaptureSize() {
			cameraLock.lock();
			if (camera == null) {
				loadSizeCache();
				CameraUtils.PreviewSize[] supportedSize = getSupportedPreviewSizes2();
				CameraUtils.PreviewSize chosen = chooseSize(supportedSize, preferWidth, preferHeight, 320, 240);
				if (chosen != null
						&& (captureWidth != chosen.width || captureHeight != chosen.height)) {
					captureWidth = chosen.width;
					captureHeight = chosen.height;
					onCaptureSizeChanged();
				}
			}
			cameraLock.unlock();
		}

		/**
		 * The method retries once with camera 0 when configuring the current index throws
		 * InvalidCameraIndexException.
		 */
		public boolean retryOpenCamera() {
			try {
				return openCamera(cameraIndex, preferWidth, preferHeight);
			} catch (InvalidCameraIndexException e) {
				if (cameraIndex != 0) {
					cameraIndex = 0;
					try {
						return openCamera(cameraIndex, preferWidth, preferHeight);
					} catch (InvalidCameraIndexException ex) {
					}
				}
			}
			return false;
		}

		/**
		 * The black-frame check is reset before each open. Failures from Camera.open and a null
		 * camera report 5007 and return false, while configureCamera's InvalidCameraIndexException
		 * propagates to the caller's fallback.
		 */
		@SuppressWarnings("deprecation")
		public boolean openCamera(int cameraIdx, int width, int height) throws InvalidCameraIndexException {
			blackFrameCount = 0;
			nonBlackSeen = false;
			cameraLock.lock();
			try {
				try {
					if (hasApiLevel9 && useCameraApi9) {
						camera = Camera.open(cameraIdx);
					} else {
						Logger.debug("yy-video", "Camera.open() with apilevel<9");
						camera = Camera.open();
					}
				} catch (Exception e) {
					Logger.warn("yy-video", "error when open camera " + cameraIdx, e);
					if (errorListener != null) {
						errorListener.onError(5007);
					}
					camera = null;
					return false;
				}
				if (camera == null) {
					if (errorListener != null) {
						errorListener.onError(5007);
					}
					return false;
				}
				return configureCamera(cameraIdx, width, height);
			} finally {
				cameraLock.unlock();
			}
		}

		/**
		 * configureCamera sets up orientation, the preview size and buffers, the face and
		 * pre-processing helpers, the preview format and focus, then starts the preview. A
		 * parameter failure returns false, and a start failure throws InvalidCameraIndexException;
		 * both release the camera.
		 */
		@SuppressWarnings("deprecation")
		private boolean configureCamera(int cameraIdx, int width, int height) throws InvalidCameraIndexException {
			boolean isAutoFocus;
			if (hasApiLevel9) { // determine the camera orientation to avoid images upside-down
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraIdx, cameraInfo);
				frontFacing = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
				Logger.error("yy-video", "camera " + cameraIdx + " orientation " + cameraInfo.orientation + ", facing "
						+ frontFacing);

				Camera.Parameters param = camera.getParameters();
				param.setRotation(cameraInfo.orientation);
				camera.setParameters(param);
				int displayRotate = 0;
				try {
					WindowManager manager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
					Display display = manager.getDefaultDisplay();
					displayRotate = display.getRotation();
				} catch (Exception e) {
				}
				switch (displayRotate) {
				case Surface.ROTATION_0:
					displayRotate = 0;
					break;
				case Surface.ROTATION_90:
					displayRotate = 90;
					break;
				case Surface.ROTATION_180:
					displayRotate = 180;
					break;
				case Surface.ROTATION_270:
					displayRotate = 270;
					break;
				default:
					displayRotate = 0;
				}

				int rotateDegree = 0;
				// A front camera adds the display rotation and a back camera subtracts it, with
				// +360 keeping the result non-negative. For example, back orientation 90 with
				// display 90 gives 0 (swapAxes), and front orientation 270 with display 0 gives
				// 270 (flip only).
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					rotateDegree = (cameraInfo.orientation + displayRotate) % 360;
				} else {
					rotateDegree = (cameraInfo.orientation - displayRotate + 360) % 360;
				}

				// the configuration may override the computed rotation
				if (frontFacing) {
					// Override values 0 to 3 apply to front cameras and 4 to 7 to back cameras, in
					// quarter turns. For example, 5 on a back camera gives 90. Any other value
					// keeps the computed rotation.
					if (SdkEnvironment.CONFIG.cameraRotationOverride >= 0 && SdkEnvironment.CONFIG.cameraRotationOverride <= 3) {
						rotateDegree = SdkEnvironment.CONFIG.cameraRotationOverride * 90;
					}
				} else {
					if (SdkEnvironment.CONFIG.cameraRotationOverride >= 4 && SdkEnvironment.CONFIG.cameraRotationOverride <= 7) {
						rotateDegree = (SdkEnvironment.CONFIG.cameraRotationOverride - 4) * 90;
					}
				}

				// Only the four right angles are handled, which the modulo above and the override
				// ranges guarantee.
				if (rotateDegree == 0) {
					swapAxes = true;
					flippedVertically = false;
				} else if (rotateDegree == 90) {
					swapAxes = false;
					flippedVertically = false;
				} else if (rotateDegree == 180) {
					swapAxes = true;
					flippedVertically = true;
				} else if (rotateDegree == 270) {
					swapAxes = false;
					flippedVertically = true;
				}
			} else {
				swapAxes = false;
				flippedVertically = false;
			}

			try {
				Camera.Parameters cameraParams = camera.getParameters();
				List<Camera.Size> supportedPreviewSizes = cameraParams.getSupportedPreviewSizes();
				supportedPreviewSizes = CameraUtils.filterSizes(supportedPreviewSizes);
				CameraUtils.PreviewSize[] supportedPreviewSizesCache = new CameraUtils.PreviewSize[supportedPreviewSizes.size()];
				int index = 0;
				for (Camera.Size size : supportedPreviewSizes) {
					supportedPreviewSizesCache[index] = new CameraUtils.PreviewSize(size.width, size.height);
					index++;
				}
				// The freshly read sizes replace the cache for this camera, so later closed-camera
				// refreshes use the real list.
				if (hasApiLevel9 && useCameraApi9) {
					sizesPerCamera[cameraIdx] = supportedPreviewSizesCache;
				} else {
					defaultSizes = supportedPreviewSizesCache;
				}
				CameraUtils.PreviewSize previewSize = chooseSize(supportedPreviewSizesCache, width, height, 320, 240);
				// The pair returned by CameraUtils.findLargestSize is applied as the fps range,
				// and the range actually in effect is read back for the log.
				if (android.os.Build.VERSION.SDK_INT >= 9) {
					int[] sz = CameraUtils.findLargestSize(cameraParams.getSupportedPreviewFpsRange());
					cameraParams.setPreviewFpsRange(sz[0], sz[1]);

					cameraParams.getPreviewFpsRange(sz);
					Logger.debug("yy-video", " preview fps range:[" + sz[0] + "," + sz[1] + "]");
				}

				Logger.debug("yy-video", "applyEncodeSize size:" + previewSize.width + "*" + previewSize.height
						+ " prefersize:" + width + "*" + height + " encodesize:" + encodeWidth + "*"
						+ encodeHeight);
				if ((captureWidth != previewSize.width) || (captureHeight != previewSize.height)) {
					captureWidth = previewSize.width;
					captureHeight = previewSize.height;
					onCaptureSizeChanged();
				}
				// The local preview buffers are reallocated only when the size changes, and under
				// previewLock so no draw reads a half-built set. The renderer currently showing
				// the preview is told to recompute its layout.
				if ((previewWidth != previewSize.width) || (previewHeight != previewSize.height)) {
					previewLock.lock();
					previewWidth = previewSize.width;
					previewHeight = previewSize.height;
					if (useGles20) {
						yFrames = new byte[bufferCount][previewHeight * previewWidth];
						uFrames = new byte[bufferCount][previewHeight * previewWidth / 4];
						vFrames = new byte[bufferCount][previewHeight * previewWidth / 4];
						// Slot 0 starts as mid-gray in all three planes, so anything drawn before
						// the first real frame is neutral.
						Arrays.fill(yFrames[0], (byte) (128 - 256));
						Arrays.fill(uFrames[0], (byte) (128 - 256));
						Arrays.fill(vFrames[0], (byte) (128 - 256));
						if (mainViewFlag) {
							gles20Primary.markLayoutDirty();
						}
						else {
							gles20Secondary.markLayoutDirty();
						}
					} else {
						rgbFrames = new byte[bufferCount][previewHeight * previewWidth * 3];
						if (mainViewFlag)
							gles10Primary.updateViewport();
						else
							gles10Secondary.updateViewport();
					}
					writeFrameIndex = (bufferCount - 1);
					readFrameIndex = 0;
					previewLock.unlock();
				}
				// A new pool of two encoder buffers is created at the new frame size on every
				// configuration.
				frameByteSize = previewHeight * previewWidth * 3 / 2;
				encoderWrapper = new EncoderWrapper(bufferCount, frameByteSize);

				cameraParams.setPreviewSize(previewWidth, previewHeight);
				Logger.debug("face_demo", "config flag = " + SdkEnvironment.CONFIG.faceDetectThreadEnabled);
				Logger.debug("face_demo", "mobile model " + android.os.Build.MODEL);

				lastFaces = null;
				if ((SdkEnvironment.CONFIG.faceDetectThreadEnabled)) {
					useFaceThread = true;
				} else {
					useFaceThread = false;
				}

				// Below SDK 14, or on models not in faceDetectModelList, the thread is not used
				// even when the config enables it.
				if (Build.VERSION.SDK_INT < 14 || !(faceDetectModelList.contains(android.os.Build.MODEL)))
				{
					useFaceThread = false;
				}

				if (useFaceThread) {
					boolean needToStart = false;
					if (faceThread == null) {
						Logger.debug("face_demo", "new face detect thread");
						faceThread = new FaceDetectThread();
						needToStart = true;
					}

					// The matrix maps camera area coordinates into pixel coordinates of the
					// rotated frame: rotate, scale by size/2000, then translate by half the size.
					// For example, with 640x480 and rotation 0, (-1000,-1000) becomes (-320,-240)
					// and then (0,0). The thread inverts the matrix to map detections back.
					Matrix mappingMatrix = new Matrix();

					if (swapAxes) {
						if (flippedVertically)
							faceThread.rotationDegrees = 180;
						else
							faceThread.rotationDegrees = 0;

						mappingMatrix.postRotate(faceThread.rotationDegrees);
						mappingMatrix.postScale(previewWidth / 2000.0f, previewHeight / 2000.0f);
						mappingMatrix.postTranslate(previewWidth / 2.0f, previewHeight / 2.0f);

						faceThread.setFrameSize(previewWidth, previewHeight, previewWidth, previewHeight);
						faceThread.setTransform(previewWidth, previewHeight, mappingMatrix);
					} else {
						if (flippedVertically)
							faceThread.rotationDegrees = 270;
						else
							faceThread.rotationDegrees = 90;

						mappingMatrix.postRotate(faceThread.rotationDegrees);
						mappingMatrix.postScale(previewHeight / 2000.0f, previewWidth / 2000.0f);
						mappingMatrix.postTranslate(previewHeight / 2.0f, previewWidth / 2.0f);

						faceThread.setFrameSize(previewHeight, previewWidth, previewWidth, previewHeight);
						faceThread.setTransform(previewHeight, previewWidth, mappingMatrix);
					}

					if (needToStart) {
						faceThread.start();
					}
				}

				// A pre-processing capability of 0 in the config stops the pre-processing thread
				// for good for this instance.
				if (SdkEnvironment.CONFIG.preProcCapability == 0) {
					if (preProcActive && preProcThread != null) {
						preProcThread.stopThread();
						preProcThread = null;
						preProcActive = false;
					}
				} else {
					if (preProcActive && preProcThread != null) {
						// The light sensor is looked up only until one is found. If registration
						// fails, the thread falls back to estimating light from frame data.
						if (!lightSensorAvailable) {
							if (sensorManager != null && android.os.Build.VERSION.SDK_INT >= 3) {
								try {
									List<Sensor> lights = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
									if (lights.size() > 0) {
										lightSensorAvailable = true;
									}
								} catch (Exception e) {
								}
							}
						}

						if (lightSensorAvailable) {
							try {
								Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
								if (lightSensor != null) {
									sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
								}
							} catch (Exception e) {
								Logger.error(preprocTag, "Exception appeared when set light sensor listener");
								lightSensorAvailable = false;
							}
							preProcThread.setHasLightSensor(lightSensorAvailable);
						}

					}
				}

				Logger.error("yy-video", "build fingerprint:" + android.os.Build.FINGERPRINT);
				// YV12 needs all of these: mode 1, support by the camera, a model not on the
				// blacklist, a width that is a multiple of 32 and the config switch. For example,
				// width 640 qualifies, while 176 (176 % 32 = 16) falls back to NV21.
				if ((previewFormatMode == 1) && cameraParams.getSupportedPreviewFormats().contains(previewFormatCodes[1])
						&& !yv12ModelBlacklist.contains(android.os.Build.MODEL)
						&& previewWidth % 32 == 0
						&& SdkEnvironment.CONFIG.yv12Enabled) {
					cameraParams.setPreviewFormat(previewFormatCodes[1]);
					Logger.error("yy-video", "preview format: yv12");
					yv12Active = true;

					// On YV12, the swap buffer is needed only for the uvOrderFlag swap before
					// encoding.
					if (uvOrderFlag)
						chromaSwapBuffer = new byte[previewHeight * previewWidth / 4];
					else
						chromaSwapBuffer = null;
				} else {
					Logger.error("yy-video", "### set image format=NV21 !!!");
					cameraParams.setPreviewFormat(previewFormatCodes[0]);
					Logger.error("yy-video", "preview format: nv21");
					previewFormatMode = 0;

					yv12Active = false;
					// On NV21, the buffer is always allocated because both the model-based plane
					// swap and the uvOrderFlag swap may use it.
					chromaSwapBuffer = new byte[previewHeight * previewWidth / 4];
					swapChromaPlanes = swapChromaModels.contains(android.os.Build.MODEL);
				}
				isAutoFocus = false;
				List<String> focusModes = cameraParams.getSupportedFocusModes();
				if (null != focusModes) {
					// The requested focus mode wins when it is supported and not forced off.
					// Otherwise FOCUS_MODE_AUTO is used when available and also turns on the
					// periodic autofocus task.
					if (!SdkEnvironment.CONFIG.forceAutoFocusMode && focusModes.contains(focusMode)) {
						cameraParams.setFocusMode(focusMode);
					} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
						isAutoFocus = true;
						cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					}
				}

				if (android.os.Build.VERSION.SDK_INT >= 15 && cameraParams.isVideoStabilizationSupported()) {
					cameraParams.setVideoStabilization(true);
					Logger.debug("yy-video", "camera support VideoStabilization");
				}
				if (Build.VERSION.SDK_INT >= 5 && CameraUtils.isModelAllowed(android.os.Build.MODEL)) {
					cameraParams.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
				}

				// 5006 is reported only after the parameters have been accepted.
				camera.setParameters(cameraParams);
				if (errorListener != null)
					errorListener.onError(5006);

				Logger.debug("yy-video", "set camera parameters successfully");
			} catch (RuntimeException e) {
				Logger.warn("yy-video", "invalid camera parameters to set", e);
				camera.release(); // release resources of the current camera
				camera = null;
				if (errorListener != null)
					errorListener.onError(5007);
				return false;
			}

			try {
				// The in-place 180° rotation needs no scratch space, but the buffer is allocated
				// for either flag and resized when the frame size changes.
				if (swapAxes || flippedVertically) {
					if (filterOutputBuffer == null || filterOutputBuffer.length != frameByteSize)
						filterOutputBuffer = new byte[frameByteSize];
				}
				// The preview display is set before the preview starts. If previewSurface has not
				// been set, the resulting exception goes to the catch below like any other start
				// failure.
				camera.setPreviewDisplay(previewSurface.getHolder());
				PreviewFrameCallback frameCallback = new PreviewFrameCallback();
				YYVideo.this.frameCallback = frameCallback;

				int w = swapAxes ? previewHeight : previewWidth;
				int h = swapAxes ? previewWidth : previewHeight;
				// For example, encode 320x180, preview 1280x720 without swap and a max of 640x480:
				// 1280 >= 640, 720 >= 360 and 1280 > 640, so downscaled is true and
				// halfFrameBuffer holds 1280*720*3/2/4 = 345600 bytes.
				if (w >= encodeWidth * 2 && h >= encodeHeight * 2 && (w > maxCaptureWidth || h > maxCaptureHeight)) {
					downscaled = true;
					halfFrameBuffer = new byte[previewWidth * previewHeight * 3 / 2 / 4];
				} else {
					downscaled = false;
					halfFrameBuffer = null;
				}
				quarterFrameBuffer = new byte[previewWidth * previewHeight * 3 / 2 / 16];

				// Both branches end up calling yyvideo_setSize with the encode size and the
				// upright, possibly halved, input size.
				if (previewStarted == false) {
					frameCallback.refreshSize();
					previewStarted = true;
				} else {
					frameCallback.updateEncoderSize();
				}

				// A buffer is handed over before the buffered callback is set, so the camera has
				// one ready when frames start arriving.
				if (android.os.Build.VERSION.SDK_INT >= 8 && frameByteSize > 0) {
					useCallbackBuffer = true;
					// allocate memory for callback buffer
					if (callbackBuffer == null || callbackBuffer.length != frameByteSize)
						callbackBuffer = new byte[frameByteSize];
					requestPreviewBuffer();
					camera.setPreviewCallbackWithBuffer(frameCallback);

				}
				else
				{
					useCallbackBuffer = false;
					camera.setPreviewCallback(frameCallback);
				}

				camera.startPreview(); // start the callback receiving

				// check if the camera supports face detection
				if (faceDetectEnabled && camera.getParameters().getMaxNumDetectedFaces() <= 0)
					faceDetectEnabled = false;

				if (faceDetectEnabled) {
					camera.setFaceDetectionListener(new FaceDetectionCallback());
					resetTraceHistogram();
				}

				// The platform detector is started whenever the camera supports it and the face
				// thread is not in use.
				if (android.os.Build.VERSION.SDK_INT >= 14 && camera.getParameters().getMaxNumDetectedFaces() > 0 && !useFaceThread) {
					Logger.debug("face_demo", "start system default face detection");
					camera.startFaceDetection();
				}
				if (isAutoFocus) {
					autoFocusTask.start();
				}
				Logger.debug("yy-video", "start camera preview successfully");
			} catch (Exception e) {
				Logger.warn("yy-video", "camera start preview failed", e);
				camera.release();
				camera = null;
				if (errorListener != null)
					errorListener.onError(5007);
				throw new InvalidCameraIndexException();
			}
			// cameraIndex is updated only after the preview has started, so a failed switch keeps
			// the previous index.
			cameraIndex = cameraIdx;
			return true;
		}

		/**
		 * The timestamp is moved first so that frames already in flight are refused. Buffer
		 * retries and autofocus are cancelled, the callback is cleared before the preview stops,
		 * and the light sensor is unregistered until the next configuration.
		 */
		public void closeCamera() {
			updateCaptureTimestamp();
			cameraLock.lock();
			try {
				if (workerHandler != null) {
					workerHandler.removeCallbacks(retryCaptureRunnable);
				}
				autoFocusTask.stop();
				if (camera != null) {
					if (faceDetectEnabled)
						camera.stopFaceDetection();
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			} finally {
				cameraLock.unlock();
			}
			if (lightSensorAvailable) {
				sensorManager.unregisterListener(lightSensorListener);
			}
		}

		/**
		 * A null or empty size list returns null, and callers keep their previous capture size in
		 * that case.
		 */
		public CameraUtils.PreviewSize chooseSize(CameraUtils.PreviewSize[] supportedSizes, int prefWidth, int prefHeight,
				int defaultEncWidth, int defaultEncHeight) {
			if (supportedSizes == null || supportedSizes.length == 0) {
				return null;
			}
			return matchPreviewSize(prefWidth, prefHeight, supportedSizes);
		}

		/**
		 * The list is sorted in place by area, ascending, which also reorders the cached array.
		 * When swapAxes is set, every entry's width and height are swapped for the search and
		 * swapped back afterwards, so the returned object, which is the cache entry itself, is in
		 * sensor orientation.
		 */
		private CameraUtils.PreviewSize matchPreviewSize(int prefWidth, int prefHeight, CameraUtils.PreviewSize[] supportedSizes) {
			Arrays.sort(supportedSizes, new Comparator<CameraUtils.PreviewSize>() { // ascending by area
				@Override
				public int compare(CameraUtils.PreviewSize lhs, CameraUtils.PreviewSize rhs) {
					int lhsSize = lhs.height * lhs.width;
					int rhsSize = rhs.height * rhs.width;
					if (lhsSize < rhsSize) {
						return -1;
					} else if (lhsSize > rhsSize) {
						return 1;
					} else {
						return 0;
					}
				}
			});

			// swapAxes here is whatever the last configuration set; configureCamera computes it
			// freshly before calling.
			if (swapAxes) {
				for (CameraUtils.PreviewSize size : supportedSizes) {
					int t = size.width;
					size.width = size.height;
					size.height = t;
				}
			}

			CameraUtils.PreviewSize csize = null;
			int width = 0;
			int height = 0;
			if (resolutionMode == RESOLUTION_SELECTION_MODE1) {
				int tgtWidth = 320;
				int tgtHeight = 240;

				// For example, a preference of 640x360 has a ratio of 1.778, which is above 1.333,
				// so the width becomes 640*240/360 = 426 and is rounded up to 432 while the height
				// stays 240. Values already on a multiple of 16 are unchanged, since 320 goes
				// through 319 & ~15 = 304, plus 16, back to 320.
				double outR = (double) prefWidth / prefHeight;
				if (outR > 1.333)
					tgtWidth = prefWidth * 240 / prefHeight;
				else
					tgtHeight = prefHeight * 320 / prefWidth;

				// round up to a multiple of 16
				int targetEncW = tgtWidth - 1;
				targetEncW = (targetEncW & ~15);
				targetEncW = targetEncW + 16;

				int targetEncH = tgtHeight - 1;
				targetEncH = (targetEncH & ~15);
				targetEncH = targetEncH + 16;

				Logger.debug("yy-video", "target encode with=" + targetEncW + ", " + "encode height=" + targetEncH);
				for (int it = 0; it < supportedSizes.length; it++) {
					if (supportedSizes[it].width >= targetEncW && supportedSizes[it].height >= targetEncH) {
						csize = supportedSizes[it];
						break;
					}
				}
				width = targetEncW;
				height = targetEncH;

				// If no size covers the target, a smaller target is tried that matches the aspect
				// the other way, such as 320x180 for 640x360, without 16-alignment.
				if (csize == null) {
					tgtWidth = 320;
					tgtHeight = 240;
					if (outR > 1.333)
						tgtHeight = prefHeight * 320 / prefWidth;
					else
						tgtWidth = prefWidth * 240 / prefHeight;
					Logger.debug("yy-video", "second time target encode with=" + tgtWidth + "encode height=" + tgtHeight);
					for (int it = 0; it < supportedSizes.length; it++) {
						if (supportedSizes[it].width >= tgtWidth && supportedSizes[it].height >= tgtHeight) {
							csize = supportedSizes[it];
							break;
						}
					}
					width = tgtWidth;
					height = tgtHeight;
				}
			} else {
				// The loop keeps the last size within the max bounds, which is the largest by area
				// because of the sort. If none fits, the loop has run to the end, so the largest
				// overall is taken.
				int it = 0;
				for (; it < supportedSizes.length; it++) {
					if (supportedSizes[it].width <= maxCaptureWidth && supportedSizes[it].height <= maxCaptureHeight) {
						csize = supportedSizes[it];
					}
				}

				if (csize == null) {
					csize = supportedSizes[(it == supportedSizes.length) ? it - 1 : it];
				}

				// The preferred size is scaled by the larger factor so it covers 320x240, then
				// shrunk to fit the chosen size with the same aspect. For example, a preference of
				// 160x120 scales to 320x240, and on a 176x144 size it shrinks to 176x132.
				double widthScale = 320.0 / preferWidth;
				double heightScale = 240.0 / preferHeight;
				double scale = widthScale > heightScale ? widthScale : heightScale;

				width = (int) (preferWidth * scale);
				height = (int) (preferHeight * scale);

				if (width > csize.width) {
					width = csize.width;
					height = preferHeight * width / preferWidth;
				}

				if (height > csize.height) {
					height = csize.height;
					width = preferWidth * height / preferHeight;
				}

			}

			// These side effects mean that a size refresh without an open camera also changes the
			// encode and picture sizes.
			encodeWidth = width;
			encodeHeight = height;
			pictWidth = csize.width;
			pictHeight = csize.height;

			// The swap is undone so the cached sizes and the returned object are back in sensor
			// orientation.
			if (swapAxes) {
				for (CameraUtils.PreviewSize size : supportedSizes) {
					int t = size.width;
					size.width = size.height;
					size.height = t;
				}
			}
			Logger.error("yy-video", "preview size:" + csize.width + "*" + csize.height + "encode Size" + encodeWidth + "*"
					+ encodeHeight);

			return csize;
		}
	}

	/**
	 * EncoderWrapper keeps a pool of frame buffers given to the camera as callback buffers.
	 * nextBuffer takes a free one or returns null, and queueFrame returns a delivered array to the
	 * pool when the queue finds it, leaving other arrays alone.
	 */
	class EncoderWrapper {
		FrameBufferQueue frameQueue = null;

		public EncoderWrapper(int count, int size) {
			frameQueue = new FrameBufferQueue(count, size);
		}

		public byte[] nextBuffer() {
			FrameBufferQueue.Frame frame = frameQueue.pollFree();
			return frame == null ? null : frame.data.array();
		}

		public void queueFrame(byte[] data) {
			FrameBufferQueue.Frame frame = frameQueue.findFrame(data);
			if (frame != null) {
				frameQueue.recycleFrame(frame);
			}
		}
	}

	private static class AutoFocusLogger implements Camera.AutoFocusCallback {
		@Override
		public void onAutoFocus(boolean result, Camera camera) {
			Logger.info("yy-video", "[call_control]auto focus done:" + result);
		}
	}

	/**
	 * The handler runs on the worker HandlerThread. The messenger built from it receives native
	 * events, and it also runs the buffer retries and the autofocus task.
	 */
	private class CameraEventHandler extends Handler {
		public CameraEventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			msg.getData();

			switch (msg.what) {
			// Sizes that are 0 or negative leave the encode size unchanged, and a missing picture
			// size falls back to the encode size. The renderer showing the preview then recomputes
			// its layout under renderLock.
			case 5012: {
				int[] sizes = { 0, 0 };
				JniProxyHolder.getInstance().yyvideo_getEncodeSizes(sizes);
				if (sizes[0] > 0 && sizes[1] > 0) {
					encodeWidth = sizes[0];
					encodeHeight = sizes[1];
				}
				sizes[1] = 0;
				sizes[0] = 0;
				JniProxyHolder.getInstance().yyvideo_getEncodePictSizes(sizes);
				if (sizes[0] > 0 && sizes[1] > 0) {
					pictWidth = sizes[0];
					pictHeight = sizes[1];
				} else {
					pictWidth = encodeWidth;
					pictHeight = encodeHeight;
				}
				// Relayout is skipped when the service is not running, since the renderers may
				// already be released.
				if (serviceRunning) {
					renderLock.lock();
					if (useGles20) {
						if (mainViewFlag) {
							gles20Primary.markLayoutDirty();
						} else {
							gles20Secondary.markLayoutDirty();
						}
					} else {
						if (mainViewFlag) {
							gles10Primary.updateViewport();
						} else {
							gles10Secondary.updateViewport();
						}
					}
					renderLock.unlock();
				}
				break;
			}
			case 5013:
				eventFlag5013 = true;
				break;
			case 5014:
				eventFlag5014 = true;
				break;
			case 5015:
				eventFlag5015 = true;
				break;
			case 5016:
				eventFlag5016 = true;
				break;
			case 5017:
				eventFlag5017 = true;
				break;
			case 5018:
				eventFlag5018 = true;
				break;
			// This message means a remote frame is waiting in DisplayBufferPool. It is copied into
			// the write slot, the indices are swapped, the buffer is recycled and the view showing
			// the remote source redraws.
			case 6001: {
				if (previewSurface == null) {
					Logger.warn("yy-video", "setSurfaceView is not called yet");
					break;
				}

				FrameBufferQueue.Frame imgBuf = DisplayBufferPool.getInstance().getBufferForDisplay();
				if (null == imgBuf) {
					Logger.warn("yy-video", "OP_NEW_IMAGE_RECEIVED getBufferForDisplay returns NULL display buffer");
					break;
				}

				byte[] yuvBuffer = imgBuf.getData().array();
				int width = imgBuf.width;
				int height = imgBuf.height;
				// On a size change, the remote buffers are reallocated under textureLock and both
				// indices restart at 0. The renderer showing the remote source, which is the
				// secondary one while mainViewFlag is set, is told to relayout.
				if ((width != frameWidth) || (height != frameHeight)) {
					textureLock.lock();
					frameWidth = width;
					frameHeight = height;
					if (useGles20) {
						yPlaneBuffers = new byte[2][frameHeight * frameWidth];
						uPlaneBuffers = new byte[2][frameHeight * frameWidth / 4];
						vPlaneBuffers = new byte[2][frameHeight * frameWidth / 4];
						if (mainViewFlag)
							gles20Secondary.markLayoutDirty();
						else
							gles20Primary.markLayoutDirty();
					} else {
						rgbBuffers = new byte[2][frameHeight * frameWidth * 3];
						if (mainViewFlag)
							gles10Secondary.updateViewport();
						else
							gles10Primary.updateViewport();
					}
					writeIndex = 0;
					readIndex = 0;
					textureLock.unlock();
				}

				// The buffer can be dropped by release between the resize and this point, so it is
				// checked again under the lock and the pooled frame is still recycled.
				textureLock.lock();
				if (useGles20) {
					if (yPlaneBuffers == null) {
						textureLock.unlock();
						DisplayBufferPool.getInstance().recycle(imgBuf); // recycle the buffer
						break;
					}
					// The pooled frame is Y followed by two quarter planes. uvOrderFlag decides
					// whether the first of them is copied as U or as V.
					System.arraycopy(yuvBuffer, 0, yPlaneBuffers[writeIndex], 0, frameHeight * frameWidth);
					if (uvOrderFlag) {
						System.arraycopy(yuvBuffer, frameHeight * frameWidth, uPlaneBuffers[writeIndex], 0, frameHeight * frameWidth / 4);
						System.arraycopy(yuvBuffer, frameHeight * frameWidth + frameHeight * frameWidth / 4, vPlaneBuffers[writeIndex], 0, frameHeight * frameWidth / 4);
					} else {
						System.arraycopy(yuvBuffer, frameHeight * frameWidth, vPlaneBuffers[writeIndex], 0, frameHeight * frameWidth / 4);
						System.arraycopy(yuvBuffer, frameHeight * frameWidth + frameHeight * frameWidth / 4, uPlaneBuffers[writeIndex], 0, frameHeight * frameWidth / 4);
					}
				} else {
					if (rgbBuffers == null) {
						textureLock.unlock();
						DisplayBufferPool.getInstance().recycle(imgBuf);
						break;
					}
					// On ES 1.0 the two chroma planes are swapped inside the pooled buffer, using
					// the RGB slot as scratch, before convertNv21ToRgb overwrites that slot.
					if (uvOrderFlag) {
						System.arraycopy(yuvBuffer, frameHeight * frameWidth, rgbBuffers[writeIndex], 0, frameHeight * frameWidth / 4);
						System.arraycopy(yuvBuffer, frameHeight * frameWidth + frameHeight * frameWidth / 4, yuvBuffer,
								frameHeight * frameWidth, frameHeight * frameWidth / 4);
						System.arraycopy(rgbBuffers[writeIndex], 0, yuvBuffer, frameHeight * frameWidth + frameHeight * frameWidth / 4,
								frameHeight * frameWidth / 4);
					}
					convertNv21ToRgb(rgbBuffers[writeIndex], yuvBuffer, frameWidth, frameHeight);
				}

				// The pooled buffer is recycled before the indices swap, since all its data has
				// been copied by then.
				DisplayBufferPool.getInstance().recycle(imgBuf);
				readIndex = writeIndex;
				writeIndex = (writeIndex + 1) % 2;

				textureLock.unlock();
				if (firstFrameShown == false) {
					firstFrameShown = true;
					if (errorListener != null)
						errorListener.onError(5002);
				}

				// While mainViewFlag is true the remote frame is shown on the secondary view, the
				// reverse of the local preview.
				GLSurfaceView view;
				if (mainViewFlag)
					view = glViewSecondary;
				else
					view = glViewPrimary;
				if (view != null)
					view.requestRender();
				break;
			}
			// These set the light levels to 10, which Gles20Renderer turns into display program
			// level 2 at its next draw.
			case 11000:
				lightLevelSub = 10;
				break;
			case 11001:
				lightLevelMain = 10;
				break;
			case 12000:
				// Only an open camera is cycled. It is closed and reopened with the current index,
				// falling back to camera 0 if that fails.
				cameraLock.lock();
				try {
					if (null != camera) {
						cameraManager.closeCamera();
						cameraManager.retryOpenCamera();
					}
				} finally {
					cameraLock.unlock();
				}
				break;
			// 9000 and 9001 also toggle remoteReadyFlag. Every message code not handled above,
			// including these two, is forwarded to the error listener.
			default:
				if (msg.what == 9000)
					remoteReadyFlag = true;
				if (msg.what == 9001)
					remoteReadyFlag = false;
				if (errorListener != null)
					errorListener.onError(msg.what);
				break;
			}
		}
	}

	/**
	 * FaceDetectThread is a single-slot hand-off. submitFrame fills frameData only when the
	 * previous frame has been taken, and the thread wakes at least every 100 ms, rotates the frame
	 * upright and runs YYFaceDetect. The results are mapped back to camera area coordinates and
	 * posted as message 1. If detection averages over 60 ms, the thread stops and posts message 2
	 * so the platform detector takes over.
	 */
	private class FaceDetectThread extends Thread {

		public volatile byte[] frameData = new byte[0];
		public volatile int frameWidth = 0;
		public volatile int frameHeight = 0;
		public volatile int srcWidth = 0;
		public volatile int srcHeight = 0;

		public volatile boolean running = true;
		public volatile boolean frameReady = false;

		public volatile YYFaceDetect faceDetector = null;
		public volatile int detectWidth = 0;
		public volatile int detectHeight = 0;

		public volatile int rotationDegrees = -1;

		private volatile int[] faceRects = new int[0];

		private Object frameLock = new Object();
		private Object detectLock = new Object();
		private Object bufferLock = new Object();

		private volatile byte[] rotatedData = new byte[0];

		private int lastFaceCount = 0;

		private int timingCount = 0;
		private double avgTiming = 0;

		private Matrix inverseMatrix = new Matrix();

		/**
		 * srcWidth and srcHeight are the upright detection size, while frameWidth and frameHeight
		 * are the raw frame dimensions passed to the rotation routines. The frame buffer is
		 * resized under bufferLock so the thread never rotates a half-resized buffer.
		 */
		public void setFrameSize(int srcWidth, int srcHeight, int frameWidth, int frameHeight) {
			synchronized (bufferLock) {
				if (frameData.length != srcWidth * srcHeight * 3 / 2) {
					frameData = new byte[srcWidth * srcHeight * 3 / 2];
				}
				this.srcWidth = srcWidth;
				this.srcHeight = srcHeight;
				this.frameWidth = frameWidth;
				this.frameHeight = frameHeight;
			}
		}

		public void submitFrame(byte[] frame) {
			long startTs = SystemClock.uptimeMillis();
			// A frame that arrives while the previous one is still unprocessed is dropped. The
			// notify is sent either way.
			if (!frameReady) {
				synchronized (bufferLock) {
					System.arraycopy(frame, 0, frameData, 0, frame.length);
				}
				frameReady = true;
			}
			Logger.debug("face_demo", "Using Time in copy data " + (SystemClock.uptimeMillis() - startTs) + " ms");
			startTs = SystemClock.uptimeMillis();
			synchronized (frameLock) {
				frameLock.notify();
			}
			Logger.debug("face_demo", "Using Time in notify thread " + (SystemClock.uptimeMillis() - startTs) + " ms");
		}

		/**
		 * Under detectLock, the detector is re-initialized for the new size and the inverse matrix
		 * prepared, so a detection in progress finishes with consistent settings.
		 */
		public void setTransform(int width, int height, Matrix matrix) {
			synchronized (detectLock) {
				if (faceDetector == null) {
					faceDetector = new YYFaceDetect();
				}
				faceDetector.initDetector(width, height, width);
				detectWidth = width;
				detectHeight = height;
				matrix.invert(inverseMatrix);
			}
		}

		/**
		 * Each pass waits up to 100 ms, then processes the frame only if one is ready, so stopping
		 * takes effect within one wait.
		 */
		@Override
		public void run() {
			while (running) {
				try {
					synchronized (frameLock) {
						frameLock.wait(100);
					}
					if (running)
					{
						if (frameReady) {
							synchronized (bufferLock) {
								// rotatedData follows frameData's size, and frameData can change
								// size through setFrameSize.
								if (rotatedData.length != frameData.length) {
									rotatedData = new byte[frameData.length];
								}

								// configureCamera sets one of the four right angles before
								// starting the thread. Any other value ends the thread with an
								// empty result.
								if (rotationDegrees == 0) {
									System.arraycopy(frameData, 0, rotatedData, 0, frameData.length);
								} else if (rotationDegrees == 90) {
									VideoTransform.rotate90DegreeYv12(rotatedData, frameData, frameWidth, frameHeight);
								} else if (rotationDegrees == 180) {
									System.arraycopy(frameData, 0, rotatedData, 0, frameData.length);
									VideoTransform.rotate180DegreeYv12(rotatedData, frameWidth, frameHeight);
								} else if (rotationDegrees == 270) {
									VideoTransform.rotate270DegreeYv12(rotatedData, frameData, frameWidth, frameHeight);
								} else {
									faceRects = new int[0];
									running = false;
									break;
								}
							}
							frameReady = false;

							long startTs = System.currentTimeMillis();
							synchronized (detectLock) {
								// Detection runs only when the detector was set up for the current
								// size; otherwise the result is empty.
								if (faceDetector != null && detectWidth == srcWidth && detectHeight == srcHeight) {
									faceRects = faceDetector.detectFaces(rotatedData);

									// The detector returns x, y, width and height per face. These
									// are converted to left, top, right and bottom, then mapped
									// through the inverse matrix into camera area coordinates.
									for (int i = 0; i < faceRects.length / 4; i++) {
										RectF faceRect = new RectF(faceRects[i * 4], faceRects[i * 4 + 1],
												faceRects[i * 4] + faceRects[i * 4 + 2],
												faceRects[i * 4 + 1] + faceRects[i * 4 + 3]);
										inverseMatrix.mapRect(faceRect);

										faceRects[i * 4] = (int) faceRect.left;
										faceRects[i * 4 + 1] = (int) faceRect.top;
										faceRects[i * 4 + 2] = (int) faceRect.right;
										faceRects[i * 4 + 3] = (int) faceRect.bottom;
									}
								} else {
									faceRects = new int[0];
								}
							}

							// The payload is null when the face count differs from the previous
							// detection, so a new count must be seen twice before handleMessage2
							// acts on it.
							Message msg = new Message();
							msg.what = 1;
							if (lastFaceCount != faceRects.length / 4)
								msg.obj = null;
							else
								msg.obj = faceRects;
							lastFaceCount = faceRects.length / 4;
							mainHandler.sendMessage(msg);

							long endTs = System.currentTimeMillis();
							// Ten detection times are summed. The eleventh pass averages them,
							// without adding its own time, and checks the 60 ms limit.
							if (timingCount != 10) {
								avgTiming += endTs - startTs;
								timingCount++;
							} else {
								avgTiming /= 10.0;
								timingCount = 0;
								Logger.debug("face_demo", "facedetect avgtime " + avgTiming);
								if (avgTiming > 60) {
									running = false;
									mainHandler.sendEmptyMessage(2);
								}
								avgTiming = 0;
							}
						}
					} else {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Logger.debug("face_demo", "destroy thread");
			faceDetector = null;
		}
	}

	/**
	 * This platform listener keeps the last face in the array as faceRect, and faceRectChanged
	 * records whether it differs from the face before it. An empty array leaves both unchanged.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public class FaceDetectionCallback implements Camera.FaceDetectionListener {

		@Override
		public void onFaceDetection(Camera.Face[] faces, Camera camera) {
			if (camera != null) {
				String rectStr = "";
				for (int i = 0; i < faces.length; i++) {
					Rect detectedRect = new Rect(faces[i].rect.left, faces[i].rect.top, faces[i].rect.right,
							faces[i].rect.bottom);
					// With several faces, each is compared with the one stored just before it in
					// the loop.
					faceRectChanged = !detectedRect.equals(faceRect);
					faceRect = detectedRect;
					rectStr += intArrayToString(rectToPixelBounds(faceRect, previewWidth, previewHeight), -1) + " " + rectToString(faceRect);
				}
				Logger.debug("FaceDetection", "Face Detection: " + faces.length + " @" + SystemClock.uptimeMillis() + " " + rectStr);
			}
		}

	}

	/**
	 * Holding the outer instance weakly keeps pending face messages on the main looper from
	 * keeping a released YYVideo alive.
	 */
	private static class WeakMessageHandler extends Handler {
		private final WeakReference<YYVideo> outer;

		public WeakMessageHandler(YYVideo outer, Looper looper) {
			super(looper);
			this.outer = new WeakReference<YYVideo>(outer);
		}

		@Override
		public void handleMessage(Message msg) {
			YYVideo circulant = outer.get();
			if (circulant != null) {
				circulant.handleMessage2(msg);
			}
		}
	}

	/**
	 * Gles10Renderer uploads one packed RGB array as a texture on every draw and shows it on a
	 * fitted, centered quad, with optional white border lines. useMainSize selects the local
	 * preview or the remote frame.
	 */
	private class Gles10Renderer implements GLSurfaceView.Renderer
	{
		private int[] textureIds;
		private boolean useMainSize;
		private int viewWidth;
		private int viewHeight;

		private int borderWidth;
		private int refWidth;
		private int refHeight;

		private int maxWidth = 0;
		private int maxHeight = 0;

		private float[] bottomEdge = new float[] {-1.0f, -1.0f, 1.0f, -1.0f};
		private float[] rightEdge = new float[] {1.0f, -1.0f, 1.0f, 1.0f};
		private float[] topEdge = new float[] {1.0f, 1.0f, -1.0f, 1.0f};
		private float[] leftEdge = new float[] {-1.0f, 1.0f, -1.0f, -1.0f};
		private FloatBuffer bottomEdgeBuffer = toFloatBuffer(bottomEdge);
		private FloatBuffer rightEdgeBuffer = toFloatBuffer(rightEdge);
		private FloatBuffer topEdgeBuffer = toFloatBuffer(topEdge);
		private FloatBuffer leftEdgeBuffer = toFloatBuffer(leftEdge);

		public void setDrawPreview(boolean useMainSize)
		{
			this.useMainSize = useMainSize;
			updateViewport();
		}

		/**
		 * When the target ratio is larger, the local preview is scaled by refRatio; otherwise it
		 * is scaled by tgtRatio. The remote source fills the view in both cases. The result is
		 * then capped at the max texture size with its aspect kept, and its parity adjusted so it
		 * can be centered.
		 */
		public void updateViewport()
		{
			int tgtWidth = useMainSize ? pictWidth : frameWidth;
			double tgtRatio = (double) (useMainSize ? pictHeight : frameHeight) / viewWidth;
			double refRatio = (double) tgtWidth / viewHeight;
			if (tgtRatio > refRatio)
			{
				if (useMainSize)
				{
					refWidth = (int) ((swapAxes ? previewWidth : previewHeight) / refRatio);
					refHeight = (int) ((swapAxes ? previewHeight : previewWidth) / refRatio);
				}
				else
				{
					refHeight = viewHeight;
					refWidth = viewWidth;
				}
			}
			else
			{
				if (useMainSize)
				{
					refHeight = (int) ((swapAxes ? previewHeight : previewWidth) / tgtRatio);
					refWidth = (int) ((swapAxes ? previewWidth : previewHeight) / tgtRatio);
				}
				else
				{
					refHeight = viewHeight;
					refWidth = viewWidth;
				}
			}

			// Until onSurfaceCreated reads the GL limit, both maxima are 0, which collapses the
			// size. onSurfaceChanged recomputes it once the surface exists.
			if (refHeight > maxHeight)
			{
				refWidth = maxHeight * refWidth / refHeight;
				refHeight = maxHeight;
			}
			if (refWidth > maxWidth)
			{
				refHeight = maxWidth * refHeight / refWidth;
				refWidth = maxWidth;
			}
			// The difference from the view size is made even so that the centering offset is a
			// whole pixel. For example, a view of 720 and a size of 1001 give 1000 and an offset
			// of -140.
			refHeight -= (refHeight - viewHeight) % 2;
			refWidth -= (refWidth - viewWidth) % 2;

			// These ratios give the fraction of the drawn size that falls outside the view, so the
			// border lines are placed on the visible edges rather than on the cropped ones.
			float verticalZoomRatio = (float) ((refHeight - viewHeight)) / ((float) refHeight);
			float horizontalZoomRatio = (float) ((refWidth - viewWidth)) / ((float) refWidth);
			bottomEdgeBuffer = toFloatBuffer(new float[] {-1.0f + verticalZoomRatio, -1.0f + horizontalZoomRatio, 1.0f - verticalZoomRatio, -1.0f + horizontalZoomRatio});
			rightEdgeBuffer = toFloatBuffer(new float[] {-1.0f + verticalZoomRatio, -1.0f + horizontalZoomRatio, -1.0f + verticalZoomRatio, 1.0f - horizontalZoomRatio});
			topEdgeBuffer = toFloatBuffer(new float[] {1.0f - verticalZoomRatio, -1.0f + horizontalZoomRatio, 1.0f - verticalZoomRatio, 1.0f - horizontalZoomRatio});
			leftEdgeBuffer = toFloatBuffer(new float[] {-1.0f + verticalZoomRatio, 1.0f - horizontalZoomRatio, 1.0f - verticalZoomRatio, 1.0f - horizontalZoomRatio});
		}

		/**
		 * The viewport is centered and may be larger than the view, which crops the overflow
		 * equally on both sides.
		 */
		private void applyViewport(GL10 gl)
		{
			gl.glViewport((viewWidth - refWidth) / 2, (viewHeight - refHeight) / 2, refWidth, refHeight);
		}

		public void setBorderWidth(int width)
		{
			borderWidth = width;
			updateViewport();
		}

		/**
		 * The -90° rotation about z set here applies to every quad drawn in this context. The max
		 * texture size is read once per surface.
		 */
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			textureIds = new int[1];
			gl.glGenTextures(1, textureIds, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

			// The vertex and texture pointers are set again on each draw, since drawBorderLine
			// replaces the vertex pointer.
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glRotatef(-90.0f, 0.0f, 0.0f, 1.0f);

			IntBuffer bb = IntBuffer.allocate(2);
			GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, bb);
			maxWidth = bb.get();
			maxHeight = maxWidth;
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			viewWidth = width;
			viewHeight = height;
			updateViewport();
		}

		/**
		 * Locks are taken in the order renderLock, then previewLock or textureLock, and released
		 * in the finally block even on the early returns. The local preview is skipped while
		 * previewDirty is set.
		 */
		@Override
		public void onDrawFrame(GL10 gl)
		{
			renderLock.lock();
			try
			{
				int tgtWidth = useMainSize ? (swapAxes ? previewHeight : previewWidth) : frameWidth;
				int tgtHeight = useMainSize ? (swapAxes ? previewWidth : previewHeight) : frameHeight;

				// useMainSize is read twice; the finally block relies on it not changing in
				// between, which holding renderLock ensures.
				if (useMainSize)
				{
					previewLock.lock();
					if (previewDirty || rgbFrames == null)
					{
						return;
					}
				}
				else
				{
					textureLock.lock();
					if (rgbBuffers == null)
					{
						return;
					}
				}

				applyViewport(gl);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
				gl.glActiveTexture(GL10.GL_TEXTURE0);
				gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, tgtWidth, tgtHeight, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE,
						ByteBuffer.wrap(useMainSize ? rgbFrames[readFrameIndex] : rgbBuffers[readIndex]));
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

				if (borderWidth != 0)
				{
					gl.glDisable(GL10.GL_TEXTURE_2D);
					gl.glEnable(GL10.GL_BLEND);

					drawBorderLine(gl, bottomEdgeBuffer);
					drawBorderLine(gl, rightEdgeBuffer);
					drawBorderLine(gl, topEdgeBuffer);
					drawBorderLine(gl, leftEdgeBuffer);

					gl.glDisable(GL10.GL_BLEND);
					gl.glEnable(GL10.GL_TEXTURE_2D);
				}
			}
			finally
			{
				if (useMainSize)
				{
					previewLock.unlock();
				}
				else
				{
					textureLock.unlock();
				}
				renderLock.unlock();
			}
		}

		/**
		 * The line width is twice borderWidth. Each call draws one edge as a single two-point
		 * line.
		 */
		private void drawBorderLine(GL10 gl, FloatBuffer line)
		{
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

			gl.glLineWidth(borderWidth * 2);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, line);
			gl.glDrawArrays(GL10.GL_LINES, 0, 2);

		}

	}

	/**
	 * Gles20Renderer hands three planes to DispFilterManager on each draw. The display program and
	 * the viewport are recomputed only when the layout is dirty or the light-derived program level
	 * changes.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private class Gles20Renderer implements GLSurfaceView.Renderer {
		private boolean useMainSource;
		private int surfaceWidth;
		private int surfaceHeight;
		private DispFilterManager dispManager = null;

		private int borderInset = 0;
		private int lastProgram = -1;
		private boolean layoutDirty = true;

		private int maxTexWidth = 0;
		private int maxTexHeight = 0;

		private boolean remoteSizeKnown = false;

		/**
		 * Only a renderer set to true pushes its texture size to DispFilterManager during layout.
		 */
		public void setRemoteSizeKnown(boolean remoteSizeKnown) {
			this.remoteSizeKnown = remoteSizeKnown;
		}

		public void setMainPreview(boolean flag) {
			useMainSource = flag;
			layoutDirty = true;
			if (dispManager != null) {
				Logger.error(drawerTag, "call dispmanager.setDrawpreview int the main thread");
				dispManager.setDrawPreview(flag);
			}
		}

		public void markLayoutDirty() {
			layoutDirty = true;
		}

		public void setBorderInset(int inset) {
			borderInset = inset;
			layoutDirty = true;
		}

		/**
		 * Any failure while creating or initializing the manager leaves it null. Drawing then
		 * still takes and releases the locks but renders nothing.
		 */
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			try {
				dispManager = new DispFilterManager(remoteSizeKnown);
				dispManager.setGlContext(new GlContext(context));
			} catch (Exception e) {
				Logger.error(drawerTag, "Failed to create display filter manager in onSurfaceCreated of GLES20ImageRender");
				e.printStackTrace();
				dispManager = null;
			}

			if (dispManager != null && !dispManager.init()) {
				Logger.error(drawerTag, "Error when initialized the display manager");
				dispManager = null;
			}

			if (dispManager != null) {
				dispManager.setDrawPreview(useMainSource);

				Logger.debug(drawerTag, "created display manager");
			}

			IntBuffer bb = IntBuffer.allocate(2);
			GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, bb);
			maxTexWidth = bb.get();
			maxTexHeight = maxTexWidth;
			lastProgram = -1;
		}

		/**
		 * 5 maps to 1, 10 to 2 and 20 to 3; anything else, including the initial 0, maps to level
		 * 0.
		 */
		private int mapFpsToLevel(int fps) {
			int level = 0;

			switch (fps) {
			case 5:
				level = 1;
				break;
			case 10:
				level = 2;
				break;
			case 20:
				level = 3;
				break;
			default:
				break;
			}

			return level;
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			surfaceWidth = width;
			surfaceHeight = height;

			layoutDirty = true;
		}

		/**
		 * The size is chosen by the same fit as Gles10Renderer, doubled for a downscaled local
		 * source. The last draw's program level is remembered so a light change triggers a
		 * relayout.
		 */
		@Override
		public void onDrawFrame(GL10 gl) {
			renderLock.lock();

			try {
				int texWidth;
				if (useMainSource)
					texWidth = swapAxes ? previewHeight : previewWidth;
				else
					texWidth = frameWidth;

				int texHeight;
				if (useMainSource)
					texHeight = swapAxes ? previewWidth : previewHeight;
				else
					texHeight = frameHeight;

				if (useMainSource) {
					previewLock.lock();

					if (previewDirty) {
						Logger.verbose("yy-video", "[ccc]ignore draw because preview data is dirty");
						return;
					}

					if (yFrames == null) {
						Logger.verbose("yy-video", "[ccc]ignore draw be cause video has stopped");
						return;
					}
				} else {
					textureLock.lock();
					if (yPlaneBuffers == null)
						return;
				}

				int curProgramLevel = mapFpsToLevel(useMainSource ? lightLevelMain : lightLevelSub);

				// A failure to switch programs destroys the manager, and all later draws become
				// no-ops.
				if (layoutDirty || lastProgram != curProgramLevel) {
					if (dispManager != null) {
						try {
							dispManager.switchDisplayProgram(curProgramLevel);
						} catch (Exception e) {
							Logger.error(drawerTag, "Exception when calling switchDisplayProgram in onDrawFrame of GLES20ImageRender");
							dispManager.destroy();
							dispManager = null;
						}
					}

					if (dispManager != null && remoteSizeKnown) {
						dispManager.updateFrameSize(texWidth, texHeight, useMainSource);
						Logger.error(drawerTag, "update remote data size:(" + texWidth + "," + texHeight + ")");
					}

					layoutDirty = false;

					int pictWidthScale = useMainSource ? pictWidth : frameWidth;
					int pictHeightScale = useMainSource ? pictHeight : frameHeight;

					int scale;
					// When frames are downscaled, the picture size known to the encoder is half
					// the preview, so it is doubled to match the preview data being drawn.
					if (useMainSource && downscaled) {
						scale = 2;
					} else {
						scale = 1;
					}

					double heightRatio = (double) (scale * pictHeightScale) / surfaceWidth;
					double widthRatio = (double) (pictWidthScale * scale) / surfaceHeight;

					int drawWidth;
					int drawHeight;

					if (heightRatio > widthRatio) {
						if (useMainSource) {
							drawWidth = (int) ((swapAxes ? previewWidth : previewHeight) / widthRatio);
							drawHeight = (int) ((swapAxes ? previewHeight : previewWidth) / widthRatio);
						} else {
							drawWidth = surfaceWidth;
							drawHeight = surfaceHeight;
						}
					} else {
						if (useMainSource) {
							drawHeight = (int) ((swapAxes ? previewHeight : previewWidth) / heightRatio);
							drawWidth = (int) ((swapAxes ? previewWidth : previewHeight) / heightRatio);
						} else {
							drawHeight = surfaceHeight;
							drawWidth = surfaceWidth;
						}
					}

					// The drawn size is capped at GL_MAX_TEXTURE_SIZE in both directions, keeping
					// its aspect.
					if (drawHeight > maxTexHeight) {
						drawWidth = drawWidth * maxTexHeight / drawHeight;
						drawHeight = maxTexHeight;
					}

					if (drawWidth > maxTexWidth) {
						drawHeight = drawHeight * maxTexWidth / drawWidth;
						drawWidth = maxTexWidth;
					}

					// The difference from the surface size is made even so that the centering
					// offset below is a whole pixel.
					drawHeight -= (drawHeight - surfaceHeight) % 2;
					drawWidth -= (drawWidth - surfaceWidth) % 2;

					float top = 0.0f;
					float left = 0.0f;

					// The inset is expressed as a fraction of the drawn size. For example, a drawn
					// height of 1000, a surface height of 720 and an inset of 4 give (140+4)/1000
					// = 0.144.
					if (borderInset != 0) {
						top = ((float) ((drawHeight - surfaceHeight) / 2 + borderInset)) / drawHeight;
						left = ((float) ((drawWidth - surfaceWidth) / 2 + borderInset)) / drawWidth;
					}

					if (dispManager != null) {
						dispManager.setDisplayScale(top, left);
						dispManager.setViewport((surfaceWidth - drawWidth) / 2, (surfaceHeight - drawHeight) / 2, drawWidth, drawHeight);
					}
				}

				lastProgram = curProgramLevel;

				if (dispManager != null) {
					dispManager.draw(useMainSource ? yFrames[readFrameIndex] : yPlaneBuffers[readIndex],
							useMainSource ? uFrames[readFrameIndex] : uPlaneBuffers[readIndex],
							useMainSource ? vFrames[readFrameIndex] : vPlaneBuffers[readIndex], texWidth, texHeight);
					// glFinish blocks until GL has executed the upload and draw, so the plane
					// arrays are not rewritten while GL may still read them after the locks are
					// released.
					GLES20.glFinish();
				}
			} finally {
				if (useMainSource) {
					previewLock.unlock();
				} else {
					textureLock.unlock();
				}

				renderLock.unlock();
			}
		}

		public void release() {
			if (dispManager != null) {
				dispManager.release();
				dispManager = null;
			}
		}
	}

	/**
	 * configureCamera throws this after a failed preview start. Callers react by retrying with
	 * camera 0.
	 */
	static class InvalidCameraIndexException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * PreviewFrameCallback handles each camera frame under cameraLock. Its path is: size check,
	 * throttle, first-frame check, conversion to planar YV12, optional tracing, face and
	 * pre-processing hand-offs, rotation upright, preview copy, chroma swap, encode, then handing
	 * a buffer back to the camera.
	 */
	class PreviewFrameCallback implements Camera.PreviewCallback {

		private boolean firstFrameChecked = false;
		private int frameCounter = 1;
		private long frameTimestamp = 0;

		// halves the frame in both directions into halfFrameBuffer
		private byte[] downscaleYuv(byte[] yuvData) {
			int w = swapAxes ? previewHeight : previewWidth;
			int h = swapAxes ? previewWidth : previewHeight;

			// The output planes sit at w*h/4 and w*h*5/16, which is where a half-size planar frame
			// keeps its U and V. Every second Y sample is kept, along with every second chroma
			// sample of every second chroma row.
			int uoff = w * h / 4;
			int voff = uoff * 5 / 4;
			int srcUOff = w * h;
			int srcVOff = srcUOff * 5 / 4;

			int i, j;

			for (i = 0; i < h; i += 2) {
				// copy Y
				for (j = 0; j < w; j += 2)
					halfFrameBuffer[(i / 2) * w / 2 + j / 2] = yuvData[i * w + j];

				if (i % 4 == 0) {
					// copy U and V
					for (j = 0; j < w; j += 4) {
						halfFrameBuffer[(i / 4) * w / 4 + uoff + j / 4] = yuvData[(i / 2) * w / 2 + srcUOff + j / 2];
						halfFrameBuffer[(i / 4) * w / 4 + voff + j / 4] = yuvData[(i / 2) * w / 2 + srcVOff + j / 2];
					}
				}
			}

			return halfFrameBuffer;
		}

		// quarters the frame in both directions into quarterFrameBuffer
		private byte[] downscaleYuvQuarter(byte[] yuvData) {
			int w = swapAxes ? previewHeight : previewWidth;
			int h = swapAxes ? previewWidth : previewHeight;

			// For 640x480, Y becomes 160x120 at offset 0, U starts at 19200 and V at 24000,
			// filling 28800 bytes. Chroma keeps every 4th sample of every 4th chroma row.
			int uoff = w * h / 16;
			int voff = uoff * 5 / 4;
			int srcUOff = w * h;
			int srcVOff = srcUOff * 5 / 4;

			int i, j;

			for (i = 0; i < h / 4; ++i) {
				for (j = 0; j < w / 4; ++j)
					quarterFrameBuffer[i * w / 4 + j] = yuvData[i * 4 * w + j * 4];
			}

			for (i = 0; i < h / 8; ++i) {
				for (j = 0; j < w / 8; ++j) {
					quarterFrameBuffer[i * w / 8 + uoff + j] = yuvData[i * 4 * w / 2 + srcUOff + j * 4];
					quarterFrameBuffer[i * w / 8 + voff + j] = yuvData[i * 4 * w / 2 + srcVOff + j * 4];
				}
			}

			return quarterFrameBuffer;
		}

		/**
		 * refreshSize and updateEncoderSize do the same thing.
		 */
		@SuppressLint("NewApi")
		public void refreshSize() {
			updateEncoderSize();
		}

		/**
		 * The native encoder receives the encode size and the upright input size, halved when
		 * downscaled. For example, 640x480 with swapAxes set and downscaling on gives 240x320.
		 */
		public void updateEncoderSize() {
			int downscale = downscaled ? 2 : 1;

			JniProxyHolder.getInstance()
					.yyvideo_setSize(encodeWidth, encodeHeight, (swapAxes ? previewHeight : previewWidth) / downscale,
							(swapAxes ? previewWidth : previewHeight) / downscale);
		}

		/**
		 * The frame is checked against the current size under cameraLock; configuration changes
		 * happen under the same lock, so the size cannot change mid-frame.
		 */
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (data == null) {
				Logger.debug("yy-video", "empty preview frame data");
				return;
			}

			// Once a non-zero byte is seen, the count jumps to 10 and then to 11, ending the scan
			// for this open.
			if (blackFrameCount < 10) {
				for (int i = 0; i < data.length; ++i) {
					if (!nonBlackSeen && data[i] != 0) {
						nonBlackSeen = true;
						blackFrameCount = 10;
						break;
					}
				}
				++blackFrameCount;
				if (blackFrameCount == 10 && !nonBlackSeen && errorListener != null) {
					errorListener.onError(5007);
				}
			}

			cameraLock.lock();

			// A frame whose length does not match the current size, for example one queued before
			// a resize, is only returned to the pool and replaced.
			if (data.length != previewHeight * previewWidth * 3 / 2) {
				encoderWrapper.queueFrame(data);
				requestPreviewBuffer();
				cameraLock.unlock();
				return;
			}

			try {
				JniProxyHolder.getInstance();
				frameTimestamp = YYVideoJniProxy.yyvideo_get_millisecond_timestamp();
				long captureTs = frameTimestamp;

				JniProxyHolder.getInstance().yyvideo_incCameraFrameCount();

				// The counter starts at 1 and stops at 11, and encoding needs more than 10. As a
				// result, the first 9 frames that reach this point are never encoded.
				if (frameCounter <= 10) {
					frameCounter++;
				}

				long thisTime = SystemClock.uptimeMillis();
				callbackDelayMs = thisTime - lastCallbackTs;
				// A frame that arrives before the deadline is recycled without processing. This
				// caps throughput at one frame per 33 ms.
				if (nextFrameDeadline != 0 && nextFrameDeadline > thisTime) {
					encoderWrapper.queueFrame(data);
					requestPreviewBuffer();
					return;
				}

				boolean firstFrame = false;
				// Until a frame arrives with real content, frames whose Y is all zero and whose
				// chroma is all 128 (byte -128) are discarded. The first real frame also releases
				// the preview through setTimestampDeadline.
				if (!firstFrameChecked) {
					boolean isEmpty = true;
					for (int i = 0; i < previewHeight * previewWidth; ++i) {
						if (data[i] != 0) {
							isEmpty = false;
							break;
						}
					}

					if (isEmpty) {
						for (int i = previewHeight * previewWidth; i < data.length; ++i) {
							if (data[i] != 128 - 256) {
								isEmpty = false;
								break;
							}
						}
					}

					if (isEmpty) {
						encoderWrapper.queueFrame(data);
						requestPreviewBuffer();
						return;
					}

					firstFrameChecked = true;
					firstFrame = true;
				}

				if (firstFrame)
					setTimestampDeadline(frameTimestamp);

				// After this step the data is planar in every case: listed models swap their
				// chroma planes, NV21 is converted, and YV12 is left as it is.
				if (swapChromaPlanes) {
					int uoff = previewHeight * previewWidth;
					int voff = previewHeight * previewWidth * 5 / 4;
					System.arraycopy(data, uoff, chromaSwapBuffer, 0, previewHeight * previewWidth / 4);
					System.arraycopy(data, voff, data, uoff, previewHeight * previewWidth / 4);
					System.arraycopy(chromaSwapBuffer, 0, data, voff, previewHeight * previewWidth / 4);
				} else if (!yv12Active) {
					VideoTransform.convertNv21ToYv12(data, previewWidth, previewHeight);
				}

				if (preProcEnabled) {
					long fstTs = SystemClock.uptimeMillis();

					PreProcess(data, swapAxes ? previewHeight : previewWidth, swapAxes ? previewWidth : previewHeight);

					Logger.debug("FaceSmooth", "Using Time " + (SystemClock.uptimeMillis() - fstTs));
				}

				if (faceDetectEnabled) {
					int width = swapAxes ? previewHeight : previewWidth;
					int height = swapAxes ? previewWidth : previewHeight;
					// Tracing runs on a quarter-size copy when the longer side is at least 480, so
					// 640x480 traces at 160x120.
					if (Math.max(width, height) >= 480) {
						// trace on a quarter-size frame to speed it up
						downscaleYuvQuarter(data);
						long fastTs = SystemClock.uptimeMillis();
						traceFaceAndMeter(quarterFrameBuffer, width / 4, height / 4);
						Logger.debug("TraceFace Fast", "Using Time " + (SystemClock.uptimeMillis() - fastTs));
					} else {
						long slowTs = SystemClock.uptimeMillis();
						traceFaceAndMeter(data, width, height);
						Logger.debug("TraceFace Std", "Using Time " + (SystemClock.uptimeMillis() - slowTs));
					}
				}
				// The face thread may have stopped itself, so frames are submitted only while it
				// is still running.
				if (useFaceThread && faceThread.running) {
					faceThread.submitFrame(data);
				}

				boolean copyToPreview = false;
				long pre_timestamp = 0;
				// The frame goes to the pre-processing thread only when it is ready. The pending
				// size is refreshed every frame, and a change makes the thread not ready until it
				// rebuilds.
				if (preProcActive) {
					pre_timestamp = System.currentTimeMillis();

					preProcThread.setPendingSize(previewWidth, previewHeight);
					if (preProcThread.isReady()) {
						// A timeout sends this frame straight to encoding and skips its preview
						// copy. Two timeouts in a row queue a 1001 request to lower the filter
						// level.
						switch (preProcThread.waitForProcessing(frameTimestamp)) {
						case 1:
							Logger.error(preprocTag, "wait timeout in the main thread, the continous timeout: " + timeoutStreak);
							lastTimeoutTs = preProcThread.getFrameTimestamp();
							timeoutStreak++;
							if (timeoutStreak == 2) {
								Logger.error(preprocTag, "waiting too long, decrease the filter or close the function");
								preProcThread.requestResize(1001, 0);
								timeoutStreak = 0;
							}
							preProcThread.setDeadline(frameTimestamp);
							copyToPreview = true;
							break;
						default:
							// A completed frame whose stamp differs from the last timed-out one
							// ends the timeout streak.
							if (lastTimeoutTs != preProcThread.getFrameTimestamp()) {
								if (timeoutStreak > 0)
									Logger.error(preprocTag, "continuous timeout = " + timeoutStreak + ", but now this is recovered");
								timeoutStreak = 0;
							}
							try {
								captureTs = preProcThread.setFrameData(data, frameTimestamp, firstFrame, swapAxes, flippedVertically, uvOrderFlag);
							} catch (Exception e) {
								Logger.error(preprocTag, "Exception when set frame data from the main thread, the preprocessing function will be closed");
								e.printStackTrace();
								captureTs = frameTimestamp;
								preProcThread.stopThread();
							}
							break;
						}
					}
					lastCostMs = System.currentTimeMillis() - pre_timestamp;
				} else {
					lastCostMs = -1;
				}

				// captureTs is 0 when setFrameData has taken the frame for the pre-processing
				// thread, which encodes it itself, so the buffer is only returned to the pool.
				if (captureTs == 0) {
					encoderWrapper.queueFrame(data);
				} else {
					// These rotations undo swapAxes and flippedVertically, leaving the frame
					// upright: 90° for swap plus flip, 270° for swap alone and 180° for flip
					// alone.
					if (swapAxes) {
						if (flippedVertically) {
							VideoTransform.rotate90DegreeYv12(filterOutputBuffer, data, previewWidth, previewHeight);
							System.arraycopy(filterOutputBuffer, 0, data, 0, filterOutputBuffer.length);
						} else {
							VideoTransform.rotate270DegreeYv12(filterOutputBuffer, data, previewWidth, previewHeight);
							System.arraycopy(filterOutputBuffer, 0, data, 0, filterOutputBuffer.length);
						}
					} else {
						if (flippedVertically) {
							VideoTransform.rotate180DegreeYv12(data, previewWidth, previewHeight);
						}
					}

					// copyToPreviewBuffer reads the plane at w*h as V, so the preview gets the
					// camera's chroma order before the swap below.
					if (copyToPreview == false && copyToPreviewBuffer(data, captureTs))
						advanceFrameIndex();

					// The encoder receives the two chroma planes swapped when uvOrderFlag is set,
					// using chromaSwapBuffer as scratch.
					if (uvOrderFlag) {
						System.arraycopy(data, previewHeight * previewWidth, chromaSwapBuffer, 0, previewHeight * previewWidth / 4);
						System.arraycopy(data, previewHeight * previewWidth + previewHeight * previewWidth / 4, data,
								previewHeight * previewWidth, previewHeight * previewWidth / 4);
						System.arraycopy(chromaSwapBuffer, 0, data, previewHeight * previewWidth + previewHeight * previewWidth / 4,
								previewHeight * previewWidth / 4);
					}

					// Once the first interval of encoded frames starts, captureStartTs marks it
					// for getCaptureDurationMs.
					if (!muted) {
						if (frameCounter > 10) {
							if (!captureTimingStarted.getAndSet(true))
								captureStartTs = SystemClock.uptimeMillis();
							if (downscaled) {
								downscaleYuv(data);
								System.arraycopy(halfFrameBuffer, 0, data, 0, halfFrameBuffer.length);
								JniProxyHolder.getInstance().yyvideo_encode(data, halfFrameBuffer.length, captureTs);
							} else
								JniProxyHolder.getInstance().yyvideo_encode(data, frameByteSize, captureTs);
						}
					}

					encoderWrapper.queueFrame(data);
				}

				// The deadline advances by a fixed 33 ms and does not follow the actual time.
				// After a late frame, such as 1050 against a deadline of 1000, the next deadline
				// is 1033, so the following frames pass until the schedule catches up.
				long now = SystemClock.uptimeMillis();
				if (nextFrameDeadline == 0) {
					nextFrameDeadline = now + 33;
				} else {
					nextFrameDeadline += 33;
				}
				requestPreviewBuffer();
			} finally {
				cameraLock.unlock();
			}

		}

		/**
		 * The freshly written slot becomes the read slot under previewLock, and the view currently
		 * showing the local preview redraws.
		 */
		private void advanceFrameIndex() {
			previewLock.lock();
			readFrameIndex = writeFrameIndex;
			writeFrameIndex = (writeFrameIndex + 1) % 2;
			previewLock.unlock();
			if (mainViewFlag)
				glViewPrimary.requestRender();
			else
				glViewSecondary.requestRender();
		}

		/**
		 * A frame is accepted only if its timestamp is newer than lastPreviewTs, with wraparound
		 * at 2^31. For example, a previous stamp of 100 rejects 50, while a previous stamp of
		 * 4294967000 accepts 100. Front-camera frames are mirrored.
		 */
		private boolean copyToPreviewBuffer(byte[] data, long timestamp) {
			boolean copy = false;
			timestampLock.lock();
			boolean greaterTs = false;
			if (lastPreviewTs == 0)
				greaterTs = true;
			else if (timestamp > lastPreviewTs) {
				if (timestamp - lastPreviewTs < 2147483648L)
					greaterTs = true;
			} else {
				if (lastPreviewTs - timestamp > 2147483648L)
					greaterTs = true;
			}
			if (greaterTs == false) {
				Logger.error("yy-video", "duplicate preview frame timestamp:" + timestamp + " mLastPreviewTs:" + lastPreviewTs);
				timestampLock.unlock();
				return copy;
			}
			// The data is upright at this point, so its dimensions use the swapped sizes. The
			// pre-processing thread also calls this method from its own thread.
			int w = swapAxes ? previewHeight : previewWidth;
			int h = swapAxes ? previewWidth : previewHeight;

			if (data.length != w * h * 3 / 2) {
				Logger.error("yy-video", "data len mismatch when copy to previewBuffer " + data.length + "--" + w * h * 3 / 2);
				timestampLock.unlock();
				return copy;
			}
			// On ES 2.0, front-camera frames are written mirrored into the planes. On ES 1.0 they
			// are converted with the rows written bottom-up.
			if (frontFacing) {
				if (useGles20) {
					VideoTransform.copyMirroredImageYv12(yFrames[writeFrameIndex], vFrames[writeFrameIndex],
							uFrames[writeFrameIndex], data, w, h);
				} else {
					convertNv21ToRgbFlipped(rgbFrames[writeFrameIndex], data, previewWidth, previewHeight);
				}
			} else {
				// The plane at w*h goes to vFrames and the next one to uFrames.
				if (useGles20) {
					System.arraycopy(data, 0, yFrames[writeFrameIndex], 0, previewHeight * previewWidth);
					System.arraycopy(data, previewHeight * previewWidth, vFrames[writeFrameIndex], 0,
							previewHeight * previewWidth / 4);
					System.arraycopy(data, previewHeight * previewWidth + previewHeight * previewWidth / 4, uFrames[writeFrameIndex],
							0, previewHeight * previewWidth / 4);
				} else {
					convertNv21ToRgb(rgbFrames[writeFrameIndex], data, previewWidth, previewHeight);
				}
			}
			lastPreviewTs = timestamp;
			timestampLock.unlock();
			copy = true;
			return copy;
		}
	}

	public static interface ReadyListener {
		public void onReady(boolean ready);
	}

	public static interface ErrorListener {
		public void onError(int errorCode);
	}

	/**
	 * The preview surface gates the camera: destroying it closes the camera, and creating it opens
	 * the camera if capture is not paused.
	 */
	class SurfaceStateCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Logger.debug("yy-video", "preview surface destroyed");
			cameraManager.closeCamera();
			previewSurfaceCreated = false;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Logger.debug("yy-video", "preview surface created: paused=" + capturePaused + ", camera=" + String.valueOf(camera));
			previewSurfaceCreated = true;
			if (!capturePaused && camera == null)
				cameraManager.retryOpenCamera();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Logger.debug("yy-video", "local surface changed");
		}
	}

	/**
	 * PreProcessThread filters the Y plane on the GPU with GL ES 3.0 and then encodes and previews
	 * the result. The frame hand-off with the camera thread goes through frameLock and
	 * frameAvailable. The thread rebuilds its environment whenever the pending size changes. After
	 * any failure it stops and passes the current Y buffer down unfiltered.
	 */
	class PreProcessThread extends Thread {
		private long encodeEndTs;
		private long encodeStartTs;
		private boolean firstFrame;
		private boolean frameSwapAxes;
		private boolean frameFlipped;
		private boolean frameSwapUv;
		private EglCore eglCore;
		private GlOffScreenSurface surface;
		private long frameStartTs;
		private boolean frameAvailable = false;
		private Object frameLock = new Object();
		private ByteBuffer readbackBuffer = null;
		private byte[] yBuffer = null;
		private byte[] uBuffer = null;
		private byte[] vBuffer = null;
		private int reservedCount = 0;
		private byte[] resultBuffer = null;
		private FilterGroup filterGroup = null;
		private int glVersion = -1;
		private int width = -1;
		private int height = -1;
		private int pendingWidth = -1;
		private int pendingHeight = -1;
		private Object sizeLock = new Object();
		private boolean running = true;
		private boolean needRebuild = false;
		private boolean ready = false;
		private boolean yOnly = true;
		private boolean hasPendingRequests = false;
		private Object requestLock = new Object();
		/**
		 * The 70 ms budget set here matches the literal 70 used in waitForProcessing.
		 */
		private final int maxWaitMs;
		private long totalCost = 0;
		private long processCost = 0;
		private long costSamples = 0;
		private int frameWaitMs = 67;
		private int filterLevel = -1;
		private int framesPerPass = 1;
		private int frameIndex = 0;
		private boolean hasLightSensor = false;
		private int lightLevel = -1;
		private long lastLightUpdateTs = 0;
		private Object lightLock = new Object();
		private Queue<ResizeRequest> requestQueue = null;
		private int maxFilterLevel = 0;
		private long frameTimestamp = 0;
		private byte[] outputFrame = null;
		private byte[] rotateBuffer = null;
		private byte[] uvSwapBuffer = null;
		private byte[] halfFrame = null;
		private int deadlineCount = 0;
		private long deadlineTs = 0;
		private long lastReportTs = 0;
		private int prevLightLevel = -1;
		private boolean lightPending = false;
		private int appliedLightLevel = -1;
		private int lightChangeCount = 0;

		/**
		 * yOnly selects filtering of the Y plane alone, with chroma carried through outputFrame.
		 */
		public PreProcessThread(boolean yOnly) {
			maxWaitMs = 70;
			needRebuild = false;
			this.yOnly = yOnly;
			frameAvailable = false;
			requestQueue = new LinkedList<ResizeRequest>();
		}

		/**
		 * Each pass of the loop does these steps in order: rebuild on a size change, sleep 60 ms
		 * while not ready, apply queued filter requests, wait up to 67 ms for a frame, update the
		 * light level every 2000 ms, then load, filter, read back and encode.
		 */
		@Override
		public void run() {
			while (running) {
				synchronized (sizeLock) {
					if (pendingWidth != width || pendingHeight != height) {
						needRebuild = true;
					}
				}
				if (needRebuild) {
					try {
						buildEnvironment();
						continue;
					} catch (Exception e) {
						Logger.error(preprocTag, "Failed to build EGL Environment");
						running = false;
						continue;
					}
				}
				if (!ready) {
					try {
						Thread.sleep(60);
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
						continue;
					}
				}
				// When a filter request fails, the thread stops after passing the current
				// unfiltered Y data down.
				if (hasPendingRequests) {
					try {
						applyFilterRequests();
					} catch (Exception e) {
						Logger.error(preprocTag, "Exception when adjust filter in the pre=proc function");
						running = false;
					}
					synchronized (requestLock) {
						hasPendingRequests = false;
					}
					if (!running) {
						try {
							sendToEncoder(yBuffer);
							break;
						} catch (Exception e) {
							Logger.error(preprocTag, "Exception when passing down data to the encoder");
							e.printStackTrace();
							break;
						}
					}
				}
				// After processing, frameAvailable is cleared and the waiting camera thread is
				// notified through the same lock.
				if (waitForFrame() != 1) {
					frameStartTs = System.currentTimeMillis();
					if (frameStartTs - lastLightUpdateTs > 2000) {
						if (!hasLightSensor) {
							try {
								onLightLevelChanged(lightLevelFromFrame(yBuffer));
							} catch (Exception e) {
								Logger.error(preprocTag, "Exception when update sensor light from frame data");
								running = false;
							}
							Logger.debug(preprocTag, "Updata light from frame data");
							if (!running) {
								try {
									sendToEncoder(yBuffer);
									continue;
								} catch (Exception e) {
									Logger.error(preprocTag, "Exception when passing down data to the encoder");
									e.printStackTrace();
									continue;
								}
							}
						}
						try {
							updateLight();
						} catch (Exception e) {
							Logger.error(preprocTag, "Exception when call lightUpdate");
							running = false;
						}
						if (!running) {
							try {
								sendToEncoder(yBuffer);
								continue;
							} catch (Exception e) {
								Logger.error(preprocTag, "Exception when passing down data to the encoder");
								e.printStackTrace();
								continue;
							}
						}
						lastLightUpdateTs = frameStartTs;
					}
					// When loading the Y data fails, the thread stops after passing that data down
					// unfiltered.
					if (yOnly) {
						boolean loaded;
						try {
							loaded = surface.loadFrame(yBuffer, width, height);
						} catch (Exception e) {
							Logger.error(preprocTag, "Error occured when loading one channel data in the pre-processing thread");
							e.printStackTrace();
							loaded = false;
						}
						if (!loaded) {
							running = false;
							try {
								sendToEncoder(yBuffer);
								continue;
							} catch (Exception e) {
								Logger.error(preprocTag, "Exception when passing down data to the encoder");
								e.printStackTrace();
								continue;
							}
						}
					}
					if (surface.hasFilter() && yOnly) {
						try {
							surface.drawAndReadBack(readbackBuffer, resultBuffer);
						} catch (Exception e) {
							Logger.error(preprocTag, "Error occured when drawing and getting back data ");
							e.printStackTrace();
							running = false;
						}
						if (!running) {
							try {
								sendToEncoder(yBuffer);
								continue;
							} catch (Exception e) {
								Logger.error(preprocTag, "Exception when passing down data to the encoder");
								e.printStackTrace();
								continue;
							}
						}
					}
					if (running) {
						encodeStartTs = System.currentTimeMillis();
						try {
							sendToEncoder(resultBuffer);
						} catch (Exception e) {
							Logger.error(preprocTag, "Exception when sending data to encoder in pre-proc thread");
							running = false;
							try {
								sendToEncoder(yBuffer);
								continue;
							} catch (Exception e3) {
								Logger.error(preprocTag, "Exception when passing down data to the encoder");
								e3.printStackTrace();
								continue;
							}
						}
						encodeEndTs = System.currentTimeMillis();
						synchronized (frameLock) {
							frameAvailable = false;
							frameLock.notify();
						}
						accumulateTiming(frameStartTs, encodeStartTs, encodeEndTs);
					}
				}
			}
			try {
				destroyEnvironment();
			} catch (Exception e) {
				Logger.error(preprocTag, "Exception when destroying pre-proc structure");
			}
		}

		/**
		 * Because the check is costSamples == 1, the averages are logged and reset after every
		 * frame, so each log line covers a single frame.
		 */
		private void accumulateTiming(long startTs, long encodeTs, long endTs) {
			processCost += encodeTs - startTs;
			totalCost += endTs - startTs;
			costSamples += 1;
			if (costSamples == 1) {
				Logger.error(preprocTag,
						"Average processing time: " + (float) processCost / costSamples + "ms, " + (float) totalCost / costSamples + "ms");
				totalCost = 0;
				processCost = 0;
				costSamples = 0;
			}
		}

		// rotates the processed frame, shows it in the preview and hands it to the encoder
		private void sendToEncoder(byte[] frame) {
			// Only the last frame of a pass sets frameTimestamp through setFrameData. The filtered
			// Y is placed over outputFrame, whose chroma was copied there by the same call.
			if (frameTimestamp != 0) {
				int ySize = width * height;
				System.arraycopy(frame, 0, outputFrame, 0, ySize);
				// The rotation follows the same mapping as onPreviewFrame, using the flags
				// captured with the frame.
				if (frameSwapAxes) {
					if (frameFlipped) {
						VideoTransform.rotate90DegreeYv12(rotateBuffer, outputFrame, width, height);
						System.arraycopy(rotateBuffer, 0, outputFrame, 0, rotateBuffer.length);
					} else {
						VideoTransform.rotate270DegreeYv12(rotateBuffer, outputFrame, width, height);
						System.arraycopy(rotateBuffer, 0, outputFrame, 0, rotateBuffer.length);
					}
				} else if (frameFlipped) {
					VideoTransform.rotate180DegreeYv12(outputFrame, width, height);
				}
				if (frameCallback.copyToPreviewBuffer(outputFrame, frameTimestamp)) {
					frameCallback.advanceFrameIndex();
				} else if (firstFrame) {
					Logger.error("testdraw", "error to go here in pre-proc, mFrameTimeStamp = " + frameTimestamp);
				}
				// The first chroma copy is sized from the preview fields; the others use the
				// thread's own size, which is set from the same preview size.
				if (frameSwapUv) {
					System.arraycopy(outputFrame, height * width, uvSwapBuffer, 0, previewHeight * previewWidth / 4);
					System.arraycopy(outputFrame, width * height + height * width / 4, outputFrame, width * height, width * height / 4);
					System.arraycopy(uvSwapBuffer, 0, outputFrame, width * height + width * height / 4, width * height / 4);
				}
				// The same 10-frame warm-up and mute rules as the direct path apply to encoding
				// here.
				if (!muted && frameCallback.frameCounter > 10) {
					if (!captureTimingStarted.getAndSet(true)) {
						captureStartTs = SystemClock.uptimeMillis();
					}
					if (downscaled) {
						downscaleYuv(outputFrame);
						System.arraycopy(halfFrame, 0, outputFrame, 0, halfFrame.length);
						JniProxyHolder.getInstance().yyvideo_encode(outputFrame, halfFrame.length, frameTimestamp);
					} else {
						JniProxyHolder.getInstance().yyvideo_encode(outputFrame, frameByteSize, frameTimestamp);
					}
				}
			}
		}

		// halves the frame in both directions into halfFrame
		private byte[] downscaleYuv(byte[] frame) {
			// This is the same halving as PreviewFrameCallback.downscaleYuv, writing into this
			// thread's halfFrame.
			int w;
			if (frameSwapAxes) {
				w = height;
			} else {
				w = width;
			}
			int h;
			if (frameSwapAxes) {
				h = width;
			} else {
				h = height;
			}
			int uoff = w * h / 4;
			int voff = uoff * 5 / 4;
			int srcUOff = w * h;
			int srcVOff = srcUOff * 5 / 4;
			for (int i = 0; i < h; i += 2) {
				for (int j = 0; j < w; j += 2) {
					halfFrame[i / 2 * w / 2 + j / 2] = frame[i * w + j];
				}
				if (i % 4 == 0) {
					for (int j = 0; j < w; j += 4) {
						halfFrame[i / 4 * w / 4 + uoff + j / 4] = frame[i / 2 * w / 2 + srcUOff + j / 2];
						halfFrame[i / 4 * w / 4 + voff + j / 4] = frame[i / 2 * w / 2 + srcVOff + j / 2];
					}
				}
			}
			return halfFrame;
		}

		/**
		 * The method takes the pending size, tears down the old surface and EGL core, requires GL
		 * ES 3.0 or later, builds the denoise and post-process filters and attaches them to the
		 * offscreen surface. Every failure throws, and the loop in run then stops the thread.
		 */
		private void buildEnvironment() throws Exception {
			boolean allocated = false;
			synchronized (sizeLock) {
				width = pendingWidth;
				height = pendingHeight;
			}
			if (width <= 0 || height <= 0) {
				throw new Exception("Invalid width and height when buiding pre-process environment");
			}
			Logger.debug(preprocTag, "Create EGL environment: begin");
			if (surface != null) {
				try {
					surface.release();
				} catch (Exception e) {
				}
				surface = null;
				Logger.debug(preprocTag, "surface has been destroyed");
			}
			if (eglCore != null) {
				try {
					eglCore.release();
				} catch (Exception e) {
				}
				eglCore = null;
				Logger.debug(preprocTag, "eglCore has been destroyed");
			}
			filterGroup = null;
			try {
				eglCore = new EglCore(null, 2);
			} catch (Exception e) {
				Logger.error(preprocTag, "Cannot create eglCore");
				e.printStackTrace();
				eglCore = null;
				throw e;
			}
			if (eglCore == null) {
				throw new Exception("Failed to create eglCore");
			}
			Logger.debug(preprocTag, "eglCore has been created");
			glVersion = eglCore.getGlVersion();
			Logger.debug(preprocTag,
					"Build Model:" + Build.MODEL + ": GLversion = " + glVersion + ", width = " + width + ", height = " + height);
			// Below ES 3.0 no surface is created and the check below throws.
			if (glVersion >= 3) {
				try {
					surface = new GlOffScreenSurface(eglCore, width, height, yOnly);
				} catch (Exception e) {
					surface = null;
					eglCore.release();
					eglCore = null;
					Logger.error(preprocTag, "Failed to create EGL surface");
					e.printStackTrace();
					throw e;
				}
			} else {
				surface = null;
				eglCore.release();
				eglCore = null;
				Logger.error(preprocTag, "OpenGL ES  3.0 is not supported");
			}
			if (surface == null) {
				throw new Exception("Unable to create eglSurface in buildEnvironment func");
			}
			Logger.debug(preprocTag, "EGL surface has been created");
			try {
				surface.makeCurrent();
			} catch (Exception e) {
				surface.release();
				surface = null;
				eglCore.release();
				eglCore = null;
				Logger.error(preprocTag, "Error when calling surface.makeCurrent()");
				throw e;
			}
			try {
				createFilters();
			} catch (Exception e) {
				if (filterGroup != null) {
					filterGroup.destroy();
				}
				filterGroup = null;
				Logger.error(preprocTag, "Error occured when creating filters in the buildEnvironment function");
			}
			// setFilter gives the group to the surface, so the local reference is dropped at once.
			if (filterGroup != null) {
				boolean filterSet;
				try {
					filterSet = surface.setFilter(filterGroup);
					// A successful attach leaves the surface holding the filters, and
					// destroyEnvironment later releases them with it.
					filterGroup = null;
				} catch (Exception e) {
					filterSet = false;
				}
				if (!filterSet) {
					surface.release();
					surface = null;
					filterGroup = null;
					eglCore.release();
					eglCore = null;
					Logger.error(preprocTag, "Failed to set filter to the eglSurface");
					throw new Exception("Unable to set filter to the eglSurface");
				}
				needRebuild = false;
				frameIndex = 0;
				lastLightUpdateTs = System.currentTimeMillis();
				surface.setFrameCount(framesPerPass);
				frameTimestamp = 0;
				try {
					allocated = allocateBuffers();
				} catch (Exception e) {
				}
				if (!allocated) {
					Logger.error(preprocTag, "Cannot allocate buffers for the pre-processing function");
					throw new Exception("Failed to allocate buffers for the pre-processing function");
				}
				// The thread becomes ready only if no new size arrived during the rebuild;
				// otherwise the loop rebuilds again.
				synchronized (sizeLock) {
					if (pendingWidth == width && pendingHeight == height) {
						ready = true;
					} else {
						ready = false;
					}
				}
				Logger.debug(preprocTag, "Creation of EGL environment: Success");
				return;
			}
			surface.release();
			surface = null;
			eglCore.release();
			eglCore = null;
			Logger.error(preprocTag, "Failed to create filters in PreProcessing thread");
			throw new Exception("Unable to create filters in the PreProcessing thread");
		}

		/**
		 * Filters run as denoise followed by post-process. Capability 1 gives 1 frame per pass, 2
		 * or 3 give 2, 4 or 5 give 3, and anything else gives 1.
		 */
		private void createFilters() {
			filterGroup = new FilterGroup();
			Filter denoiseFilter;
			try {
				denoiseFilter = createDenoiseFilter(width, height);
			} catch (Exception e) {
				Logger.error(preprocTag, "Exception when create denoise filter in createFilters");
				e.printStackTrace();
				denoiseFilter = null;
			}
			if (denoiseFilter == null) {
				Logger.error(preprocTag, "Failed to create denoise filter in createFilters");
				filterGroup = null;
			} else {
				filterGroup.addFilter(denoiseFilter);
				filterGroup.addFilter(new PostProcessFilter());
				// The capability also becomes the starting maxFilterLevel, which 1001 requests
				// lower step by step.
				switch (getPhoneCapability()) {
				case 1:
					framesPerPass = 1;
					break;
				case 2:
				case 3:
					framesPerPass = 2;
					break;
				case 4:
				case 5:
					framesPerPass = 3;
					break;
				default:
					framesPerPass = 1;
					break;
				}
				maxFilterLevel = getPhoneCapability();
				Logger.debug(preprocTag, "using " + framesPerPass + " frames");
			}
		}

		/**
		 * All GL objects are released on this thread, where they were created, before the buffers
		 * are dropped.
		 */
		private void destroyEnvironment() {
			ready = false;
			if (surface != null) {
				surface.release();
				surface = null;
				filterGroup = null;
			}
			if (eglCore != null) {
				eglCore.release();
				eglCore = null;
			}
			running = false;
			frameIndex = 0;
			releaseBuffers();
			Logger.debug(preprocTag, "EGL structure has been destroyed");
		}

		private void releaseBuffers() {
			readbackBuffer = null;
			outputFrame = null;
			rotateBuffer = null;
			uvSwapBuffer = null;
			halfFrame = null;
			if (yOnly) {
				yBuffer = null;
				uBuffer = null;
				vBuffer = null;
				resultBuffer = null;
			} else {
				yBuffer = null;
				resultBuffer = null;
			}
		}

		/**
		 * ready is cleared under sizeLock, so the camera thread's isReady check stops handing over
		 * frames while the loop winds down.
		 */
		private void stopThread() {
			synchronized (sizeLock) {
				ready = false;
			}
			running = false;
		}

		/**
		 * Type 1001 lowers the maximum filter level by one and comes from repeated timeouts. Type
		 * 1002 sets the level from a light reading, capped at the maximum.
		 */
		public void requestResize(int type, int value) {
			synchronized (requestLock) {
				requestQueue.offer(new ResizeRequest(type, value));
				hasPendingRequests = true;
			}
		}

		/**
		 * The queue is drained under requestLock and applied in arrival order. For example, a
		 * maximum of 3 with a 1001 request gives level 2, and a following 1002 with value 5 stays
		 * at min(2, 5) = 2.
		 */
		private void applyFilterRequests() {
			ResizeRequest[] requests;
			synchronized (requestLock) {
				requests = new ResizeRequest[requestQueue.size()];
				int count = 0;
				while (!requestQueue.isEmpty()) {
					requests[count] = requestQueue.poll();
					count++;
				}
				hasPendingRequests = false;
			}
			for (int i = 0; i < requests.length; i++) {
				// When the maximum is already negative, another lowering request stops the thread.
				if (requests[i].type == 1001) {
					if (maxFilterLevel < 0) {
						running = false;
						return;
					}
					maxFilterLevel--;
					filterLevel = maxFilterLevel;
					if (!surface.adjustFilter(101, filterLevel)) {
						Logger.error(preprocTag, "Filter adjust failed");
						running = false;
						return;
					}
					Logger.debug(preprocTag, "Filter adjust succeded for the reason of waiting too long");
				} else if (requests[i].type == 1002) {
					filterLevel = Math.min(maxFilterLevel, requests[i].value);
					Logger.error(preprocTag,
							"Light changge, adjust filter when maximum allowed level is " + maxFilterLevel + ", light level is "
							+ requests[i].value);
					if (!surface.adjustFilter(101, filterLevel)) {
						Logger.error(preprocTag, "Filter adjust failed");
						running = false;
						return;
					}
					Logger.debug(preprocTag, "Filter adjust succeded for the reason of light change");
				}
			}
		}

		/**
		 * This records the stamp of the timed-out frame, so the next waitForProcessing counts its
		 * budget from that frame.
		 */
		public void setDeadline(long timestamp) {
			deadlineTs = timestamp;
			incrementDeadlineCount();
		}

		private void incrementDeadlineCount() {
			deadlineCount++;
		}

		private void resetDeadlineCount() {
			deadlineCount = 0;
		}

		/**
		 * The Y plane is always copied, while chroma and the timestamp are kept only on the last
		 * frame of a pass. The return value is 0 when this thread will encode the frame itself,
		 * and otherwise the unchanged timestamp, so the caller encodes it directly.
		 */
		public long setFrameData(byte[] data, long timestamp, boolean firstFrame, boolean swapAxes, boolean flipped, boolean swapUv) throws Exception {
			resetDeadlineCount();
			this.firstFrame = firstFrame;
			frameSwapAxes = swapAxes;
			frameFlipped = flipped;
			frameSwapUv = swapUv;
			int ySize = width * height;
			if (yOnly) {
				try {
					System.arraycopy(data, 0, yBuffer, 0, ySize);
				} catch (Exception e) {
					Logger.error(preprocTag, "Exception when copying data in setFrameData");
					throw e;
				}
				// Until frameIndex reaches framesPerPass-1, frames only feed the filter and are
				// encoded unfiltered by the caller.
				if (frameIndex == framesPerPass - 1) {
					try {
						System.arraycopy(data, ySize, outputFrame, ySize, ySize / 2);
					} catch (Exception e) {
						Logger.error(preprocTag, "Exception when copying data in setFrameData");
						throw e;
					}
					frameTimestamp = timestamp;
					timestamp = 0;
				} else {
					frameIndex++;
					frameTimestamp = 0;
				}
			} else {
				timestamp = 0;
			}
			synchronized (frameLock) {
				frameAvailable = true;
				frameLock.notify();
			}
			return timestamp;
		}

		// returns 1 when no frame arrived within the wait time
		private int waitForFrame() {
			// The wait is at most 67 ms. A frame set before the call returns 0 without waiting.
			int timedOut = 0;
			synchronized (frameLock) {
				if (!frameAvailable) {
					long startTs = System.currentTimeMillis();
					long waitMs = frameWaitMs;
					try {
						frameLock.wait(waitMs);
					} catch (Exception e) {
					}
					if (!frameAvailable && System.currentTimeMillis() - startTs >= frameWaitMs) {
						timedOut = 1;
					}
				}
				return timedOut;
			}
		}

		// returns 1 when the previous frame is still being processed after the wait
		public int waitForProcessing(long now) {
			// The budget is 70 ms minus the age of the frame in flight, or of the last timed-out
			// frame when deadlineCount is set, and never less than 1 ms. For example,
			// frameTimestamp 1000 and now 1040 give a 30 ms wait. The method returns 1 if the
			// frame is still unfinished after the full wait.
			synchronized (frameLock) {
				if (frameAvailable) {
					long startTs = System.currentTimeMillis();
					long waitMs = 70L;
					// Both stamps come from the native millisecond clock used in onPreviewFrame,
					// so their difference is a frame age.
					if (frameTimestamp > 0) {
						if (deadlineCount > 0) {
							waitMs = 70L - (now - deadlineTs);
						} else {
							waitMs = 70L - (now - frameTimestamp);
						}
					}
					if (waitMs <= 1) {
						waitMs = 1;
					}
					try {
						frameLock.wait(waitMs);
					} catch (Exception e) {
					}
					long elapsed = System.currentTimeMillis() - startTs;
					if (frameAvailable && elapsed >= waitMs) {
						return 1;
					}
				}
				return 0;
			}
		}

		public boolean isReady() {
			return ready;
		}

		/**
		 * The call is ignored when the thread has stopped or the size is unchanged. A new size
		 * clears ready, so frames bypass pre-processing until run rebuilds.
		 */
		public void setPendingSize(int newWidth, int newHeight) {
			if (newWidth >= 0 && newHeight >= 0 && running && (newWidth != width || newHeight != height)) {
				synchronized (sizeLock) {
					pendingWidth = newWidth;
					pendingHeight = newHeight;
					ready = false;
				}
			}
		}

		/**
		 * Buffers are sized from the thread's width and height: full frames for output and
		 * rotation, a quarter frame for the chroma swap, and a quarter of a frame for the halved
		 * copy. All of them are reallocated on each rebuild.
		 */
		public boolean allocateBuffers() {
			boolean allocated = false;
			boolean succeeded;
			try {
				readbackBuffer = ByteBuffer.allocate(width * height);
				outputFrame = new byte[width * height * 3 / 2];
				rotateBuffer = new byte[width * height * 3 / 2];
				uvSwapBuffer = new byte[width * height / 4];
				halfFrame = new byte[width * height * 3 / 2 / 4];
				succeeded = true;
			} catch (Exception e) {
				Logger.error(preprocTag, "Exception when allocting readback buffer in setProcBuffer func");
				e.printStackTrace();
				succeeded = false;
			}
			if (succeeded) {
				// In Y-only mode the Y and result buffers hold one plane each, and the initial
				// fill of 127 gives a near mid-gray plane before the first frame.
				if (yOnly) {
					int ySize = width * height;
					int chromaSize = ySize / 2;
					try {
						yBuffer = new byte[ySize];
						uBuffer = new byte[chromaSize];
						vBuffer = new byte[chromaSize];
						resultBuffer = new byte[ySize];
					} catch (Exception e) {
						Logger.error(preprocTag, "Exception when allocating yuv buffer in setProcBuffer func");
						e.printStackTrace();
						succeeded = false;
					}
					if (!succeeded) {
						return allocated;
					}
					Arrays.fill(yBuffer, (byte) 127);
					Arrays.fill(uBuffer, (byte) 127);
					Arrays.fill(vBuffer, (byte) 127);
					Arrays.fill(resultBuffer, (byte) 127);
				} else {
					try {
						yBuffer = new byte[width * height * 3 / 2];
						resultBuffer = new byte[width * height * 3 / 2];
					} catch (Exception e) {
						Logger.error(preprocTag, "Exception when allocating y buffer and result buffer in setProcBuffer func");
						e.printStackTrace();
						succeeded = false;
					}
					if (!succeeded) {
						return allocated;
					}
					Arrays.fill(yBuffer, (byte) 127);
					Arrays.fill(resultBuffer, (byte) 127);
				}
				allocated = true;
			}
			return allocated;
		}

		// the capability byte holds one nibble per resolution class
		private int getPhoneCapability() {
			// For example, a capability of 0x32 gives 2 at 640x480 (307200 pixels, not above the
			// threshold) and 3 at 1280x720.
			String model = Build.MODEL;
			Logger.debug(preprocTag, "Model: " + model + " capability: " + SdkEnvironment.CONFIG.preProcCapability);
			return width * height > 307200 ? SdkEnvironment.CONFIG.preProcCapability >> 4 : SdkEnvironment.CONFIG.preProcCapability & 0xf;
		}

		/**
		 * By day, levels 1, 2, 3 and 4 give 0, 1, 3 and 5. At night (18:00 to 05:59) they give 1,
		 * 3, 5 and 5, so darker scenes get stronger filtering.
		 */
		private int lightToFilterLevel(int light) {
			int level = 1;
			if (!isNight()) {
				switch (light) {
				case 1:
					level = 0;
					break;
				case 3:
					level = 3;
					break;
				case 4:
					level = 5;
					break;
				default:
					break;
				}
			} else {
				switch (light) {
				case 2:
					level = 3;
					break;
				case 3:
				case 4:
					level = 5;
					break;
				default:
					break;
				}
			}
			Logger.debug(preprocTag, "light level is " + light + ", night: " + isNight() + ", result level is " + level);
			return level;
		}

		/**
		 * The filter is sized to the frame and initialized on this thread's GL context, then set
		 * to one below the device capability.
		 */
		private Filter createDenoiseFilter(int filterWidth, int filterHeight) {
			Filter filter = new DenoiseFilter();
			filter.setInputSize(filterWidth, filterHeight);
			filter.setGlContext(eglCore.getGlContext());
			if (!filter.init()) {
				filter.destroy();
				Logger.error(preprocTag,
						"Failed to initialize denoise filter in createDenoiseFilter of the pre-proc thread");
				filter = null;
			}
			if (filter != null) {
				filterLevel = getPhoneCapability();
				// A capability of 0 becomes -1, so the initial adjust receives -2. A capability of
				// 3 gives adjust(101, 2).
				filterLevel = filterLevel == 0 ? -1 : filterLevel;
				Logger.debug(preprocTag, "phone capability: " + filterLevel);
				if (!filter.adjust(101, filterLevel - 1)) {
					filter.destroy();
					Logger.error(preprocTag,
							"Failed to adjust denoise filter in createDenoiseFilter of the pre-proc thread");
					filter = null;
				}
			}
			return filter;
		}

		/**
		 * With a sensor, light levels come from the sensor listener; without one, run estimates
		 * them from frame data every 2 seconds.
		 */
		public void setHasLightSensor(boolean hasSensor) {
			hasLightSensor = hasSensor;
			Logger.debug(preprocTag, "Has light sensor:" + hasSensor);
		}

		// applies a new light level only once it has been stable between two checks
		private void updateLight() {
			// The level and change count are taken together under lightLock. For example, if the
			// level moves from 3 to 4 before one check and stays at 4 through the next, only the
			// second check queues a 1002 request.
			Logger.debug(preprocTag, "prepare to update light");
			int curLightLevel;
			int changes;
			synchronized (lightLock) {
				curLightLevel = lightLevel;
				changes = lightChangeCount;
				lightChangeCount = 0;
			}
			// A level that is applied already is not requested again.
			if (curLightLevel == prevLightLevel && changes == 0) {
				if (lightPending && curLightLevel != appliedLightLevel) {
					appliedLightLevel = curLightLevel;
					requestResize(1002, lightToFilterLevel(curLightLevel));
					Logger.debug(preprocTag, "Call adjust for the light level " + curLightLevel);
				}
				lightPending = false;
			} else {
				Logger.debug(preprocTag,
						"Light changed but is not in a stable state: mPreLightLevel = " + prevLightLevel + ", curLightLevel = " + curLightLevel);
				prevLightLevel = curLightLevel;
				lightPending = true;
			}
		}

		/**
		 * Negative levels, which lightLevelFromFrame returns for frames it cannot sample, are
		 * ignored, as are calls after the thread has stopped.
		 */
		public void onLightLevelChanged(int level) {
			if (running) {
				Logger.debug(preprocTag, "current light level is " + level);
				if (level >= 0) {
					synchronized (lightLock) {
						if (level != lightLevel) {
							lightLevel = level;
							lightChangeCount++;
						}
					}
				}
			}
		}

		/**
		 * The local hour decides the result: 00:00 to 05:59 and 18:00 to 23:59 count as night.
		 */
		private boolean isNight() {
			boolean night = false;
			try {
				Calendar instance = Calendar.getInstance();
				if (instance != null) {
					int hour = instance.get(Calendar.HOUR_OF_DAY);
					if (hour >= 0 && hour < 6 || hour >= 18 && hour < 24) {
						night = true;
					}
				}
			} catch (Exception e) {
				Logger.error(preprocTag, "Exception in get time in isNight func");
			}
			return night;
		}

		// average of a 32x32 grid of luma samples, -1 if the frame does not fit
		private float sampleLuma(byte[] frame) {
			// The frame must be exactly one Y plane of the thread's size and at least 32 pixels in
			// each direction. The sum is always divided by 1024.
			int stepX = width / 32;
			int stepY = height / 32;
			if (stepX > 0 && stepY > 0 && frame.length == width * height) {
				long sum = 0;
				for (int row = 0; row < height; row += stepY) {
					for (int col = 0; col < width; col += stepX) {
						sum = frame[width * row + col] + sum;
					}
				}
				return sum / 1024.0F;
			}
			return -1.0F;
		}

		/**
		 * The thresholds match lightLevelFromLux, so frame-based and sensor-based levels mean the
		 * same thing to lightToFilterLevel.
		 */
		private int lightLevelFromFrame(byte[] frame) {
			float luma = sampleLuma(frame);
			return luma < 0.0F ? -1
					: luma >= 100.0F ? 1 : luma >= 75.0F && luma < 100.0F ? 2 : luma >= 30.0F && luma < 75.0F ? 3 : 4;
		}

		/**
		 * The camera thread compares this with its last timeout stamp to detect recovery.
		 */
		public long getFrameTimestamp() {
			return frameTimestamp;
		}

		/**
		 * Each ResizeRequest holds one queued filter request: its type (1001 or 1002) and, for
		 * 1002, the target level.
		 */
		private class ResizeRequest {
			int type;
			int value;

			public ResizeRequest(int type, int value) {
				this.type = type;
				this.value = value;
			}
		}
	}

	/**
	 * On a config change, congestion control is set from the native mode, and bits 0 and 1 of
	 * featureFlags go to the base class, each only when its config value is positive.
	 */
	class ConfigChangeListener implements SdkEnvironment.Config.ConfigListener {
		@Override
		public void onConfigChanged() {
			if (SdkEnvironment.CONFIG.congestionControlConfig > 0) {
				boolean enabled = JniProxyHolder.getInstance().yyvideo_getCongestionControlMode() != 0;
				setCongestionControlEnabled(enabled);
			}

			if (SdkEnvironment.CONFIG.featureFlags > 0) {
				boolean enabled = (SdkEnvironment.CONFIG.featureFlags & 1) > 0;
				setFeatureBit0Enabled(enabled);
				enabled = (SdkEnvironment.CONFIG.featureFlags & 2) > 0;
				setFeatureBit1Enabled(enabled);
			}
		}

	}
}
