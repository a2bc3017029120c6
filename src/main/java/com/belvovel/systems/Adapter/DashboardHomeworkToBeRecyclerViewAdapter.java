/*
 * Shows upcoming homework as dashboard cards and opens HomeworkDetails for a tapped card. The
 * layout and the binding steps are the same as in the other dashboard homework adapter. Each card
 * is filled from the shared list: an upper-case title, a description hidden when it is "-", a
 * class, section and subject line, a reformatted date, and an attachment button. Holders get a
 * reference to the adapter's list, so clicks resolve positions against the list that addItem and
 * deleteItem edit and that getItemCount counts. The click handler keeps only real file names
 * before starting the detail screen.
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

public class DashboardHomeworkToBeRecyclerViewAdapter extends RecyclerView.Adapter<DashboardHomeworkToBeRecyclerViewAdapter.MyViewHolder> {
    /**
     * Both constructors point mainlist and homeworkBeans at the one list passed in. Binding reads
     * mainlist and counting reads homeworkBeans, but both see the same entries.
     */
    ArrayList<HomeworkBean> mainlist;
    private ArrayList<HomeworkBean> homeworkBeans;
    Context context;
    /**
     * Static field, so one listener is shared by all instances of this adapter class.
     */
    private static MyClickListener myClickListener;

    /**
     * Same list and context as the other constructor, only with the arguments in the other order.
     */
    public DashboardHomeworkToBeRecyclerViewAdapter(ArrayList<HomeworkBean> list, Context c){
        mainlist=list;
        context=c;
        homeworkBeans = list;

    }
    public void setOnItemClickListener(MyClickListener myClickListener) {
        DashboardHomeworkToBeRecyclerViewAdapter.myClickListener = myClickListener;
    }
    public DashboardHomeworkToBeRecyclerViewAdapter(Context context, ArrayList<HomeworkBean> homeworkBeans) {
        this.context = context;
        this.homeworkBeans = homeworkBeans;
        mainlist = homeworkBeans;
    }

    @Override
    public DashboardHomeworkToBeRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, as RecyclerView adds rows
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dash_list_item, parent, false);
        // Passing the adapter's own list lets onClick map a position straight to the bean shown at
        // it.
        return new MyViewHolder(view, context, homeworkBeans);
    }

    @Override
    public void onBindViewHolder(DashboardHomeworkToBeRecyclerViewAdapter.MyViewHolder holder, int position) {
        // Class and section come from SharedPrefs on every bind, and every row shows the same
        // values.
        SharedPrefs sharedPrefs = new SharedPrefs(context);
        String section_name = sharedPrefs.GetPreferencesSectionName();
        String class_name = sharedPrefs.GetPreferencesClassName();

        HomeworkBean homeworkBean=mainlist.get(position);
        // Throws NullPointerException if a bean's title is null.
        holder.title.setText(homeworkBean.getTitle().toUpperCase());

        String desc=homeworkBean.getDescription();
        // "-" stands for no description. INVISIBLE hides the text but keeps its space, so cards
        // stay the same height.
        if (desc.equals("-"))
        {
            holder.desc.setVisibility(View.INVISIBLE);
        }
        else
        {
            // A recycled holder may have been hidden by an earlier row, so visibility is set back
            // to VISIBLE before the text is written.
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(desc);
        }

        // For example, class "7", section "A" and subject "Science" give "Class 7-A Science".
        holder.subject_name.setText("Class "+class_name+"-"+section_name+" "+homeworkBean.getSubject_name());

        String date=homeworkBean.getDate1();
        // Expects "day-month-year". parts[2] is the year and parts[0] is the day, and a short or
        // non-numeric value throws while binding.
        String parts[]=date.split("-");
        int year=Integer.parseInt(parts[2]);
        // Calendar counts months from 0, so a stored 12 becomes 11 (December).
        int month=Integer.parseInt(parts[1])-1;
        int day=Integer.parseInt(parts[0]);
        // Only the date fields are replaced. The current time of day stays in the value but is not
        // printed by the pattern below.
        Calendar cal = Calendar.getInstance();
        cal.set(year,month,day);
        long dd = cal.getTimeInMillis();
        Date date11 = new Date(dd);
        // The pattern prints a short month name, a two-digit day and a four-digit year, such as
        // "Dec 05, " followed by the year.
        SimpleDateFormat datefornat = new SimpleDateFormat("MMM dd, yyyy");
        String formattedDate = datefornat.format(date11);
        holder.s_date.setText(formattedDate);

        String file_name_check=homeworkBean.getFile_name1();
        // The attachment button depends only on the first file name. Empty, "null" and "-" hide it
        // with GONE so it takes no space.
        if(file_name_check.equals("") || file_name_check.equals(null) || file_name_check.equals("null") || file_name_check.equals("-"))
            holder.img_link.setVisibility(View.GONE);
        else
            holder.img_link.setVisibility(View.VISIBLE);

    }

    /**
     * index may be from 0 to the current size. The notify call tells the RecyclerView to animate
     * the insert and shift later rows.
     */
    public void addItem(HomeworkBean dataObj, int index) {
        homeworkBeans.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException before any notify is sent.
     */
    public void deleteItem(int index) {
        homeworkBeans.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        // Counts homeworkBeans, the list that addItem and deleteItem edit.
        return homeworkBeans.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, desc, subject_name, s_date;
        Button img_link;
        /**
         * The empty list here is always overwritten by the constructor with the adapter's list.
         */
        ArrayList<HomeworkBean> homeworkBeans = new ArrayList<>();
        Context context;

        public MyViewHolder(View itemView, Context context, ArrayList<HomeworkBean> homeworkBeans) {
            super(itemView);
            this.homeworkBeans = homeworkBeans;
            this.context = context;

            // Loads the font from assets for every holder that is created.
            Typeface tf = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");

            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            subject_name = (TextView) itemView.findViewById(R.id.s_name);
            s_date = (TextView) itemView.findViewById(R.id.sub_date);
            img_link = (Button) itemView.findViewById(R.id.image);

            title.setTypeface(tf);
            desc.setTypeface(tf);
            subject_name.setTypeface(tf);
            s_date.setTypeface(tf);

            // A tap anywhere on the row goes to onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the row is being removed or the adapter has pending
            // changes. In that case the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            HomeworkBean homeworkBean = this.homeworkBeans.get(position);
            // Collects the four file name slots in order, so the images keep their slot order
            // after filtering.
            ArrayList<String> imglinks = new ArrayList<>();
            imglinks.add(0, homeworkBean.getFile_name1());
            imglinks.add(1, homeworkBean.getFile_name2());
            imglinks.add(2, homeworkBean.getFile_name3());
            imglinks.add(3, homeworkBean.getFile_name4());

            Intent i = new Intent(context, HomeworkDetails.class);
            ArrayList<String> imglist = new ArrayList<>();
            // Skips empty, "null" and "-" placeholders, so only real file names are sent. For
            // example, ["x.pdf","y.jpg","-","-"] becomes ["x.pdf","y.jpg"].
            for (int j = 0; j < imglinks.size(); j++) {
                if (!imglinks.get(j).equals("-") && !imglinks.get(j).equals("") && !imglinks.get(j).equals("null")) {
                    imglist.add(imglinks.get(j));
                }
            }
            i.putExtra("homework_title", homeworkBean.getTitle());
            i.putExtra("homework_details", homeworkBean.getDescription());
            // The date goes out in its stored day-month-year form, not the formatted card text.
            i.putExtra("submission_date", homeworkBean.getDate1());
            i.putStringArrayListExtra("images", imglist);
            // Needed for startActivity when the stored context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        /**
         * Binds one bean without a position. Unlike onBindViewHolder, it writes the description
         * text even when it is "-" and leaves its visibility unchanged.
         */
        public void bind(HomeworkBean homeworkBean) {
            SharedPrefs sharedPrefs = new SharedPrefs(context);
            String section_name = sharedPrefs.GetPreferencesSectionName();
            String class_name = sharedPrefs.GetPreferencesClassName();

            title.setText(homeworkBean.getTitle().toUpperCase());
            desc.setText(homeworkBean.getDescription());

            subject_name.setText("Class "+class_name+"-"+section_name+" "+homeworkBean.getSubject_name());

            String date = homeworkBean.getDate1();
            String parts[] = date.split("-");
            int year = Integer.parseInt(parts[2]);
            int month = Integer.parseInt(parts[1]) - 1;
            int day = Integer.parseInt(parts[0]);
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            long dd = cal.getTimeInMillis();
            Date date11 = new Date(dd);
            SimpleDateFormat datefornat = new SimpleDateFormat("MMM dd, yyyy");
            String formattedDate = datefornat.format(date11);
            s_date.setText(formattedDate);

            String file_name_check = homeworkBean.getFile_name1();

            if (file_name_check.equals("") || file_name_check.equals(null) || file_name_check.equals("null") || file_name_check.equals("-"))
                this.img_link.setVisibility(View.GONE);
            else
                this.img_link.setVisibility(View.VISIBLE);
        }
    }
}
