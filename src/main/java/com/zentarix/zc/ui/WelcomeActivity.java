/*
 * Shows a three-page swipeable introduction locked to portrait. onCreate builds the pages in code
 * into mImgs: two full-screen images, and a third image with a button laid over it. WelcomeAdapter
 * serves those same view instances to the ViewPager by position. Tapping the button stores the
 * app's version name under "version" in the "config" preferences, opens MainActivity and finishes
 * this screen, so pressing back does not return here.
 */
package com.zentarix.zc.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentarix.zc.R;
import com.zentarix.zc.util.AppUtil;
import com.zentarix.zc.util.DensityUtils;
import com.zentarix.zc.util.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity{

    /**
     * Page views in display order; the adapter indexes this list directly, so its size is the page
     * count, which is three once onCreate has run.
     */
    private List<View> mImgs=new ArrayList<>();


    private WelcomeAdapter mAdapter;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_welcome);
        // bind must follow setContentView so that mViewPager is found in the inflated layout.
        ButterKnife.bind(this);

        ImageView img0=new ImageView(this);
        img0.setScaleType(ImageView.ScaleType.FIT_XY);
        img0.setImageResource(R.mipmap.viewpage0);
        mImgs.add(img0);

        ImageView img1=new ImageView(this);
        img1.setScaleType(ImageView.ScaleType.FIT_XY);
        img1.setImageResource(R.mipmap.viewpage1);
        mImgs.add(img1);

        FrameLayout flImg2=new FrameLayout(this);

        ImageView img2=new ImageView(this);
        img2.setScaleType(ImageView.ScaleType.FIT_XY);
        img2.setImageResource(R.mipmap.viewpage2);

        TextView btn=new TextView(this);
        // Height 40 and the margins of 44 on each side and 35 at the bottom pass through
        // DensityUtils.dp2px. Gravity.BOTTOM holds the button at the foot of the last page, on top
        // of the image.
        FrameLayout.LayoutParams p=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this,40), Gravity.BOTTOM);
        p.setMargins(DensityUtils.dp2px(this,44),0,DensityUtils.dp2px(this,44),DensityUtils.dp2px(this,35));
        btn.setLayoutParams(p);
        btn.setBackgroundResource(R.drawable.btn_wel_bg);
        btn.setText("立即使用");
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreUtil.getPreferences("config").putString("version", AppUtil.getVersionName(WelcomeActivity.this));
                startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                WelcomeActivity.this.finish();
            }
        });

        // The image is added first so that the button, added second, is drawn over it.
        flImg2.addView(img2);
        flImg2.addView(btn);
        mImgs.add(flImg2);
        mAdapter=new WelcomeAdapter();
        mViewPager.setAdapter(mAdapter);
    }
    /**
     * Pages are never recreated. instantiateItem attaches the stored view for a position and
     * returns that same view as the key, which isViewFromObject matches by identity. destroyItem
     * only detaches the view, so it can be attached again later.
     */
    class WelcomeAdapter extends PagerAdapter{

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(mImgs.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            if(mImgs!=null){
                return mImgs.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mImgs.get(position),0);
            return mImgs.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Returning null keeps no adapter state across recreation, which matches the empty
         * restoreState.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
