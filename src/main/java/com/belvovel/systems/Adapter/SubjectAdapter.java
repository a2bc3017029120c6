/*
 * Shows subjects and their teachers in a RecyclerView, one subject_list row per SubjectBean, with
 * row backgrounds alternating by position. Rows are bound by position from a list the adapter
 * shares with its caller. A row tap is forwarded with its position to a listener held in a static
 * field, which every SubjectAdapter shares.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovel.systems.Bean.SubjectBean;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MySubjectViewHolder> {

    private static MyClickListener myClickListener;
    Context context;
    ArrayList<SubjectBean> mainlist;
    /**
     * Both constructors make mainlist and noteList one list, so addItem and deleteItem change what
     * getItemCount and binding read.
     */
    private ArrayList<SubjectBean> noteList;
    String selected_link;

    public SubjectAdapter(ArrayList<SubjectBean> mainlist, Context context) {
        this.mainlist = mainlist;
        this.context = context;
        this.noteList = mainlist;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public SubjectAdapter(Context context, ArrayList<SubjectBean> noteList) {
        this.context = context;
        this.noteList = noteList;
        mainlist = noteList;
    }

    @Override
    public MySubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.subject_list, parent, false);
        MySubjectViewHolder holder = new MySubjectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MySubjectViewHolder holder, int position) {

        SubjectBean subjectBean = mainlist.get(position);

        // Concatenating with "" turns a null name or teacher into the text "null" instead of
        // passing null to setText.
        holder.name.setText(""+ subjectBean.getName());

        holder.teacher.setText(""+ subjectBean.getTeacher());

        // The test holds for odd positions only. Rows 1, 3 and 5 get white, and rows 0, 2 and 4
        // get oddColor.
        if (position != 0 && position%2 != 0) {

            holder.row.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.row.setBackgroundColor(ContextCompat.getColor(context, R.color.oddColor));
        }
    }

    @Override
    public int getItemCount() {
        return mainlist.size();
    }

    /**
     * index may run from 0 to the list size, and ArrayList throws IndexOutOfBoundsException
     * outside that range.
     */
    public void addItem(SubjectBean dataObj, int index) {
        noteList.add(index, dataObj);
        notifyItemInserted(index);

    }

    public void deleteItem(int index) {
        noteList.remove(index);
        notifyItemRemoved(index);
    }

    public static class MySubjectViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        TextView name;
        TextView teacher;
        LinearLayout row;

        public MySubjectViewHolder(View itemView) {

            super(itemView);
            Typeface typeface= Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");
            name=(TextView)itemView.findViewById(R.id.name);
            teacher=(TextView)itemView.findViewById(R.id.teacher);
            // row is the layout whose background colour alternates in onBindViewHolder.
            row=(LinearLayout)itemView.findViewById(R.id.row);
            name.setTypeface(typeface);
            teacher.setTypeface(typeface);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener set, a tap does nothing.
            if(myClickListener != null)
                myClickListener.onItemClick(getAdapterPosition(),view);
        }

        /**
         * Sets the name and teacher directly, so a null goes to setText as is, and the row
         * background is left unchanged.
         */
        public void bind(SubjectBean subjectBean) {

            name.setText(subjectBean.getName());

            teacher.setText(subjectBean.getTeacher());
        }
    }

    /**
     * Receives the tapped row's adapter position and view. The position can be NO_POSITION if the
     * item was removed before the tap was handled.
     */
    public  interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
