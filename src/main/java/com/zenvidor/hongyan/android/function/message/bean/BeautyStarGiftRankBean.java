package com.zenvidor.hongyan.android.function.message.bean;

public class BeautyStarGiftRankBean implements java.io.Serializable {
}
