/*
 * Read-only holder for talk settings. It has two evaluate strings and three nested groups: open
 * flags, connect percentages and prices. Each nested object stays null until filled, so callers
 * must check it before reading inside it.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class ImBeautyTalkStatusBean {
    private TalkStatus talk_status;
    private String talk_voice_evaluate;
    private String talk_video_evaluate;
    private ConnectPercent talk_connect_percent;
    private TalkPrice talk_price;

    public TalkStatus getTalk_status() {
        return talk_status;
    }

    public String getTalk_voice_evaluate() {
        return talk_voice_evaluate;
    }

    public String getTalk_video_evaluate() {
        return talk_video_evaluate;
    }

    public ConnectPercent getTalk_connect_percent() {
        return talk_connect_percent;
    }

    public TalkPrice getTalk_price() {
        return talk_price;
    }

    public static class TalkStatus {
        /**
         * The boolean field is named isOpenVoice and so is its getter. Both flags default to false
         * when unset.
         */
        private boolean isOpenVoice;
        private boolean isOpenVideo;

        public boolean isOpenVoice() {
            return isOpenVoice;
        }

        public boolean isOpenVideo() {
            return isOpenVideo;
        }
    }

    public static class ConnectPercent {
        /**
         * Percentages are kept as Strings, not numbers, so any arithmetic needs the caller to
         * parse them first.
         */
        private String voice;
        private String video;

        public String getVoice() {
            return voice;
        }

        public String getVideo() {
            return video;
        }
    }

    public static class TalkPrice {
        /**
         * Each price has a plain variant and an _svip variant, all Strings. Choosing between them
         * is left to the caller.
         */
        private String voice_gold;
        private String voice_gold_svip;
        private String video_gold;
        private String video_gold_svip;

        public String getVoice_gold() {
            return voice_gold;
        }

        public String getVoice_gold_svip() {
            return voice_gold_svip;
        }

        public String getVideo_gold() {
            return video_gold;
        }

        public String getVideo_gold_svip() {
            return video_gold_svip;
        }
    }
}
