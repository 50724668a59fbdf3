/*
 * Lets the user change their occupation. onCreate reads the current job from the "user_job" extra,
 * marks it in the adapter, wires the action bar and grid click listeners, then requests the job
 * list with a callback that is given this activity. The chosen grid position lives in the
 * CommentDraftManager singleton, which saveJob reads and onDestroy resets to -1. The save menu
 * item starts disabled.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.adapter.JobAdapter;
import com.zenvidor.hongyan.android.function.mine.request.FormFieldsRequest;
import com.zenvidor.hongyan.android.function.mine.request.TypeListRequest;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.List;

/*
 * 修改职业界面
 */
public class JobSelectActivity extends SystemBarTintActivity {
    private final String tag = getClass().getSimpleName();
    SimpleActionBar actionBar;
    // 职业栏
    JobAdapter jobAdapter;
    // 显示职业的gridview
    GridView gridView;
    // 职业的标签
    List<String> jobs;
    // 用户当前的工作
    private String userJob = null;

    /**
     * Also installed as the action bar's back handler.
     */
    private View.OnClickListener backClickListener = new JobSelectBackListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobselect);
        userJob = getIntent().getStringExtra("user_job");
        initViews();
        loadJobs();
    }

    // 初始化界面组件
    private void initViews() {
        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_jobselect);
        actionBar.clearMenu();
        actionBar.addMenuItem(getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);
        findViewById(R.id.menu_save).setEnabled(false);
        actionBar.addLeftMenuItem(getString(R.string.cancel), R.id.menu_cancel);
        actionBar.setOnBackClickListener(backClickListener);
        actionBar.setOnMenuItemClickListener(new JobSelectClickListener(this));

        jobAdapter = new JobAdapter(this);
        if (userJob != null) {
            // Lets the adapter mark the user's existing job; when the extra is missing, nothing is
            // marked.
            jobAdapter.setCurrentJob(userJob);
        }
        gridView = (GridView) findViewById(R.id.job_gridview);
        // The grid gets no adapter here; item clicks go to JobItemClickListener.
        gridView.setOnItemClickListener(new JobItemClickListener(this));
    }

    // 从后台加载职业列表
    private void loadJobs() {
        String url = ApiConfig.buildUrl("cfg/jobs");
        // The job list is requested with the "user" type from "cfg/jobs".
        TypeListRequest typeListRequest = new TypeListRequest(url, "user",
                new JobListCallback(this));
        typeListRequest.execute();
    }

    // 保存并提交职业信息
    final void saveJob() {
        String url = AccountManager.getInstance().isRoleDefault() ? ApiConfig.buildUrl("updateuser")
                : ApiConfig.buildBetaUrl("updateinfo");
        // The server's job value is the zero-based position plus one, so position 0 is sent as
        // "1". If the position is still -1, "0" is sent.
        String value = String
                .valueOf(CommentDraftManager.getInstance(this).getJobPosition() + 1);
        FormFieldsRequest formFieldsRequest = new FormFieldsRequest(url, "job",
                value, new JobSaveCallback(this));
        formFieldsRequest.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The position is stored in a shared singleton, so it is reset here to keep a later job
        // screen from starting with this selection.
        CommentDraftManager.getInstance(this).setJobPosition(-1);
    }
}
