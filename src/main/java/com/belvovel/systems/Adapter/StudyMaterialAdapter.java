/*
 * Shows study material entries in a RecyclerView, one study_material_list row per
 * StudyMaterialBean. Each row has the title, the date, an optional description, a class-section
 * label and a download button shown only when the entry has a link. Rows are bound by position
 * from a list the adapter shares with its caller. Only the download button takes clicks. Its tap
 * reports the adapter position and the button to the listener in a static field, so
 * setOnItemClickListener must have been called before any download button is tapped.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvovel.systems.Bean.StudyMaterialBean;
import com.belvovel.systems.ParentApp.SharedPrefs;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class StudyMaterialAdapter extends RecyclerView.Adapter<StudyMaterialAdapter.MyStudyMaterialViewHolder>{

    private static MyClickListener myClickListener;
    Context context;
    ArrayList<StudyMaterialBean> mainlist;
    /**
     * Both constructors make mainlist and noteList the same list, so getItemCount, binding,
     * addItem and deleteItem all work on one list.
     */
    private ArrayList<StudyMaterialBean> noteList;
    String selected_link;

    public StudyMaterialAdapter(ArrayList<StudyMaterialBean> mainlist, Context context) {
        this.mainlist = mainlist;
        this.context = context;
        this.noteList = mainlist;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public StudyMaterialAdapter(Context context, ArrayList<StudyMaterialBean> noteList) {
        this.context = context;
        this.noteList = noteList;
        mainlist = noteList;
    }

    @Override
    public MyStudyMaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.study_material_list, parent, false);
        MyStudyMaterialViewHolder holder = new MyStudyMaterialViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyStudyMaterialViewHolder holder, int position) {

        // Class and section are read from SharedPrefs on every bind, so a change there appears as
        // rows are rebound.
        SharedPrefs sharedPrefs = new SharedPrefs(context);

        String sectionName=sharedPrefs.GetPreferencesSectionName();
        String className=sharedPrefs.GetPreferencesClassName();

        StudyMaterialBean studyMaterialBean = mainlist.get(position);

        holder.title.setText(studyMaterialBean.getTitle().toUpperCase());

        holder.date.setText(studyMaterialBean.getDate());

        String desc= studyMaterialBean.getDescription();

        // A description of exactly "-" is hidden with GONE, so the row also gives up the space it
        // would take.
        if(desc.equals("-"))
        {
            holder.description.setVisibility(View.GONE);
        }
        else
        {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(desc);
        }

        // For class "5" and section "B", this reads "Class 5-B".
        holder.classR.setText("Class "+className+"-"+ sectionName);

        // The button is hidden when the link is the text "null" or blank after trimming, such as "
        // ". Any other text shows it. A null link throws at the first equals call.
        if(studyMaterialBean.getDownloadLink().equals("null") || studyMaterialBean.getDownloadLink().equals(null) || studyMaterialBean.getDownloadLink().trim().equals(""))
        {
            holder.download.setVisibility(View.GONE);
        }
        else
        {
            holder.download.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mainlist.size();
    }

    /**
     * index may run from 0 to the list size. notifyItemInserted moves the positions of the later
     * rows.
     */
    public void addItem(StudyMaterialBean dataObj, int index) {
        noteList.add(index, dataObj);
        notifyItemInserted(index);

    }

    public void deleteItem(int index) {
        noteList.remove(index);
        notifyItemRemoved(index);
    }

    public static class MyStudyMaterialViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        TextView title;
        TextView description;
        TextView date;
        TextView classR;
        Button download;
        /**
         * Taken from the item view in the constructor, so that bind can create SharedPrefs.
         */
        Context context;

        public MyStudyMaterialViewHolder(View itemView) {

            super(itemView);
            Typeface typeface= Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");
            context=itemView.getContext();
            title=(TextView)itemView.findViewById(R.id.title);
            description=(TextView)itemView.findViewById(R.id.description);
            date=(TextView)itemView.findViewById(R.id.date);
            classR=(TextView)itemView.findViewById(R.id.classR);
            download=(Button) itemView.findViewById(R.id.download);
            // Only the button gets the click listener, so taps elsewhere in the row do nothing.
            download.setOnClickListener(this);
            title.setTypeface(typeface);
            description.setTypeface(typeface);
            date.setTypeface(typeface);
            classR.setTypeface(typeface);
            download.setTypeface(typeface);
        }

        /**
         * getAdapterPosition can return NO_POSITION (-1) if the item was removed before the tap is
         * handled, and the listener receives it as is.
         */
        @Override
        public void onClick(View view) {
            myClickListener.onItemClick(getAdapterPosition(),view);
        }

        /**
         * Matches onBindViewHolder, except that the description text is always set and its
         * visibility is never changed.
         */
        public void bind(StudyMaterialBean studyMaterialBean) {

            SharedPrefs sharedPrefs = new SharedPrefs(context);

            String sectionName=sharedPrefs.GetPreferencesSectionName();
            String className=sharedPrefs.GetPreferencesClassName();

            title.setText(studyMaterialBean.getTitle().toUpperCase());

            description.setText(studyMaterialBean.getDescription());

            date.setText(studyMaterialBean.getDate());

            classR.setText("Class "+className+"-"+ sectionName);

            if(studyMaterialBean.getDownloadLink().equals("null") || studyMaterialBean.getDownloadLink().equals(null) || studyMaterialBean.getDownloadLink().trim().equals(""))
            {
                download.setVisibility(View.GONE);
            }
            else
            {
                download.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Receives the tapped download button and the adapter position of its row.
     */
    public  interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
