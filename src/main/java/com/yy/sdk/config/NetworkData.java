/*
 * Caches network lookup data in one serializable object: a default LBS address table with its
 * version, the last LBS address that connected for each network type key, and resolved addresses
 * keyed by operator and then domain. The constructor stores the Context and loads the previous
 * state from the encrypted network.dat file, copying the deserialized fields into this instance.
 * Getters and setters synchronize on the instance. The two setters cap their maps and then call
 * scheduleSave, which posts saveTask on the main handler five seconds later and restarts that
 * delay on each call.
 */
package com.yy.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.util.FileUtil;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.MainHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本地缓存的网络数据，统一保存和访问。目前包括三种：
 * 1. 默认的lbs地址列表（和版本号），
 * 2. 上次成功连接的lbs地址，
 * 3. DNS解析结果
 */
public class NetworkData implements Serializable {
    /**
     * Loading network.dat depends on this value. Changing it makes readObject throw, which
     * loadFromFile catches and logs, leaving the cache empty.
     */
    private static final long serialVersionUID = 1L;

    private short mDefaultLbsVersion;
    /**
     * Keys are IPv4 addresses held as ints and values are ports. The LinkedHashMap keeps insertion
     * order, which getDefaultLbsAddresses preserves.
     */
    private LinkedHashMap<Integer, Short> mDefaultLbsAddresses;
    private int mLastFeedbackOperator;
    private LinkedHashMap<String, InetSocketAddress> mLastSuccessLbsAddresses;
    private HashMap<String, HashMap<String, ArrayList<InetAddress>>> mResolvedLbsAddresses;
    private int mConfigVersion = 0;

    /**
     * Serialization skips transient fields, and their initializers do not run for a deserialized
     * object. The temporary instance read in loadFromFile therefore has null context and saveTask,
     * which is why only its data fields are copied over.
     */
    transient Context context;
    private transient Runnable saveTask = new SaveTask(this);

    public NetworkData(Context context) {
        this.context = context;
        loadFromFile();
    }

    public synchronized ArrayList<InetSocketAddress> getDefaultLbsAddresses() {
        // Returns null when no table was loaded; otherwise it builds a new list on each call, so
        // callers can modify the result freely.
        if (mDefaultLbsAddresses == null) {
            return null;
        }

        ArrayList<InetSocketAddress> addrList = new ArrayList<InetSocketAddress>();
        String tmpIp;
        Integer ip;
        Short port;
        for (Map.Entry<Integer, Short> entry : mDefaultLbsAddresses.entrySet()) {
            ip = entry.getKey();
            port = entry.getValue();
            tmpIp = FileUtil.intToIp(ip);
            addrList.add(new InetSocketAddress(tmpIp, port));
        }
        return addrList;
    }

    public synchronized short getDefaultLbsVersion() {
        return mDefaultLbsVersion;
    }

    public synchronized InetSocketAddress getLastSuccessLbsAddress(String netType) {
        if (mLastSuccessLbsAddresses == null || TextUtils.isEmpty(netType)) {
            return null;
        }
        return mLastSuccessLbsAddresses.get(netType);
    }

    public synchronized void setLastSuccessLbsAddress(String netType, InetSocketAddress addr) {
        if (TextUtils.isEmpty(netType) || addr == null) {
            return;
        }

        if (mLastSuccessLbsAddresses == null) {
            mLastSuccessLbsAddresses = new LinkedHashMap<String, InetSocketAddress>();
        }

        // Once 32 network types are stored, the whole map is cleared before the put, so it never
        // holds more than 32 entries. The clear happens even when netType is already present.
        if (mLastSuccessLbsAddresses.size() > 31) {
            mLastSuccessLbsAddresses.clear();
        }

        mLastSuccessLbsAddresses.put(netType, addr);

        scheduleSave();
    }

    /**
     * 获取指定operator、domain的解析结果列表
     *
     * @return 如果没有，返回null
     */
    public synchronized ArrayList<InetAddress> getResolvedLbsAddresses(String operator, String domain) {
        if (mResolvedLbsAddresses == null || TextUtils.isEmpty(operator) || TextUtils.isEmpty(domain)) {
            return null;
        }
        // Returns a copy of the stored list so callers cannot change the cached entry. A missing
        // operator or domain, or an empty argument, yields null.
        HashMap<String, ArrayList<InetAddress>> domainMap = mResolvedLbsAddresses.get(operator);
        if (domainMap != null) {
            ArrayList<InetAddress> resultList = domainMap.get(domain);
            if (resultList != null) {
                final ArrayList<InetAddress> result = new ArrayList<InetAddress>();
                result.addAll(resultList);
                return result;
            }
        }
        return null;
    }

    /**
     * The passed list object itself is stored, not a copy, so later changes to it by the caller
     * show up in the cache.
     */
    public synchronized void putResolvedLbsAddresses(String operator, String domain, ArrayList<InetAddress> addressList) {
        if (TextUtils.isEmpty(operator) || TextUtils.isEmpty(domain) || addressList == null) {
            return;
        }

        // 初始化
        if (mResolvedLbsAddresses == null) {
            mResolvedLbsAddresses = new HashMap<String, HashMap<String, ArrayList<InetAddress>>>();
        }

        // 根据operator取出子map，没有的话新建
        HashMap<String, ArrayList<InetAddress>> domainMap = mResolvedLbsAddresses.get(operator);
        if (domainMap == null) {
            domainMap = new HashMap<String, ArrayList<InetAddress>>();
            // The cap applies only when a new operator is added: with 32 operators stored, adding
            // a 33rd empties the map first. Domains inside one operator's map are not limited.
            if (mResolvedLbsAddresses.size() > 31) {
                mResolvedLbsAddresses.clear();
            }
            mResolvedLbsAddresses.put(operator, domainMap);
        }

        // 设置ip列表
        domainMap.put(domain, addressList);

        scheduleSave();
    }

    /**
     * 从其它NetworkData对象复制到自己
     */
    private void copyFrom(NetworkData other) {
        // Fields are assigned by reference, so this instance takes over the maps of the
        // deserialized object rather than duplicating them.
        mDefaultLbsVersion = other.mDefaultLbsVersion;
        mDefaultLbsAddresses = other.mDefaultLbsAddresses;
        mLastFeedbackOperator = other.mLastFeedbackOperator;
        mLastSuccessLbsAddresses = other.mLastSuccessLbsAddresses;
        mResolvedLbsAddresses = other.mResolvedLbsAddresses;
        setConfigVersion(other.mConfigVersion);
    }

    private void setConfigVersion(int version) {
        // Whatever value is passed, mConfigVersion ends up as 1; for example, a file saved with
        // version 0 loads as 1.
        mConfigVersion = version;
        if (1 != version) {
            mConfigVersion = 1;
        }
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkData").append(" mDefaultLbsVersion=").append(mDefaultLbsVersion);
        sb.append(", mDefaultLbsAddresses=").append((mDefaultLbsAddresses == null) ? "null" : mDefaultLbsAddresses.size());
        if (mDefaultLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<Integer, Short> entry : mDefaultLbsAddresses.entrySet()) {
                sb.append(FileUtil.intToIp(entry.getKey())).append(":").append(entry.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mLastFeedbackOperator=").append(mLastFeedbackOperator);
        sb.append(", mLastSuccessLbsAddresses=").append((mLastSuccessLbsAddresses == null) ? "null" : mLastSuccessLbsAddresses.size());
        if (mLastSuccessLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<String, InetSocketAddress> entry : mLastSuccessLbsAddresses.entrySet()) {
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
            sb.append("]");
        }
        sb.append(", mResolvedLbsAddresses=").append((mResolvedLbsAddresses == null) ? "null" : mResolvedLbsAddresses.size());
        if (mResolvedLbsAddresses != null) {
            sb.append("[");
            for (Map.Entry<String, HashMap<String, ArrayList<InetAddress>>> entry : mResolvedLbsAddresses.entrySet()) {
                sb.append(entry.getKey()).append(":");
                HashMap<String, ArrayList<InetAddress>> value = entry.getValue();
                if (value != null) {
                    sb.append("[");
                    for (Map.Entry<String, ArrayList<InetAddress>> e : value.entrySet()) {
                        sb.append(e.getKey()).append(":");
                        ArrayList<InetAddress> addressList = e.getValue();
                        if (addressList != null) {
                            sb.append("[");
                            for (InetAddress address : addressList) {
                                sb.append(address.getHostAddress()).append(";");
                            }
                            sb.append("]");
                        }
                    }
                    sb.append("]");
                }
            }
            sb.append("]");
        }
        return sb.toString();
    }

    private synchronized void loadFromFile() {
        ObjectInputStream inputStream = null;
        try {
            // A missing file leaves every map null. A file that fails to decrypt is deleted so
            // later loads do not read it again. Any exception while reading or casting is logged
            // and likewise leaves the empty state.
            File file = FileUtil.getFile(context, "network.dat");
            byte[] data = FileUtil.readFile(file);
            if (data == null) {
                Logger.info("lorlator-svc", "network data file not exist");
                return;
            }

            byte[] plainData = CryptoUtil.decrypt(context, data);
            if (plainData == null) {
                Logger.error("lorlator-svc", "network data decrypt failed length=" + data.length);
                file.delete();
                return;
            }

            ByteArrayInputStream byteStream = new ByteArrayInputStream(plainData);
            inputStream = new ObjectInputStream(byteStream);
            NetworkData tmpData = (NetworkData)inputStream.readObject();
            copyFrom(tmpData);
        } catch (Exception e) {
            Logger.errorWithThrowable("lorlator-svc", "network data load throws exception", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void scheduleSave() {
        // Removing the pending task before posting means a burst of updates leads to one run of
        // saveTask, five seconds after the last update.
        MainHandler.getHandler().removeCallbacks(saveTask);
        MainHandler.getHandler().postDelayed(saveTask, 5000);
    }
}
