/*
 * Works with two kinds of position: inner positions of the ViewPager base, which include the two
 * copies, and real positions of the wrapped adapter. The public getters, setters and relayed
 * listener events convert between them with toReal and toInner. The auto-scroll task, the copy
 * jump and the wrapper's adapter calls work on inner positions through super. LoopAdapter sits
 * between the base pager and the given adapter, and builds each copy by asking that adapter for
 * the real page again. LoopPageListener, registered on the base class, relays events to listeners
 * added through this class.
 */
package com.zenvidor.hongyan.android.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that loops: with more than one page, a copy of the last page sits before the first
 * and a copy of the first after the last, and coming to rest on a copy jumps to the page it
 * copies. Positions given to and reported by it are real page positions. With boundary caching
 * the two end pages are kept while their copies are in use, so the jump shows no rebuilt page.
 * It can turn to the next page every interval, and swiping can be switched off.
 */
public class LoopViewPager extends CustomViewPager {

    /**
     * Wrapper around the adapter given to setAdapter; null when none is set.
     */
    private LoopAdapter loopAdapter;
    private boolean boundaryCaching;
    private boolean scrollable = true;
    private long interval = 3000;
    /**
     * Real page last reported as selected; -1 lets the first selection through after each
     * setAdapter.
     */
    private int lastSelected = -1;
    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    /**
     * Moves one inner page ahead with animation. From the last real page it slides onto the copy
     * of the first, and the idle jump takes it back to inner 1. It reposts itself every interval,
     * even with one page or none, until stopAutoScroll.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (loopAdapter != null && loopAdapter.getRealCount() > 1) {
                LoopViewPager.super.setCurrentItem(LoopViewPager.super.getCurrentItem() + 1, true);
            }
            postDelayed(this, interval);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        // Registered through super, because this class's own addOnPageChangeListener only stores
        // listeners for relaying.
        super.addOnPageChangeListener(new LoopPageListener());
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new LoopPageListener());
    }

    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Cleared first so repeated starts keep a single pending task.
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, interval);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (loopAdapter != null) {
            // The base pager lets go of the old wrapper before detach destroys its kept pages and
            // unregisters its observer.
            super.setAdapter(null);
            loopAdapter.detach();
        }
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        lastSelected = -1;
        super.setAdapter(loopAdapter);
        // Opens on real page 0, which is inner 1 when looping.
        super.setCurrentItem(toInner(0), false);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the wrapped adapter, so callers counting pages see the real count without the
        // copies.
        return loopAdapter == null ? null : loopAdapter.adapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toInner(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toInner(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, touches are neither intercepted nor handled here.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    private boolean loops() {
        return loopAdapter != null && loopAdapter.getRealCount() > 1;
    }

    private int toReal(int inner) {
        if (!loops()) {
            return inner;
        }
        int count = loopAdapter.getRealCount();
        // Example with 3 real pages (5 inner): inner 0 gives 2, inner 1 gives 0, inner 4 gives 0.
        return (inner - 1 + count) % count;
    }

    private int toInner(int real) {
        return loops() ? real + 1 : real;
    }

    private class LoopPageListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int real = toReal(position);
            // Iterates over a copy so a listener may remove itself during the callback.
            for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
                listener.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int real = toReal(position);
            // Landing on a copy and then jumping to the page it copies selects the same real page
            // twice; the second report is dropped.
            if (real == lastSelected) {
                return;
            }
            lastSelected = real;
            for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
                listener.onPageSelected(real);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_IDLE && loops()) {
                int inner = LoopViewPager.super.getCurrentItem();
                // Example with 3 real pages: resting on inner 0 jumps to inner 3, and resting on
                // inner 4 jumps to inner 1, without animation. This happens before outer listeners
                // hear of the idle state.
                if (inner == 0 || inner == loopAdapter.getCount() - 1) {
                    LoopViewPager.super.setCurrentItem(toInner(toReal(inner)), false);
                }
            }
            for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    private class LoopAdapter extends PagerAdapter {

        final PagerAdapter adapter;
        /**
         * Kept end pages, keyed by inner position 1 or getCount() - 2.
         */
        private final SparseArray<KeptPage> keptPages = new SparseArray<>();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Kept pages may no longer match the data, so they are destroyed before the base
                // pager is told to refresh.
                dropKeptPages();
                notifyDataSetChanged();
            }
        };

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void detach() {
            adapter.unregisterDataSetObserver(observer);
            dropKeptPages();
        }

        private void dropKeptPages() {
            for (int i = 0; i < keptPages.size(); i++) {
                KeptPage page = keptPages.valueAt(i);
                adapter.destroyItem(page.container, page.realPosition, page.object);
            }
            keptPages.clear();
        }

        int getRealCount() {
            return adapter.getCount();
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // Copies are added only for two or more pages: 3 becomes 5, while 1 and 0 stay as they
            // are.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A kept page is handed back as it is and leaves the cache, without the wrapped
            // adapter building it again.
            KeptPage kept = keptPages.get(position);
            if (kept != null) {
                keptPages.remove(position);
                return kept.object;
            }
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            boolean endPage = loops() && (position == 1 || position == getCount() - 2);
            if (boundaryCaching && endPage) {
                // Only with caching on and looping are the real first and last pages kept instead
                // of destroyed.
                keptPages.put(position, new KeptPage(container, toReal(position), object));
            } else {
                adapter.destroyItem(container, toReal(position), object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return adapter.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }
    }

    private static class KeptPage {
        final ViewGroup container;
        final int realPosition;
        final Object object;

        KeptPage(ViewGroup container, int realPosition, Object object) {
            this.container = container;
            this.realPosition = realPosition;
            this.object = object;
        }
    }
}
