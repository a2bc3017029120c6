/*
 * Shows notices in a RecyclerView, one notice_board_list row per NoticeBoardBean. The title is
 * upper-cased, and the notice text and date are shown as stored. Rows are bound by position from a
 * list the adapter shares with its caller. Row taps are forwarded with their position to a
 * listener held in a static field, so the last listener set on any instance receives the taps from
 * all of them.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovel.systems.Bean.NoticeBoardBean;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.MyNoticeBoardViewHolder>{

    private static MyClickListener myClickListener;
    Context context;
    ArrayList<NoticeBoardBean> mainlist;
    /**
     * Either constructor makes mainlist and noteList the same list, so edits through addItem and
     * deleteItem are what getItemCount and binding see.
     */
    private ArrayList<NoticeBoardBean> noteList;

    public NoticeBoardAdapter(ArrayList<NoticeBoardBean> mainlist, Context context) {
        this.mainlist = mainlist;
        this.context = context;
        this.noteList = mainlist;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public NoticeBoardAdapter(Context context, ArrayList<NoticeBoardBean> noteList) {
        this.context = context;
        this.noteList = noteList;
        mainlist = noteList;
    }

    @Override
    public MyNoticeBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.notice_board_list, parent, false);
        MyNoticeBoardViewHolder holder = new MyNoticeBoardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyNoticeBoardViewHolder holder, int position) {

        NoticeBoardBean noticeBoardBean = mainlist.get(position);

        // A null title throws here, and toUpperCase uses the default locale.
        holder.title.setText(noticeBoardBean.getTitle().toUpperCase());

        holder.notice.setText(noticeBoardBean.getNotice());

        // The date is shown exactly as stored, with no parsing or reformatting.
        holder.date.setText(noticeBoardBean.getDate());
    }

    @Override
    public int getItemCount() {
        return mainlist.size();
    }

    /**
     * index may run from 0 to the list size. notifyItemInserted shifts the positions of the later
     * rows.
     */
    public void addItem(NoticeBoardBean dataObj, int index) {
        noteList.add(index, dataObj);
        notifyItemInserted(index);

    }

    /**
     * Removal moves later items down by one, and notifyItemRemoved keeps the holders' adapter
     * positions in step.
     */
    public void deleteItem(int index) {
        noteList.remove(index);
        notifyItemRemoved(index);
    }

    public static class MyNoticeBoardViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        TextView title;
        TextView notice;
        TextView date;

        public MyNoticeBoardViewHolder(View itemView) {

            super(itemView);
            Typeface typeface= Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");
            title=(TextView)itemView.findViewById(R.id.title);
            notice=(TextView)itemView.findViewById(R.id.notice);
            date=(TextView)itemView.findViewById(R.id.date);
            title.setTypeface(typeface);
            notice.setTypeface(typeface);
            date.setTypeface(typeface);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This forwards the adapter position to the static listener, if one is set.
            if(myClickListener != null)
                myClickListener.onItemClick(getAdapterPosition(),view);
        }

        /**
         * Sets the same three views as onBindViewHolder, but from a bean passed in rather than a
         * list position.
         */
        public void bind(NoticeBoardBean noticeBoardBean) {

            title.setText(noticeBoardBean.getTitle().toUpperCase());

            notice.setText(noticeBoardBean.getNotice());

            date.setText(noticeBoardBean.getDate());
        }
    }

    /**
     * Receives the tapped row's adapter position, which can be NO_POSITION if the item was just
     * removed.
     */
    public  interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
