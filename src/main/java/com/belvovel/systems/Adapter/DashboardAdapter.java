/*
 * Shows routine entries on the dashboard, grouped under sticky weekday headers as a
 * StickyRecyclerHeadersAdapter. Each entry is first flattened by getItem into a
 * "day/subject/(time)" string; onBindViewHolder splits that string into the two row texts,
 * getHeaderId takes its first character as the group key, and getItemId hashes it.
 * onBindHeaderViewHolder names the weekday from day_no "1" to "7". The list fields share one
 * ArrayList, and every mutator notifies the RecyclerView after changing it.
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

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<DashboardAdapter.VHolder> {

    ArrayList<ClassRoutineBean> mainlist;
    private ArrayList<ClassRoutineBean> noteList;

    Context context;
    /**
     * Static field: one listener for all instances of this adapter.
     */
    private static DashboardAdapter.MyClickListener myClickListener;
    public DashboardAdapter(ArrayList<ClassRoutineBean> mainlist, Context context) {
        super();
        this.mainlist = mainlist;
        this.context=context;
        // Both fields now name the caller's list, so a change through either is a change to both.
        this. noteList=mainlist;
    }
    public DashboardAdapter(Context context, ArrayList<ClassRoutineBean> mainlist) {
        super();
        this.mainlist = mainlist;
        this.context=context;
        this. noteList=mainlist;
    }
    public void setOnItemClickListener(DashboardAdapter.MyClickListener myclickListener){
        this.myClickListener=myclickListener;
    }


    @Override
    public DashboardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView attaches rows itself.
        View view  = LayoutInflater.from(context).inflate(R.layout.activity_dashboard_adapter,parent,false);
        DashboardAdapter.MyViewHolder myViewHolder = new DashboardAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(DashboardAdapter.MyViewHolder holder, int position) {
        // Example: day "5", "Physics", start 14 and "0", end 15 and "45" build "5/Physics/(14:00 -
        // 15:45)"; the last piece goes to duration and the one before it to subject.
        String sData = getItem(position);
        String[] sSplit = sData.split("/");

        holder.duration.setText(sSplit[sSplit.length-1]);
        holder.subject.setText(sSplit[sSplit.length-2]);
    }
    /**
     * index must lie in 0 to the list size; notifyItemInserted announces only that row.
     */
    public void addItem(ClassRoutineBean dataObj, int index) {
        noteList.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * index must lie in 0 to size minus 1, else IndexOutOfBoundsException.
     */
    public void deleteItem(int index) {
        noteList.remove(index);
        notifyItemRemoved(index);
    }
    /**
     * Returns the char code of day_no's first character, e.g. day "3" gives '3' = 51; adjacent
     * rows with the same code sit under one header.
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
    public DashboardAdapter.VHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false);
        // Anonymous subclass of VHolder with no members of its own.
        return new DashboardAdapter.VHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(DashboardAdapter.VHolder vholder, int position) {
        TextView tvHeader = ((TextView) vholder.itemView.findViewById(R.id.header));
        Typeface font = Typeface.createFromAsset(vholder.itemView.getContext().getAssets(),
                "fonts/blogger_sans.ttf");
        Typeface fontmedium = Typeface.createFromAsset(vholder.itemView.getContext().getAssets(),
                "fonts/blogger_sans_medium.ttf");
        tvHeader.setTypeface(font);

        // Uses the day of the row at position; any other day_no keeps the text a reused header
        // last showed.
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
         * No body and never registered, so headers ignore taps.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Only this constructor enables stable ids.
     */
    public DashboardAdapter() {
        // set to true to include stable ids
        this.setHasStableIds(true);
    }

    public void add(ClassRoutineBean data) {
        mainlist.add(data);
        notifyDataSetChanged();
    }

    /**
     * Inserts at position, which must be from 0 to the list size, then rebinds all rows.
     */
    public void add(int position, ClassRoutineBean item) {
        mainlist.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * Null input is skipped with no notification.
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
     * Removes the first element equal to item, if any, and always notifies.
     */
    public void remove(ClassRoutineBean item) {
        mainlist.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Format is "day/subject/(start:min - end:min)". Minutes are shown with two digits.
     */
    public String  getItem(int i) {

        // Integer.parseInt fails with NumberFormatException on a minute string that is not a whole
        // number, so both minute fields must hold digits.
        return mainlist.get(i).getDay_no()+"/"+mainlist.get(i).getSubject()+"/("
                +mainlist.get(i).getTime_start()+":"+String.format("%02d", Integer.parseInt(mainlist.get(i).getTime_start_min()))+" - "+mainlist.get(i).getTime_end()+":"+String.format("%02d", Integer.parseInt(mainlist.get(i).getTime_end_min()))+")";
    }

    /**
     * Identical entries hash to the same id.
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

        /**
         * Writes subject and raw minute strings into duration only, so minute "0" shows as "9:0".
         */
        public void bind(ClassRoutineBean dataObj) {
            duration.setText(dataObj.getSubject()+" ("+dataObj.getTime_start()+":"+dataObj.getTime_start_min()+" - "+dataObj.getTime_end()+":"+dataObj.getTime_end_min()+")");
        }


    }
    /**
     * Row tap callback with position and view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
