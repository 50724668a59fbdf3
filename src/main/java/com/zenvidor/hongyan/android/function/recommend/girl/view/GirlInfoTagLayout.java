package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag strip of a girl's age, height, city and job, each shown only when set.
 */
public class GirlInfoTagLayout extends GirlTagLayout {

    private List<TagBean> tags;

    public GirlInfoTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(List<TagBean> tags) {
        this.tags = tags;
        super.setData(tags);
    }

    /**
     * Tags bound before the strip had a width counted as overflowing: they are set again with it,
     * and the pills measured again for their texts before this layout places them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 && w > 0 && tags != null) {
            setData(tags);
            measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    public void setGirl(GirlBean girl) {
        List<TagBean> tags = new ArrayList<>();
        if (girl.getAge() > 0) {
            tags.add(new TagBean(girl.getAge() + "岁"));
        }
        if (girl.getHeight() > 0) {
            tags.add(new TagBean(girl.getHeight() + "cm"));
        }
        if (!TextUtils.isEmpty(girl.getCity())) {
            tags.add(new TagBean(girl.getCity()));
        }
        if (!TextUtils.isEmpty(girl.getJob())) {
            tags.add(new TagBean(girl.getJob()));
        }
        setData(tags);
    }

    public void setInfo(String age, String height, String job, String star) {
        List<TagBean> tags = new ArrayList<>();
        for (String text : new String[]{TextUtils.isEmpty(age) || "0".equals(age) ? null : age + "岁",
                TextUtils.isEmpty(height) ? null : height + "cm", job, star}) {
            if (!TextUtils.isEmpty(text)) {
                tags.add(new TagBean(text));
            }
        }
        setData(tags);
    }
}
