/*
 * Shows a GirlBean, passed in the launching intent under "girlBean", as text rows for age with
 * zodiac sign, height, job, city, hobbies and a combined measurement string. It also updates both
 * the screen and the bean when results come back. onCreate reads the bean, then initViews looks up
 * the widgets, bindClickListeners attaches one shared listener to six rows, and fillData writes
 * the text. Results arriving under request codes 200, 201 and 202 replace the measurements,
 * hobbies and job in the text and in the bean held by this activity.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class BeautyBasicInfoActivity extends SystemBarTintActivity {
    private ScrollView scrollView;

    private LinearLayout whbLayout;
    private TextView whbText;

    private LinearLayout hobbyLayout;
    private TextView hobbyText;


    private LinearLayout cityLayout;
    TextView cityText;

    private LinearLayout jobLayout;
    private TextView jobText;


    private RelativeLayout heightLayout;
    TextView heightText;

    private RelativeLayout ageLayout;
    TextView ageText;
    private SimpleActionBar actionBar;

    GirlBean girlBean;
    Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_basic_info);

        Intent intent = getIntent();
        // fillData calls methods on this bean without a check, so the intent must carry a GirlBean
        // under "girlBean".
        girlBean = (GirlBean) intent.getSerializableExtra("girlBean");

        // The order matters. bindClickListeners uses the layouts that initViews finds, and
        // fillData writes into the TextViews that initViews assigns, so running either before
        // initViews would reach null fields.
        initViews();
        bindClickListeners();
        fillData();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        context = this;
        scrollView = (ScrollView) findViewById(R.id.scrollView_content);

        whbLayout = (LinearLayout) findViewById(R.id.rl_sanwei);
        whbText = (TextView) findViewById(R.id.tv_sanwei);

        hobbyLayout = (LinearLayout) findViewById(R.id.rl_interest);
        hobbyText = (TextView) findViewById(R.id.tv_interest);


        cityLayout = (LinearLayout) findViewById(R.id.rl_city);
        cityText = (TextView) findViewById(R.id.tv_city);

        jobLayout = (LinearLayout) findViewById(R.id.rl_job);
        jobText = (TextView) findViewById(R.id.tv_job);

        heightLayout = (RelativeLayout) findViewById(R.id.rl_height);
        heightText = (TextView) findViewById(R.id.tv_height);

        ageLayout = (RelativeLayout) findViewById(R.id.rl_age);
        ageText = (TextView) findViewById(R.id.tv_age);

        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(getString(R.string.title_basic_info));
        actionBar.setOnBackClickListener(new BeautyBasicInfoBackListener(this));
    }

    /**
     * This is a field initializer, so the listener exists before onCreate and is non-null when
     * bindClickListeners binds it. It receives this activity, which lets it reach the
     * package-private fields such as girlBean and the text views.
     */
    private View.OnClickListener clickListener = new BeautyBasicInfoClickListener(this);




    private void bindClickListeners() {

        ageLayout.setOnClickListener(clickListener);
        heightLayout.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
        jobLayout.setOnClickListener(clickListener);
        hobbyLayout.setOnClickListener(clickListener);
        whbLayout.setOnClickListener(clickListener);
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // The age goes through the str_age format resource, then a space and the zodiac sign are
        // appended. For example, age 25 with sign "Leo" gives the formatted str_age for "25"
        // followed by " Leo".
        ageText.setText(getString(R.string.str_age,String.valueOf(girlBean.getAge()))+" "+girlBean.getZodiac_sign());
        heightText.setText(getString(R.string.str_height,String.valueOf(girlBean.getHeight())));
        jobText.setText(girlBean.getJob());
        cityText.setText(girlBean.getCity());
        // Each hobby is followed by one space, so ["reading","music"] shows "reading music " with
        // a trailing space, and an empty list leaves the text empty.
        String hobby = "";
        for (int i = 0; i < girlBean.getHobby().size(); i++) {
            hobby +=girlBean.getHobby().get(i).toString()+" ";
        }
        hobbyText.setText(hobby);
        whbText.setText(girlBean.getWHB());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than 200, 201 or 202 falls through with no change.
        switch (requestCode) {
            case 200:
                if (resultCode == RESULT_OK) {
                    // The "whb" array needs at least three entries. Index 0 is stored as waist, 1
                    // as hip and 2 as bust, and the three are shown joined by dashes, so
                    // {"60","88","85"} shows "60-88-85".
                    String[] result = data.getStringArrayExtra("whb");
                    String WHB = result[0] + "-" + result[1] + "-" + result[2];
                    whbText.setText(WHB);
                    girlBean.setWaist(result[0]);
                    girlBean.setHip(result[1]);
                    girlBean.setBust(result[2]);
                }
                break;

            case 201:
                if (resultCode == RESULT_OK) {
                    // The "selectlist" list is shown space-joined with a trailing space, the same
                    // way fillData builds it, and the list itself is stored in the bean.
                    String hobbyArray[] = data.getStringArrayListExtra("selectlist").toArray(
                            new String[data.getStringArrayListExtra("selectlist").size()]);
                    String hobby = "";
                    for(int i=0;i<hobbyArray.length;i++){
                        hobby +=hobbyArray[i]+" ";
                    }
                    girlBean.setHobby(data.getStringArrayListExtra("selectlist"));
                    hobbyText.setText(hobby);
                }
                break;
            case 202:
                if (resultCode == RESULT_OK) {
                    // The "job" extra replaces both the shown job and the bean's job.
                    String job=data.getStringExtra("job");
                    jobText.setText(job);
                    girlBean.setJob(job);
                }
                break;
        }
    }


}
