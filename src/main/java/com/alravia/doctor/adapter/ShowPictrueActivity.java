/*
 * Shows a PDF's page images in a swipeable pager with a "current/total" indicator. The extras
 * supply the PDFToPic and a starting index, and initData builds the adapter from the picture path
 * list and jumps to that page. The initial indicator text and the scroll listener both write the
 * same one-based counter.
 */
package com.alravia.doctor.adapter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.PDFToPic;

public class ShowPictrueActivity extends FrameActivity {

    @InjectView(R.id.viewPager)
    HackyViewPager viewPager;
    @InjectView(R.id.indicator)
    TextView indicatorTv;
    ImageViewPagerAdapter adapter;
    private PDFToPic pdfToPic;
    private int picPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_pictrue_report;
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // pdfToPic is dereferenced later without a null check, so the extras must carry
            // pdf_to_pic, while a missing pic_position reads as 0.
            pdfToPic = (PDFToPic) bundle.getSerializable("pdf_to_pic");
            picPosition = bundle.getInt("pic_position");

        }
    }

    @Override
    protected void initData() {
        adapter = new ImageViewPagerAdapter(getSupportFragmentManager(), pdfToPic.getPicpath());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(picPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position 2 with five pictures shows "3/5".
                String pos = (position + 1) + "/"
                        + pdfToPic.getPicpath().size();
                indicatorTv.setText(pos);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initComponent() {

        String pos = (picPosition + 1) + "/"
                + pdfToPic.getPicpath().size();
        indicatorTv.setText(pos);
    }

    @Override
    protected void initListener() {

    }

}
