/*
 * Shows a checklist of the profile items still missing from the UserBean passed in, and hides each
 * item that is already filled or whose certification status is 1 or 3. Taps on the items go to
 * PerfectInfoClickListener, and the child screens return with request codes 100 to 104. Job and
 * interest edits post a DetailEvent of type 11 so other screens can refresh; car, identity and
 * achievement results only update their text. The income options are requested at start, and the
 * reply goes to IncomeListCallback.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.request.StringListRequest2;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class PerfectInfoActivity extends SystemBarTintActivity {
    Context context;
    private LinearLayout jobLayout;
    private LinearLayout heightLayout;
    private LinearLayout incomeLayout;
    private LinearLayout interestLayout;
    private RelativeLayout achLayout;
    private RelativeLayout carLayout;
    private RelativeLayout idLayout;


    private TextView jobText;
    TextView heightText;
    TextView incomeText;
    private TextView achText;
    private TextView carText;
    private TextView identityText;
    TagFlowLayout interestFlow;
    private ProgressBar loadingBar;
    private LinearLayout contentLayout;
    private LinearLayout authTagLayout;


    private LinearLayout achContentLayout;
    private LinearLayout carContentLayout;
    private LinearLayout identityContentLayout;


    List<String> incomeList = null;//兴趣列表
    UserBean userBean = null;

    /**
     * Replaced with the returned selection each time the interest editor (request 101) comes back
     * with RESULT_OK.
     */
    String[] selectedInterests = null;

    private View.OnClickListener itemClickListener = new PerfectInfoClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        // userBean must be present, because hideCompletedItems dereferences it.
        userBean = (UserBean) getIntent().getSerializableExtra("userbean");
        context = this;
        initViews();
        // initViews has to run before hideCompletedItems, which changes the visibility of the
        // views it looks up.
        loadIncomeConfig();
        //设置数据
        hideCompletedItems(userBean);
    }

    private void initViews() {
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_perfectinfo);
        actionBar.setOnBackClickListener(new PerfectInfoFinishListener(this));

        jobLayout = (LinearLayout) findViewById(R.id.ll_job);
        heightLayout = (LinearLayout) findViewById(R.id.ll_height);
        incomeLayout = (LinearLayout) findViewById(R.id.ll_income);
        interestLayout = (LinearLayout) findViewById(R.id.ll_interest);
        achLayout = (RelativeLayout) findViewById(R.id.rl_mine_ach);
        carLayout = (RelativeLayout) findViewById(R.id.rl_mine_car);
        idLayout = (RelativeLayout) findViewById(R.id.rl_mine_id);

        jobText = (TextView) findViewById(R.id.tv_job);
        heightText = (TextView) findViewById(R.id.tv_height);
        incomeText = (TextView) findViewById(R.id.tv_income);

        jobLayout.setOnClickListener(itemClickListener);
        heightLayout.setOnClickListener(itemClickListener);
        incomeLayout.setOnClickListener(itemClickListener);
        interestLayout.setOnClickListener(itemClickListener);
        achLayout.setOnClickListener(itemClickListener);
        carLayout.setOnClickListener(itemClickListener);
        idLayout.setOnClickListener(itemClickListener);


        interestFlow = (TagFlowLayout) findViewById(R.id.interest_flowlayout);

        achText = (TextView) findViewById(R.id.tv_ach);
        carText = (TextView) findViewById(R.id.tv_car_auth);
        identityText = (TextView) findViewById(R.id.tv_identity);
        loadingBar = (ProgressBar)findViewById(R.id.loading);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        achContentLayout = (LinearLayout) findViewById(R.id.ll_content_ach);
        authTagLayout = (LinearLayout) findViewById(R.id.ll_content_authtag);
        carContentLayout = (LinearLayout) findViewById(R.id.ll_content_car);
        identityContentLayout = (LinearLayout) findViewById(R.id.ll_content_identity);

        interestFlow.setOnTouchListener(new PerfectInfoInterestListener(this));

    }

    /**
     * An empty job, a height of "0" or an empty hobby array count as missing and keep their rows
     * visible. The content is revealed, and the loading bar hidden, only at the end of this
     * method.
     */
    private void hideCompletedItems(UserBean userBeanout) {

        //工作信息
        if (userBeanout.getJob() != null && !userBeanout.getJob().equals("")) {
            jobLayout.setVisibility(View.GONE);
        }
        //身高信息
        if (userBeanout.getHeight() != null && !userBeanout.getHeight().equals("0")) {
            heightLayout.setVisibility(View.GONE);
        }
        //收入信息
        if (userBeanout.getIncome() != null && !userBeanout.getIncome().equals("")) {
            incomeLayout.setVisibility(View.GONE);
        }
        //兴趣爱好
        if (userBeanout.getHobby()  != null && userBeanout.getHobby().length > 0) {
            interestLayout.setVisibility(View.GONE);
        }

        //成就
        if (userBeanout.getChengjiu() != null && !userBeanout.getChengjiu().equals("")) {
            achContentLayout.setVisibility(View.GONE);
        }

        //车辆认证信息
        if (userBeanout.getCar_id()!= null && (userBeanout.getCar_id().getStatus() == 1 || userBeanout.getCar_id().getStatus() == 3)) {
            carContentLayout.setVisibility(View.GONE);
        }

        //身份证信息
        if (userBeanout.getId_card() != null && (userBeanout.getId_card().getStatus() == 1 || userBeanout.getId_card().getStatus() == 3)) {
            identityContentLayout.setVisibility(View.GONE);
        }
        // The whole certification section is hidden only when all three items (achievement, car,
        // identity) are complete by the same rules used above.
        if (userBeanout.getChengjiu() != null && !userBeanout.getChengjiu().equals("") && userBeanout.getCar_id() != null && (userBeanout.getCar_id().getStatus() == 1 || userBeanout.getCar_id().getStatus() == 3) && userBeanout.getId_card() != null && (userBeanout.getId_card().getStatus() == 1 || userBeanout.getId_card().getStatus() == 3)) {
            authTagLayout.setVisibility(View.GONE);
        }
        loadingBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

    }

    //加载收入配置
    private void loadIncomeConfig() {

        StringListRequest2 request = new StringListRequest2(ApiConfig.buildUrl("cfg/incomes"), new IncomeListCallback(this));
        request.execute();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:// 修改工作
                if (resultCode == RESULT_OK) {
                    notifyUserUpdated();//标记返回后修改了信息
                    String jobname = data.getStringExtra("job");
                    jobText.setText(jobname);
                    userBean.setJob(jobname);
                }
                break;
            case 101://编辑兴趣返回
                if (resultCode == RESULT_OK) {//更新了兴趣
                    notifyUserUpdated();//标记返回后修改了信息
                    // The returned list is stored as an array in selectedInterests and also shown
                    // directly through a new InterestTagAdapter.
                    selectedInterests = data.getStringArrayListExtra("selectlist").toArray(new String[data.getStringArrayListExtra("selectlist").size()]);
                    interestFlow.setAdapter(new InterestTagAdapter(this, data.getStringArrayListExtra("selectlist")));
                }
                break;
            case 102:
                if (resultCode ==  RESULT_OK) {
                    carText.setText("" + data.getStringExtra("carname"));
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    // The identity screen returns its text under the "jobname" key.
                    identityText.setText("" + data.getStringExtra("jobname"));
                }
                break;
            case 104:
                if (resultCode == RESULT_OK) {
                    achText.setText("" + data.getStringExtra("chengjiu"));
                }
                break;

            default:
                break;
        }
    }

    //更新用户信息，通知到来更新界面
    final void notifyUserUpdated() {
        // Type 11 with failed false is posted on the application event bus for the screens that
        // refresh the user info.
        DetailEvent event = new DetailEvent();
        event.type = 11;
        event.failed = false;
        sfApplication.postEvent(event);
    }
}
