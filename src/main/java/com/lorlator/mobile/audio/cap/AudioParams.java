/*
 * Holds one process-wide table of 50 integer audio parameters, seeded from defaults and, for
 * device models found in the preset map, from a per-model sample rate, frame size, buffer size and
 * delay written to slots 32 to 36. init must run first to build the single instance; getInstance
 * then returns it, or logs an error and returns null if init never ran. Each synchronized setter
 * clears the changed-index list, writes new values, records which slots moved and then calls the
 * native setAudioParams. Server updates to the delay slot 1 and the low-delay slot 20 are kept
 * consistent through lastServerSysDelay and restoreSysDelay.
 */
package com.lorlator.mobile.audio.cap;

import android.content.Context;
import android.os.Build;

import com.lorlator.mobile.audio.AudioSettings;
import com.lorlator.mobile.device.info.CpuInfo;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AudioParams {
	/**
	 * Device model string, used as the exact, case-sensitive key for both the preset lookup and
	 * the blacklist check.
	 */
	public final static String model = android.os.Build.MODEL;
	/**
	 * Filled by initIndexMap during construction; each entry maps a key number to a slot in
	 * params.
	 */
	public static final HashMap<Integer, Integer> paramIndexMap = new HashMap<Integer, Integer>();
	
	private final static HashMap<String, Preset> presets = new HashMap<String, Preset>();
	private static AudioParams instance = null;
	/**
	 * A model in this set gets featureFlags[1] forced to 0 whatever its CPU check gave.
	 */
	private final static HashSet<String> blacklistedModels = new HashSet<String>();
	
	static {
		blacklistedModels.add("Nexus 4");
	}
	
	private Context context = null;
	/**
	 * Becomes true only when applyPreset found a preset for this model.
	 */
	private boolean openslPreset = false;
	private int[] sysBuffer = null;
	private int storedSysDelay;
	private String[] storedKeys = new String[] {
			"stored_agc_model_stress",
			"stored_ns_model_stress",
			"stored_far_speaker_out_boost"
	};
	
	/* default values, indexed by parameter number */
	private int[] params = new int[] {
			1, -1, -1, 0, 0, 127, 64, 0, 0, -66,
			256, -1, -1, -1, 0, 4, -1, 13107, 256, -1,
			0, 0, 8, 8, 0, 0, 0, -1, 16000, 16000,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			81536, 4385, 8738, 0, 0, 0, 0, 0, 0, 0
	};
	
	/**
	 * Slots changed by the current setter call; only the first changedCount entries are valid, and
	 * every setter resets the count before recording.
	 */
	private int[] changedIndices = new int[50];
	private int changedCount = 0;
	
	private AudioSettings audioSettings = new AudioSettings();
	private int[][] stateTable = new int[][] {
		new int[] { 2, 0, 1 },
		new int[] { 3, 3, 2 }
	};
	
	private class ParamState {
		public int[] buffer = new int[21];
		public int value;
		public int flags;
		public int count;
		public long timestamp;
		
		public ParamState() {
			reset();
		}
		
		public void reset() {
			value = 0;
			flags = 0;
			count = 0;
			timestamp = 0;	
			Arrays.fill(buffer, 0);
		}
	};
	
	/**
	 * Both entries are set together by the CPU check, after which entry 1 alone may be cleared by
	 * the blacklist.
	 */
	private int[] featureFlags = new int[2];
	/**
	 * Stays -1 until setServerParam key 1 accepts a server delay; it is the base that the
	 * low-delay value in slot 20 is subtracted from.
	 */
	private int lastServerSysDelay = -1;
	private ParamState stateA = new ParamState();
	private ParamState stateB = new ParamState();
	private int stateIndex = 0;
	
	private class Preset {
		int sampleRate;
		int frameSize;
		int bufferSize;
		int lowDelayMs;
		
		Preset(int sampleRate, int frameSize, int bufferSize, int lowDelayMs) {
			this.sampleRate = sampleRate;
			this.frameSize = frameSize;
			this.bufferSize = bufferSize;
			this.lowDelayMs = lowDelayMs;
		}
	};
	
	/**
	 * Order matters: presets must be filled before applyPreset looks the model up in them.
	 */
	private AudioParams(Context context) {
		this.context = context;
		resetChangedIndices();
		initIndexMap();
		initPresets();
		applyPreset();
	}
	
	private void initPresets() {
		presets.put("MI 4W", new Preset(48000, 1920, 3840, 80));
		presets.put("MI 4C", new Preset(48000, 1920, 3840, 80));
		presets.put("MI 4LTE", new Preset(48000, 1920, 3840, 80));
		presets.put("MI NOTE LTE", new Preset(48000, 1920, 3840, 80));
		presets.put("MI 3W", new Preset(48000, 1920, 3840, 80));
		presets.put("MI 3C", new Preset(48000, 1920, 3840, 80));
		presets.put("MI NOTE Pro", new Preset(48000, 1920, 3840, 80));
		presets.put("Mi 4i", new Preset(48000, 1920, 3840, 80));
		presets.put("HM NOTE 1S", new Preset(16000, 1280, 2560, 80));
	}
	
	/**
	 * On a match, slot 32 is set to 1 and the preset values are copied, e.g. a (48000, 1920, 3840,
	 * 80) preset gives params[33]=48000 and params[36]=80; a positive slot 32 later makes server
	 * delay updates under key 1 be skipped.
	 */
	private void applyPreset() {
		Preset infoSet = presets.get(model);
		if (null != infoSet) {
			Logger.error("yy-audio", "OpenslParams Preset");
			params[32] = 1;
			params[33] = infoSet.sampleRate;
			params[34] = infoSet.frameSize;
			params[35] = infoSet.bufferSize;
			params[36] = infoSet.lowDelayMs;
			openslPreset = true;
		}
	}
	
	private void initIndexMap() {
		paramIndexMap.put(5, 1);
		paramIndexMap.put(7, 6);
		paramIndexMap.put(102, 9);
		paramIndexMap.put(103, 10);
		paramIndexMap.put(104, 18);
		paramIndexMap.put(107, 21);
		paramIndexMap.put(108, 22);
		paramIndexMap.put(109, 23);
		paramIndexMap.put(110, 24);
		paramIndexMap.put(105, 25);
		paramIndexMap.put(106, 26);
		paramIndexMap.put(111, 31);
		paramIndexMap.put(113, 20);
		paramIndexMap.put(117, 37);
		paramIndexMap.put(118, 38);
		paramIndexMap.put(119, 39);
		paramIndexMap.put(0xd, 2);
		paramIndexMap.put(126, 41);
	}
	
	private void resetChangedIndices() {
		changedCount = 0;
	}
	
	/**
	 * Appends with no bounds check, so it relies on resetChangedIndices having run at the start of
	 * the same setter.
	 */
	private void recordChanged(int param_idx) {
		changedIndices[changedCount++] = param_idx;
	}
	
	private final int index0 = 0;
	private final int index2 = 2;
	private final int index3 = 3;
	private final int index4 = 4;
	private final int index5 = 5;
	private final int index7 = 7;
	private final int index8 = 8;
	private final int index10 = 10;
	private final int index11 = 11;
	private final int index12 = 12;
	private final int index13 = 13;
	private final int index14 = 14;
	private final int index15 = 15;
	private final int index16 = 16;
	private final int index17 = 17;
	private final int index18 = 18;
	private final int index21 = 21;
	private final int index25 = 25;
	private final int index26 = 26;
	private final int index27 = 27;
	private final int index28 = 28;
	private final int index29 = 29;
	private final int index30 = 30;
	private final int index31 = 31;
	private final int index32 = 32;
	private final int index33 = 33;
	private final int index34 = 34;
	private final int index35 = 35;
	private final int index36 = 36;
	private final int index37 = 37;
	private final int index38 = 38;
	private final int index39 = 39;
	private final int index40 = 40;
	private final int index41 = 41;
	private final int index42 = 42;
	private final int paramCount = 50;
	
	/**
	 * Each call replaces any earlier instance; feature flags are computed after construction, once
	 * the preset has been applied.
	 */
	public static void init(Context context) {
		instance = new AudioParams(context);
		
		instance.loadFeatureFlags();
		
		Logger.debug("yy-audio", "[AudioParams]## init & load ##");
	}
	
	public static AudioParams getInstance() {
		if (instance == null) {
			Logger.error("yy-audio", "[AudioParams]inst():audio params is not inited!");
		}
		
		return instance;
	}

	/**
	 * When a maximum frequency is known, both flags need it at 1000000 or more plus VFP; otherwise
	 * VFP alone decides. E.g. 1500000 with VFP gives 1,1; 800000 with VFP gives 0,0.
	 */
	private void loadFeatureFlags() {
		if (CpuInfo.hasMaxFrequency()) {
			if (CpuInfo.getMaxFrequency() >= 1000000 && CPUFeatures.hasVfp()) {
				featureFlags[0] = 1;
				featureFlags[1] = 1;
			} else {
				featureFlags[0] = 0;
				featureFlags[1] = 0;
			}
		} else {
			if (CPUFeatures.hasVfp()) {
				featureFlags[0] = 1;
				featureFlags[1] = 1;
			} else {
				featureFlags[0] = 0;
				featureFlags[1] = 0;
			}
		}
		
		if (blacklistedModels.contains(model)) {
			featureFlags[1] = 0;
		}
	}
	
	/**
	 * Slot 19 is always recomputed and recorded, so the native call happens even if the mode is
	 * unchanged; since slot 14 is zeroed first, mode 3 gives params[19] = 3 + 0 = 3.
	 */
	public synchronized void setMode(int param_1) {
		resetChangedIndices();
		
		if (params[index13] != param_1) {
			params[index13] = param_1;
			recordChanged(index13);
		}
		
		if (0 != params[index14]) {
			params[index14] = 0;
			recordChanged(index14);
		}
		
		params[19] = params[index13] + params[index14];
		recordChanged(19);
		
		setAudioParams();
	}
	
	public int getParam14() {
		return params[index14];
	}
	
	public boolean isOpenslPreset() {
		return openslPreset;
	}
	
	/**
	 * The native layer is only called when the value actually differs from slot 12.
	 */
	public synchronized void setParam12(int param_1) {
		resetChangedIndices();
		
		if (param_1 != params[index12]) {
			params[index12] = param_1;
			recordChanged(index12);
			setAudioParams();
		}
	}
	
	public synchronized void setServerParam(int key, int new_val) {
		resetChangedIndices();
		
		switch (key) {
		case 1:
			Logger.debug("yy-audio", "[AEC]Get delay parameter from server:" + new_val);
			// A positive slot 32 means a model preset is active, so the server delay is ignored.
			if (params[32] > 0) {
				Logger.debug("yy-audio", "[AEC]Skip server congif since now is OPENSL mode");
				break;
			}
			// The server delay is used only when no local value is set (the default in slot 1 is
			// -1). E.g. server 200 with slot 20 = 40 gives params[1] = 160; server 120 with slot
			// 20 = 80 gives 40, below 50, so restoreSysDelay puts slot 1 back to 120 and zeroes
			// slot 20.
			if (params[1] <= 0) {
				params[1] = new_val;
				Logger.info("yy-audio", "[AEC]Use delay value from server since no local stored info:"
								+ params[1] + " i_stored_sys_delay= " + storedSysDelay);
				lastServerSysDelay = new_val;

				if (params[20] > 0 && params[20] <= 100) {
					params[1] = lastServerSysDelay - params[20];
					if (params[1] < 50) {
						restoreSysDelay();
						Logger.error("yy-audio", "[AEC]java: with the lowdelay setting, params[SYS_DELAY] is out of range (<50ms), so set params[AUDIOTRACK_LOWDELAY_IN_MS] = 0");
					}
					Logger.info("yy-audio", "[AEC]java: real delay is " + params[1] +
							" with params[AUDIOTRACK_LOWDELAY_IN_MS] = " + params[20]);
				}
				recordChanged(1);
			}
			break;
		case 6:
			Logger.debug("yy-audio", "[AGC]Get farVolumeGain parameter from server:" + new_val);
			// The range check is on new_val. A value outside 16..192 is ignored and the current
			// value is kept.
			if (new_val >= 16 && new_val <= 192) {
				params[6] = new_val;
				recordChanged(6);
				Logger.debug("yy-audio", "[AGC]Use farVolumeGain value from server:" + params[6]);
			}
			break;
		case 20:
			Logger.info("yy-audio", "[AEC]Get AUDIOTRACK_LOWDELAY_IN_MS parameter from server:" +
					new_val + " while previous value is " + params[20]);
			// Undoing any earlier subtraction first keeps a new low-delay value from being taken
			// off an already reduced delay; slot 1 is recorded in every branch.
			if (params[20] > 0) {
				restoreSysDelay();
			}

			if (new_val > 0 && new_val <= 100) {
				params[20] = new_val;
				if (lastServerSysDelay > 0) {
					params[1] = lastServerSysDelay - params[20];
					
					if (params[1] < 50) {
						restoreSysDelay();
						Logger.error("yy-audio", "[AEC]java: with the lowdelay setting, params[SYS_DELAY] is out of range (<50ms), so set params[AUDIOTRACK_LOWDELAY_IN_MS] = 0");
					}
					Logger.info("yy-audio", "[AEC]java: real delay is " + params[1] +
							" with params[AUDIOTRACK_LOWDELAY_IN_MS] = " + params[20]);
				}
			} else {
				Logger.error("yy-audio", "[AEC]java: AUDIOTRACK_LOWDELAY_IN_MS is out of range, reset to 0");
			}
			recordChanged(1);
			break;
		default:
			// Any other key from 0 to 49 is written unchecked, including slots such as 32 that
			// other paths guard.
			if (key < 0 || key >= params.length) {
				Logger.error("yy-audio", "[Params]Ignore out of range index: " + key + " from server");
				break;
			}
			params[key] = new_val;
			recordChanged(key);
			Logger.debug("yy-audio", "[Params]Use index: " + key + " value from server:" + params[key]);
		}

		setAudioParams();
	}
	
	/**
	 * Puts slot 1 back to the raw server delay, or -1 when none was accepted, and always zeroes
	 * slot 20; it neither records the change nor calls the native layer itself.
	 */
	public void restoreSysDelay() {
		if (params[20] > 0 && params[20] <= 100) {
			if (lastServerSysDelay > 0) {
				params[1] = lastServerSysDelay;
				Logger.info("yy-audio", "restore params[SYS_DELAY] = " + params[1]);
				params[20] = 0;
			} else {
				params[1] = -1;
				Logger.info("yy-audio", "restore params[SYS_DELAY] = " + params[1]);
				params[20] = 0;
			}
		} else {
			Logger.error("yy-audio", "[AEC]java: AUDIOTRACK_LOWDELAY_IN_MS is out of range, reset to 0");
			params[20] = 0;
		}
	}
	
	/**
	 * Only values from -1 to 2 pass, and they go through the default branch of setServerParam.
	 */
	public void setParam27(int param_27) {
		if (param_27 >= -1 && param_27 <= 2) {
			setServerParam(index27, param_27);
		}
	}
	
	/**
	 * Merges bits into slot 30, e.g. 0b0101 with value 0b0010 sends 0b0111; setServerParam is
	 * synchronized on the same object, which the thread already holds.
	 */
	public synchronized void orParam30(int value) {
		int existing = params[index30];
		existing |= value;
		setServerParam(index30, existing);
	}

	/* pushes the recorded parameter changes to the native layer */
	private native void setAudioParams();
}
