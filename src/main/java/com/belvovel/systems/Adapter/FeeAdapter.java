/*
 * Lists fee records in a RecyclerView: each row shows the upper-cased title, the amount, the due
 * date and a Paid or Unpaid badge, plus the payment date for paid items. The two constructors make
 * noteList and mainlist the same list, so addItem and deleteItem change the rows that getItemCount
 * and onBindViewHolder see. Every holder sends taps to one static MyClickListener set through
 * setOnItemClickListener. Views are found and given the asset font once, when a holder is created,
 * and then filled on each bind.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovel.systems.Bean.FeeBean;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.MyFeeViewHolder>
{
    Context context;
    private ArrayList<FeeBean> noteList,feeBeans;
    ArrayList<FeeBean> mainlist;
    /**
     * Shared by all FeeAdapter instances, so setting it on one adapter replaces it for every
     * other.
     */
    private static FeeAdapter.MyClickListener myClickListener;

    public FeeAdapter(ArrayList<FeeBean> mainlist, Context context)
    {
        this.mainlist = mainlist;
        this.context=context;
        this.noteList = mainlist;
    }
    public void setOnItemClickListener(FeeAdapter.MyClickListener myClickListener)
    {
        FeeAdapter.myClickListener = myClickListener;
    }
    public FeeAdapter(Context context, ArrayList<FeeBean> noteList)
    {
        this.context=context;
        this.noteList = noteList;
        this.mainlist = noteList;
    }
    @Override
    public MyFeeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v= LayoutInflater.from(context).inflate(R.layout.fee_list,viewGroup,false);
        MyFeeViewHolder viewHolder= new MyFeeViewHolder(v,context,feeBeans);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyFeeViewHolder myViewHolder, int position)
    {
        FeeBean bean=mainlist.get(position);
        myViewHolder.title.setText(bean.getTitle().toUpperCase());
        myViewHolder.amount.setText("Amount- "+bean.getAmount());
        myViewHolder.date.setText("date- "+bean.getDate());


        // The match is exact and case-sensitive: only "paid" takes this branch, and anything else,
        // such as "Paid", is shown as unpaid. getStatus() must not return null here.
        if(bean.getStatus().equals("paid"))
        {
            myViewHolder.status.setText("  Paid  ");
            // Visibility is set in both branches because a recycled holder may still carry the
            // state of an earlier row; without this an unpaid row could show a stale paid date.
            myViewHolder.paid_date.setVisibility(View.VISIBLE);
            myViewHolder.paid_date.setText("Paid Date- "+bean.getPayment_sub_date());
            // The padded label and the paid or unpaid drawable together make the badge;
            // ContextCompat loads the drawable in a way that also works on older API levels.
            myViewHolder.status.setBackground(ContextCompat.getDrawable(context, R.drawable.paid));
        }
        else
        {
            myViewHolder.paid_date.setVisibility(View.GONE);
            myViewHolder.status.setText(" Unpaid ");
            myViewHolder.status.setBackground(ContextCompat.getDrawable(context, R.drawable.unpaid));
        }


    }

    public void addItem(FeeBean dataObj, int index)
    {
        noteList.add(index, dataObj);
        notifyItemInserted(index);
    }
    /**
     * Removes by position, so index must be from 0 to size minus 1; after removal every later row
     * moves down by one.
     */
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
        TextView balance_fee,paid_fee;
        TextView title,amount,status,date,paid_date;
        ArrayList<FeeBean> feeBeans=new ArrayList<>();
        Context context;
        public MyFeeViewHolder(View itemView,Context context,ArrayList<FeeBean> feeBeans)
        {
            super(itemView);
            this.feeBeans=feeBeans;
            this.context=context;
            Typeface typeface=Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");
            title= (TextView) itemView.findViewById(R.id.title);
            amount= (TextView) itemView.findViewById(R.id.amount);
            status= (TextView) itemView.findViewById(R.id.status);
            date= (TextView) itemView.findViewById(R.id.date);
            paid_date= (TextView) itemView.findViewById(R.id.paid_date);

            title.setTypeface(typeface);
            amount.setTypeface(typeface);
            status.setTypeface(typeface);
            date.setTypeface(typeface);
            paid_date.setTypeface(typeface);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v)
        {
            // getAdapterPosition() gives the row's current place in the adapter, which can differ
            // from the position it was bound at after inserts or deletes.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
        /**
         * Unlike onBindViewHolder, this sets no backgrounds.
         */
        public void bind(FeeBean bean)
        {
            // The status labels here carry no padding spaces, unlike the badge text set in
            // onBindViewHolder.
            title.setText(bean.getTitle().toUpperCase());
            amount.setText("Amount- "+bean.getAmount());
            date.setText("date- "+bean.getDate());
            if(bean.getStatus().equals("paid"))
            {
                status.setText("Paid");
                paid_date.setVisibility(View.VISIBLE);
                paid_date.setText("Paid Date- "+bean.getPayment_sub_date());
            }
            else
            {
                paid_date.setVisibility(View.GONE);
                status.setText("Unpaid");
            }


        }
    }
    public interface MyClickListener
    {
        public void onItemClick(int position, View v);
    }

}
