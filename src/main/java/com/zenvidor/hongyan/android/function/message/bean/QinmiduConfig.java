/*
 * Read-only config holder wrapping one nested Config, which carries four lists: three of Integer
 * values and one of Float values.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import java.util.ArrayList;

public class QinmiduConfig {
    private Config config;

    public Config getConfig() {
        return config;
    }

    /**
     * Each list stays null until filled, and each getter returns the field itself, so a caller who
     * edits a returned list changes this object.
     */
    public static class Config {
        private ArrayList<Integer> huihe;
        private ArrayList<Integer> qinmi_num;
        private ArrayList<Integer> qinmi_upgrade_need;
        private ArrayList<Float> factor;

        public ArrayList<Integer> getHuihe() {
            return huihe;
        }

        public ArrayList<Integer> getQinmi_num() {
            return qinmi_num;
        }

        public ArrayList<Integer> getQinmi_upgrade_need() {
            return qinmi_upgrade_need;
        }

        public ArrayList<Float> getFactor() {
            return factor;
        }
    }
}
