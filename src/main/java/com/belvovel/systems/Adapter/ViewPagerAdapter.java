/*
 * Supplies ViewPager pages, each an inflated layout whose ImageView Glide fills from the image
 * path of the entry at that position. The page view itself is the key object the pager tracks.
 * That is why isViewFromObject compares by identity and destroyItem removes the same view it was
 * handed.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvovel.systems.Bean.ImageBean;
import com.belvovel.systems.R;

import java.util.ArrayList;

/**
 * Pages of full-size images, one page per ImageBean.
 */
public class ViewPagerAdapter extends PagerAdapter {
    ArrayList<ImageBean> image_list;
    Context context;

    public ViewPagerAdapter(ArrayList<ImageBean> image_list, Context context) {
        this.image_list = image_list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return image_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        // Glide loads in the background, so the page is added and returned before the image
        // appears.
        Glide.with(context).load(image_list.get(position).getImagePath()).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
