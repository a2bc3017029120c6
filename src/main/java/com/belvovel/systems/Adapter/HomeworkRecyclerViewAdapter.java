/*
 * Lists homework entries in a RecyclerView: each row shows the upper-cased title, the description
 * unless it is "-", a class, section and subject line, the submission date reformatted for
 * display, and an attachment button when the first file slot is filled. The class and section come
 * from SharedPrefs on each bind, so every row shows the same values. The adapter hands its list to
 * each holder, and a tap on a row opens HomeworkDetails with the title, details, raw date and the
 * non-empty file names. addItem and deleteItem change that same list.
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

public class HomeworkRecyclerViewAdapter extends RecyclerView.Adapter<HomeworkRecyclerViewAdapter.MyViewHolder>
{
    Context context;
    ArrayList<HomeworkBean> mainlist;
    /**
     * Static, so one listener serves all instances; the holders here handle taps themselves and
     * never call it.
     */
    private static MyClickListener myClickListener;
    private ArrayList<HomeworkBean> homeworkBeans;

    public HomeworkRecyclerViewAdapter(ArrayList<HomeworkBean> mainlist, Context context)
    {
        this.mainlist = mainlist;
        this.context=context;
        this.homeworkBeans = mainlist;
    }

    public void setOnItemClickListener(MyClickListener myClickListener)
    {
        HomeworkRecyclerViewAdapter.myClickListener = myClickListener;
    }

    public HomeworkRecyclerViewAdapter(Context context, ArrayList<HomeworkBean> homeworkBeans)
    {
        this.context=context;
        this.homeworkBeans = homeworkBeans;
        this.mainlist = homeworkBeans;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v= LayoutInflater.from(context).inflate(R.layout.list_item,viewGroup,false);
        // Passing homeworkBeans, the same list as mainlist, lets a holder look up a tapped row by
        // its adapter position.
        MyViewHolder viewHolder= new MyViewHolder(v,context,homeworkBeans);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position)
    {
        SharedPrefs prefs=new SharedPrefs(context);
        String sec_name=prefs.GetPreferencesSectionName();
        String class_name=prefs.GetPreferencesClassName();
        HomeworkBean bean=mainlist.get(position);
        myViewHolder.title.setText(bean.getTitle().toUpperCase());
        String desc=bean.getDescription();
        // A description of exactly "-" hides the view with INVISIBLE, which keeps its space, so
        // the row height stays the same.
        if(desc.equals("-"))
        {
            myViewHolder.desc.setVisibility(View.INVISIBLE);
        }
        else
        {
            myViewHolder.desc.setVisibility(View.VISIBLE);
            myViewHolder.desc.setText(desc);
        }

        // With class 5, section A and subject Maths this reads "Class 5-A Maths".
        myViewHolder.subject_name.setText("Class "+class_name+"-"+sec_name+" "+bean.getSubject_name());
        // submission date comes as day-month-year
        String sub_date=bean.getDate1();
        String [] date=sub_date.split("-");
        // Fewer than three parts, or a part that is not a number, makes this throw
        // ArrayIndexOutOfBoundsException or NumberFormatException and stops the bind.
        int year= Integer.parseInt(date[2]);
        // Calendar months start at 0, so a month part of 3 becomes 2, which Calendar reads as
        // March.
        int month= Integer.parseInt(date[1])-1;
        int day= Integer.parseInt(date[0]);


        Calendar calender = Calendar.getInstance();

        // Only year, month and day are set; the time of day stays at the current time, which the
        // format below drops.
        calender.set(year,month,day);
        Date date1 = new Date(calender.getTimeInMillis());
        // With day 7 and month 3 this gives "Mar 07, " followed by the four-digit year; the month
        // name follows the default locale.
        SimpleDateFormat df=new SimpleDateFormat("MMM dd, yyyy");
        String formattedDate=df.format(date1);
        myViewHolder.s_date.setText(formattedDate);

            // Only the first file slot decides the button: if it is empty, "null" or "-" the
            // button is hidden with GONE, even when later slots hold files.
            if(bean.getFile_name1().equals("") || bean.getFile_name1().equals(null) || bean.getFile_name1().equals("null") || bean.getFile_name1().equals("-"))
            {
                myViewHolder.img_link.setVisibility(View.GONE);

            }
            else
            {
                myViewHolder.img_link.setVisibility(View.VISIBLE);
            }


    }

    public void addItem(HomeworkBean dataObj, int index)
    {
        homeworkBeans.add(index, dataObj);
        notifyItemInserted(index);
    }
    public void deleteItem(int index)
    {
        homeworkBeans.remove(index);
        notifyItemRemoved(index);
    }
    @Override
    public int getItemCount()
    {
        return mainlist.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView title,desc,subject_name,s_date;
        Button  img_link;
        ArrayList<HomeworkBean> homeworkBeans=new ArrayList<>();
        Context context;

        public MyViewHolder(View itemView,Context context,ArrayList<HomeworkBean> homeworkBeans)
        {
            super(itemView);
            this.homeworkBeans=homeworkBeans;
            this.context=context;
            Typeface typeface=Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");
            title= (TextView) itemView.findViewById(R.id.title);
            desc= (TextView) itemView.findViewById(R.id.desc);
            subject_name= (TextView) itemView.findViewById(R.id.s_name);
            s_date= (TextView) itemView.findViewById(R.id.sub_date);
            img_link= (Button) itemView.findViewById(R.id.image);
            title.setTypeface(typeface);
            desc.setTypeface(typeface);
            subject_name.setTypeface(typeface);
            s_date.setTypeface(typeface);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // During removal this position is -1, and then the tap does nothing.
            int position=getAdapterPosition();
            if(position == RecyclerView.NO_POSITION)
                return;
            // homeworkBeans is the adapter's list, so the position indexes the same data the row
            // was bound from.
            HomeworkBean bean=homeworkBeans.get(position);
            ArrayList<String> images=new ArrayList<>();
            ArrayList<String> imageList=new ArrayList<>();
            imageList.add(0,bean.getFile_name1());
            imageList.add(1,bean.getFile_name2());
            imageList.add(2,bean.getFile_name3());
            // This keeps slot order 1 to 4. After filtering, images may be empty if no slot names
            // a file.
            imageList.add(3,bean.getFile_name4());

            Intent intent=new Intent(context,HomeworkDetails.class);

            // An empty value, "null" or "-" marks an empty attachment slot
            for(int i=0;i<imageList.size();i++)
            {
                if(!imageList.get(i).equals("-") && !imageList.get(i).equals("") && !imageList.get(i).equals("null"))
                {
                    images.add(imageList.get(i));
                }
            }
            // The date goes out in its raw dash-separated form, not the formatted text shown in
            // the row.
            intent.putExtra("homework_title",bean.getTitle());
            intent.putExtra("homework_details",bean.getDescription());
            intent.putExtra("submission_date",bean.getDate1());
            intent.putStringArrayListExtra("images",images);
            // The context may not be an Activity, and starting an activity from such a context
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);


        }
        /**
         * Fills the row like onBindViewHolder, but sets the description as it is, including "-",
         * and leaves its visibility unchanged.
         */
        public void bind(HomeworkBean bean)
        {
            SharedPrefs prefs=new SharedPrefs(context);
            String sec_name=prefs.GetPreferencesSectionName();
            String class_name=prefs.GetPreferencesClassName();
            title.setText(bean.getTitle().toUpperCase());
            desc.setText(bean.getDescription());
            subject_name.setText("Class "+class_name+"-"+sec_name+" "+bean.getSubject_name());
            String sub_date=bean.getDate1();
            String [] date=sub_date.split("-");
            int year= Integer.parseInt(date[2]);
            int month= Integer.parseInt(date[1])-1;
            int day= Integer.parseInt(date[0]);


            Calendar calender = Calendar.getInstance();

            calender.set(year,month,day);
            Date date1 = new Date(calender.getTimeInMillis());
            SimpleDateFormat df=new SimpleDateFormat("MMM dd, yyyy");
            String formattedDate=df.format(date1);
            s_date.setText(formattedDate);

            if(bean.getFile_name1().equals("") || bean.getFile_name1().equals(null) || bean.getFile_name1().equals("null") || bean.getFile_name1().equals("-"))
            {
                img_link.setVisibility(View.GONE);

            }
            else
            {
                img_link.setVisibility(View.VISIBLE);
            }

        }

    }
    public interface MyClickListener
    {
        public void onItemClick(int position, View v);
    }

}
