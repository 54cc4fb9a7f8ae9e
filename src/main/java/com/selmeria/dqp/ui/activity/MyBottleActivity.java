/*
 * Hosts two fragments in a ViewPager, a use page and a history page, with two radio buttons acting
 * as tabs and a cursor image that slides under the selected tab. Tab clicks move the pager, and
 * page changes check the matching button and animate the cursor, so the two stay in step whichever
 * one the user touches. initImageView computes the cursor's start offset and its per-tab step from
 * the screen width and the cursor bitmap width. It must run before the page listener is created,
 * because the listener reads offset and bmpW in its field initialisers.
 */
package com.selmeria.dqp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.InjectView;

import com.selmeria.dqp.R;
import com.selmeria.dqp.app.BaseFragmentActivity;
import com.selmeria.dqp.ui.fragment.BottleHistoryFragment;
import com.selmeria.dqp.ui.fragment.BottleUseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的瓶库
 */
public class MyBottleActivity extends BaseFragmentActivity {
	private final String TAG = "MyBottleActivity";
	@InjectView(R.id.vPager)
	ViewPager viewPager;
	@InjectView(R.id.btn_use)
	RadioButton btn_use;
	@InjectView(R.id.btn_history)
	RadioButton btn_history;
	@InjectView(R.id.cursor)
	ImageView imageView;//动画图片

	private Context mContext;
	//Fragment
	private static final int pageSize = 2;
	private List<Fragment> fragments;

	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybottle_activity);
		mContext = this;
		modifyActionBar();
		initView();
	}

	private void modifyActionBar() {
		setActionBarTitle("我的瓶库");
		getABRightBtn().setVisibility(View.GONE);
		getABRightText().setVisibility(View.VISIBLE);
		getABRightText().setText("使用规则");
		getABRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right-hand action bar text opens UserInfoActivity.
				Intent intent = new Intent(mContext, UserInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initView(){
		btn_use.setOnClickListener(new MyOnClickListener(0));
		btn_history.setOnClickListener(new MyOnClickListener(1));

		// initImageView must come first, because the page listener created in initViewPage copies
		// offset and bmpW when it is constructed.
		initImageView();
		initViewPage();
	}

	private void initViewPage(){
		fragments = new ArrayList<Fragment>();
		fragments.add(new BottleUseFragment());
		fragments.add(new BottleHistoryFragment());
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		// The first tab is checked directly, because the page change listener is only attached on
		// the next line.
		btn_use.setChecked(true);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initImageView() {

		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();// 获取动画图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// Centres the cursor within half the screen. With screenW 1080 and bmpW 200, offset is
		// (540 - 200) / 2 = 170.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量

		//matrix 矩阵, Matrix.postTranslate() 在原有基础上在连加该增量的平移
		Matrix matrix = new Matrix();
		// The cursor starts offset pixels from the left, over the first tab.
		matrix.postTranslate(offset, 0);

		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * i must be 0 or 1 to match a pager page; any other value checks no button.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
				case 0:{
					btn_use.setChecked(true);
					break;
				}
				case 1:{
					btn_history.setChecked(true);
					break;
				}
			}
			// When the page actually changes, onPageSelected also checks the button and animates
			// the cursor.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab step is the gap on both sides plus the cursor width, which is half the screen up
		 * to integer rounding: 170 * 2 + 200 = 540.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		int two = one * 1;

		@Override
		public void onPageSelected(int index) {
			// Animates from the previous tab's x to the new one, for example from 0 to 540 when
			// moving to page 1. currIndex is updated straight after, so the next change starts
			// from here.
			Animation animation = new TranslateAnimation(one*currIndex, one*index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			switch (index) {
				case 0:{

					btn_use.setChecked(true);
					break;
				}
				case 1:{
					btn_history.setChecked(true);
					break;
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int i) {
		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}
	}

	/**
	 * 定义adapter
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		// Record the fragment which paged.
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}
		@Override
		public Fragment getItem(int position) {
			// A null or empty list yields no fragment; otherwise position must be a valid index
			// into the list.
			if (fragmentList == null || fragmentList.size() == 0) {
				return null;
			} else {
				return fragmentList.get(position);
			}
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
		@Override
		public int getCount() {
			// A null list reports zero pages, which keeps getItem from ever being asked for one.
			if (fragmentList == null) {
				return 0;
			} else {
				return fragmentList.size();
			}
		}
	}
}
