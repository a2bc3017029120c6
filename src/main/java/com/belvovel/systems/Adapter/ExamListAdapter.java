/*
 * Shows a list of ExamListBean rows in a RecyclerView, each with the name and year on one line and
 * the date below, in a font loaded from the app's assets. Both constructors point noteList and
 * mainlist at the same list, so addItem and deleteItem change what getItemCount and
 * onBindViewHolder read. Taps go from each holder to one static MyClickListener that
 * setOnItemClickListener installs, so a listener must be set before the first tap.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovel.systems.Bean.ExamListBean;
import com.belvovel.systems.Bean.FeeBean;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.MyViewHolder>
{
    Context context;
    private ArrayList<ExamListBean> noteList;
    ArrayList<ExamListBean> mainlist;
    /**
     * Static, so every ExamListAdapter instance shares one listener and the last call to
     * setOnItemClickListener wins.
     */
    private static ExamListAdapter.MyClickListener myClickListener;

    public ExamListAdapter(ArrayList<ExamListBean> mainlist, Context context)
    {
        this.mainlist = mainlist;
        this.context=context;
        this.noteList = mainlist;
    }
    public void setOnItemClickListener(ExamListAdapter.MyClickListener myClickListener)
    {
        ExamListAdapter.myClickListener = myClickListener;
    }
    public ExamListAdapter(Context context, ArrayList<ExamListBean> noteList)
    {
        this.context=context;
        this.noteList = noteList;
        this.mainlist = noteList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v= LayoutInflater.from(context).inflate(R.layout.exam_list_item,viewGroup,false);
        MyViewHolder viewHolder= new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position)
    {
        ExamListBean bean=mainlist.get(position);
        // A name of Midterm and a year of 2 reads "Midterm (2)".
        myViewHolder.title.setText(bean.getName()+" "+("("+bean.getYear()+")"));
        myViewHolder.status.setText(bean.getDate());
    }

    /**
     * index must be from 0 to the list size or ArrayList.add throws; the notify call lets the view
     * animate just that row instead of rebinding every row.
     */
    public void addItem(ExamListBean dataObj, int index)
    {
        noteList.add(index, dataObj);
        notifyItemInserted(index);
    }
    public void deleteItem(int index)
    {
        noteList.remove(index);
        notifyItemRemoved(index);
    }
    @Override
    public int getItemCount()
    {
        return mainlist.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView title,status;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            // The font is loaded once per holder, not once per bind, and holders are reused across
            // many rows.
            Typeface typeface=Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");
            title= (TextView) itemView.findViewById(R.id.title);
            status= (TextView) itemView.findViewById(R.id.status);


            title.setTypeface(typeface);
            status.setTypeface(typeface);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v)
        {
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
        public void bind(FeeBean bean)
        {
            title.setText(bean.getTitle());
            status.setText(bean.getDate());

        }
    }
    public interface MyClickListener
    {
        public void onItemClick(int position, View v);
    }

}
