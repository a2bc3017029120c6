/*
 * Turns JSON text from the server into lists of bean objects, with one method for each kind of
 * record. Most methods read the response as a JSON array, walk it in order, copy named string
 * fields into a new bean through its setters, and append that bean to a list. The class-routine
 * method instead walks a nested object keyed first by day and then by lecture number. No fields
 * are shared between calls, and each call builds and returns its own list. Any exception is
 * caught, so a bad response gives an empty or shortened list instead of an exception.
 */
package com.belvovel.systems.Parser;

import android.util.Log;

import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.Bean.ClassRoutineBean;
import com.belvovel.systems.Bean.ExamBean;
import com.belvovel.systems.Bean.ExamListBean;
import com.belvovel.systems.Bean.FeeBean;
import com.belvovel.systems.Bean.FeeDetailBean;
import com.belvovel.systems.Bean.HomeworkBean;
import com.belvovel.systems.Bean.HomeworkBeanTwo;
import com.belvovel.systems.Bean.LibraryBean;
import com.belvovel.systems.Bean.NoticeBoardBean;
import com.belvovel.systems.Bean.StudyMaterialBean;
import com.belvovel.systems.Bean.SubjectBean;
import com.belvovel.systems.Bean.SyllabusBean;
import com.belvovel.systems.Bean.TodaysData;
import com.belvovel.systems.ParentApp.NoticeBoardActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits from NoticeBoardActivity, but none of the parsing methods below reads any inherited
 * field. Each method depends only on its response argument.
 */
public class Parser extends NoticeBoardActivity {


    /**
     * Every element must carry all nine keys read below, because getString throws when a key is
     * absent. The exception ends the loop, and the list built so far is returned. For example, if
     * the third of three elements lacks "file_name4", the result holds two beans. If the text is
     * not a JSON array at all, the constructor throws first and the list is empty.
     */
    public ArrayList<HomeworkBean> parseHomeworkBean(String response){
        ArrayList<HomeworkBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                HomeworkBean homeworkBean = new HomeworkBean();
                // Each value is read and set right away, but the bean is added only after the last
                // field. A half-filled bean is therefore never put in the list.
                String date = jsonobject.getString("date");
                homeworkBean.setDate(date);
                String date1 = jsonobject.getString("date1");
                homeworkBean.setDate1(date1);
                String title = jsonobject.getString("title");
                homeworkBean.setTitle(title);
                String description = jsonobject.getString("description");
                homeworkBean.setDescription(description);
                String subject_name = jsonobject.getString("subject_name");
                homeworkBean.setSubject_name(subject_name);
                String file_name1 = jsonobject.getString("file_name1");
                homeworkBean.setFile_name1(file_name1);
                String file_name2 = jsonobject.getString("file_name2");
                homeworkBean.setFile_name2(file_name2);
                String file_name3 = jsonobject.getString("file_name3");
                homeworkBean.setFile_name3(file_name3);
                String file_name4 = jsonobject.getString("file_name4");
                homeworkBean.setFile_name4(file_name4);
                arrayData.add(homeworkBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }


    /**
     * Uses the same array walk as parseHomeworkBean but reads a different set of keys. Eight keys
     * are required per element: date, date1, title, name, description, class, section and
     * download.
     */
    public ArrayList<HomeworkBeanTwo> parseHomeworkBeanTwo(String response){
        ArrayList<HomeworkBeanTwo> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                HomeworkBeanTwo homeworkBean = new HomeworkBeanTwo();
                String date = jsonobject.getString("date");
                homeworkBean.setDate(date);
                String date1 = jsonobject.getString("date1");
                homeworkBean.setDate1(date1);
                String title = jsonobject.getString("title");
                homeworkBean.setTitle(title);
                String name = jsonobject.getString("name");
                homeworkBean.setName(name);
                String description = jsonobject.getString("description");
                homeworkBean.setDescription(description);
                // The JSON key "class" is stored through setStudent_class. A server-side rename of
                // this key would end parsing at the first element.
                String std = jsonobject.getString("class");
                homeworkBean.setStudent_class(std);
                String section = jsonobject.getString("section");
                homeworkBean.setSection(section);
                // The "download" value is stored as given. No URL is built or checked here.
                String fileLink = jsonobject.getString("download");
                homeworkBean.setDownload(fileLink);


                arrayData.add(homeworkBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }



    /**
     * Each notice needs only date, title and notice. Any other keys in an element are ignored, so
     * extra server fields do no harm.
     */
    public ArrayList<NoticeBoardBean> parseNoticeBoardBean(String response){
        ArrayList<NoticeBoardBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                NoticeBoardBean noticeBoardBean = new NoticeBoardBean();
                String date = jsonobject.getString("date");
                noticeBoardBean.setDate(date);
                String title = jsonobject.getString("title");
                noticeBoardBean.setTitle(title);
                String notice = jsonobject.getString("notice");
                noticeBoardBean.setNotice(notice);


                arrayData.add(noticeBoardBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }


    /**
     * The JSON key "class" goes to setClassR and "download" goes to setDownloadLink. All five keys
     * must be present in every element for that element to be added.
     */
    public ArrayList<StudyMaterialBean> parseStudyMaterialBean(String response){
        ArrayList<StudyMaterialBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                StudyMaterialBean studyMaterialBean = new StudyMaterialBean();
                String date = jsonobject.getString("date");
                studyMaterialBean.setDate(date);
                String title = jsonobject.getString("title");
                studyMaterialBean.setTitle(title);
                String description = jsonobject.getString("description");
                studyMaterialBean.setDescription(description);
                String classStd = jsonobject.getString("class");
                studyMaterialBean.setClassR(classStd);
                String downloadlink = jsonobject.getString("download");
                studyMaterialBean.setDownloadLink(downloadlink);


                arrayData.add(studyMaterialBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }

    /**
     * Reads the same five keys as parseStudyMaterialBean but stores them through SyllabusBean's
     * own setters. A change to the key list here should match that method if both responses keep
     * the same shape.
     */
    public ArrayList<SyllabusBean> parseSyllabusBean(String response){
        ArrayList<SyllabusBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                SyllabusBean syllabusBean = new SyllabusBean();
                String date = jsonobject.getString("date");
                syllabusBean.setDate(date);
                String title = jsonobject.getString("title");
                syllabusBean.setTitle(title);
                String description = jsonobject.getString("description");
                syllabusBean.setDescription(description);
                String classStd = jsonobject.getString("class");
                syllabusBean.setClass_std(classStd);
                String downloadlink = jsonobject.getString("download");
                syllabusBean.setDownload(downloadlink);


                arrayData.add(syllabusBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }

    /**
     * Each element needs exactly the keys name and teacher. An array of two valid objects gives
     * two SubjectBeans in array order.
     */
    public ArrayList<SubjectBean> parseSubjectBean(String response){
        ArrayList<SubjectBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                SubjectBean subjectBean = new SubjectBean();

                String name = jsonobject.getString("name");
                subjectBean.setName(name);
                String teacher = jsonobject.getString("teacher");
                subjectBean.setTeacher(teacher);



                arrayData.add(subjectBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }

    /**
     * All ten values, including amount, balance_fee and paid_fee, are kept as text. No number is
     * parsed or checked here, and any totals are left to the code that uses the beans.
     */
    public ArrayList<FeeBean> parseFeeBean(String response){
        ArrayList<FeeBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                FeeBean feeBean = new FeeBean();

                String title = jsonobject.getString("title");
                feeBean.setTitle(title);
                // The JSON key "invoice_id" is copied into setInvoice_id unchanged.
                String invoice = jsonobject.getString("invoice_id");
                feeBean.setInvoice_id(invoice);
                String amount = jsonobject.getString("amount");
                feeBean.setAmount(amount);
                String status = jsonobject.getString("status");
                feeBean.setStatus(status);
                String date = jsonobject.getString("date");
                feeBean.setDate(date);
                String paymentSubDate = jsonobject.getString("payment_sub_date");
                feeBean.setPayment_sub_date(paymentSubDate);
                String balanceFee = jsonobject.getString("balance_fee");
                feeBean.setBalance_fee(balanceFee);
                String paidFee = jsonobject.getString("paid_fee");
                feeBean.setPaid_fee(paidFee);
                String description = jsonobject.getString("description");
                feeBean.setDescription(description);
                String paymentMethod = jsonobject.getString("payment_method");
                feeBean.setPayment_method(paymentMethod);

                arrayData.add(feeBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }

    /**
     * Builds FeeDetailBean objects from nine keys per element. The key "expense_category_id" goes
     * to setExpense_category_id and "method" goes to setMethod.
     */
    public ArrayList<FeeDetailBean> parseFeePymentBean(String response){
        ArrayList<FeeDetailBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                FeeDetailBean feeDetailBean = new FeeDetailBean();

                String title = jsonobject.getString("title");
                feeDetailBean.setTitle(title);
                String expenseId = jsonobject.getString("expense_category_id");
                feeDetailBean.setExpense_category_id(expenseId);
                String payType = jsonobject.getString("payment_type");
                feeDetailBean.setPayment_type(payType);
                String invoiceId = jsonobject.getString("invoice_id");
                feeDetailBean.setInvoice_id(invoiceId);
                String mtd = jsonobject.getString("method");
                feeDetailBean.setMethod(mtd);
                String descrip = jsonobject.getString("description");
                feeDetailBean.setDescription(descrip);
                String amt = jsonobject.getString("amount");
                feeDetailBean.setAmount(amt);
                String yr = jsonobject.getString("year");
                feeDetailBean.setYear(yr);
                String dt = jsonobject.getString("date");
                feeDetailBean.setDate(dt);

                arrayData.add(feeDetailBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }

    /**
     * Each attendance element needs attendance_date, in_time, out_time and status. The times are
     * copied as strings with no time parsing.
     */
    public ArrayList<AttendanceBean> parseAttendancebean(String response){
        ArrayList<AttendanceBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                AttendanceBean attendanceBean = new AttendanceBean();

                String att_date = jsonobject.getString("attendance_date");
                attendanceBean.setAttendance_date(att_date);
                String in_time = jsonobject.getString("in_time");
                attendanceBean.setIn_time(in_time);
                String out_time = jsonobject.getString("out_time");
                attendanceBean.setOut_time(out_time);
                String status = jsonobject.getString("status");
                attendanceBean.setStatus(status);
                arrayData.add(attendanceBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }


    /**
     * Price is copied as a string, like every other field here. A missing "author" in any element
     * drops that element and every later one.
     */
    public ArrayList<LibraryBean> parseLibraryBean(String response){
        ArrayList<LibraryBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                LibraryBean libraryBean = new LibraryBean();

                String name = jsonobject.getString("name");
                libraryBean.setName(name);
                String auth = jsonobject.getString("author");
                libraryBean.setAuthor(auth);
                String prc = jsonobject.getString("price");
                libraryBean.setPrice(prc);
                String status = jsonobject.getString("status");
                libraryBean.setStatus(status);

                arrayData.add(libraryBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }


    /**
     * The key "HighestMark" is read with that exact capitalisation, because JSON keys are
     * case-sensitive. A response using "highestmark" would stop at the first element.
     */
    public ArrayList<ExamBean> parseExamBean(String response){
        ArrayList<ExamBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                ExamBean examBean = new ExamBean();

                String subject = jsonobject.getString("subject");
                examBean.setSubject(subject);
                String mark = jsonobject.getString("marks");
                examBean.setMarks(mark);
                String grade = jsonobject.getString("grade");
                examBean.setGrade(grade);
                String hm = jsonobject.getString("HighestMark");
                examBean.setHighestmark(hm);

                arrayData.add(examBean);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }


    /**
     * Expects an object shaped like {day: {lectureNo: {fields}}} rather than an array. It builds
     * one bean per lecture, for example {"Mon": {"1": {...}, "2": {...}}} gives two beans with day
     * "Mon" and lecture numbers "1" and "2". Beans come out in the key order that names() reports,
     * which this method does not sort.
     */
    public ArrayList<ClassRoutineBean> parseClassRoutineBean(String response){
        ArrayList<ClassRoutineBean> arrayData = new ArrayList<>();

        try {
            JSONObject routine = new JSONObject(response);
            // names() returns the keys as a JSONArray. It is turned to text and parsed again to
            // get the list of days that the loop walks.
            JSONArray dayNames = new JSONArray(routine.names().toString());
            for (int i = 0; i < dayNames.length(); i++) {
                // getJSONObject throws if a day's value is not an object, such as an empty array.
                // That ends parsing for all remaining days, not just this one.
                JSONObject dayObj = routine.getJSONObject(dayNames.getString(i));
                // A day with no lectures has no names
                if (dayObj.names() == null) {
                    continue;
                }

                // The lecture keys of this day become the inner loop's list. Each key is both
                // looked up and stored as the lecture number.
                JSONArray lectureNos = new JSONArray(dayObj.names().toString());
                for (int j = 0; j < lectureNos.length(); j++) {
                    JSONObject lecture = dayObj.getJSONObject(lectureNos.getString(j));
                    // A lecture object with no keys makes names() return null, and toString then
                    // throws. That ends all parsing with the beans built so far.
                    JSONArray jsonArray2 = new JSONArray(lecture.names().toString());
                    ClassRoutineBean classRoutineBean = new ClassRoutineBean();
                    // Day and lecture number come from the enclosing keys, not from the lecture's
                    // fields. The "day_no" field read below is stored separately.
                    classRoutineBean.setDay(dayNames.get(i).toString());
                    classRoutineBean.setLecture_no(lectureNos.get(j).toString());

                        // All six fields, from time_start through day_no, must be present in each
                        // lecture. Start and end hours and minutes are kept as separate strings.
                        String ts = lecture.getString("time_start");
                        classRoutineBean.setTime_start(ts);
                        String tsm = lecture.getString("time_start_min");
                        classRoutineBean.setTime_start_min(tsm);
                        String teh = lecture.getString("time_end");
                        classRoutineBean.setTime_end(teh);
                        String tem = lecture.getString("time_end_min");
                        classRoutineBean.setTime_end_min(tem);
                        String sub = lecture.getString("subject");
                        classRoutineBean.setSubject(sub);
                        String dy = lecture.getString("day_no");
                        classRoutineBean.setDay_no(dy);

                    // The bean is added only after every field has been read. A lecture missing a
                    // field is never put in the list.
                    arrayData.add(classRoutineBean);
                    }
            }
        }catch (Exception e) {
            // An empty routine has no names: nothing to return. The stack trace is printed, and
            // the beans built before the error are still returned.
            e.printStackTrace();
        }
        return(arrayData);
    }


    /**
     * Each dashboard element needs title and tag. The "tag" value is stored through setTags.
     */
    public ArrayList<TodaysData> parseDashboard(String response){
        ArrayList<TodaysData> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                TodaysData todaysData = new TodaysData();

                String title = jsonobject.getString("title");
                todaysData.setTitle(title);
                String tag = jsonobject.getString("tag");
                todaysData.setTags(tag);

                arrayData.add(todaysData);

            }
        }catch (Exception je){

        }
        return(arrayData);
    }

    /**
     * Each element needs exam_id, name, date and year. The exam_id is kept as a string, so any
     * later lookups by it compare text.
     */
    public ArrayList<ExamListBean> parseExamListBean(String response){
        ArrayList<ExamListBean> arrayData = new ArrayList<>();

        try {
            JSONArray jsonarray = new JSONArray(response);
            for (int i = 0; i < jsonarray.length(); i++){
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                ExamListBean examListBean = new ExamListBean();


                String exam_id = jsonobject.getString("exam_id");
                examListBean.setExam_id(exam_id);
                String name = jsonobject.getString("name");
                examListBean.setName(name);
                String date = jsonobject.getString("date");
                examListBean.setDate(date);
                String year = jsonobject.getString("year");
                examListBean.setYear(year);
                arrayData.add(examListBean);
            }
        }catch (Exception je){

        }
        return(arrayData);
    }

    /**
     * Each element needs adv_id, ad_image_url and ad_reference_url. The reference URL is stored
     * through setUrl.
     */
    public ArrayList<AdsBean> parseAdsBean(String response) {
        ArrayList<AdsBean> arrayData = new ArrayList<>();
        try {
        JSONArray jsonarray = new JSONArray(response);

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                AdsBean adsBean = new AdsBean();
                //Parsing
                adsBean.setId(jsonobject.getString("adv_id"));
                // Each value is read a second time only to log it. If a key is missing, the
                // setter's read throws first, so the log line is never reached.
                Log.d("idbjdk",""+ jsonobject.getString("adv_id"));
                adsBean.setAd_image_url(jsonobject.getString("ad_image_url"));
                Log.d("xdcs",""+ jsonobject.getString("ad_image_url"));
                // The key "ad_reference_url" maps to setUrl, not to a setter named after the key.
                adsBean.setUrl(jsonobject.getString("ad_reference_url"));

                Log.d("adfgv",""+ jsonobject.getString("ad_reference_url"));

                // The bean is added only after all three fields are set and logged. A bad element
                // leaves the list with only the ads before it.
                arrayData.add(adsBean);
            }


        } catch (Exception e) {

        }
        return (arrayData);
    }

    /**
     * This override of the activity callback for pointer-capture changes does nothing. A change in
     * capture state therefore causes no action in this class.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
