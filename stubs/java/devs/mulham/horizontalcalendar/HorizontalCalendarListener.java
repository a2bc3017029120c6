// Stand-in for the horizontal date-strip library: only the members this app calls. Not the published library.
package devs.mulham.horizontalcalendar;

import java.util.Date;

/** Told when a date is tapped, long-pressed, or the strip scrolls. */
public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Date date, int position);

    public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
    }

    public boolean onDateLongClicked(Date date, int position) {
        return false;
    }
}
