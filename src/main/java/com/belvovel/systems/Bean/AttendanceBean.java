/*
 * Carries one attendance row as four strings, built either all at once or through setters.
 * Service1 fills it from the attendance_date, in_time, out_time and status keys of the server's
 * JSON and hands it to the database.
 */
package com.belvovel.systems.Bean;

/**
 * One day's attendance record. The date is kept as yyyy-MM-dd text and the status as its code.
 */
public class AttendanceBean {
    private String attendance_date, in_time, out_time, status;

    /**
     * The argument order is date, in time, out time, status, matching the keys Service1 reads.
     */
    public AttendanceBean(String attendance_date, String in_time, String out_time, String status) {
        this.attendance_date = attendance_date;
        this.in_time = in_time;
        this.out_time = out_time;
        this.status = status;
    }

    public AttendanceBean() {
    }

    public String getAttendance_date() {
        return attendance_date;
    }

    public void setAttendance_date(String attendance_date) {
        this.attendance_date = attendance_date;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
