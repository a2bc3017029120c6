/*
 * Shows exam results as a striped table in a RecyclerView, one row per subject with marks, grade
 * and highest marks. Rows are inflated from exam_list and bound from mainlist by position. Missing
 * values show as "NA", and even rows are tinted so the table reads in bands. addItem and
 * deleteItem edit the same list through noteList and notify the RecyclerView. Row taps are passed
 * with their position to a listener kept in a static field shared by all instances.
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

import com.belvovel.systems.Bean.ExamBean;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.MyExamViewHolder> {
    /**
     * Both constructors point noteList and mainlist at one list, so edits made by addItem and
     * deleteItem are what onBindViewHolder and getItemCount see.
     */
    private ArrayList<ExamBean> noteList;
    Context context;
    ArrayList<ExamBean> mainlist;
    /**
     * Static: setting it on any ExamAdapter replaces the listener for every ExamAdapter.
     */
    private static MyClickListener myClickListener;

    public ExamAdapter(ArrayList<ExamBean> list, Context c){
        mainlist=list;
        context=c;
        noteList = list;
    }
    public void setOnItemClickListener(MyClickListener myClickListener) {
        ExamAdapter.myClickListener = myClickListener;
    }
    public ExamAdapter(Context context, ArrayList<ExamBean> noteList) {
        this.context = context;
        this.noteList = noteList;
        mainlist = noteList;
    }

    @Override
    public MyExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.exam_list, parent, false);
        return new MyExamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyExamViewHolder holder, int position) {
        ExamBean examBean=mainlist.get(position);
        String marks = examBean.getMarks();
        String grade= examBean.getGrade();
        String highest_marks = examBean.getHighestmark();
        // Concatenating with "" turns the subject into text, so a null subject prints as "null".
        holder.subject.setText(""+examBean.getSubject());
        // The text "null" and an empty string both mean no marks, so "NA" is shown. A recycled row
        // is always overwritten by one branch or the other.
        if(marks.equals("null") || marks.equals("") || marks.equals(null))
            holder.marks.setText("NA");
        else
            holder.marks.setText(""+marks);

        if (grade.equals("null") || grade.equals("") || marks.equals(null))
            holder.grade.setText("NA");
        else
            holder.grade.setText(""+grade);

        // Same rule as marks: "null" or empty shows "NA", otherwise the value is shown as given.
        if (highest_marks.equals("null") || highest_marks.equals("") || highest_marks.equals(null))
            holder.highestmarks.setText("NA");
        else
            holder.highestmarks.setText(""+highest_marks);

        // Positions 0, 2, 4 get oddColor and 1, 3, 5 get white. Both branches set a color, so a
        // recycled row never keeps the previous row's stripe.
        if (position % 2 == 0 || position == 0)
            holder.row.setBackgroundColor(ContextCompat.getColor(context,R.color.oddColor));
        else
            holder.row.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
    }

    /**
     * index may be from 0 to size. Rows after it are notified so their stripes are recomputed on
     * rebind.
     */
    public void addItem(ExamBean dataObj, int index) {
        noteList.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * An index outside the list throws before notifyItemRemoved is reached.
     */
    public void deleteItem(int index) {
        noteList.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        // Counts mainlist, the same list that addItem and deleteItem change through noteList.
        return mainlist.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public static class MyExamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView subject, marks, grade, highestmarks;
        LinearLayout row;

        public MyExamViewHolder(View itemView) {
            super(itemView);

            // Each holder loads the font from assets once when it is created.
            Typeface tf = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");

            subject = (TextView) itemView.findViewById(R.id.subject);
            marks = (TextView) itemView.findViewById(R.id.marks);
            grade = (TextView) itemView.findViewById(R.id.grade);
            highestmarks=(TextView)itemView.findViewById(R.id.highestmarks);
            // row is the container whose background carries the stripe color.
            row = (LinearLayout) itemView.findViewById(R.id.row);

            subject.setTypeface(tf);
            marks.setTypeface(tf);
            grade.setTypeface(tf);
            highestmarks.setTypeface(tf);
            // The whole row is clickable and handled by onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener set, a tap does nothing.
            if (myClickListener != null)
                myClickListener.onItemClick(getAdapterPosition(), v);
        }

        /**
         * Fills the subject, marks, grade and highest-marks views from one bean with the same "NA"
         * rules. It leaves the row's stripe color unchanged, because that depends on the position,
         * which this method does not get.
         */
        public void bind(ExamBean examBean) {
            String marks1 = examBean.getMarks();
            String grade1= examBean.getGrade();
            String highest_marks = examBean.getHighestmark();
            subject.setText(""+examBean.getSubject());
            if(marks1.equals("null") || marks1.equals("") || marks1.equals(null))
                marks.setText("NA");
            else
                marks.setText(""+marks1);

            if (grade1.equals("null") || grade1.equals("") || marks1.equals(null))
                grade.setText("NA");
            else
                grade.setText(""+grade1);

            if (highest_marks.equals("null") || highest_marks.equals("") || highest_marks.equals(null))
                highestmarks.setText("NA");
            else
                highestmarks.setText(""+highest_marks);
        }
    }
}
