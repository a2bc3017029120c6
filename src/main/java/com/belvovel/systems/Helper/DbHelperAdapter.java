/*
 * Keeps the school data the app shows (homework, attendance, fees and payments, notices, study
 * material, subjects, class routine, syllabus, exams, marks, library books and ads) in a local
 * SQLite file, and turns its rows back into bean lists. The nested DbHelper holds every table and
 * column name with the CREATE and DROP statements, and its hooks build the fourteen tables on
 * first open and rebuild them when the stored version is lower. The outer adapter wraps one
 * DbHelper and, for most tables, offers a save method that inserts one bean as a row, a read
 * method that maps cursor rows back to beans, and a delete method that empties the table. Each
 * read method appends into a list field owned by the adapter, so repeated reads on the same
 * adapter return one growing list.
 */
package com.belvovel.systems.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.Bean.ClassRoutineBean;
import com.belvovel.systems.Bean.ExamBean;
import com.belvovel.systems.Bean.ExamListBean;
import com.belvovel.systems.Bean.FeeBean;
import com.belvovel.systems.Bean.FeeDetailBean;
import com.belvovel.systems.Bean.HomeworkBean;
import com.belvovel.systems.Bean.LibraryBean;
import com.belvovel.systems.Bean.NoticeBoardBean;
import com.belvovel.systems.Bean.StudyMaterialBean;
import com.belvovel.systems.Bean.SubjectBean;
import com.belvovel.systems.Bean.SyllabusBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DbHelperAdapter {

	/**
	 * One result list per read method. Each read method appends to its own field and returns that
	 * same object, and nothing in this class clears or replaces them. A second call on the same
	 * adapter therefore returns the earlier rows followed by the new ones, and a caller holding an
	 * earlier result sees the appends too.
	 */
	ArrayList<HomeworkBean> AllHomeworkList = new ArrayList<HomeworkBean>();
	ArrayList<HomeworkBean> AllHomeworkSubmittedList = new ArrayList<HomeworkBean>();
	ArrayList<AttendanceBean> TodaysAttendanceList = new ArrayList<AttendanceBean>();
	ArrayList<AttendanceBean> AllAttendanceList = new ArrayList<AttendanceBean>();
	ArrayList<AttendanceBean> percentDateAttendance = new ArrayList<AttendanceBean>();
	ArrayList<AttendanceBean> CalendarDateAttendance = new ArrayList<AttendanceBean>();
	ArrayList<LibraryBean> AllLibraryList = new ArrayList<LibraryBean>();
	ArrayList<FeeBean> AllFeeList = new ArrayList<FeeBean>();
	ArrayList<FeeDetailBean> AllFeePymentList = new ArrayList<FeeDetailBean>();
	ArrayList<NoticeBoardBean> AllNoticeList = new ArrayList<NoticeBoardBean>();
	ArrayList<StudyMaterialBean> AllStudyList = new ArrayList<StudyMaterialBean>();
	ArrayList<AdsBean> AllAds = new ArrayList<AdsBean>();
	ArrayList<SubjectBean> AllSubject = new ArrayList<SubjectBean>();
	ArrayList<ClassRoutineBean> AllClassRoutineList = new ArrayList<ClassRoutineBean>();
	ArrayList<ClassRoutineBean> DayClassRoutineList = new ArrayList<ClassRoutineBean>();
	ArrayList<SyllabusBean> AllSyllabusList = new ArrayList<SyllabusBean>();
	ArrayList<ExamListBean> AllExamList = new ArrayList<ExamListBean>();
	ArrayList<ExamBean> AllMarkList = new ArrayList<ExamBean>();

	/**
	 * Owns the schema. SQLiteOpenHelper runs onCreate or onUpgrade from inside the first
	 * getWritableDatabase() call, so the tables exist before any adapter method runs its SQL.
	 */
	public static class DbHelper extends SQLiteOpenHelper {
		/**
		 * The file name is resolved inside the app's database directory. Changing it makes the
		 * helper create a new, empty file rather than open the existing one.
		 */
		public static final String DATABASE_NAME = "parent.db";
		/**
		 * Compared with the version stored in the file on open. Raising it runs onUpgrade, which
		 * drops and recreates all tables and loses every stored row. DbHelper does not override
		 * onDowngrade, and SQLiteOpenHelper's default throws when the stored version is higher
		 * than this one.
		 */
		public static final int VERSION = 10;

		// ...................TABLES.........................
		public static final String LIBRARY_TABLE_NAME = "library";
		/**
		 * The table names are the only spelling used by the queries and deletes below, except
		 * percentageDate, which writes its table and column names out literally. On an existing
		 * install, a renamed table does not exist until a version bump makes onUpgrade recreate
		 * the schema.
		 */
		public static final String HOMEWORK_TABLE_NAME = "homework";
		public static final String ATTENDANCE_TABLE_NAME = "attendance";
		public static final String NOTICE_TABLE_NAME = "notice";
		public static final String STUDY_TABLE_NAME = "study_material";
		public static final String SUBJECT_TABLE_NAME = "subject";
		public static final String FEE_TABLE_NAME = "fee";
		public static final String FEE_PAYMENT_TABLE_NAME = "payment";
		public static final String TRANSPORT_TABLE_NAME = "transport";
		public static final String CLASSROUTINE_TABLE_NAME = "classroutine";
		public static final String SYLLABUS_TABLE_NAME = "syllabus";
		public static final String EXAM_TABLE_NAME = "examlist";
		public static final String MARKS_TABLE_NAME = "markslist";
		public static final String ADS_TABLE_NAME = "ads";

		// ...................LIBRARY..........................
		public static final String LIBRARY_ID = "library_id";
		public static final String LIBRARY_AUTHOR = "library_author";
		public static final String LIBRARY_NAME = "library_name";
		public static final String LIBRARY_PRICE = "library_price";
		public static final String LIBRARY_STATUS = "library_status";
		// ...................HOMEWORK..........................
		public static final String HOMEWORK_ID = "homework_id";
		/**
		 * AllHomework filters on this column by exact text equality, so a row is found only when
		 * its stored text equals the argument or the yyyy-MM-dd fallback.
		 */
		public static final String HOMEWORK_DATE = "hw_date";
		public static final String HOMEWORK_TITLE = "title";
		public static final String HOMEWORK_DESCRIPTION = "description";
		public static final String HOMEWORK_TEACHER_NAME = "teacher_name";
		public static final String HOMEWORK_SUBJECT_NAME = "subject_name";
		public static final String HOMEWORK_FILE_NAME1 = "file_name1";
		public static final String HOMEWORK_FILE_NAME2 = "file_name2";
		public static final String HOMEWORK_FILE_NAME3 = "file_name3";
		public static final String HOMEWORK_FILE_NAME4 = "file_name4";
		/**
		 * AllHomeworkSubmitted filters on this column, with the same exact-text rule as hw_date.
		 */
		public static final String HOMEWORK_SUBMITION_DATE = "hw_submitted_date";

		// ...................ATTENDANCE..........................
		public static final String ATTENDANCE_ID = "attendance_id";
		/**
		 * Read by TodaysAttendance and AllAttendance by equality, by percentageDate through a
		 * BETWEEN range, and returned whole by CalendarDate.
		 */
		public static final String ATTENDANCE_DATE = "attendance_date";
		/**
		 * percentageDate names this column as the literal status in its SQL, so renaming the
		 * constant alone does not change that query.
		 */
		public static final String ATTENDANCE_STATUS = "status";
		public static final String ATTENDANCE_IN_TIME = "in_time";
		public static final String ATTENDANCE_OUT_TIME = "out_time";

		// ...................NOTICE..........................
		public static final String NOTICE_ID = "notice_id";
		public static final String NOTICE_DATE = "notice_date";
		public static final String NOTICE_TITLE = "notice_title";
		public static final String NOTICE_DETAILS = "notice_details";

		// ...................STUDY MATERIAL..........................
		public static final String STUDY_ID = "study_id";
		public static final String STUDY_DATE = "study_date";
		public static final String STUDY_TITLE = "study_title";
		public static final String STUDY_CLASS = "study_class";
		public static final String STUDY_DETAILS = "study_details";
		public static final String STUDY_DOWNLOAD = "study_download";

		// ...................SUBJECT..........................
		public static final String SUBJECT_ID = "subject_id";
		public static final String SUBJECT_TITLE = "subject_title";
		public static final String SUBJECT_TEACHER = "subject_teacher";

		// .....................FEE....................................
		public static final String FEE_ID = "fee_id";
		public static final String FEE_TITLE = "fee_title";
		/**
		 * Holds the same string as FEE_PYMENT_INVOICE_ID. saveFeesPyment and AllFeePyment use this
		 * fee-table constant against the payment table, and that works only while both hold the
		 * same string.
		 */
		public static final String FEE_INVOICE_ID = "invoice_id";
		public static final String FEE_AMOUNT = "fee_amount";
		public static final String FEE_STATUS = "fee_status";
		public static final String FEE_SUB_DATE = "payment_sub_date";
		public static final String FEE_DATE = "fee_date";
		public static final String FEE_BALANCE = "balancefees";
		public static final String FEE_PAID = "paidfees";
		public static final String FEE_METHOD = "method";
		public static final String FEE_DETAILS = "description";

		// .....................FEE PAYMENT....................................
		public static final String FEE_PYMENT_INVOICE_ID = "invoice_id";
		public static final String FEE_PAYMENT_AUTO_ID = "payment_auto_id";
		public static final String FEE_PYMENT_TITLE = "title";
		public static final String FEE_PYMENT_AMOUNT = "amount";
		public static final String FEE_PYMENT_METHOD = "fee_pyment_method";
		public static final String FEE_PYMENT_TYPE = "type";
		/**
		 * The column is named id, but in the payment table the key is payment_auto_id. This one is
		 * a plain text column.
		 */
		public static final String FEE_PYMENT_EXPENSE_CATEGORY_ID = "id";
		public static final String FEE_PYMENT_YEAR="year";
		public static final String FEE_PYMENT_DATE = "date";
		public static final String FEE_PYMENT_DESCRIPTION = "description";

		// .....................TRANSPORT....................................
		public static final String TRANSPORT_ID = "transport_id";
		public static final String TRANSPORT_NAME = "transport_name";
		public static final String TRANSPORT_VEHICLE_NO = "transport_vehicle_no";
		public static final String TRANSPORT_ROUTE_FARE = "transport_route_fare";

		// .....................CLASSROUTINE----------
		public static final String CLASSROUTINE_ID = "id";
		/**
		 * DayClassRoutine sorts on the literal time_start, which must match this value.
		 */
		public static final String CLASSROUTINE_TIMESTART = "time_start";
		public static final String CLASSROUTINE_TIMEEND = "time_end";
		public static final String CLASSROUTINE_TIMESTARTMIN = "time_start_min";
		public static final String CLASSROUTINE_TIMEENDMIN = "time_end_min";
		public static final String CLASSROUTINE_SUBJECT = "subject";
		/**
		 * DayClassRoutine filters on the literal day, which must match this value.
		 */
		public static final String CLASSROUTINE_DAY = "day";
		public static final String CLASSROUTINE_DAY_NO = "day_no";
		public static final String CLASSROUTINE_LECH_NO = "lecture_no";

		// ...................syllabus..........................
		public static final String SYLLABUS_ID = "syllabus_id";
		public static final String SYLLABUS_DATE = "date";
		public static final String SYLLABUS_TITLE = "syllabus_title";
		public static final String SYLLABUS_CLASS = "class";
		public static final String SYLLABUS_DESCRIPTION = "syllabus_description";
		public static final String SYLLABUS_FILE = "file_name";

		// ...................EXAM..........................
		public static final String EXAM_ID = "exam_id";
		public static final String EXAM_NAME = "exam_name";
		public static final String EXAM_DATE = "exam_date";
		public static final String EXAM_YEAR = "exam_year";
		// ...................MARKS..........................
		public static final String MARKS_ID = "mark_id";
		public static final String MARKS_STUDENT_ID = "mark_student_id";
		/**
		 * This column has text affinity, so AllMarks matches it by text comparison against its
		 * string argument.
		 */
		public static final String MARKS_EXAM_ID = "mark_exam_id";
		public static final String MARKS_SUBJECT = "subject";
		public static final String MARKS_GRADE = "grade";
		public static final String MARKS_MARK = "marks";
		public static final String MARKS_MARKHIGH = "marks_high";

		// ...................ADS..........................
		public static final String ADS_ID = "ads_id";
		public static final String ADS_CATEGORY = "ads_category";
		public static final String ADS_URL = "ads_url";

		/**
		 * IF NOT EXISTS turns each CREATE into a no-op when the table is already there. SQLite
		 * does not enforce VARCHAR(n) or INTEGER(n) lengths, so longer values are stored whole.
		 */
		private static final String CREATE_LIBRARY_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ LIBRARY_TABLE_NAME
				+ "("
				+ LIBRARY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ LIBRARY_NAME
				+ " VARCHAR(255),"
				+ LIBRARY_AUTHOR
				+ " VARCHAR(2000),"
				+ LIBRARY_PRICE
				+ " INTEGER(20),"
				+ LIBRARY_STATUS
				+ " VARCHAR(20)" + ")";

		/**
		 * teacher_name is part of the table, but saveHomework never puts a value in it, so rows it
		 * inserts hold NULL there.
		 */
		private static final String CREATE_HOMEWORK_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ HOMEWORK_TABLE_NAME
				+ "("
				+ HOMEWORK_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ HOMEWORK_TITLE
				+ " VARCHAR(255),"
				+ HOMEWORK_DESCRIPTION
				+ " VARCHAR(2000),"
				+ HOMEWORK_TEACHER_NAME
				+ " VARCHAR(200),"
				+ HOMEWORK_SUBJECT_NAME
				+ " VARCHAR(200),"
				+ HOMEWORK_FILE_NAME1
				+ " VARCHAR(200),"
				+ HOMEWORK_FILE_NAME2
				+ " VARCHAR(200),"
				+ HOMEWORK_FILE_NAME3
				+ " VARCHAR(200),"
				+ HOMEWORK_FILE_NAME4
				+ " VARCHAR(200),"
				+ HOMEWORK_DATE
				+ " DATE,"
				+ HOMEWORK_SUBMITION_DATE + " DATE " + ")";

		private static final String CREATE_ATTENDANCE_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ ATTENDANCE_TABLE_NAME
				+ "("
				+ ATTENDANCE_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ATTENDANCE_DATE
				+ " DATE,"
				+ ATTENDANCE_STATUS
				+ " VARCHAR(200),"
				+ ATTENDANCE_IN_TIME
				+ " VARCHAR(200),"
				+ ATTENDANCE_OUT_TIME + " VARCHAR(200)" + ")";

		private static final String CREATE_NOTICE_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ NOTICE_TABLE_NAME
				+ "("
				+ NOTICE_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ NOTICE_TITLE
				+ " VARCHAR(255),"
				+ NOTICE_DETAILS
				+ " VARCHAR(2000),"
				+ NOTICE_DATE + " DATE " + ")";

		private static final String CREATE_STUDY_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ STUDY_TABLE_NAME
				+ "("
				+ STUDY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ STUDY_TITLE
				+ " VARCHAR(255),"
				+ STUDY_DETAILS
				+ " VARCHAR(2000),"
				+ STUDY_DATE
				+ " DATE, "
				+ STUDY_DOWNLOAD
				+ " VARCHAR(2000),"
				+ STUDY_CLASS + " CLASS " + ")";

		private static final String CREATE_SUBJECT_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ SUBJECT_TABLE_NAME
				+ "("
				+ SUBJECT_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SUBJECT_TITLE
				+ " VARCHAR(255),"
				+ SUBJECT_TEACHER + " VARCHAR(2000)" + ")";

		/**
		 * Amount, balance and paid are text columns, while invoice_id has integer affinity. AllFee
		 * reads every one of them back with getString.
		 */
		private static final String CREATE_FEE_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ FEE_TABLE_NAME
				+ "("
				+ FEE_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ FEE_INVOICE_ID
				+ " INTEGER(255),"
				+ FEE_TITLE
				+ " VARCHAR(255),"
				+ FEE_AMOUNT
				+ " VARCHAR(2000),"
				+ FEE_STATUS
				+ " VARCHAR(20),"
				+ FEE_SUB_DATE
				+ " VARCHAR(20),"
				+ FEE_BALANCE
				+ " VARCHAR(255),"
				+ FEE_PAID
				+ " VARCHAR(255),"
				+ FEE_METHOD
				+ " VARCHAR(255),"
				+ FEE_DETAILS
				+ " VARCHAR(255),"
				+ FEE_DATE

				+ " DATE " + ")";

		/**
		 * invoice_id comes before the key column and is not unique. payment_auto_id is the row
		 * identity that SQLite assigns.
		 */
		private static final String CREATE_FEE_PAYMENT_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ FEE_PAYMENT_TABLE_NAME
				+ "("
				+ FEE_PYMENT_INVOICE_ID+ " INTEGER,"
				+ FEE_PAYMENT_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ FEE_PYMENT_TITLE+ " VARCHAR(255),"
				+ FEE_PYMENT_AMOUNT
				+ " VARCHAR(2000),"
				+ FEE_PYMENT_TYPE
				+ " VARCHAR(20),"
				+ FEE_PYMENT_DESCRIPTION
				+ " VARCHAR(20),"
				+ FEE_PYMENT_EXPENSE_CATEGORY_ID
				+ " VARCHAR(255),"
				+FEE_PYMENT_METHOD
				+ " VARCHAR(255),"
				+ FEE_PYMENT_YEAR
				+ " VARCHAR(255),"
				+ FEE_PYMENT_DATE + " DATE " + ")";

		private static final String CREATE_TRANSPORT_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TRANSPORT_TABLE_NAME
				+ "("
				+ TRANSPORT_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ TRANSPORT_NAME
				+ " VARCHAR(255),"
				+ TRANSPORT_VEHICLE_NO
				+ " INTEGER(100),"
				+ TRANSPORT_ROUTE_FARE + " INTEGER(50) " + ")";

		/**
		 * The four time columns have INTEGER affinity. Numeric text saved into them, such as "9",
		 * is stored as the number 9, which is why DayClassRoutine's ORDER BY compares them as
		 * numbers.
		 */
		private static final String CREATE_CLASSROUTINE_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ CLASSROUTINE_TABLE_NAME
				+ "("
				+ CLASSROUTINE_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CLASSROUTINE_TIMESTART
				+ " INTEGER,"
				+ CLASSROUTINE_TIMEEND
				+ " INTEGER,"
				+ CLASSROUTINE_TIMESTARTMIN
				+ " INTEGER,"
				+ CLASSROUTINE_TIMEENDMIN
				+ " INTEGER,"
				+ CLASSROUTINE_SUBJECT
				+ " VARCHAR(50),"
				+ CLASSROUTINE_DAY
				+ " VARCHAR(50),"
				+ CLASSROUTINE_LECH_NO
				+ " VARCHAR(50),"
				+ CLASSROUTINE_DAY_NO
				+ " VARCHAR(50)"
				+ ")";
		/**
		 * The date column here is VARCHAR rather than DATE, so syllabus dates are kept exactly as
		 * the caller's text.
		 */
		private static final String CREATE_SYLLABUS_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ SYLLABUS_TABLE_NAME
				+ "("
				+ SYLLABUS_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SYLLABUS_TITLE
				+ " VARCHAR(255),"
				+ SYLLABUS_DESCRIPTION
				+ " VARCHAR(2000),"
				+ SYLLABUS_CLASS
				+ " VARCHAR(100),"
				+ SYLLABUS_DATE
				+ " VARCHAR(100) ,"
				+ SYLLABUS_FILE + " VARCHAR(100) " + ")";

		/**
		 * No key and no AUTOINCREMENT: exam_id is whatever the caller supplies.
		 */
		private static final String CREATE_EXAM_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ EXAM_TABLE_NAME
				+ "("
				+ EXAM_ID
				+ " INTEGER,"
				+ EXAM_NAME
				+ " VARCHAR(255),"
				+ EXAM_YEAR
				+ " VARCHAR(20),"
				+ EXAM_DATE
				+ " DATE "
				+ ")";
		/**
		 * The student and exam ids are stored as text, while marks and marks_high have INTEGER
		 * affinity.
		 */
		private static final String CREATE_MARKS_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ MARKS_TABLE_NAME
				+ "("
				+ MARKS_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ MARKS_STUDENT_ID
				+ " VARCHAR(10),"
				+ MARKS_EXAM_ID
				+ " VARCHAR(10),"
				+ MARKS_SUBJECT
				+ " VARCHAR(20),"
				+ MARKS_GRADE
				+ " VARCHAR(10),"
				+ MARKS_MARK
				+ " INTEGER,"
				+ MARKS_MARKHIGH
				+ " INTEGER"
				+ ")";

		private static final String CREATE_ADS_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ ADS_TABLE_NAME
				+ "("
				+ ADS_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ADS_CATEGORY
				+ " VARCHAR(200),"
				+ ADS_URL
				+ " VARCHAR(200)"
				+ ")";

		/**
		 * The DROP strings are used only by onUpgrade. IF EXISTS lets each one succeed when the
		 * table was never created.
		 */
		private static final String DROP_LIBRARY = "DROP TABLE IF EXISTS "
				+ LIBRARY_TABLE_NAME;
		private static final String DROP_HOMEWORK = "DROP TABLE IF EXISTS "
				+ HOMEWORK_TABLE_NAME;
		private static final String DROP_ATTENDANCE = "DROP TABLE IF EXISTS "
				+ ATTENDANCE_TABLE_NAME;
		private static final String DROP_NOTICE = "DROP TABLE IF EXISTS "
				+ NOTICE_TABLE_NAME;
		private static final String DROP_STUDY = "DROP TABLE IF EXISTS "
				+ STUDY_TABLE_NAME;
		private static final String DROP_SUBJECT = "DROP TABLE IF EXISTS "
				+ SUBJECT_TABLE_NAME;
		private static final String DROP_FEE = "DROP TABLE IF EXISTS "
				+ FEE_TABLE_NAME;
		private static final String DROP_FEE_PAYMENT = "DROP TABLE IF EXISTS "
					+ FEE_PAYMENT_TABLE_NAME;
		private static final String DROP_TRANSPORT = "DROP TABLE IF EXISTS "
				+ TRANSPORT_TABLE_NAME;
		private static final String DROP_CLASSROUTINE_DATA = "DROP TABLE IF EXISTS "
				+ CLASSROUTINE_TABLE_NAME;
		private static final String DROP_SYLLABUS = "DROP TABLE IF EXISTS "
				+ SYLLABUS_TABLE_NAME;
		private static final String DROP_EXAMLIST = "DROP TABLE IF EXISTS "
				+ EXAM_TABLE_NAME;
		private static final String DROP_MARKLIST = "DROP TABLE IF EXISTS "
				+ MARKS_TABLE_NAME;
		private static final String DROP_ADS = "DROP TABLE IF EXISTS "
				+ ADS_TABLE_NAME;

		/**
		 * A null CursorFactory selects the default cursor. Constructing the helper does not touch
		 * the file; the database opens on the first getWritableDatabase() call.
		 */
		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, VERSION);
		}

		/**
		 * Runs once, when the file has no schema yet, and again at the end of onUpgrade. The
		 * statements run in this order inside one try block.
		 */
		@Override
		public void onCreate(SQLiteDatabase _db) {
			// A SQLiteException from any statement jumps past all later statements, and the catch
			// neither logs it nor rethrows it.
			try {
				_db.execSQL(CREATE_LIBRARY_TABLE);
				_db.execSQL(CREATE_HOMEWORK_TABLE);
				_db.execSQL(CREATE_ATTENDANCE_TABLE);
				_db.execSQL(CREATE_NOTICE_TABLE);
				_db.execSQL(CREATE_STUDY_TABLE);
				_db.execSQL(CREATE_SUBJECT_TABLE);
				_db.execSQL(CREATE_TRANSPORT_TABLE);
				_db.execSQL(CREATE_FEE_TABLE);
				_db.execSQL(CREATE_CLASSROUTINE_TABLE);
				_db.execSQL(CREATE_SYLLABUS_TABLE);
				_db.execSQL(CREATE_EXAM_TABLE);
				_db.execSQL(CREATE_MARKS_TABLE);
				_db.execSQL(CREATE_ADS_TABLE);
				_db.execSQL(CREATE_FEE_PAYMENT_TABLE);
			} catch (SQLiteException sqliteexcept) {
			}
		}

		/**
		 * The stored rows are not migrated. Every table is dropped regardless of oldVersion or
		 * newVersion, and then the schema is rebuilt.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
			// The drop order does not matter because no table declares a foreign key on another.
			_db.execSQL(DROP_HOMEWORK);
			_db.execSQL(DROP_ATTENDANCE);
			_db.execSQL(DROP_NOTICE);
			_db.execSQL(DROP_STUDY);
			_db.execSQL(DROP_SUBJECT);
			_db.execSQL(DROP_FEE);
			_db.execSQL(DROP_LIBRARY);
			_db.execSQL(DROP_TRANSPORT);
			_db.execSQL(DROP_CLASSROUTINE_DATA);
			_db.execSQL(DROP_SYLLABUS);
			_db.execSQL(DROP_EXAMLIST);
			_db.execSQL(DROP_MARKLIST);
			_db.execSQL(DROP_ADS);
			_db.execSQL(DROP_FEE_PAYMENT);
			// Recreates all fourteen empty tables. The helper then records the new version, so
			// this path runs once per version bump.
			onCreate(_db);
		}
	}

	/**
	 * The single helper behind every method. All of them reach the database through
	 * helper.getWritableDatabase().
	 */
	DbHelper helper;
	/**
	 * Set only by open(); the save, read and delete methods fetch their own handle instead.
	 */
	private SQLiteDatabase mDb;

	/**
	 * Only builds the helper, so creating an adapter does no disk work.
	 */
	public DbHelperAdapter(Context _context) {
		helper = new DbHelper(_context);
	}

	/**
	 * Getting ready for work Explanation: This is the way to work with the
	 * database.
	 */
	public DbHelperAdapter open() throws SQLException {
		// Opens the file, creating it or running onCreate or onUpgrade if needed. SQLiteOpenHelper
		// keeps the open database and returns the same instance on later calls, so the other
		// methods share this connection. Calling open() is not required before them, because each
		// method calls getWritableDatabase() itself.
		mDb = helper.getWritableDatabase();
		return this;
	}
	/**
	 * Maps the bean's fields to column values and inserts one row. insert returns the new
	 * homework_id, or -1 when SQLite rejects the row. A getter that returns null stores NULL in
	 * its column.
	 */
	public long saveHomework(HomeworkBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.HOMEWORK_TITLE, bean.getTitle());
		values.put(DbHelper.HOMEWORK_DESCRIPTION, bean.getDescription());
		values.put(DbHelper.HOMEWORK_DATE, bean.getDate());
		values.put(DbHelper.HOMEWORK_SUBMITION_DATE, bean.getDate1());
		values.put(DbHelper.HOMEWORK_SUBJECT_NAME, bean.getSubject_name());
		values.put(DbHelper.HOMEWORK_FILE_NAME1, bean.getFile_name1());
		values.put(DbHelper.HOMEWORK_FILE_NAME2, bean.getFile_name2());
		values.put(DbHelper.HOMEWORK_FILE_NAME3, bean.getFile_name3());
		values.put(DbHelper.HOMEWORK_FILE_NAME4, bean.getFile_name4());

		long result = db.insert(DbHelper.HOMEWORK_TABLE_NAME, null, values);

		return result;
	}

	/**
	 * Returns the homework rows whose hw_date equals the given text, appended to AllHomeworkList.
	 */
	public ArrayList<HomeworkBean> AllHomework(String _date) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c;
		String date = _date;
		// Null, the literal text "null" and "-" all fall back to today's date in the default time
		// zone, formatted yyyy-MM-dd with zero padding, so month 3 becomes "03". Any other text is
		// used exactly as given.
		if (date == null || "null".equals(date) || "-".equals(date)) {
			Calendar mCalendar = Calendar.getInstance();
			SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd");
			date = mdf.format(mCalendar.getTime());
		}
		// The date is bound to the ? placeholder, so quotes or other characters in it cannot
		// change the SQL.
		c = db.rawQuery("SELECT * FROM " + DbHelper.HOMEWORK_TABLE_NAME
				+ " WHERE " + DbHelper.HOMEWORK_DATE + " = ?",
				new String[] { date });

		// moveToFirst() is false on an empty result. The list is then returned unchanged, holding
		// only rows from earlier calls, if any.
		if (c.moveToFirst()) {
			do {
				HomeworkBean bean = new HomeworkBean();
				// getColumnIndex works here because SELECT * returns every column. A name absent
				// from the result would give -1, and getString(-1) throws.
				bean.setTitle(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_TITLE)));
				bean.setDescription(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_DESCRIPTION)));
				bean.setSubject_name(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_SUBJECT_NAME)));
				bean.setDate(c.getString(c.getColumnIndex(DbHelper.HOMEWORK_DATE)));
				bean.setDate1(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_SUBMITION_DATE)));
				bean.setFile_name1(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_FILE_NAME1)));
				bean.setFile_name2(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_FILE_NAME2)));
				bean.setFile_name3(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_FILE_NAME3)));
				bean.setFile_name4(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_FILE_NAME4)));

				AllHomeworkList.add(bean);

			} while (c.moveToNext());
		}
		// The cursor is closed before returning. The database stays open for the next call.
		c.close();
		return AllHomeworkList;
	}
	/**
	 * Works like AllHomework, but matches the submission date column instead and appends to its
	 * own list.
	 */
	public ArrayList<HomeworkBean> AllHomeworkSubmitted(String _submittedDate) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c;
		String date = _submittedDate;
		if (date == null || "null".equals(date) || "-".equals(date)) {
			Calendar mCalendar = Calendar.getInstance();
			SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd");
			date = mdf.format(mCalendar.getTime());
		}
		c = db.rawQuery("SELECT * FROM " + DbHelper.HOMEWORK_TABLE_NAME
				+ " WHERE " + DbHelper.HOMEWORK_SUBMITION_DATE + " = ?",
				new String[] { date });
		
		if (c.moveToFirst()) {
			do {
				HomeworkBean bean = new HomeworkBean();
				bean.setTitle(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_TITLE)));
				bean.setDescription(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_DESCRIPTION)));
				bean.setSubject_name(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_SUBJECT_NAME)));
				bean.setDate(c.getString(c.getColumnIndex(DbHelper.HOMEWORK_DATE)));
				bean.setDate1(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_SUBMITION_DATE)));
				bean.setFile_name1(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_FILE_NAME1)));
				bean.setFile_name2(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_FILE_NAME2)));
				bean.setFile_name3(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_FILE_NAME3)));
				bean.setFile_name4(c.getString(c
						.getColumnIndex(DbHelper.HOMEWORK_FILE_NAME4)));

				AllHomeworkSubmittedList.add(bean);

			} while (c.moveToNext());
		}
		c.close();
		return AllHomeworkSubmittedList;
	}


	/**
	 * Inserts one attendance row with its date, times and status, and returns the new
	 * attendance_id or -1.
	 */
	public long saveAttendance(AttendanceBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.ATTENDANCE_DATE, bean.getAttendance_date());
		values.put(DbHelper.ATTENDANCE_IN_TIME, bean.getIn_time());
		values.put(DbHelper.ATTENDANCE_OUT_TIME, bean.getOut_time());
		values.put(DbHelper.ATTENDANCE_STATUS, bean.getStatus());

		long result = db.insert(DbHelper.ATTENDANCE_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Returns the rows whose attendance_date equals the given text, or today's yyyy-MM-dd date
	 * under the same fallback rule. The date is not copied onto the beans, since every row shares
	 * the queried date.
	 */
	public ArrayList<AttendanceBean> TodaysAttendance(String _date) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c;
		String date = _date;
		if (date == null || "null".equals(date) || "-".equals(date)) {
			Calendar mCalendar = Calendar.getInstance();
			SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd");
			date = mdf.format(mCalendar.getTime());
		}
	
		c = db.rawQuery("SELECT * FROM " + DbHelper.ATTENDANCE_TABLE_NAME
				+ " WHERE " + DbHelper.ATTENDANCE_DATE + " = ?",
				new String[] { date });
		if (c.moveToFirst()) {
			do {
				AttendanceBean bean = new AttendanceBean();
				bean.setIn_time(c.getString(c
						.getColumnIndex(DbHelper.ATTENDANCE_IN_TIME)));
				bean.setOut_time(c.getString(c
						.getColumnIndex(DbHelper.ATTENDANCE_OUT_TIME)));
				bean.setStatus(c.getString(c
						.getColumnIndex(DbHelper.ATTENDANCE_STATUS)));

				// Beans carry only in_time, out_time and status.
				TodaysAttendanceList.add(bean);

			} while (c.moveToNext());
		}
		c.close();
		return TodaysAttendanceList;
	}
	/**
	 * Runs the same query and mapping as TodaysAttendance, but appends to AllAttendanceList, so
	 * each list grows independently.
	 */
	public ArrayList<AttendanceBean> AllAttendance(String _date) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c;
		String date = _date;
		if (date == null || "null".equals(date) || "-".equals(date)) {
			Calendar mCalendar = Calendar.getInstance();
			SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd");
			date = mdf.format(mCalendar.getTime());
		}
		c = db.rawQuery("SELECT * FROM " + DbHelper.ATTENDANCE_TABLE_NAME
				+ " WHERE " + DbHelper.ATTENDANCE_DATE + " = ?",
				new String[] { date });
		if (c.moveToFirst()) {
			do {
				AttendanceBean bean = new AttendanceBean();
				
				bean.setIn_time(c.getString(c
						.getColumnIndex(DbHelper.ATTENDANCE_IN_TIME)));
				bean.setOut_time(c.getString(c
						.getColumnIndex(DbHelper.ATTENDANCE_OUT_TIME)));
				bean.setStatus(c.getString(c
						.getColumnIndex(DbHelper.ATTENDANCE_STATUS)));

				AllAttendanceList.add(bean);

			} while (c.moveToNext());
		}
		c.close();
		return AllAttendanceList;
	}
	/**
	 * Collects the status of every attendance row dated between the two bounds, including both
	 * ends. The comparison is on text. With zero-padded yyyy-MM-dd values, text order equals
	 * calendar order: month "09" sorts before "10" because '0' < '1'. Bounds given in the wrong
	 * order match nothing. A null argument becomes the text "null" through String.valueOf.
	 */
	public ArrayList<AttendanceBean> percentageDate(String strDate, String endDate)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only status is selected, so the loop can read no other column; asking this cursor for
		// attendance_date would give index -1.
		Cursor c=db.rawQuery("select status from attendance where attendance_date between ? and ?", new String[]{String.valueOf(strDate), String.valueOf(endDate)});
		if(c.moveToFirst())
		{
			do
			{
				AttendanceBean bean=new AttendanceBean();
				bean.setStatus(c.getString(c.getColumnIndex(DbHelper.ATTENDANCE_STATUS)));
				percentDateAttendance.add(bean);
			}while(c.moveToNext());
		}
		c.close();
		return percentDateAttendance;
	}
	/**
	 * Returns the date and status of every attendance row with no filter. With no ORDER BY, the
	 * row order is whatever SQLite returns.
	 */
	public ArrayList<AttendanceBean> CalendarDate()
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c=db.rawQuery("SELECT  "+DbHelper.ATTENDANCE_DATE+","+DbHelper.ATTENDANCE_STATUS+"  FROM "+DbHelper.ATTENDANCE_TABLE_NAME, null);
		if(c.moveToFirst())
		{
			do
			{
				AttendanceBean bean=new AttendanceBean();
				bean.setAttendance_date(c.getString(c.getColumnIndex(DbHelper.ATTENDANCE_DATE)));
				bean.setStatus(c.getString(c.getColumnIndex(DbHelper.ATTENDANCE_STATUS)));

				CalendarDateAttendance.add(bean);
			}while(c.moveToNext());
		}
		c.close();
		return CalendarDateAttendance;
	}

	/**
	 * Inserts one library row and returns the new library_id or -1.
	 */
	public long saveLibrary(LibraryBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.LIBRARY_NAME, bean.getName());
		values.put(DbHelper.LIBRARY_AUTHOR, bean.getAuthor());
		// Price goes into an INTEGER column; AllLibrary reads it back as a string, so a stored 250
		// returns as "250".
		values.put(DbHelper.LIBRARY_PRICE, bean.getPrice());
		values.put(DbHelper.LIBRARY_STATUS, bean.getStatus());

		long result = db.insert(DbHelper.LIBRARY_TABLE_NAME, null, values);
		return result;
	}

	/**
	 * Returns every library row in SQLite's default order, appended to AllLibraryList.
	 */
	public ArrayList<LibraryBean> AllLibrary() {
		SQLiteDatabase db = helper.getWritableDatabase();

		Cursor c;

		c = db.rawQuery("SELECT * FROM " + DbHelper.LIBRARY_TABLE_NAME, null);

		if (c.moveToFirst()) {
			do {
				LibraryBean bean = new LibraryBean();
				bean.setName(c.getString(c
						.getColumnIndex(DbHelper.LIBRARY_NAME)));
				bean.setAuthor(c.getString(c
						.getColumnIndex(DbHelper.LIBRARY_AUTHOR)));
				bean.setPrice(c.getString(c
						.getColumnIndex(DbHelper.LIBRARY_PRICE)));
				bean.setStatus(c.getString(c
						.getColumnIndex(DbHelper.LIBRARY_STATUS)));

				AllLibraryList.add(bean);
			} while (c.moveToNext());
		}
		c.close();
		return AllLibraryList;
	}
	/**
	 * Copies every fee field into one row and returns the new fee_id or -1. The Log.d calls only
	 * echo the paid amount and payment method.
	 */
	public long saveFees(FeeBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.FEE_TITLE, bean.getTitle());
		values.put(DbHelper.FEE_INVOICE_ID, bean.getInvoice_id());
		values.put(DbHelper.FEE_AMOUNT, bean.getAmount());
		values.put(DbHelper.FEE_STATUS, bean.getStatus());
		values.put(DbHelper.FEE_DATE, bean.getDate());
		values.put(DbHelper.FEE_SUB_DATE, bean.getPayment_sub_date());
		values.put(DbHelper.FEE_BALANCE, bean.getBalance_fee());
		values.put(DbHelper.FEE_PAID, bean.getPaid_fee());
		Log.d("tdytdsd",""+bean.getPaid_fee());
		values.put(DbHelper.FEE_DETAILS, bean.getDescription());
		values.put(DbHelper.FEE_METHOD, bean.getPayment_method());
		Log.d("tdyt",""+bean.getPayment_method());

		// No uniqueness on invoice_id, so saving the same invoice twice creates two fee rows.
		long result = db.insert(DbHelper.FEE_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Returns every fee row as strings. invoice_id is read from its integer column as text, so 12
	 * comes back as "12", the form AllFeePyment accepts.
	 */
	public ArrayList<FeeBean> AllFee() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor f = db.rawQuery("SELECT * FROM "
				+ DbHelper.FEE_TABLE_NAME, null);
		Log.d("feee","bdsbccc");
		if (f.moveToFirst()) {
			Log.d("feeess","bdsbccc");
			do {
				FeeBean bean = new FeeBean();

				bean.setTitle(f.getString(f
						.getColumnIndex(DbHelper.FEE_TITLE)));
				bean.setInvoice_id(f.getString(f
						.getColumnIndex(DbHelper.FEE_INVOICE_ID)));
				bean.setAmount(f.getString(f
						.getColumnIndex(DbHelper.FEE_AMOUNT)));
				bean.setStatus(f.getString(f.getColumnIndex(DbHelper.FEE_STATUS)));
				bean.setPayment_sub_date(f.getString(f
						.getColumnIndex(DbHelper.FEE_SUB_DATE)));
				bean.setDate(f
                        .getString(f.getColumnIndex(DbHelper.FEE_DATE)));
				bean.setBalance_fee(f
                        .getString(f.getColumnIndex(DbHelper.FEE_BALANCE)));
				Log.d("fee1",""+f.getString(f.getColumnIndex(DbHelper.FEE_BALANCE)));
				bean.setPaid_fee(f
                        .getString(f.getColumnIndex(DbHelper.FEE_PAID)));
				bean.setDescription(f.getString(f
                        .getColumnIndex(DbHelper.FEE_DETAILS)));
				Log.d("feeessxxf",""+f.getString(f
                        .getColumnIndex(DbHelper.FEE_DETAILS)));
				bean.setPayment_method(f
                        .getString(f.getColumnIndex(DbHelper.FEE_METHOD)));
				Log.d("feeessf",""+f.getString(f
                        .getColumnIndex(DbHelper.FEE_PAID)));

				AllFeeList.add(bean);
			} while (f.moveToNext());
		}
		f.close();
		return AllFeeList;
	}
	/**
	 * Stores one payment for an invoice and returns the new payment_auto_id or -1. The Log.d calls
	 * only echo the year and the date.
	 */
	public long saveFeesPyment(FeeDetailBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.FEE_INVOICE_ID, bean.getInvoice_id());
		values.put(DbHelper.FEE_PYMENT_TITLE, bean.getTitle());
		values.put(DbHelper.FEE_PYMENT_EXPENSE_CATEGORY_ID, bean.getExpense_category_id());
		values.put(DbHelper.FEE_PYMENT_TYPE, bean.getPayment_type());
		values.put(DbHelper.FEE_PYMENT_DESCRIPTION, bean.getDescription());
		values.put(DbHelper.FEE_PYMENT_AMOUNT, bean.getAmount());
		values.put(DbHelper.FEE_PYMENT_YEAR, bean.getYear());
		Log.d("tdytdsdHYGg",""+bean.getYear());
		values.put(DbHelper.FEE_PYMENT_METHOD, bean.getMethod());
		values.put(DbHelper.FEE_PYMENT_DATE, bean.getDate());
		Log.d("ddfesw",""+bean.getDate());
		long result = db.insert(DbHelper.FEE_PAYMENT_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Returns the payments whose invoice_id matches. SQLite applies the column's integer affinity
	 * to the bound text, so the argument "12" matches a stored 12. A null argument becomes "null"
	 * and matches nothing.
	 */
	public ArrayList<FeeDetailBean> AllFeePyment(String invoiceID) {
		Log.d("loggg",""+invoiceID);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor k = db.rawQuery("SELECT * FROM "
				+ DbHelper.FEE_PAYMENT_TABLE_NAME+" WHERE "+ DbHelper.FEE_INVOICE_ID+ "=?", new String[]{String.valueOf(invoiceID)});
		// getCount() makes the cursor fill its window before iteration starts. The value is only
		// logged.
		Log.d("feheeg","bdsbccc"+k.getCount());
		if (k.moveToFirst()) {
			do {
                Log.d("feeesssss","bdsbccc");


				FeeDetailBean bean = new FeeDetailBean();

				bean.setInvoice_id(k.getString(k
						.getColumnIndex(DbHelper.FEE_PYMENT_INVOICE_ID)));
				bean.setTitle(k.getString(k
						.getColumnIndex(DbHelper.FEE_PYMENT_TITLE)));
				bean.setExpense_category_id(k.getString(k
						.getColumnIndex(DbHelper.FEE_PYMENT_EXPENSE_CATEGORY_ID)));
				bean.setPayment_type(k.getString(k.getColumnIndex(DbHelper.FEE_PYMENT_TYPE)));
				bean.setDescription(k.getString(k
						.getColumnIndex(DbHelper.FEE_PYMENT_DESCRIPTION)));
				bean.setAmount(k
						.getString(k.getColumnIndex(DbHelper.FEE_PYMENT_AMOUNT)));
				Log.d("hjgjcd",""+k
						.getString(k.getColumnIndex(DbHelper.FEE_PYMENT_AMOUNT)));
				bean.setYear(k.getString(k
						.getColumnIndex(DbHelper.FEE_PYMENT_YEAR)));
				bean.setMethod(k.getString(k
						.getColumnIndex(DbHelper.FEE_PYMENT_METHOD)));
				Log.d("nncf",""+k
						.getString(k.getColumnIndex(DbHelper.FEE_PYMENT_METHOD)));
				bean.setDate(k.getString(k
						.getColumnIndex(DbHelper.FEE_PYMENT_DATE)));
				// Each payment appends to AllFeePymentList, so lists for different invoices
				// collect in the same object on one adapter.
				AllFeePymentList.add(bean);

			} while (k.moveToNext());
		}
		k.close();
		return AllFeePymentList;
	}


	/**
	 * Inserts one notice with title, details and date, and returns the new notice_id or -1.
	 */
	public long saveNotice(NoticeBoardBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.NOTICE_TITLE, bean.getTitle());
		values.put(DbHelper.NOTICE_DETAILS, bean.getNotice());
		values.put(DbHelper.NOTICE_DATE, bean.getDate());

		long result = db.insert(DbHelper.NOTICE_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Returns every notice with no ORDER BY, appended to AllNoticeList.
	 */
	public ArrayList<NoticeBoardBean> AllNotice() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c1 = db.rawQuery("SELECT * FROM "
				+ DbHelper.NOTICE_TABLE_NAME, null);
		if (c1.moveToFirst()) {
			do {
				NoticeBoardBean bean = new NoticeBoardBean();

				bean.setTitle(c1.getString(c1
						.getColumnIndex(DbHelper.NOTICE_TITLE)));
				bean.setNotice(c1.getString(c1
						.getColumnIndex(DbHelper.NOTICE_DETAILS)));
				bean.setDate(c1.getString(c1.getColumnIndex(DbHelper.NOTICE_DATE)));

				AllNoticeList.add(bean);
			} while (c1.moveToNext());
		}
		c1.close();
		return AllNoticeList;
	}


	/**
	 * Inserts one study-material row, including its download link, and returns the new study_id or
	 * -1.
	 */
	public long saveStudyMaterial(StudyMaterialBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.STUDY_TITLE, bean.getTitle());
		values.put(DbHelper.STUDY_DETAILS, bean.getDescription());
		values.put(DbHelper.STUDY_DATE, bean.getDate());
		values.put(DbHelper.STUDY_CLASS, bean.getClassR());
		values.put(DbHelper.STUDY_DOWNLOAD, bean.getDownloadLink());

		long result = db.insert(DbHelper.STUDY_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Unlike the other readers, this one also fills the row id into the bean.
	 */
	public ArrayList<StudyMaterialBean> AllStudy() {

		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c2;
		// study_id is AUTOINCREMENT and never reused, so ascending id equals insertion order, even
		// after deleteStudyMaterial empties the table.
		c2 = db.rawQuery("SELECT * FROM " + DbHelper.STUDY_TABLE_NAME +" order by study_id asc",
				null);
		if (c2.moveToFirst()) {
			do {
				StudyMaterialBean bean = new StudyMaterialBean();
				bean.setStudy_id(c2.getString(c2
						.getColumnIndex(DbHelper.STUDY_ID)));
				bean.setTitle(c2.getString(c2
						.getColumnIndex(DbHelper.STUDY_TITLE)));
				bean.setDescription(c2.getString(c2
						.getColumnIndex(DbHelper.STUDY_DETAILS)));
				bean.setClassR(c2.getString(c2
						.getColumnIndex(DbHelper.STUDY_CLASS)));
				bean.setDate(c2.getString(c2.getColumnIndex(DbHelper.STUDY_DATE)));
				bean.setDownloadLink(c2.getString(c2
						.getColumnIndex(DbHelper.STUDY_DOWNLOAD)));

				AllStudyList.add(bean);
			} while (c2.moveToNext());
		}
		c2.close();
		return AllStudyList;
	}
	// ...................ADS..........................
	public long saveAds(AdsBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// When getId() is null, SQLite assigns the next key. An id that already exists makes the
		// insert fail, and SQLiteDatabase.insert then returns -1 instead of throwing.
		values.put(DbHelper.ADS_ID, bean.getId());
		values.put(DbHelper.ADS_CATEGORY, bean.getCategory());
		values.put(DbHelper.ADS_URL, bean.getUrl());

		long result = db.insert(DbHelper.ADS_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Returns every ad, with its stored id as a string, appended to AllAds.
	 */
	public ArrayList<AdsBean> AllAds() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor q = db.rawQuery("SELECT * FROM " + DbHelper.ADS_TABLE_NAME,
				null);

		if (q.moveToFirst()) {
			do {
				AdsBean bean = new AdsBean();
				bean.setId(q.getString(q.getColumnIndex(DbHelper.ADS_ID)));
				bean.setCategory(q.getString(q
						.getColumnIndex(DbHelper.ADS_CATEGORY)));
				bean.setUrl(q.getString(q.getColumnIndex(DbHelper.ADS_URL)));

				AllAds.add(bean);
			} while (q.moveToNext());
		}
		q.close();
		return AllAds;
	}

	/**
	 * Inserts one subject with its name and teacher, and returns the new subject_id or -1.
	 */
	public long saveSubject(SubjectBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.SUBJECT_TITLE, bean.getName());
		values.put(DbHelper.SUBJECT_TEACHER, bean.getTeacher());

		long result = db.insert(DbHelper.SUBJECT_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Returns every subject, appended to the AllSubject field, which shares its name with this
	 * method.
	 */
	public ArrayList<SubjectBean> AllSubject() {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor r = db.rawQuery("SELECT * FROM " + DbHelper.SUBJECT_TABLE_NAME,
				null);

		if (r.moveToFirst()) {
			do {
				SubjectBean bean = new SubjectBean();

				bean.setName(r.getString(r
						.getColumnIndex(DbHelper.SUBJECT_TITLE)));
				bean.setTeacher(r.getString(r
						.getColumnIndex(DbHelper.SUBJECT_TEACHER)));

				AllSubject.add(bean);
			} while (r.moveToNext());
		}
		r.close();
		return AllSubject;
	}

	/**
	 * Inserts one timetable entry and returns the new id or -1. The four time values land in
	 * INTEGER columns, while day, day_no and lecture_no land in text columns.
	 */
	public long saveClassRoutine(ClassRoutineBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.CLASSROUTINE_TIMESTART, bean.getTime_start());
		values.put(DbHelper.CLASSROUTINE_TIMEEND, bean.getTime_end());
		values.put(DbHelper.CLASSROUTINE_TIMESTARTMIN, bean.getTime_start_min());
		values.put(DbHelper.CLASSROUTINE_TIMEENDMIN, bean.getTime_end_min());
		values.put(DbHelper.CLASSROUTINE_SUBJECT, bean.getSubject());
		values.put(DbHelper.CLASSROUTINE_DAY, bean.getDay());
		values.put(DbHelper.CLASSROUTINE_DAY_NO, bean.getDay_no());
		values.put(DbHelper.CLASSROUTINE_LECH_NO, bean.getLecture_no());

		long result = db.insert(DbHelper.CLASSROUTINE_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Returns every timetable row with no filter or ORDER BY. The numeric time columns come back
	 * through getString as text.
	 */
	public ArrayList<ClassRoutineBean> AllClassRoutine() {

		SQLiteDatabase db = helper.getWritableDatabase();

		Cursor s;
		s = db.rawQuery("SELECT * FROM " + DbHelper.CLASSROUTINE_TABLE_NAME,
				null);
		if (s.moveToFirst()) {
			do {
				ClassRoutineBean bean = new ClassRoutineBean();
				bean.setTime_start(s.getString(s
						.getColumnIndex(DbHelper.CLASSROUTINE_TIMESTART)));
				bean.setTime_end(s.getString(s
						.getColumnIndex(DbHelper.CLASSROUTINE_TIMEEND)));
				bean.setTime_start_min(s.getString(s
						.getColumnIndex(DbHelper.CLASSROUTINE_TIMESTARTMIN)));
				bean.setTime_end_min(s.getString(s
						.getColumnIndex(DbHelper.CLASSROUTINE_TIMEENDMIN)));
				bean.setSubject(s.getString(s
						.getColumnIndex(DbHelper.CLASSROUTINE_SUBJECT)));
				bean.setDay(s.getString(s.getColumnIndex(DbHelper.CLASSROUTINE_DAY)));
				bean.setDay_no(s.getString(s
						.getColumnIndex(DbHelper.CLASSROUTINE_DAY_NO)));
				bean.setLecture_no(s.getString(s
						.getColumnIndex(DbHelper.CLASSROUTINE_LECH_NO)));

				AllClassRoutineList.add(bean);
			} while (s.moveToNext());
		}

		s.close();
		return AllClassRoutineList;
	}
	/**
	 * Returns the rows whose day column equals strday exactly, including case, appended to
	 * DayClassRoutineList.
	 */
	public ArrayList<ClassRoutineBean> DayClassRoutine(String strday) {

		SQLiteDatabase db = helper.getWritableDatabase();
		// Rows are sorted only by time_start, numerically because of the column's INTEGER
		// affinity, so 9 comes before 10. Rows with equal time_start have no defined order,
		// because time_start_min is not part of the sort.
		Cursor d = db.rawQuery(
				"SELECT  * FROM " + DbHelper.CLASSROUTINE_TABLE_NAME
						+ " WHERE day=?"+" order by time_start asc",
				new String[]{String.valueOf(strday)});
		Log.d("xxxxxxxx","asa");
		if (d.moveToFirst()) {
			do {
				Log.d("ghhf","asa");
				ClassRoutineBean bean = new ClassRoutineBean();
				bean.setTime_start(d.getString(d
						.getColumnIndex(DbHelper.CLASSROUTINE_TIMESTART)));
				Log.d("ghhfh",""+d.getColumnIndex(DbHelper.CLASSROUTINE_TIMESTART));
				bean.setTime_end(d.getString(d
						.getColumnIndex(DbHelper.CLASSROUTINE_TIMEEND)));
				bean.setTime_start_min(d.getString(d
						.getColumnIndex(DbHelper.CLASSROUTINE_TIMESTARTMIN)));
				bean.setTime_end_min(d.getString(d
						.getColumnIndex(DbHelper.CLASSROUTINE_TIMEENDMIN)));
				bean.setSubject(d.getString(d
						.getColumnIndex(DbHelper.CLASSROUTINE_SUBJECT)));

				bean.setDay(d.getString(d.getColumnIndex(DbHelper.CLASSROUTINE_DAY)));
				bean.setDay_no(d.getString(d
						.getColumnIndex(DbHelper.CLASSROUTINE_DAY_NO)));
				bean.setLecture_no(d.getString(d
						.getColumnIndex(DbHelper.CLASSROUTINE_LECH_NO)));

				DayClassRoutineList.add(bean);

			} while (d.moveToNext());
		}
		d.close();
		return DayClassRoutineList;
	}
	/**
	 * Inserts one syllabus row and returns the new syllabus_id or -1. The file name comes from the
	 * bean's download field.
	 */
	public long saveSyllabus(SyllabusBean bean) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DbHelper.SYLLABUS_TITLE, bean.getTitle());
		values.put(DbHelper.SYLLABUS_DESCRIPTION, bean.getDescription());
		values.put(DbHelper.SYLLABUS_CLASS, bean.getClass_std());
		values.put(DbHelper.SYLLABUS_DATE, bean.getDate());
		values.put(DbHelper.SYLLABUS_FILE, bean.getDownload());

		long result = db.insert(DbHelper.SYLLABUS_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Returns every syllabus row with no ORDER BY, appended to AllSyllabusList.
	 */
	public ArrayList<SyllabusBean> AllSyllabus() {

		SQLiteDatabase db = helper.getWritableDatabase();

		Cursor p;
		p = db.rawQuery("SELECT * FROM " + DbHelper.SYLLABUS_TABLE_NAME, null);
		if (p.moveToFirst()) {
			do {
				SyllabusBean bean = new SyllabusBean();
				bean.setTitle(p.getString(p
						.getColumnIndex(DbHelper.SYLLABUS_TITLE)));
				bean.setDescription(p.getString(p
						.getColumnIndex(DbHelper.SYLLABUS_DESCRIPTION)));
				bean.setClass_std(p.getString(p
						.getColumnIndex(DbHelper.SYLLABUS_CLASS)));
				bean.setDate(p.getString(p.getColumnIndex(DbHelper.SYLLABUS_DATE)));
				bean.setDownload(p.getString(p
						.getColumnIndex(DbHelper.SYLLABUS_FILE)));

				AllSyllabusList.add(bean);
			} while (p.moveToNext());
		}
		p.close();
		return AllSyllabusList;
	}
	/**
	 * Stores the caller's exam_id as is; the table adds no key of its own. Returns the new rowid
	 * or -1.
	 */
	public long saveExam(ExamListBean bean)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DbHelper.EXAM_ID, bean.getExam_id());
		values.put(DbHelper.EXAM_NAME, bean.getName());
		values.put(DbHelper.EXAM_DATE, bean.getDate());
		values.put(DbHelper.EXAM_YEAR, bean.getYear());
		

		long result = db.insert(DbHelper.EXAM_TABLE_NAME, null, values);
		return result;
	}
	public ArrayList<ExamListBean> AllExam()
	{
		SQLiteDatabase db=helper.getWritableDatabase();
		// exam_id has integer affinity, so numeric ids sort as numbers: 2 before 10.
		Cursor e=db.rawQuery("SELECT * FROM "+DbHelper.EXAM_TABLE_NAME+" order by exam_id asc", null);
		if(e.moveToFirst())
		{
			do
			{
				ExamListBean bean=new ExamListBean();
				bean.setExam_id(e.getString(e.getColumnIndex(DbHelper.EXAM_ID)));
				bean.setName(e.getString(e.getColumnIndex(DbHelper.EXAM_NAME)));
				bean.setDate(e.getString(e.getColumnIndex(DbHelper.EXAM_DATE)));
				bean.setYear(e.getString(e.getColumnIndex(DbHelper.EXAM_YEAR)));

				AllExamList.add(bean);
			}while(e.moveToNext());
		}
		e.close();
		return AllExamList;

	}
	/**
	 * Inserts one mark row and returns the new mark_id or -1. The student id is stored but
	 * AllMarks neither filters on it nor reads it back.
	 */
	public long saveMarks(ExamBean bean)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DbHelper.MARKS_STUDENT_ID, bean.getStudent_id());
		values.put(DbHelper.MARKS_EXAM_ID, bean.getExam_id());
		values.put(DbHelper.MARKS_SUBJECT, bean.getSubject());
		values.put(DbHelper.MARKS_GRADE, bean.getGrade());
		values.put(DbHelper.MARKS_MARK, bean.getMarks());
		values.put(DbHelper.MARKS_MARKHIGH, bean.getHighestmark());
		long result = db.insert(DbHelper.MARKS_TABLE_NAME, null, values);
		return result;
	}
	/**
	 * Returns the marks of every row whose exam id equals the given text, appended to AllMarkList.
	 * The match is text against text, so "3" matches a stored "3" but not "03".
	 */
	public ArrayList<ExamBean> AllMarks(String exam)
	{
		SQLiteDatabase db = helper.getWritableDatabase();

		Cursor f;
		f = db.rawQuery("SELECT * FROM "+DbHelper.MARKS_TABLE_NAME+" WHERE "+DbHelper.MARKS_EXAM_ID+"=?", new String[]{String.valueOf(exam)});
		if (f.moveToFirst()) {
			do {
				ExamBean bean = new ExamBean();
				bean.setSubject(f.getString(f.getColumnIndex(DbHelper.MARKS_SUBJECT)));
				bean.setGrade(f.getString(f.getColumnIndex(DbHelper.MARKS_GRADE)));
				// marks and marks_high are INTEGER columns read through getString, so 87 arrives
				// as "87".
				bean.setMarks(f.getString(f.getColumnIndex(DbHelper.MARKS_MARK)));
				bean.setHighestmark(f.getString(f.getColumnIndex(DbHelper.MARKS_MARKHIGH)));

				AllMarkList.add(bean);
			} while (f.moveToNext());
		}
		f.close();
		return AllMarkList;
	}
	/**
	 * Passing a null where clause deletes every row. The deleted count returned by delete is
	 * discarded. The adapter's result lists are not touched, so rows read earlier stay in them.
	 */
	public void deleteAttendance() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.ATTENDANCE_TABLE_NAME, null, null);
	}
	/**
	 * Empties the homework table. AUTOINCREMENT keeps its counter in sqlite_sequence, so later
	 * homework_id values continue above the old maximum.
	 */
	public void deleteHomework() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.HOMEWORK_TABLE_NAME, null, null);
	}

	/**
	 * Empties the library table; the next library_id continues above the old maximum.
	 */
	public void deleteLibrary() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.LIBRARY_TABLE_NAME, null, null);
	}

	/**
	 * Empties the fee table. The payment table is separate, and deleteFeeDetail must be called to
	 * clear it.
	 */
	public void deleteFee() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.FEE_TABLE_NAME, null, null);
	}
	/**
	 * Empties the payment table for all invoices at once.
	 */
	public void deleteFeeDetail() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.FEE_PAYMENT_TABLE_NAME, null, null);
	}
	/**
	 * Empties the notice table; AllNoticeList keeps any rows already read.
	 */
	public void deleteNotice() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.NOTICE_TABLE_NAME, null, null);
	}
	/**
	 * Empties the study table. AllStudy's ascending id order stays insertion order, because new
	 * ids keep counting up.
	 */
	public void deleteStudyMaterial() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.STUDY_TABLE_NAME, null, null);
	}
	/**
	 * Empties the subject table; the next subject_id continues above the old maximum.
	 */
	public void deleteSubject() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.SUBJECT_TABLE_NAME, null, null);
	}
	/**
	 * Empties the class routine table for every day at once.
	 */
	public void deleteClassRoutine() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.CLASSROUTINE_TABLE_NAME, null, null);
	}
	/**
	 * Empties the syllabus table; AllSyllabusList keeps any rows already read.
	 */
	public void deleteSyllabus() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.SYLLABUS_TABLE_NAME, null, null);
	}
	/**
	 * Empties examlist. With no AUTOINCREMENT key, there is no counter to carry over, and the next
	 * exam ids are whatever callers supply.
	 */
	public void deleteExam() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.EXAM_TABLE_NAME, null, null);
	}
	/**
	 * Empties the marks table for every exam and student.
	 */
	public void deleteMarks() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.MARKS_TABLE_NAME, null, null);
	}
	/**
	 * Empties the ads table. Explicit ids from saveAds can then be inserted again without a key
	 * clash.
	 */
	public void deleteAds() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DbHelper.ADS_TABLE_NAME, null, null);
	}





}
