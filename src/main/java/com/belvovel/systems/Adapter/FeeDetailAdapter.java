/*
 * Lists individual fee payments in a RecyclerView, each row showing the amount, payment method and
 * date in a font loaded from the app's assets. Both constructors make noteList and mainlist one
 * list, so addItem and deleteItem change the rows that getItemCount and onBindViewHolder read. A
 * static MyClickListener can be set through setOnItemClickListener and is shared by all instances.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovel.systems.Bean.FeeDetailBean;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class FeeDetailAdapter extends RecyclerView.Adapter<FeeDetailAdapter.MyFeeViewHolder>
{
    Context context;
    private ArrayList<FeeDetailBean> noteList,feeDetailBeans;
    ArrayList<FeeDetailBean> mainlist;
    private static FeeDetailAdapter.MyClickListener myClickListener;

    public FeeDetailAdapter(ArrayList<FeeDetailBean> mainlist, Context context)
    {
        this.mainlist = mainlist;
        this.context=context;
        this.noteList = mainlist;
    }
    public void setOnItemClickListener(FeeDetailAdapter.MyClickListener myClickListener)
    {
        FeeDetailAdapter.myClickListener = myClickListener;
    }
    public FeeDetailAdapter(Context context, ArrayList<FeeDetailBean> noteList)
    {
        this.context=context;
        this.noteList = noteList;
        this.mainlist = noteList;
    }
    @Override
    public MyFeeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself;
        // attaching it here would give the view a parent twice and make that step throw.
        View v= LayoutInflater.from(context).inflate(R.layout.feedetail_list,viewGroup,false);
        MyFeeViewHolder viewHolder= new MyFeeViewHolder(v,context,feeDetailBeans);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyFeeViewHolder myViewHolder, int position)
    {
        FeeDetailBean bean=mainlist.get(position);
        // Each bind sets all three fields, so a recycled holder shows nothing left over from its
        // previous row.
        myViewHolder.amount.setText(bean.getAmount());
        // Writes each bound amount to the debug log under a fixed tag.
        Log.d("cvhgsus",bean.getAmount()+"");
        myViewHolder.method.setText(bean.getMethod());
        myViewHolder.date.setText(bean.getDate());

    }

    /**
     * index may be anything from 0 to the current size; items at and after it move up by one.
     */
    public void addItem(FeeDetailBean dataObj, int index)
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

    public static class MyFeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView amount,date,method;
        ArrayList<FeeDetailBean> feeDetailBean=new ArrayList<>();
        Context context;
        public MyFeeViewHolder(View itemView, Context context, ArrayList<FeeDetailBean> feeDetailBean)
        {
            super(itemView);
            this.feeDetailBean=feeDetailBean;
            this.context=context;
            Typeface typeface=Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");
            // The amount view uses the id amount1, so the feedetail_list layout must define that
            // id; otherwise findViewById returns null and setTypeface below throws.
            amount= (TextView) itemView.findViewById(R.id.amount1);
            date= (TextView) itemView.findViewById(R.id.date);
            method= (TextView) itemView.findViewById(R.id.method);

            amount.setTypeface(typeface);
            date.setTypeface(typeface);
            method.setTypeface(typeface);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v)
        {
        }
        /**
         * Sets the same three fields as onBindViewHolder, without the log line.
         */
        public void bind(FeeDetailBean bean)
        {
            amount.setText(bean.getAmount());
            date.setText(bean.getDate());
            method.setText(bean.getMethod());
        }
    }
    public interface MyClickListener
    {
        public void onItemClick(int position, View v);
    }

}
