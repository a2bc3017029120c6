/*
 * Lists dashboard notices in a RecyclerView, each row showing an upper-case title, the notice text
 * and its date as stored. Rows are inflated from dash_notice_board_list and bound from mainlist by
 * position. addItem and deleteItem edit the same list through noteList and notify the
 * RecyclerView. A tap on a row is forwarded with its adapter position to a listener held in a
 * static field, so one listener serves every instance.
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

public class DashboardNoticeRecyclerViewAdapter extends RecyclerView.Adapter<DashboardNoticeRecyclerViewAdapter.MyNoticeBoardViewHolder> {
    /**
     * noteList and mainlist are set to the same list by either constructor, so edits through
     * noteList show up in binding and counting.
     */
    private ArrayList<NoticeBoardBean> noteList;
    Context context;
    ArrayList<NoticeBoardBean> mainlist;
    /**
     * Static, so setting a listener on any instance replaces it for all instances, and the nested
     * holder can reach it without an adapter reference.
     */
    private static MyClickListener myClickListener;


    public DashboardNoticeRecyclerViewAdapter(ArrayList<NoticeBoardBean> list, Context c){
        mainlist=list;
        context=c;
        noteList = list;
    }
    public void setOnItemClickListener(MyClickListener myClickListener) {
        DashboardNoticeRecyclerViewAdapter.myClickListener = myClickListener;
    }
    public DashboardNoticeRecyclerViewAdapter(Context context, ArrayList<NoticeBoardBean> noteList) {
        this.context = context;
        this.noteList = noteList;
        mainlist = noteList;
    }

    @Override
    public MyNoticeBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dash_notice_board_list, parent, false);
        return new MyNoticeBoardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyNoticeBoardViewHolder holder, int position) {
        NoticeBoardBean noticeBoardBean=mainlist.get(position);
        // The title must not be null, since it is upper-cased without a check.
        holder.title.setText(noticeBoardBean.getTitle().toUpperCase());
        holder.notice.setText(noticeBoardBean.getNotice());
        // The date is shown exactly as stored, with no parsing or reformatting.
        holder.date.setText(noticeBoardBean.getDate());
    }

    /**
     * index must be from 0 to size. The list changes first, then the RecyclerView is told which
     * position was added.
     */
    public void addItem(NoticeBoardBean dataObj, int index) {
        noteList.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        noteList.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mainlist.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public static class MyNoticeBoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, notice, date;

        public MyNoticeBoardViewHolder(View itemView) {
            super(itemView);

            Typeface tf = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");

            title = (TextView) itemView.findViewById(R.id.title);
            notice = (TextView) itemView.findViewById(R.id.notice);
            date = (TextView) itemView.findViewById(R.id.date);

            title.setTypeface(tf);
            notice.setTypeface(tf);
            date.setTypeface(tf);
            // The whole row forwards taps to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener set, a tap does nothing.
            if (myClickListener != null)
                myClickListener.onItemClick(getAdapterPosition(), v);
        }

        /**
         * Fills the same three views as onBindViewHolder, for callers that hold a bean rather than
         * a position.
         */
        public void bind(NoticeBoardBean noticeBoardBean) {
            title.setText(noticeBoardBean.getTitle().toUpperCase());
            notice.setText(noticeBoardBean.getNotice());
            date.setText(noticeBoardBean.getDate());
        }
    }
}
