/*
 * Shows library books in a RecyclerView, one library_list row per LibraryBean, with the name
 * upper-cased, the author, the price and an availability badge. Rows are bound by position from a
 * list the adapter shares with its caller. Each row tap goes to a listener stored in a static
 * field, so one listener serves every LibraryAdapter instance.
 */
package com.belvovel.systems.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovel.systems.Bean.LibraryBean;
import com.belvovel.systems.R;

import java.util.ArrayList;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.MyLibraryViewHolder>{

    private static MyClickListener myClickListener;
    Context context;
    ArrayList<LibraryBean> mainlist;
    /**
     * Both constructors make mainlist and noteList the same list, so getItemCount and binding see
     * what addItem and deleteItem change.
     */
    private ArrayList<LibraryBean> noteList;

    public LibraryAdapter(ArrayList<LibraryBean> mainlist, Context context) {
        this.mainlist = mainlist;
        this.context = context;
        this.noteList = mainlist;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public LibraryAdapter(Context context, ArrayList<LibraryBean> noteList) {
        this.context = context;
        this.noteList = noteList;
        mainlist = noteList;
    }

    @Override
    public MyLibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.library_list, parent, false);
        MyLibraryViewHolder holder = new MyLibraryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyLibraryViewHolder holder, int position) {

        LibraryBean libraryBean = mainlist.get(position);

        holder.name.setText(libraryBean.getName().toUpperCase());

        holder.author.setText("By- "+ libraryBean.getAuthor());

        holder.price.setText("Price- "+ libraryBean.getPrice());

        // Only the exact lowercase status "available" shows Available with the paid drawable. Any
        // other value, including "Available", shows Unavailable with the unpaid drawable.
        if(libraryBean.getStatus().equals("available"))
        {
            holder.status.setText(" Available ");
            holder.status.setBackground(ContextCompat.getDrawable(context,R.drawable.paid));
        }
        else
        {
            holder.status.setText(" Unavailable ");
            holder.status.setBackground(ContextCompat.getDrawable(context,R.drawable.unpaid));
        }

    }

    @Override
    public int getItemCount() {
        return mainlist.size();
    }

    /**
     * index may run from 0 to the list size. notifyItemInserted keeps RecyclerView's row positions
     * in step with the shared list.
     */
    public void addItem(LibraryBean dataObj, int index) {
        noteList.add(index, dataObj);
        notifyItemInserted(index);

    }

    public void deleteItem(int index) {
        noteList.remove(index);
        notifyItemRemoved(index);
    }

    public static class MyLibraryViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        TextView name;
        TextView author;
        TextView price;
        TextView status;

        public MyLibraryViewHolder(View itemView) {

            super(itemView);
            // The font is loaded from assets again for every new holder.
            Typeface typeface= Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/blogger_sans.ttf");
            name=(TextView)itemView.findViewById(R.id.name);
            author=(TextView)itemView.findViewById(R.id.author);
            price=(TextView)itemView.findViewById(R.id.price);
            status=(TextView)itemView.findViewById(R.id.status);
            name.setTypeface(typeface);
            author.setTypeface(typeface);
            price.setTypeface(typeface);
            status.setTypeface(typeface);
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition may return NO_POSITION (-1) if the item was removed before the tap is
         * handled, and the listener receives that value unchecked.
         */
        @Override
        public void onClick(View view) {
            // Without a listener set, a tap does nothing.
            if(myClickListener != null)
                myClickListener.onItemClick(getAdapterPosition(),view);
        }

        /**
         * Unlike onBindViewHolder, this sets the status text without the padding spaces and leaves
         * the badge background unchanged.
         */
        public void bind(LibraryBean libraryBean) {

            name.setText(libraryBean.getName().toUpperCase());

            author.setText("By- "+ libraryBean.getAuthor());

            price.setText("Price- "+ libraryBean.getPrice());

            if(libraryBean.getStatus().equals("available"))
            {
                status.setText("Available");
            }
            else
            {
                status.setText("Unavailable");
            }
        }
    }

    /**
     * Receives the tapped row's adapter position and its view.
     */
    public  interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
