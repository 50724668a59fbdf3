/*
 * Gson TypeToken for HoneyUserBean that also keeps the HoneyUserPager which created it.
 */
package com.zenvidor.hongyan.android.function.honey;

import com.zenvidor.hongyan.android.function.detail.bean.HoneyUserBean;
import com.google.gson.reflect.TypeToken;

class HoneyUserTypeToken extends TypeToken<HoneyUserBean> {
    final HoneyUserPager outer;

    HoneyUserTypeToken(HoneyUserPager pager) {
        outer = pager;
    }
}
