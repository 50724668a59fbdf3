package com.zenvidor.hongyan.android.common.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagedListLoaderTest {

    private final List<String> events = new ArrayList<>();

    private final PagedListLoader<Integer> loader = new PagedListLoader<Integer>(RuntimeEnvironment.getApplication(), "http://127.0.0.1/list",
            new ListLoadCallback<Integer>(null, null) {
                @Override
                public void onRefreshSuccess(List<Integer> data, int page) {
                    events.add("refresh " + data);
                }

                @Override
                public void onLoadMoreSuccess(List<Integer> data, int page) {
                    events.add("more " + data);
                }

                @Override
                public void onNoMoreData() {
                    events.add("no more");
                }
            }) {
        @Override
        public void parseResponse(String response, int type) throws JSONException {
            JSONArray array = new JSONArray(response);
            List<Integer> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getInt(i));
            }
            dispatchItems(items, type);
        }
    };

    @Test
    public void fullPagesKeepPagingShortOrEmptyPagesEndItAndRefreshStartsOver() throws Exception {
        loader.pageSize = 2;
        loader.parseResponse("[1,2]", 1);
        assertTrue(loader.hasMore());
        loader.parseResponse("[2,3]", 0);
        loader.parseResponse("[4]", 0);
        assertFalse(loader.hasMore());
        loader.parseResponse("[7,8]", 1);
        loader.parseResponse("[]", 0);
        assertFalse(loader.hasMore());
        assertEquals("[refresh [1, 2], more [1, 2, 2, 3], more [1, 2, 2, 3, 4], refresh [7, 8], no more]", events.toString());
    }
}
