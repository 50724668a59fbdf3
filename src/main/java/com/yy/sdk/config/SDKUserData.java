/*
 * Holds the logged-in user's session state and persists it as a serialized, encrypted yyuser.dat
 * file. The constructor loads any saved copy and copies its fields in, recomputing
 * needUploadConfig from the saved config JSON. saveToFile writes synchronously. login and logout
 * flip logouted and save, and clearUserData resets the fields and deletes the file. The transient
 * linkAddrs, token and needUploadConfig are not written to disk, so they are absent after a
 * reload.
 */
package com.yy.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.util.FileUtil;
import com.yy.sdk.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK登录用户态数据
 */
public class SDKUserData implements Serializable
{
	/**
	 * Saved objects load only while this value matches. A mismatch makes readObject throw, which
	 * loadFromFile logs, leaving the defaults.
	 */
	private static final long serialVersionUID = -7571960737015416594L;

	private transient Context context;

	public int uid = 0;
	public byte[] cookie;
	public transient List<IpInfo> linkAddrs;
	/**
	 * Starts at -1, which clearUserData restores. toString prints it unsigned, so -1 appears as
	 * 4294967295.
	 */
	public int appId = -1;
	public int clientIp;
	public String appIdStr;
	public String appSecret;
	public transient byte[] token;
	public String account;
	public String deviceId;
	public int timestamp;
	public int clientlbsResTs;
	public String config;
	public boolean logouted;
	/**
	 * Transient and initialized to true. copyFrom recomputes it, so after loading it is false only
	 * when the saved config's sv matches the current flag.
	 */
	public transient boolean needUploadConfig = true;
	public int accountType;
	public long phoneNo;

	public SDKUserData(Context context)
	{
		this.context = context;
		loadFromFile();
	}

	public boolean hasCookie()
	{
		// Both a null cookie and a zero-length cookie count as having none.
		return cookie != null && cookie.length > 0;
	}

	private void copyFrom(SDKUserData other)
	{
		uid = other.uid;
		cookie = other.cookie;
		appId = other.appId;
		clientIp = other.clientIp;
		appIdStr = other.appIdStr;
		appSecret = other.appSecret;
		account = other.account;
		accountType = other.accountType;
		phoneNo = other.phoneNo;
		deviceId = other.deviceId;
		timestamp = other.timestamp;
		clientlbsResTs = other.clientlbsResTs;
		config = other.config;
		logouted = other.logouted;
		// Defaults to uploading, and is cleared only when the saved config parses and its sv flag
		// equals ConfigFlags.svEnabled. For example, config {"sv":true} with svEnabled true gives
		// false. A config lacking sv, or one that is not valid JSON, throws JSONException and
		// keeps true.
		needUploadConfig = true;

		// 保存的配置中sv与当前标志一致时，不需要再上传配置
		if (!TextUtils.isEmpty(config)) {
			try {
				JSONObject json = new JSONObject(config);
				boolean sv = json.getBoolean("sv");
				if (ConfigFlags.svEnabled == sv) {
					needUploadConfig = false;
				}
			} catch (JSONException e) {
				Logger.warnWithThrowable("lorlator-svc",
					"parse saved config fail", e);
			}
		}
	}

	private synchronized void loadFromFile()
	{
		ObjectInputStream inputStream = null;
		try {
			File file = FileUtil.getFile(context, "yyuser.dat");
			byte[] data = FileUtil.readFile(file);
			if (data == null) {
				Logger.info("lorlator-svc", "sdk user data file not exist");
				return;
			}

			// Undecryptable data is deleted so it is not read again. A missing file or any
			// exception leaves the constructor defaults in place.
			byte[] plainData = CryptoUtil.decrypt(context, data);
			if (plainData == null) {
				Logger.error("lorlator-svc", "sdk user data decrypt failed length=" + data.length);
				file.delete();
				return;
			}

			ByteArrayInputStream byteStream = new ByteArrayInputStream(plainData);
			inputStream = new ObjectInputStream(byteStream);
			SDKUserData tmpData = (SDKUserData)inputStream.readObject();
			copyFrom(tmpData);
		} catch (Exception e) {
			Logger.errorWithThrowable("lorlator-svc", "sdk user data load throws exception", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public synchronized void saveToFile()
	{
		ObjectOutputStream outputStream = null;
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			outputStream = new ObjectOutputStream(byteStream);
			outputStream.writeObject(this);
			outputStream.flush();

			byte[] data = byteStream.toByteArray();
			// When encryption returns null, the existing file is left as it was and only an error
			// is logged.
			byte[] encrytData = CryptoUtil.encrypt(context, data);
			if (encrytData == null) {
				Logger.error("lorlator-svc", "sdk user data encrypt failed length=" + data.length);
			} else {
				FileUtil.writeFile(FileUtil.getFile(context, "yyuser.dat"), encrytData);
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("lorlator-svc", "sdk user data save throws exception", e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public synchronized void clearUserData()
	{
		Logger.info("lorlator-svc", "clear sdk user data");

		uid = 0;
		cookie = null;
		linkAddrs = null;
		token = null;
		appId = -1;
		clientIp = 0;
		// appIdStr and appSecret are refilled from AppInfo rather than nulled, so the object keeps
		// its app values after a clear while the user fields go back to empty.
		appIdStr = String.valueOf(AppInfo.getAppId(context));
		appSecret = AppInfo.getAppSecret(context);
		account = null;
		deviceId = null;
		timestamp = 0;
		clientlbsResTs = 0;
		config = null;
		logouted = false;
		needUploadConfig = true;
		accountType = 0;
		phoneNo = 0;
		FileUtil.deleteFile(FileUtil.getFile(context, "yyuser.dat"));
	}

	public synchronized void logout() {
		// login and logout persist immediately. saveToFile synchronizes on the same instance, and
		// Java locks are reentrant, so this nested call does not block.
		logouted = true;
		saveToFile();
	}

	public synchronized void login() {
		logouted = false;
		saveToFile();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("SDKUserData").append(" uid=").append(uid);
		sb.append(", cookie.length=").append((cookie == null) ? 0 : cookie.length);
		sb.append(", linkAddrs size=").append((linkAddrs == null) ? "null" : linkAddrs.size()).append(": ");
		if (linkAddrs != null) {
			for (IpInfo link : linkAddrs) {
				sb.append(link.toString()).append(";");
			}
		}
		sb.append(", appId=").append(appId & 0xFFFFFFFFL);
		sb.append(", clientIp=").append(clientIp);
		sb.append(", appIdStr=").append(appIdStr);
		sb.append(", appSecret=").append(appSecret);
		sb.append(", token.length=").append((token == null) ? 0 : token.length);
		sb.append(", deviceId=").append(deviceId);
		sb.append(", timestamp=").append(timestamp);
		sb.append(", clientlbsResTs=").append(clientlbsResTs);
		sb.append(", config=").append(config);
		sb.append(", logouted=").append(logouted);
		return sb.toString();
	}
}
