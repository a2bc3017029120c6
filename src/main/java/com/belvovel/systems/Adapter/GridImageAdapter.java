/*
 * Feeds a grid of images to an AdapterView: each cell is an inflated layout whose ImageView Glide
 * fills from the bean's image path, with a cross-fade, full disk caching and a half-size thumbnail
 * shown first. A cell the view passes back is reused instead of inflating a new one.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvovel.systems.Bean.ImageBean;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter{
Context context;
    ArrayList<ImageBean> image_list=new ArrayList<>();
    LayoutInflater layoutInflater;



    public GridImageAdapter(Context context, ArrayList<ImageBean> list)
    {
        this.context=context;
        this.image_list=list;
        layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return image_list.size();
    }

    @Override
    public Object getItem(int position) {
        return image_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView;
        // A null convertView means no cell is free for reuse, so a new one is inflated; otherwise
        // the old cell is kept and only its image is replaced.
        if (convertView==null)
        {
            convertView= layoutInflater.inflate(R.layout.activity_grid_view,parent,false);
            imageView= (ImageView) convertView.findViewById(R.id.imageView);
        }
        else
        {
            imageView= (ImageView) convertView.findViewById(R.id.imageView);
        }
        ImageBean  imgBean = (ImageBean) getItem(position);

        Glide.with(context)
                .load(imgBean.getImagePath())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)
                .into(imageView);

        return convertView;
    }
}
