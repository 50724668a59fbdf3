/*
 * Holds two optional settings, a WeiDeng pair and a BianKuang pair, each made of two ints that
 * start at -1. The object can be passed as a Parcelable or Serializable, or written out as JSON.
 * buildJson writes only the pairs that are non-null, each under its own key with its two fields.
 * writeToParcel and the Parcel constructors read and write in the same order, and that order must
 * stay in step.
 */
package com.zenvidor.hongyan.android.function.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvidor.hongyan.android.common.IBean;

import java.io.Serializable;

import org.json.JSONObject;

public class ExtInfo implements Parcelable, IBean, Serializable {

    private static final long serialVersionUID = 2083578250358155641L;
    private WeiDeng weideng;
    private BianKuang biankuang;

    public WeiDeng getWeideng() {
        return weideng;
    }

    public void setWeideng(WeiDeng weideng) {
        this.weideng = weideng;
    }

    public BianKuang getBiankuang() {
        return biankuang;
    }

    public void setBiankuang(BianKuang biankuang) {
        this.biankuang = biankuang;
    }

    /**
     * With both pairs null the result is an empty object; with only an untouched weideng it is
     * {"weideng":{"user_star_beauty_weideng":-1,"beauty_star_beauty_weideng":-1}}.
     */
    public JSONObject buildJson(){
        JSONObject jsonObject =new JSONObject();
        try {
            if(weideng != null){
                JSONObject weidengjson = new JSONObject();
                weidengjson.put("user_star_beauty_weideng",weideng.user_star_beauty_weideng);
                weidengjson.put("beauty_star_beauty_weideng",weideng.beauty_star_beauty_weideng);
                jsonObject.put("weideng",weidengjson);
            }

            if(biankuang != null){
                JSONObject biankuangjson = new JSONObject();
                biankuangjson.put("user_star_beauty_biankuang",biankuang.user_star_beauty_biankuang);
                biankuangjson.put("beauty_star_beauty_biankuang",biankuang.beauty_star_beauty_biankuang);
                jsonObject.put("biankuang",biankuangjson);
            }
        }catch (Exception e){

        }
        // Returned even if a put threw, since the catch is empty; it then holds only the entries
        // added before the failure.
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes weideng first, then biankuang; ExtInfo(Parcel) must read them in the same order,
        // and a null pair comes back as null.
        dest.writeParcelable(this.weideng, flags);
        dest.writeParcelable(this.biankuang, flags);
    }

    public ExtInfo() {
    }

    protected ExtInfo(Parcel in) {
        // Each nested type's own class loader is passed so its CREATOR can be located.
        this.weideng = in.readParcelable(WeiDeng.class.getClassLoader());
        this.biankuang = in.readParcelable(BianKuang.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name when rebuilding an ExtInfo from a Parcel.
     */
    public static final Parcelable.Creator<ExtInfo> CREATOR = new ExtInfoCreator();

    public static class WeiDeng implements Parcelable, IBean, Serializable {

        private static final long serialVersionUID = 4655371514941875274L;
        /**
         * Both values default to -1, so a pair that is never set serialises as -1 and -1.
         */
        int user_star_beauty_weideng = -1;
        int beauty_star_beauty_weideng = -1;

        public int getBeauty_star_beauty_weideng() {
            return beauty_star_beauty_weideng;
        }

        public void setBeauty_star_beauty_weideng(int beauty_star_beauty_weideng) {
            this.beauty_star_beauty_weideng = beauty_star_beauty_weideng;
        }

        public int getUser_star_beauty_weideng() {
            return user_star_beauty_weideng;
        }

        public void setUser_star_beauty_weideng(int user_star_beauty_weideng) {
            this.user_star_beauty_weideng = user_star_beauty_weideng;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The user value is written first, then the beauty value; WeiDeng(Parcel) reads them
            // in the same order.
            dest.writeInt(this.user_star_beauty_weideng);
            dest.writeInt(this.beauty_star_beauty_weideng);
        }

        public WeiDeng() {
        }

        protected WeiDeng(Parcel in) {
            this.user_star_beauty_weideng = in.readInt();
            this.beauty_star_beauty_weideng = in.readInt();
        }

        public static final Parcelable.Creator<WeiDeng> CREATOR = new WeiDengCreator();
    }

    public static class BianKuang implements Parcelable, IBean, Serializable {

        private static final long serialVersionUID = 2936982831422079833L;
        /**
         * Same -1 defaults as WeiDeng.
         */
        int user_star_beauty_biankuang = -1;
        int beauty_star_beauty_biankuang = -1;

        public int getUser_star_beauty_biankuang() {
            return user_star_beauty_biankuang;
        }

        public void setUser_star_beauty_biankuang(int user_star_beauty_biankuang) {
            this.user_star_beauty_biankuang = user_star_beauty_biankuang;
        }

        public int getBeauty_star_beauty_biankuang() {
            return beauty_star_beauty_biankuang;
        }

        public void setBeauty_star_beauty_biankuang(int beauty_star_beauty_biankuang) {
            this.beauty_star_beauty_biankuang = beauty_star_beauty_biankuang;
        }

        public BianKuang() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match BianKuang(Parcel): user value, then beauty value.
            dest.writeInt(this.user_star_beauty_biankuang);
            dest.writeInt(this.beauty_star_beauty_biankuang);
        }

        protected BianKuang(Parcel in) {
            this.user_star_beauty_biankuang = in.readInt();
            this.beauty_star_beauty_biankuang = in.readInt();
        }

        public static final Parcelable.Creator<BianKuang> CREATOR = new BianKuangCreator();
    }

}
