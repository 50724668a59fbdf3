/*
 * Hosts a swipeable image gallery. The Intent supplies a URL list under "image_urls" and a start
 * index under "image_index". The inner FragmentStatePagerAdapter builds one ImageDetailFragment
 * per URL, and a TextView indicator shows the page against the total. onCreate wires up the pager,
 * adapter, indicator and page-change listener, then jumps to the start page, using the position
 * saved by onSaveInstanceState when the activity is recreated.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * Simple image gallery. Image URLs and the start index are given from Intent.
 */
public class ImagePagerActivity extends FragmentActivity
{
    private int currentPosition;
    HackyViewPager pager;

    TextView indicator;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        currentPosition = getIntent().getIntExtra("image_index",0);
        final java.util.ArrayList<String> urlList = getIntent().getStringArrayListExtra("image_urls");
        // A missing list becomes a null array, which getCount treats as zero pages.
        final String[] imageUrls = urlList == null ? null : urlList.toArray(new String[0]);

        pager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);

        indicator = (TextView) findViewById(R.id.indicator);

        // Always formatted with 1 and the page count, e.g. 1 and 5 for five URLs. The listener is
        // attached after this, and setCurrentItem runs later still, so a move to the start index
        // is delivered to the listener.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        pager.setOnPageChangeListener(new PageChangeListener(this));

        // A saved position overrides the Intent index, so rotation keeps the page the user was on.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        pager.setCurrentItem(currentPosition);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter
    {

        public String[] imageUrls;

        public ImagePagerAdapter(FragmentManager fm, String[] imageUrls)
        {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount()
        {
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public Fragment getItem(int position)
        {
            // The pager only asks for positions below getCount, so imageUrls is non-null and the
            // index is in range here.
            return ImageDetailFragment.newInstance(imageUrls[position]);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //save the selected position
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }
}
