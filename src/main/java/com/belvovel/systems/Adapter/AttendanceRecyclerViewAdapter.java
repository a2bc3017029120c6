/*
 * Shows one attendance entry per row in a RecyclerView, turning each AttendanceBean status code
 * into a label, a detail line, a colored badge background and a colored dot. onCreateViewHolder
 * inflates the row, and MyViewHolder loads the font and finds its views once. onBindViewHolder
 * then reads the bean at the position and rewrites the views, since holders are reused for other
 * positions. Both list fields point to one ArrayList, so addItem and deleteItem change what
 * onBindViewHolder and getItemCount see. Taps reach the single static MyClickListener through each
 * holder's onClick.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.ParentApp.SharedPrefs;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class AttendanceRecyclerViewAdapter extends RecyclerView.Adapter<AttendanceRecyclerViewAdapter.MyViewHolder> {
    /**
     * Holds the rows read by onBindViewHolder; both constructors make it the same list object as
     * noteList.
     */
    ArrayList<AttendanceBean> mainlist;
    /**
     * Same list object as mainlist; addItem and deleteItem change it and getItemCount reports its
     * size.
     */
    private ArrayList<AttendanceBean> noteList;
    Context context;
    /**
     * Static, so one listener is shared by every instance of this adapter and all their holders;
     * setting it on any adapter replaces it for all of them.
     */
    private static MyClickListener myClickListener;
    public AttendanceRecyclerViewAdapter(ArrayList<AttendanceBean> mainlist, Context context) {
        super();
        this.mainlist = mainlist;
        this.context=context;
        // The caller's list is kept, not copied, so changes made through either field or by the
        // caller appear on the next bind, but RecyclerView only learns of the caller's own changes
        // if it is notified.
        this. noteList=mainlist;
    }
    public void setOnItemClickListener(AttendanceRecyclerViewAdapter.MyClickListener myclickListener){
        this.myClickListener=myclickListener;
    }




    /**
     * Same effect as the other constructor, with the parameters swapped.
     */
    public AttendanceRecyclerViewAdapter(Context context, ArrayList<AttendanceBean> mainlist) {
        this.context=context;
        this.noteList=mainlist;
        this.mainlist=mainlist;
    }



    @Override
    public AttendanceRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row the parent's layout params.
        View view  = LayoutInflater.from(context).inflate(R.layout.attendance_item,parent,false);
        AttendanceRecyclerViewAdapter.MyViewHolder myViewHolder = new AttendanceRecyclerViewAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AttendanceRecyclerViewAdapter.MyViewHolder holder, int position) {
        SharedPrefs session = new SharedPrefs(context);

        AttendanceBean att = mainlist.get(position);
        // Reset first: a recycled holder last bound to an unknown status would otherwise keep its
        // row hidden.
        holder.row.setVisibility(View.VISIBLE);
        // Status codes: "0" no mark, "1" present, "2" absent, "3" holiday; any other value hides
        // the row. equals is called on getStatus(), so the bean must carry a non-null status or a
        // NullPointerException is thrown.
        if(att.getStatus().equals("0")){
            holder.status.setBackgroundResource(0);
            holder.status.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_nomark));
            holder.status.setText("No mark");
            holder.inTime.setText("No attendance mark today");
            holder.outTime.setVisibility(View.GONE);
            holder.dot.setBackgroundResource(0);
            holder.dot.setBackground(ContextCompat.getDrawable(context, R.drawable.nomark_dot));
        }
        else{
            if(att.getStatus().equals("1")){
                holder.status.setBackgroundResource(0);
                holder.status.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_present));
                // A missing, empty or "-" in-time counts as a manual mark, so no in/out times are
                // shown.
                if(att.getIn_time() == null || att.getIn_time().equals("") || att.getIn_time().equals("-")){
                    holder.outTime.setVisibility(View.GONE);
                    holder.inTime.setText("Attendance marked manually");
                    holder.status.setText("Present");
                    holder.dot.setBackgroundResource(0);
                    holder.dot.setBackground(ContextCompat.getDrawable(context, R.drawable.present_dot));
                }
                else{
                    holder.inTime.setText("In Time: " + att.getIn_time());
                    // Made visible again because every other branch hides it and the holder may be
                    // reused. Example: a holder bound with status "2" and then rebound with status
                    // "1" and an in-time shows both time lines again.
                    holder.outTime.setVisibility(View.VISIBLE);
                    holder.outTime.setText("Out Time: " + att.getOut_time());
                    holder.status.setText("Present");
                    holder.dot.setBackgroundResource(0);
                    holder.dot.setBackground(ContextCompat.getDrawable(context, R.drawable.present_dot));
                }
            }
            else if(att.getStatus().equals("2")){

                holder.status.setBackgroundResource(0);
                holder.status.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_absent));
                holder.outTime.setVisibility(View.GONE);
                holder.inTime.setText("Not attending");
                holder.status.setText("Absent");
                holder.dot.setBackgroundResource(0);
                holder.dot.setBackground(ContextCompat.getDrawable(context, R.drawable.absent_dot));
            }
            else if(att.getStatus().equals("3")){
                holder.status.setBackgroundResource(0);
                holder.status.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_holiday));
                holder.status.setText("Holiday");
                holder.inTime.setText("Nobody attended");
                holder.outTime.setVisibility(View.GONE);
                holder.dot.setBackgroundResource(0);
                holder.dot.setBackground(ContextCompat.getDrawable(context, R.drawable.holiday_dot));
            }
            else{
                // Only the row container is hidden; the texts and dot keep whatever a previous
                // bind set.
                holder.row.setVisibility(View.GONE);
            }
        }


    }
    /**
     * index must be from 0 to the list size; notifyItemInserted updates just that row instead of
     * rebinding every row.
     */
    public void addItem(AttendanceBean dataObj, int index) {
        noteList.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * index must be from 0 to size minus 1, or ArrayList throws IndexOutOfBoundsException.
     */
    public void deleteItem(int index) {
        noteList.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        // Reads noteList, the same list as mainlist, so the count matches the positions
        // onBindViewHolder indexes.
        return noteList.size();
    }

    /**
     * Caches the row's views so they are not looked up on every bind, and forwards taps on the row
     * to the shared listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        TextView inTime;
        TextView outTime;
        TextView status;
        LinearLayout row;
        ImageView dot;
        Context context;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Loaded once per holder from the app's assets; the font file must be present there.
            Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(),
                    "fonts/blogger_sans.ttf");
            inTime = (TextView) itemView.findViewById(R.id.in_time);
            inTime.setTypeface(font);

            outTime = (TextView) itemView.findViewById(R.id.out_time);
            outTime.setTypeface(font);

            status = (TextView) itemView.findViewById(R.id.status);
            status.setTypeface(font);

            // row is the container hidden for unknown statuses; dot only ever gets a background,
            // never text.
            row = (LinearLayout) itemView.findViewById(R.id.row);
            dot = (ImageView) itemView.findViewById(R.id.dot);
            this.context=itemView.getContext();
            // The holder itself handles taps anywhere on the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while a layout update
            // is pending. Without a listener set, a tap does nothing.
            if(myClickListener != null)
                myClickListener.onItemClick(getAdapterPosition(),v);
        }

        /**
         * Applies the same status mapping as onBindViewHolder to a bean passed in directly, using
         * the context taken from the item view, so it needs no adapter position.
         */
        public void bind(AttendanceBean dataObj) {
            SharedPrefs session = new SharedPrefs(context);
            session.GetPreferencesStudentName();
            AttendanceBean att = dataObj;
            // Reset for reuse, as in onBindViewHolder.
            row.setVisibility(View.VISIBLE);
            if(att.getStatus().equals("0")){
                status.setBackgroundResource(0);
                status.setBackground(ContextCompat.getDrawable(context , R.drawable.corner_nomark));
                status.setText("No mark");
                inTime.setText("No attendance mark today");
                outTime.setVisibility(View.GONE);
                dot.setBackgroundResource(0);
                dot.setBackground(ContextCompat.getDrawable(context, R.drawable.nomark_dot));
            }
            else if(att.getStatus().equals("1")){
                status.setBackgroundResource(0);
                status.setBackground(ContextCompat.getDrawable(context , R.drawable.corner_present));
                if(att.getIn_time() == null || att.getIn_time().equals("") || att.getIn_time().equals("-")){
                    outTime.setVisibility(View.GONE);
                    inTime.setText("Attendance marked manually");
                    status.setText("Present");
                    dot.setBackgroundResource(0);
                    dot.setBackground(ContextCompat.getDrawable(context, R.drawable.present_dot));
                }
                else{
                    inTime.setText("In Time: " + att.getIn_time());
                    // Shown again since every other status hides it.
                    outTime.setVisibility(View.VISIBLE);
                    outTime.setText("Out Time: " + att.getOut_time());
                    status.setText("Present");
                    dot.setBackgroundResource(0);
                    dot.setBackground(ContextCompat.getDrawable(context, R.drawable.present_dot));
                }
            }
            else if(att.getStatus().equals("2")){
                status.setBackgroundResource(0);
                status.setBackground(ContextCompat.getDrawable(context , R.drawable.corner_absent));
                status.setText("Absent");
                inTime.setText("Not attending");
                outTime.setVisibility(View.GONE);
                dot.setBackgroundResource(0);
                dot.setBackground(ContextCompat.getDrawable(context, R.drawable.absent_dot));
            }
            else if(att.getStatus().equals("3")){
                status.setBackgroundResource(0);
                status.setBackground(ContextCompat.getDrawable(context , R.drawable.corner_holiday));
                status.setText("Holiday");
                inTime.setText("Nobody attended");
                outTime.setVisibility(View.GONE);
                dot.setBackgroundResource(0);
                dot.setBackground(ContextCompat.getDrawable(context, R.drawable.holiday_dot));
            }
            else{
                row.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Callback for row taps; position is the holder's adapter position and v is the tapped row
     * view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
