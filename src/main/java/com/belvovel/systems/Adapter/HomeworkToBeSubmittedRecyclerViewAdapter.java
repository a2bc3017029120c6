/*
 * Shows homework items in a RecyclerView, one list_item row per HomeworkBean, with the title, an
 * optional description, a class-section-subject label, the submission date reformatted for
 * display, and a button that depends on the first attachment slot. The adapter binds rows and
 * counts items from one list, and it passes that same list to each MyViewHolder. The holder uses
 * the list to look up the tapped row by adapter position. A tap opens HomeworkDetails with the
 * item's title, description and raw date, plus the attachment names that are not placeholders.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvovel.systems.Bean.HomeworkBean;
import com.belvovel.systems.ParentApp.HomeworkDetails;
import com.belvovel.systems.ParentApp.SharedPrefs;
import com.belvovel.systems.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeworkToBeSubmittedRecyclerViewAdapter extends RecyclerView.Adapter<HomeworkToBeSubmittedRecyclerViewAdapter.MyViewHolder> {

    /**
     * Static, so every instance of this adapter shares it, and calling setOnItemClickListener on
     * any instance replaces it for all of them.
     */
    private static MyClickListener myClickListener;
    Context context;
    /**
     * After either constructor, mainlist and homeworkBeans point at the same list object, held by
     * reference and not copied. Binding through one and counting, adding or removing through the
     * other therefore work on the same data.
     */
    ArrayList<HomeworkBean> mainlist;
    private ArrayList<HomeworkBean> homeworkBeans;

    public HomeworkToBeSubmittedRecyclerViewAdapter(ArrayList<HomeworkBean> mainlist, Context context) {
        this.mainlist = mainlist;
        this.context = context;
        this.homeworkBeans = mainlist;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public HomeworkToBeSubmittedRecyclerViewAdapter(Context context, ArrayList<HomeworkBean> homeworkBeans) {
        this.context = context;
        this.homeworkBeans = homeworkBeans;
        mainlist = homeworkBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        // The holder receives the list the adapter reads, so onClick can turn its adapter position
        // into the item the row shows.
        MyViewHolder holder = new MyViewHolder(view,context,homeworkBeans);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Class and section are read from SharedPrefs on every bind, so a change there appears as
        // rows are rebound.
        SharedPrefs sharedPrefs = new SharedPrefs(context);

        String sectionName=sharedPrefs.GetPreferencesSectionName();
        String className=sharedPrefs.GetPreferencesClassName();

        HomeworkBean homeworkBean = mainlist.get(position);

        holder.title.setText(homeworkBean.getTitle().toUpperCase());

        String desc= homeworkBean.getDescription();

        // A description of exactly "-" is hidden with INVISIBLE, which keeps its space in the row,
        // unlike GONE.
        if(desc.equals("-"))
        {
            holder.desc.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(desc);
        }

        // For class "5", section "B" and subject "Maths", this reads "Class 5-B Maths".
        holder.subject_name.setText("Class "+className+"-"+ sectionName+" " +homeworkBean.getSubject_name());

        // The stored date is split on "-" as day-month-year: part 0 is the day, part 1 the 1-based
        // month, made 0-based for Calendar, and part 2 the year. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] sub_date= homeworkBean.getDate1().split("-");
        int year= Integer.parseInt(sub_date[2]);
        int month= Integer.parseInt(sub_date[1])-1;
        int day= Integer.parseInt(sub_date[0]);
        Calendar calendar= Calendar.getInstance();
        calendar.set(year,month,day);
        Date s_date= new Date(calendar.getTimeInMillis());
        // Gives an abbreviated month name in the default locale, a two-digit day and the year. For
        // example, day 7 of month 3 starts "Mar 07," in English.
        SimpleDateFormat format1 = new SimpleDateFormat("MMM dd, yyyy");
        String s_dates = format1.format(s_date);

        holder.s_date.setText(s_dates);

        // Only the first of the four file slots decides the button. It is hidden when that slot is
        // "", "null" or "-", even if later slots hold names.
        if(homeworkBean.getFile_name1().equals("") ||homeworkBean.getFile_name1().equals(null) || homeworkBean.getFile_name1().equals("null") ||homeworkBean.getFile_name1().equals("-"))
        {
            holder.img_link.setVisibility(View.GONE);
        }
        else
        {
            holder.img_link.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return homeworkBeans.size();
    }

    /**
     * index may run from 0 to the list size, and ArrayList throws IndexOutOfBoundsException
     * outside that range. notifyItemInserted lets RecyclerView shift the later rows' positions.
     */
    public void addItem(HomeworkBean dataObj, int index) {
        homeworkBeans.add(index, dataObj);
        notifyItemInserted(index);

    }

    public void deleteItem(int index) {
        homeworkBeans.remove(index);
        notifyItemRemoved(index);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        Context context;
        ArrayList<HomeworkBean> homeworkBeans= new ArrayList<>();
        TextView title;
        TextView desc;
        TextView subject_name;
        TextView s_date;
        Button img_link;

        public MyViewHolder(View itemView, Context context, ArrayList<HomeworkBean> homeworkBeans) {

            super(itemView);
            this.homeworkBeans=homeworkBeans;
            this.context=context;
            Typeface typeface=Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");
            title=(TextView)itemView.findViewById(R.id.title);
            desc=(TextView)itemView.findViewById(R.id.desc);
            subject_name=(TextView)itemView.findViewById(R.id.s_name);
            s_date=(TextView)itemView.findViewById(R.id.sub_date);
            img_link=(Button) itemView.findViewById(R.id.image);
            title.setTypeface(typeface);
            desc.setTypeface(typeface);
            subject_name.setTypeface(typeface);
            s_date.setTypeface(typeface);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view ) {

            // NO_POSITION comes back when the item was removed or the adapter changed but has not
            // been laid out yet. Indexing the list with it (-1) would throw.
            int position=getAdapterPosition();
            if(position == RecyclerView.NO_POSITION)
                return;
            HomeworkBean homeworkBean = this.homeworkBeans.get(position);

            ArrayList<String> images=new ArrayList<>();

            // The four file slots are gathered in a fixed order. Slots holding an empty value,
            // "null" or "-" are dropped below, so "images" carries 0 to 4 names in slot order.
            images.add(0, homeworkBean.getFile_name1());
            images.add(1, homeworkBean.getFile_name2());
            images.add(2, homeworkBean.getFile_name3());
            images.add(3, homeworkBean.getFile_name4());

            Intent intent = new Intent(context, HomeworkDetails.class);

            ArrayList<String> pictures=new ArrayList<>();

            for(int i=0;i<images.size();i++)
            {
                // For slots "a.jpg", "-", "null" and "b.jpg", the extra carries ["a.jpg",
                // "b.jpg"].
                if(!images.get(i).equals("-") && !images.get(i).equals("") && !images.get(i).equals("null"))
                {
                    pictures.add(images.get(i));
                }
            }

            intent.putExtra("homework_title",homeworkBean.getTitle());
            intent.putExtra("homework_details",homeworkBean.getDescription());
            intent.putExtra("submission_date",homeworkBean.getDate1());
            intent.putStringArrayListExtra("images",pictures);
            // NEW_TASK lets the activity start from a context that is not an Activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }


        /**
         * Fills the views like onBindViewHolder, but it always sets the description text, with no
         * "-" check and no change to its visibility.
         */
        public void bind(HomeworkBean homeworkBean) {

            SharedPrefs sharedPrefs = new SharedPrefs(context);

            String sectionName=sharedPrefs.GetPreferencesSectionName();
            String className=sharedPrefs.GetPreferencesClassName();

            title.setText(homeworkBean.getTitle().toUpperCase());
            desc.setText(homeworkBean.getDescription());
            subject_name.setText("Class "+className+"-"+ sectionName+" " +homeworkBean.getSubject_name());

            String[] sub_date= homeworkBean.getDate1().split("-");
            int year= Integer.parseInt(sub_date[2]);
            int month= Integer.parseInt(sub_date[1])-1;
            int day= Integer.parseInt(sub_date[0]);
            Calendar calendar= Calendar.getInstance();
            calendar.set(year,month,day);
            Date s_date= new Date(calendar.getTimeInMillis());
            SimpleDateFormat format1 = new SimpleDateFormat("MMM dd, yyyy");
            String s_dates = format1.format(s_date);

            this.s_date.setText(s_dates);

            if(homeworkBean.getFile_name1().equals("") ||homeworkBean.getFile_name1().equals(null) || homeworkBean.getFile_name1().equals("null") ||homeworkBean.getFile_name1().equals("-"))
            {
                img_link.setVisibility(View.GONE);
            }
            else
            {
                img_link.setVisibility(View.VISIBLE);
            }
        }
    }

    public  interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
