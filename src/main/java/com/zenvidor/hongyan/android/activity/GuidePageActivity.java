/*
 * Shows a full-screen guide of four images in a pager with a circle indicator. onCreate clears the
 * first-launch flag before any page is shown, so it is saved even if the user leaves early. It
 * then reads whether this is an upgrade and wires the views. The login button and page changes are
 * handled by listener classes given this activity. onClick jumps to the page index stored in the
 * clicked view's tag.
 */
package com.zenvidor.hongyan.android.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.component.CirclePageIndicator;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.ResourceUtils;

public class GuidePageActivity extends IActivity implements View.OnClickListener {
	static final int GUIDE_IMAGES[] = {
		R.drawable.bg_guide1, R.drawable.bg_guide2, R.drawable.bg_guide3, R.drawable.bg_guide4
	};
	private LayoutInflater inflater;
	private ViewPager viewPager;
	CirclePageIndicator pageIndicator;
	private ViewPagerAdapter pagerAdapter;
	boolean isUpgrade;
	
	Button loginButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs even before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page_activity);
		PrefsHelper pr = PrefsHelper.getDefaultInstance(this);
		// Committed right away, so later launches no longer count as first.
		pr.putBoolean("isFirstComingApp", false);
		pr.commit();
		
		isUpgrade = this.getIntent().getBooleanExtra("isUpgradeApp", false);
		
		inflater = LayoutInflater.from(this);
		bindViews();
		this.setupPager();
	}
	
	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		loginButton = (Button) findViewById(R.id.login_btn);
		pageIndicator.setFillColor(com.zenvidor.hongyan.android.utils.ResourceUtils.getColorById(R.color.charge_selector_color));
		pageIndicator.setStrokeColor(ResourceUtils.getColorById(R.color.background_app));
	}
	
	private void setupPager() {
		pagerAdapter = new ViewPagerAdapter();
		loginButton.setOnClickListener(new LoginClickListener(this));
		// The page listener is added and item 0 chosen before the adapter is attached, and the
		// indicator is bound last to the ready pager.
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
	}
	
	/**
	 * Indices outside 0 to 3 are ignored.
	 */
	private void goToPage(int index) {
		if (index >= 0 && index < GUIDE_IMAGES.length) {
			viewPager.setCurrentItem(index);
		}
	}
	
	public class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The array is static and non-null, so this is 4.
			return GUIDE_IMAGES != null ? GUIDE_IMAGES.length : 0;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		/**
		 * The page object is the view itself, as isViewFromObject expects, so removing it undoes
		 * instantiateItem.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			ImageView iv = (ImageView) inflater.inflate(R.layout.guide_layout1, null);
			// Decodes a new full bitmap from the resource each time the page is instantiated.
			iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), GUIDE_IMAGES[position]));
			
			((ViewPager) container).addView(iv, 0);
			return iv;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// The clicked view's tag must be an Integer; a null tag fails on unboxing.
		int tag = (Integer) v.getTag();
		goToPage(tag);
	}
}
