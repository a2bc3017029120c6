/*
 * Binds a list of syllabus entries to RecyclerView rows. Each row shows an upper-cased title, a
 * date, an optional description, the class and section read from SharedPrefs, and a download
 * button that appears only when the entry names a file. The view holder wires only that button,
 * and it reports to a listener held in a static field. The screen must therefore call
 * setOnItemClickListener before any button is tapped; the listener gets the row position and the
 * tapped view and looks the entry up itself.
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

import com.belvovel.systems.Bean.SyllabusBean;
import com.belvovel.systems.ParentApp.SharedPrefs;
import com.belvovel.systems.R;

import java.util.ArrayList;

/**
 * Adapter for syllabus rows with a download button when a file exists.
 */
public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.MySyllabusViewHolder> {

    /**
     * The listener is static, so a listener set on one instance also serves the adapters the
     * screen creates after a fetch.
     */
    private static MyClickListener myClickListener;
    Context context;
    /**
     * The adapter keeps this list as given. Both the row count and the row content come from it,
     * so a change to the list shows only after a notify call.
     */
    ArrayList<SyllabusBean> mainlist;

    public SyllabusAdapter(Context context, ArrayList<SyllabusBean> mainlist) {
        this.context = context;
        this.mainlist = mainlist;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        SyllabusAdapter.myClickListener = myClickListener;
    }

    @Override
    public MySyllabusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.syllabus_list, parent, false);
        return new MySyllabusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MySyllabusViewHolder holder, int position) {
        // Class and section are read on every bind and are the same for every row; they come from
        // the stored profile, not from the entry's own class_std.
        SharedPrefs sharedPrefs = new SharedPrefs(context);
        String sectionName = sharedPrefs.GetPreferencesSectionName();
        String className = sharedPrefs.GetPreferencesClassName();

        SyllabusBean syllabusBean = mainlist.get(position);

        // The title must not be null, since toUpperCase is called on it.
        holder.title.setText(syllabusBean.getTitle().toUpperCase());
        holder.date.setText(syllabusBean.getDate());

        // "-" marks a missing description.
        String desc = syllabusBean.getDescription();
        // equals is called on the description, so it must not be null; an empty string is shown as
        // empty text, not hidden.
        if (desc.equals("-")) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(desc);
        }

        // For class 5 and section B the row reads "Class 5-B".
        holder.classR.setText("Class " + className + "-" + sectionName);

        // The text "null" or a blank file name means nothing to download.
        String download = syllabusBean.getDownload();
        // The null check comes first, so the other two tests never run on null. A value of "  "
        // trims to empty and hides the button, while "notes.pdf" shows it.
        if (download == null || download.equals("null") || download.trim().equals("")) {
            holder.download.setVisibility(View.GONE);
        } else {
            holder.download.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mainlist.size();
    }

    public static class MySyllabusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView description;
        TextView date;
        TextView classR;
        Button download;

        public MySyllabusViewHolder(View itemView) {
            super(itemView);
            // Each holder loads the font from assets again; the five views of one row share that
            // one Typeface.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/blogger_sans.ttf");
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            date = (TextView) itemView.findViewById(R.id.date);
            classR = (TextView) itemView.findViewById(R.id.classR);
            download = (Button) itemView.findViewById(R.id.download);
            // Only the download button reports clicks, with the row position and the button view.
            download.setOnClickListener(this);
            title.setTypeface(typeface);
            description.setTypeface(typeface);
            date.setTypeface(typeface);
            classR.setTypeface(typeface);
            download.setTypeface(typeface);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is being
            // re-laid out, so the listener has to check the position before indexing the list.
            myClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
