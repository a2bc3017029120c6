// Stand-in for the horizontal date-strip library: only the members this app calls. Not the published library.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A horizontal strip with one cell per day from the start date to the end date,
 * datesNumberOnScreen cells across the view's width. Each cell shows the formatted day name,
 * day number and month. The default date is selected and scrolled to the middle. A tap on a cell
 * selects (highlights) that date and reports it through onDateSelected.
 */
public class HorizontalCalendar {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Builder b;
    private final HorizontalCalendarView view;
    private final LinearLayoutManager layoutManager;
    private final Calendar start;
    private final int count;
    private final SimpleDateFormat dayNameFormat, dayNumberFormat, monthFormat;
    private int selected;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(Builder builder) {
        b = builder;
        view = (HorizontalCalendarView) b.activity.findViewById(b.viewId);
        start = midnight(b.startDate);
        count = daysFromStart(b.endDate) + 1;
        dayNameFormat = new SimpleDateFormat(b.dayNameFormat, Locale.getDefault());
        dayNumberFormat = new SimpleDateFormat(b.dayNumberFormat, Locale.getDefault());
        monthFormat = new SimpleDateFormat(b.monthFormat, Locale.getDefault());

        layoutManager = new LinearLayoutManager(b.activity, LinearLayoutManager.HORIZONTAL, false);
        view.setLayoutManager(layoutManager);
        view.setAdapter(new DateAdapter());
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listener != null) listener.onCalendarScroll(view, dx, dy);
            }
        });

        select(positionOf(b.defaultSelectedDate != null ? b.defaultSelectedDate : new Date()), false);
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    private static Calendar midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private int daysFromStart(Date date) {
        return (int) Math.round((midnight(date).getTimeInMillis() - start.getTimeInMillis()) / (double) DAY_MILLIS);
    }

    private int positionOf(Date date) {
        return Math.max(0, Math.min(count - 1, daysFromStart(date)));
    }

    private Date dateAt(int position) {
        Calendar c = (Calendar) start.clone();
        c.add(Calendar.DAY_OF_YEAR, position);
        return c.getTime();
    }

    /** Highlights the date at position, puts it in the middle of the strip, and reports it if asked. */
    private void select(int position, boolean report) {
        int old = selected;
        selected = position;
        view.getAdapter().notifyItemChanged(old);
        view.getAdapter().notifyItemChanged(position);
        // Near the start of the range this offset is clamped to 0, so the first
        // datesNumberOnScreen / 2 dates stay left of the middle when selected; the published
        // library adds blank cells before the first date and after the last, so those dates can be
        // centred too.
        layoutManager.scrollToPositionWithOffset(Math.max(0, position - b.datesNumberOnScreen / 2), 0);
        if (report && listener != null) listener.onDateSelected(dateAt(position), position);
    }

    private int cellWidth() {
        int width = view.getWidth() > 0 ? view.getWidth() : b.activity.getResources().getDisplayMetrics().widthPixels;
        return width / Math.max(1, b.datesNumberOnScreen);
    }

    private static class Cell extends RecyclerView.ViewHolder {
        final TextView dayName, dayNumber, month;
        final View selector;

        Cell(LinearLayout layout, TextView dayName, TextView dayNumber, TextView month, View selector) {
            super(layout);
            this.dayName = dayName;
            this.dayNumber = dayNumber;
            this.month = month;
            this.selector = selector;
        }
    }

    private class DateAdapter extends RecyclerView.Adapter<Cell> {
        @Override
        public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = dp(6);
            layout.setPadding(0, pad, 0, 0);
            layout.setLayoutParams(new RecyclerView.LayoutParams(cellWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView dayName = text(layout, 12);
            TextView dayNumber = text(layout, 20);
            TextView month = text(layout, 12);
            View selector = new View(parent.getContext());
            selector.setBackgroundColor(b.selectorColor);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3));
            lp.topMargin = pad;
            layout.addView(selector, lp);
            dayName.setVisibility(b.showDayName ? View.VISIBLE : View.GONE);
            month.setVisibility(b.showMonthName ? View.VISIBLE : View.GONE);
            final Cell cell = new Cell(layout, dayName, dayNumber, month, selector);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = cell.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) select(position, true);
                }
            });
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = cell.getAdapterPosition();
                    return listener != null && position != RecyclerView.NO_POSITION
                            && listener.onDateLongClicked(dateAt(position), position);
                }
            });
            return cell;
        }

        @Override
        public void onBindViewHolder(Cell cell, int position) {
            Date date = dateAt(position);
            boolean isSelected = position == selected;
            int color = isSelected ? b.textColorSelected : b.textColorNormal;
            cell.itemView.getLayoutParams().width = cellWidth();
            cell.itemView.setBackgroundColor(isSelected ? b.selectedDateBackground : Color.TRANSPARENT);
            cell.dayName.setText(dayNameFormat.format(date));
            cell.dayNumber.setText(dayNumberFormat.format(date));
            cell.month.setText(monthFormat.format(date));
            cell.dayName.setTextColor(color);
            cell.dayNumber.setTextColor(color);
            cell.month.setTextColor(color);
            cell.selector.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return count;
        }

        private TextView text(LinearLayout layout, int sizeSp) {
            TextView t = new TextView(layout.getContext());
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            t.setGravity(Gravity.CENTER);
            layout.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return t;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, b.activity.getResources().getDisplayMetrics());
        }
    }

    public static class Builder {
        final Activity activity;
        final int viewId;
        Date startDate, endDate, defaultSelectedDate;
        int datesNumberOnScreen = 5;
        String dayNameFormat = "EEE", dayNumberFormat = "dd", monthFormat = "MMM";
        boolean showDayName = true, showMonthName = true;
        int selectedDateBackground = Color.TRANSPARENT;
        int selectorColor = Color.DKGRAY;
        int textColorNormal = Color.LTGRAY, textColorSelected = Color.BLACK;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder startDate(Date date) { startDate = date; return this; }

        public Builder endDate(Date date) { endDate = date; return this; }

        public Builder datesNumberOnScreen(int n) { datesNumberOnScreen = n; return this; }

        public Builder dayNameFormat(String format) { dayNameFormat = format; return this; }

        public Builder dayNumberFormat(String format) { dayNumberFormat = format; return this; }

        public Builder monthFormat(String format) { monthFormat = format; return this; }

        public Builder showDayName(boolean show) { showDayName = show; return this; }

        public Builder showMonthName(boolean show) { showMonthName = show; return this; }

        /** A colour drawn behind the selected cell; 0 means none. */
        public Builder selectedDateBackground(int color) { selectedDateBackground = color; return this; }

        /** The colour of the bar under the selected cell. */
        public Builder selectorColor(int color) { selectorColor = color; return this; }

        public Builder defaultSelectedDate(Date date) { defaultSelectedDate = date; return this; }

        public Builder textColor(int normal, int selected) {
            textColorNormal = normal;
            textColorSelected = selected;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
