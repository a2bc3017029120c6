/*
 * Lists class routine periods under sticky day headers as a StickyRecyclerHeadersAdapter. getItem
 * flattens a ClassRoutineBean into a "day/subject/(time)" string that drives three things:
 * onBindViewHolder splits it into subject and time, getHeaderId groups rows by its first
 * character, and getItemId hashes it. onBindHeaderViewHolder turns the row's day number "1" to "7"
 * into a weekday name. Entries of the same day need to be adjacent to share one header.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.belvovel.systems.Bean.ClassRoutineBean;
import com.belvovel.systems.R;

import java.util.ArrayList;
import java.util.Collection;

public class CRoutineAdapter extends RecyclerView.Adapter<CRoutineAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<CRoutineAdapter.VHolder> {

    ArrayList<ClassRoutineBean> mainlist;
    /**
     * Same list object as mainlist; addItem and deleteItem change it.
     */
    private ArrayList<ClassRoutineBean> noteList;

    Context context;
    /**
     * Static, so shared by every instance of this adapter.
     */
    private static MyClickListener myClickListener;
    public CRoutineAdapter(ArrayList<ClassRoutineBean> mainlist, Context context) {
        super();
        this.mainlist = mainlist;
        this.context=context;
        this. noteList=mainlist;
    }
    public CRoutineAdapter(Context context, ArrayList<ClassRoutineBean> mainlist) {
        super();
        this.mainlist = mainlist;
        this.context=context;
        this. noteList=mainlist;
    }
    public void setOnItemClickListener(MyClickListener myclickListener){
        this.myClickListener=myclickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.class_routine_list,parent,false);
        CRoutineAdapter.MyViewHolder myViewHolder = new CRoutineAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(CRoutineAdapter.MyViewHolder holder, int position) {
        // getItem gives "day/subject/(time)". The last piece is the time and the one before it is
        // the subject. Example: "1/Math/(9:00 - 10:30)" shows "Math" and "(9:00 - 10:30)".
        String sData = getItem(position);
        String[] sSplit = sData.split("/");

        holder.duration.setText(sSplit[sSplit.length-1]);
        holder.subject.setText(sSplit[sSplit.length-2]);
    }
    /**
     * index must be from 0 to the list size; only that one insertion is announced.
     */
    public void addItem(ClassRoutineBean dataObj, int index) {
        noteList.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        noteList.remove(index);
        notifyItemRemoved(index);
    }
    /**
     * The id is the character code of the first character of the item string, which is the first
     * character of day_no. Example: day "1" gives '1', returned as 49, so every row of that day
     * shares header 49 and a new header starts where the id changes. Day numbers of more than one
     * digit would be grouped by their first digit only.
     */
    @Override
    public long getHeaderId(int position) {
        if(position == 0){
            String sData = getItem(position);
            char sSplit = sData.charAt(0);

            return sSplit;
        }
        else
        {
            String sData = getItem(position);
            char sSplit = sData.charAt(0);

            return sSplit;
        }
    }

    @Override
    public CRoutineAdapter.VHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false);
        // The braces create an anonymous subclass of VHolder that adds nothing.
        return new CRoutineAdapter.VHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(CRoutineAdapter.VHolder vholder, int position) {
        TextView tvHeader = ((TextView) vholder.itemView.findViewById(R.id.header));
        // The header font is loaded from assets again on every header bind.
        Typeface font = Typeface.createFromAsset(vholder.itemView.getContext().getAssets(),
                "fonts/blogger_sans.ttf");
        Typeface fontmedium = Typeface.createFromAsset(vholder.itemView.getContext().getAssets(),
                "fonts/blogger_sans_medium.ttf");
        tvHeader.setTypeface(font);

        // position is a row under this header, so its day_no names the day; a value outside "1" to
        // "7" leaves the header text as it was.
        if(mainlist.get(position).getDay_no().equals("1")){
            tvHeader.setText("     MONDAY");
        }
        else if(mainlist.get(position).getDay_no().equals("2")){
            tvHeader.setText("     TUESDAY");
        }
        else if(mainlist.get(position).getDay_no().equals("3")){
            tvHeader.setText("    WEDNESDAY");
        }
        else if(mainlist.get(position).getDay_no().equals("4")){
            tvHeader.setText("    THURSDAY");
        }
        else if(mainlist.get(position).getDay_no().equals("5")){
            tvHeader.setText("     FRIDAY");
        }
        else if(mainlist.get(position).getDay_no().equals("6")){
            tvHeader.setText("   SATURDAY");
        }
        else if(mainlist.get(position).getDay_no().equals("7")){
            tvHeader.setText("    SUNDAY");
        }
    }

    @Override
    public int getItemCount() {
        return mainlist.size();
    }
    public static class VHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView day;
        public VHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.header);
        }

        /**
         * Empty, and the constructor never registers it, so header taps do nothing.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Stable ids are turned on only by this constructor; the other two leave them off.
     */
    public CRoutineAdapter() {
        // set to true to include stable ids
        this.setHasStableIds(true);
    }

    /**
     * notifyDataSetChanged rebinds every row, unlike addItem, which announces a single insertion.
     */
    public void add(ClassRoutineBean data) {
        mainlist.add(data);
        notifyDataSetChanged();
    }

    public void add(int position, ClassRoutineBean item) {
        mainlist.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * A null collection is ignored and nothing is notified.
     */
    public void addAll(Collection<? extends ClassRoutineBean> data) {
        if (data != null) {
            mainlist.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mainlist.clear();
        notifyDataSetChanged();
    }

    /**
     * ArrayList.remove drops the first element that equals item; the adapter is notified even when
     * nothing matched.
     */
    public void remove(ClassRoutineBean item) {
        mainlist.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Minutes are shown with two digits, also when stored as numbers. For example 9 and 0 give "9:00".
     */
    public String  getItem(int i) {

        // Hours are not padded. Example: day "2", subject "Math", start 9 and "5", end 10 and "30"
        // give "2/Math/(9:05 - 10:30)". Minute strings that are not whole numbers throw
        // NumberFormatException.
        return mainlist.get(i).getDay_no()+"/"+mainlist.get(i).getSubject()+"/("
                +mainlist.get(i).getTime_start()+":"+String.format("%02d", Integer.parseInt(mainlist.get(i).getTime_start_min()))+" - "+mainlist.get(i).getTime_end()+":"+String.format("%02d", Integer.parseInt(mainlist.get(i).getTime_end_min()))+")";
    }

    /**
     * Two entries with the same day, subject and times produce the same id.
     */
    @Override
    public long getItemId(int i) {
        // the hash of the item text serves as its id
        return getItem(i).hashCode();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView subject;
        TextView duration;
        public MyViewHolder(View itemView) {
            super(itemView);
            Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(),
                    "fonts/blogger_sans.ttf");

            duration = (TextView) itemView.findViewById(R.id.duration);
            duration.setTypeface(font);

            subject = (TextView) itemView.findViewById(R.id.subject);
            subject.setTypeface(font);

        }

        public void bind(ClassRoutineBean dataObj) {
            // Puts subject and times into the duration view with minutes unpadded: "Math", 9, "0",
            // 10, "30" gives "Math (9:0 - 10:30)". The subject view is not set.
            duration.setText(dataObj.getSubject()+" ("+dataObj.getTime_start()+":"+dataObj.getTime_start_min()+" - "+dataObj.getTime_end()+":"+dataObj.getTime_end_min()+")");
        }


    }
    /**
     * Callback type for a row tap, given its position and view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
