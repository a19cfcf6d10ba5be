/*
 * Shows three full-page intro images in a ViewPager, plus an enter button that is visible only on
 * the last page. The adapter serves the three ImageViews built in onCreate directly.
 * instantiateItem adds the view for a position to the container and returns that same view as the
 * page key, isViewFromObject checks the key by identity, and destroyItem removes the view again.
 * The enter button's clicks go to a listener that is given this activity.
 */
package com.lanvotia.dearyou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanvotia.dearyou.R;

public class LeadPageActivity extends Activity {
    /**
     * Fixed size 3: getCount returns this length, and onPageSelected treats index 2 as the last
     * page.
     */
    ImageView[] pageImages = new ImageView[3];

    ImageButton enterButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leadpage);

        pageImages[0] = new ImageView(getApplicationContext());
        pageImages[0].setBackgroundResource(R.drawable.leader_1);

        pageImages[1] = new ImageView(getApplicationContext());
        pageImages[1].setBackgroundResource(R.drawable.leader_2);

        pageImages[2] = new ImageView(getApplicationContext());
        pageImages[2].setBackgroundResource(R.drawable.leader_3);

        enterButton = (ImageButton) findViewById(R.id.id_button_lead_page_enter);

        enterButton.setOnClickListener(new LeadPageLoginClickListener(LeadPageActivity.this));

        ViewPager pagerImages = (ViewPager) findViewById(R.id.id_image_lead_page_container);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key returned by instantiateItem is the view itself, so comparing references
                // is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return pageImages.length;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view on destroy lets instantiateItem add the same ImageView again
                // later without it already having a parent.
                container.removeView(pageImages[position]);
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageImages[position]);

                return pageImages[position];
            }
        };

        pagerImages.setAdapter(pagerAdapter);
        pagerImages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the third image. Swiping back to 0 or 1 sets the button to GONE,
                // which also removes its layout space.
                if (position == 2) {
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.GONE);
                }
            }
        });
    }
}
