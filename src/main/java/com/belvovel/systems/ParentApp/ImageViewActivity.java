/*
 * Full-screen pager over the homework attachments. It rebuilds the image URLs from the file names
 * passed in the Intent plus the stored institute code, then opens the pager at the tapped
 * position.
 */
package com.belvovel.systems.ParentApp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.belvovel.systems.Adapter.ViewPagerAdapter;
import com.belvovel.systems.Bean.ImageBean;
import com.belvovel.systems.R;
import com.belvovel.systems.URL.URL;

import java.util.ArrayList;

public class ImageViewActivity extends AppCompatActivity {

    ViewPager viewPager;
    ImageBean imageBean;
    ArrayList<ImageBean> image_list = new ArrayList<>();
    String u_ip ="http://";
    Button close;
    long did;
    ArrayList<Long> list = new ArrayList<>();
    String institute_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        Typeface.createFromAsset( getAssets(), "fonts/blogger_sans.ttf" );
        close = (Button) findViewById(R.id.btnClose);
        SharedPrefs sharedPrefs = new SharedPrefs(getApplicationContext());
        institute_code = sharedPrefs.GetPreferencesInstituteCode();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        Intent i = getIntent();
        // Defaults to 1 when no id extra is present; ViewPager clamps an out-of-range index into
        // the valid range.
        int position = i.getIntExtra("id", 1);
        // The list extra is required, because a null list throws in the loop below.
        ArrayList<String> data = getIntent().getStringArrayListExtra("list");
        for (int j=0;j<data.size();j++)
        {
            imageBean = new ImageBean();
            imageBean.setImagePath(u_ip+URL.document+institute_code+"/uploads/document/"+data.get(j));
            image_list.add(imageBean);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(image_list, getBaseContext());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close delegates to back handling, which finishes this activity and returns to
                // the screen that launched it.
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
