/*
 * Provides the shared navigation drawer for the parent app's screens. A subclass calls
 * super.onCreate, which sets the base layout, ties the toolbar to a drawer toggle, fills the
 * drawer header with the stored school and student names, and restyles every menu title with a
 * custom font. Choosing a menu item starts the matching screen and closes the drawer.
 * startActivity and finish are overridden so that every navigation through them plays a horizontal
 * slide, and onPostCreate syncs the toggle icon once the drawer state has been restored.
 */
package com.belvovel.systems.ParentApp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.belvovel.systems.R;

/**
 * Subclasses inflate their own screen into this layout after calling super.onCreate, so the views
 * and fields set here already exist when their own setup runs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * name shows the student name in the header view with id role, and school_name shows the
     * school name in the view with id name.
     */
    TextView name, school_name;
    DrawerLayout drawerLayout;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    /**
     * Created in onCreate and used later by onPostCreate and by subclasses' onOptionsItemSelected,
     * so onCreate must run before either of them.
     */
    ActionBarDrawerToggle actionBarDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses look up the content frame of this layout to inflate their screens, so the
        // base layout must be set first.
        setContentView(R.layout.activity_base);

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon, and the two string
        // resources describe the open and close actions for accessibility.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // Loaded from assets on every onCreate, and the one instance is shared by the header views
        // and all menu titles below.
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");

        // The header shows whatever names were last saved in preferences, and it is filled only
        // once per onCreate.
        SharedPrefs get_info = new SharedPrefs(getApplicationContext());
        String studentName = get_info.GetPreferencesStudentName();
        String school_name1 = get_info.GetPreferencesSchoolName();


        // getHeaderView(0) expects the drawer to have at least one header, and both text views are
        // looked up inside that first header.
        school_name = (TextView) navigationView.getHeaderView(0).findViewById(R.id.name);
        school_name.setTypeface(font);
        school_name.setText(school_name1);

        name = (TextView) navigationView.getHeaderView(0).findViewById(R.id.role);
        name.setTypeface(font);
        name.setText(studentName);

        Menu menu = navigationView.getMenu();
        //loop to load font for each menu item
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            // Wrapping the whole title in one span swaps the menu font, so "Library" gets a single
            // span from 0 to 7. EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text inserted
            // at either edge.
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(mNewTitle);
        }

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        getPackageName();
                        int id = menuItem.getItemId();
                        // Each case starts its screen through the overridden startActivity, so the
                        // enter slide plays, and then closes the drawer. An id with no case does
                        // nothing and leaves the drawer open.
                        switch (id) {
                            case R.id.mDashboard:Intent dashboard = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(dashboard);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mLibrary:
                                Intent library = new Intent(getApplicationContext(), LibraryActivity.class);
                                startActivity(library);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mClassRoutine:
                                Intent classRoutine = new Intent(getApplicationContext(), ClassRoutineActivity.class);
                                startActivity(classRoutine);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mNoticeboard:
                                Intent noticeBoard = new Intent(getApplicationContext(), NoticeBoardActivity.class);
                                startActivity(noticeBoard);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mAttendance:
                                Intent attendance = new Intent(getApplicationContext(), AttendanceActivity.class);
                                startActivity(attendance);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mFees:
                                Intent fees = new Intent(getApplicationContext(), FeeActivity.class);
                                startActivity(fees);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mExam:
                                Intent exam = new Intent(getApplicationContext(), ExamList.class);
                                startActivity(exam);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mHomework:
                                Intent homework = new Intent(getApplicationContext(), HomeworkActivity.class);
                                startActivity(homework);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mStudyMaterial:
                                Intent studyMaterial = new Intent(getApplicationContext(), StudyMaterialActivity.class);
                                startActivity(studyMaterial);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mSyllabus:
                                Intent s = new Intent(getApplicationContext(), SyllabusActivity.class);
                                startActivity(s);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.mSubject:
                                Intent subject = new Intent(getApplicationContext(), SubjectActivity.class);
                                startActivity(subject);
                                drawerLayout.closeDrawers();
                                break;

                            case R.id.action_settings:
                                Intent settings = new Intent(getApplicationContext(), AppSetting.class);
                                startActivity(settings);
                                drawerLayout.closeDrawers();
                                break;
                        }

                        // Returning false tells NavigationView not to mark the tapped item as
                        // selected, so each screen checks its own item, as the class routine
                        // screen does with index 3.
                        return false;
                    }
                });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer's open or closed state. This is done here because
        // the drawer state is restored after onCreate.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit slide replaces the default closing animation.
        overridePendingTransitionExit();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call from this class or a subclass passes through here, including
        // drawer choices and back navigation, so each one plays the enter slide.
        super.startActivity(intent);
        overridePendingTransitionEnter();
    }

    /**
     * Overrides the pending Activity transition by performing the "Enter" animation.
     */
    protected void overridePendingTransitionEnter() {
        // The incoming screen slides in from the right while the current one slides out to the
        // left.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

    }

    /**
     * Overrides the pending Activity transition by performing the "Exit" animation.
     */
    protected void overridePendingTransitionExit() {
        // Mirrors the enter animation: the previous screen slides back in from the left while this
        // one leaves to the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }

}
