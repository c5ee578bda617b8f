// Stand-in for ZoomPreviewPicture (com.previewlibrary): full-screen pager over the previewed images.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/** Pages through the images from GPreviewBuilder, starting at its index, on a black screen. */
public class GPreviewActivity extends FragmentActivity {
    static final String EXTRA_IMAGES = "imagePaths";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_SINGLE_FLING = "isSingleFling";
    static final String EXTRA_TYPE = "type";

    private List<IThumbViewInfo> images;
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<IThumbViewInfo> list = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        images = list != null ? list : new ArrayList<IThumbViewInfo>();
        final boolean singleFling = getIntent().getBooleanExtra(EXTRA_SINGLE_FLING, false);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the indicator type is read here; the items' getBounds() and getVideoUrl() are never
        // used, so the pager opens directly at the index with no zoom transition from the
        // thumbnail, unlike the library, which animates out of those bounds.
        if (getIntent().getSerializableExtra(EXTRA_TYPE) == GPreviewBuilder.IndicatorType.Number) {
            indicator = new TextView(this);
            indicator.setTextColor(Color.WHITE);
            indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = Math.round(16 * getResources().getDisplayMetrics().density);
            indicator.setPadding(padding, padding, padding, padding);
            root.addView(indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        setContentView(root);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int index) {
                return BasePhotoFragment.newInstance(images.get(index), singleFling);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndicator(index);
            }
        });
        if (position >= 0 && position < images.size()) {
            viewPager.setCurrentItem(position, false);
        }
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int index) {
        if (indicator != null && !images.isEmpty()) {
            indicator.setText((index + 1) + "/" + images.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ZoomMediaLoader.getInstance().getLoader() != null) {
            ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        }
    }
}
