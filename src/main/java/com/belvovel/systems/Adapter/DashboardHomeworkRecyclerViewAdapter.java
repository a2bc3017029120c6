/*
 * Shows homework entries as dashboard cards in a RecyclerView and opens a detail screen when a
 * card is tapped. onCreateViewHolder inflates dash_list_item and onBindViewHolder fills each card
 * from the list. It prefixes the subject with the class and section read from SharedPrefs and
 * rewrites the stored day-month-year date in a readable form. Each holder keeps a reference to the
 * same list the adapter was built with. Its click handler looks up the tapped entry by adapter
 * position in that list and sends the title, description, raw date and real file names to
 * HomeworkDetails. addItem and deleteItem change that list and then notify the RecyclerView.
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

public class DashboardHomeworkRecyclerViewAdapter extends RecyclerView.Adapter<DashboardHomeworkRecyclerViewAdapter.MyViewHolder> {
    /**
     * mainlist and homeworkBeans are set to the same list by either constructor, so an insert or
     * removal through one is seen through the other and by every holder.
     */
    ArrayList<HomeworkBean> mainlist;
    private ArrayList<HomeworkBean> homeworkBeans;
    Context context;
    /**
     * Static, so calling setOnItemClickListener on any instance replaces the listener for every
     * instance of this adapter.
     */
    private static MyClickListener myClickListener;

    /**
     * The two constructors differ only in argument order, and both store the one list in both
     * fields.
     */
    public DashboardHomeworkRecyclerViewAdapter(ArrayList<HomeworkBean> list, Context c){
        mainlist=list;
        context=c;
        homeworkBeans = list;

    }
    public void setOnItemClickListener(MyClickListener myClickListener) {
        DashboardHomeworkRecyclerViewAdapter.myClickListener = myClickListener;
    }
    public DashboardHomeworkRecyclerViewAdapter(Context context, ArrayList<HomeworkBean> homeworkBeans) {
        this.context = context;
        this.homeworkBeans = homeworkBeans;
        mainlist = homeworkBeans;
    }

    @Override
    public DashboardHomeworkRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.dash_list_item, parent, false);
        // The holder gets the adapter's list, not a copy, so a click at position N reads the same
        // entry that was bound at N.
        return new MyViewHolder(view,context,homeworkBeans);
    }

    @Override
    public void onBindViewHolder(DashboardHomeworkRecyclerViewAdapter.MyViewHolder holder, int position) {
        // The class and section are read again on every bind, and the same values are used for
        // every row.
        SharedPrefs sharedPrefs = new SharedPrefs(context);
        String section_name = sharedPrefs.GetPreferencesSectionName();
        String class_name = sharedPrefs.GetPreferencesClassName();

        HomeworkBean homeworkBean=mainlist.get(position);
        // The title must not be null, because toUpperCase is called on it directly.
        holder.title.setText(homeworkBean.getTitle().toUpperCase());

        String desc=homeworkBean.getDescription();
        // "-" marks a homework with no description. INVISIBLE keeps the view's space, so the card
        // keeps its height.
        if (desc.equals("-"))
        {
            holder.desc.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Visibility is set again here because a recycled holder may still be hidden from an
            // earlier "-" row.
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(desc);
        }

        // For example, class "5", section "B" and subject "Maths" give "Class 5-B Maths".
        holder.subject_name.setText("Class "+class_name+"-"+section_name+" "+homeworkBean.getSubject_name());

        String date=homeworkBean.getDate1();
        // The date must be day-month-year joined by dashes. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String parts[]=date.split("-");
        int year=Integer.parseInt(parts[2]);
        // Calendar months are zero-based, so a stored month of 3 becomes index 2 (March).
        int month=Integer.parseInt(parts[1])-1;
        int day=Integer.parseInt(parts[0]);
        // getInstance starts at the current moment and set replaces only year, month and day. The
        // time of day is kept, but the pattern below does not print it.
        Calendar cal = Calendar.getInstance();
        cal.set(year,month,day);
        long dd = cal.getTimeInMillis();
        Date date11 = new Date(dd);
        // "MMM" gives the short month name in the default locale, so a month index of 2 and a day
        // of 7 print as "Mar 07, " followed by the year.
        SimpleDateFormat datefornat = new SimpleDateFormat("MMM dd, yyyy");
        String formattedDate = datefornat.format(date11);
        holder.s_date.setText(formattedDate);

        String file_name_check=homeworkBean.getFile_name1();

        // Only the first file name decides whether the attachment button shows. An empty, "null"
        // or "-" value hides it with GONE, which removes its space from the card.
        if(file_name_check.equals("") || file_name_check.equals(null) || file_name_check.equals("null") || file_name_check.equals("-"))
            holder.img_link.setVisibility(View.GONE);
        else
            holder.img_link.setVisibility(View.VISIBLE);


    }

    /**
     * index must be from 0 to size inclusive. The list is changed before the notify call so the
     * RecyclerView sees the new entry when it rebinds.
     */
    public void addItem(HomeworkBean dataObj, int index) {
        homeworkBeans.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * index must be within the list. The later rows move up one place and are rebound at their new
     * positions.
     */
    public void deleteItem(int index) {
        homeworkBeans.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        // Counts the same list that addItem and deleteItem change, so the count follows those
        // calls.
        return mainlist.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title,desc,subject_name,s_date;
        Button img_link;
        /**
         * This initial empty list is always replaced by the adapter's list in the constructor.
         */
        ArrayList<HomeworkBean> homeworkBeans = new ArrayList<>();
        Context context;

        public MyViewHolder(View itemView,Context context,ArrayList<HomeworkBean> homeworkBeans) {
            super(itemView);
            this.homeworkBeans = homeworkBeans;
            this.context = context;

            // The font is loaded from assets once for each holder that is created, not on each
            // bind.
            Typeface tf = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");

            title=(TextView)itemView.findViewById(R.id.title);
            desc=(TextView)itemView.findViewById(R.id.desc);
            subject_name=(TextView)itemView.findViewById(R.id.s_name);
            s_date=(TextView)itemView.findViewById(R.id.sub_date);
            img_link=(Button)itemView.findViewById(R.id.image);

            title.setTypeface(tf);
            desc.setTypeface(tf);
            subject_name.setTypeface(tf);
            s_date.setTypeface(tf);

            // The whole row is the click target, and onClick below handles it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or an update
            // is pending. Returning early keeps get(-1) from being called.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            HomeworkBean homeworkBean = this.homeworkBeans.get(position);
            // The four file names are collected in order. Entries that are empty, "null" or "-" are
            // then dropped, so ["a.jpg","-","-","-"] becomes ["a.jpg"].
            ArrayList<String> imglinks= new ArrayList<>();
            imglinks.add(0,homeworkBean.getFile_name1());
            imglinks.add(1,homeworkBean.getFile_name2());
            imglinks.add(2,homeworkBean.getFile_name3());
            imglinks.add(3,homeworkBean.getFile_name4());

            Intent i = new Intent(context, HomeworkDetails.class);
            ArrayList<String> imglist=new ArrayList<>();
            for(int j=0;j<imglinks.size();j++)
            {
                if(!imglinks.get(j).equals("-") && !imglinks.get(j).equals("") && !imglinks.get(j).equals("null"))
                {
                    imglist.add(imglinks.get(j));
                }
            }
            i.putExtra("homework_title",homeworkBean.getTitle());
            i.putExtra("homework_details",homeworkBean.getDescription());
            // The raw stored date string is sent, not the formatted text shown on the card.
            i.putExtra("submission_date",homeworkBean.getDate1());
            i.putStringArrayListExtra("images",imglist);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity,
            // such as an application context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        /**
         * Fills the same views as onBindViewHolder from one bean. Unlike it, this method writes
         * the description as is, so a "-" description shows as text and its visibility is left
         * unchanged.
         */
        public void bind(HomeworkBean homeworkBean) {
            SharedPrefs sharedPrefs = new SharedPrefs(context);
            String section_name = sharedPrefs.GetPreferencesSectionName();
            String class_name = sharedPrefs.GetPreferencesClassName();

            title.setText(homeworkBean.getTitle().toUpperCase());
            desc.setText(homeworkBean.getDescription());

            subject_name.setText("Class "+class_name+"-"+section_name+" "+homeworkBean.getSubject_name());

            String date=homeworkBean.getDate1();
            String parts[]=date.split("-");
            int year=Integer.parseInt(parts[2]);
            int month=Integer.parseInt(parts[1])-1;
            int day=Integer.parseInt(parts[0]);
            Calendar cal = Calendar.getInstance();
            cal.set(year,month,day);
            long dd = cal.getTimeInMillis();
            Date date11 = new Date(dd);
            SimpleDateFormat datefornat = new SimpleDateFormat("MMM dd, yyyy");
            String formattedDate = datefornat.format(date11);
            s_date.setText(formattedDate);

            String file_name_check=homeworkBean.getFile_name1();

            if(file_name_check.equals("") || file_name_check.equals(null) || file_name_check.equals("null") || file_name_check.equals("-"))
                this.img_link.setVisibility(View.GONE);
            else
                this.img_link.setVisibility(View.VISIBLE);

        }
    }
}
