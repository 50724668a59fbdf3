/*
 * Lets the user change their hobby tags. onCreate builds the action bar and a tag flow layout
 * capped at five selections, then requests the tag list from the backend with a callback that is
 * given this activity. showTags fills the layout and preselects the hobbies passed in the "hobbys"
 * intent extra by matching names against the loaded list. saveInterests turns the selected indexes
 * into ids and submits them as the "hobby" form field. The save menu item starts disabled, and the
 * listeners and callbacks all receive this activity so they can reach its package-visible members.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.request.FormFieldsRequest;
import com.zenvidor.hongyan.android.function.mine.request.StringListRequest;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 修改兴趣爱好界面
 */
public class InterestSelectActivity extends SystemBarTintActivity {
    SimpleActionBar actionBar;
    // 显示标签组件
    TagFlowLayout tagFlowLayout;
    // 进度框
    ProgressBar progressBar;
    // 上下文
    Context context;

    // 用户选择的结果,包含所有选择标签的下标
    Set<Integer> selectedIndexes = null;
    /**
     * Rebuilt on each showTags call; holds the tag strings shown and receives the preselected
     * indexes.
     */
    private TagAdapter<String> adapter = null;
    List<String> tags = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_select);
        initViews();
        // Views must exist before loading, since the list result is displayed in tagFlowLayout.
        loadHobbies();
    }

    // 初始化界面控件
    private void initViews() {
        context = this;
        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_interestselect);
        actionBar.clearMenu();
        actionBar.addMenuItem(getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);
        // Disabled until a selection changes; the select listener is given this activity.
        findViewById(R.id.menu_save).setEnabled(false);
        actionBar.addLeftMenuItem(getString(R.string.cancel), R.id.menu_cancel);
        actionBar.setOnMenuItemClickListener(new InterestSelectClickListener(this));

        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_flowlayout);
        // The layout itself refuses a sixth selection; InterestSelectMaxListener also receives tag
        // clicks.
        tagFlowLayout.setMaxSelectCount(5);
        tagFlowLayout.setOnSelectListener(new InterestSelectChangeListener(this));
        tagFlowLayout.setOnTagClickListener(new InterestSelectMaxListener(this));
        progressBar = (ProgressBar) findViewById(R.id.loading);
    }

    // 从后台加载标签列表
    private void loadHobbies() {
        StringListRequest request = new StringListRequest(ApiConfig.buildUrl("user_hobby"),
                new InterestListCallback(this));
        request.execute();
    }

    // 显示tags
    void showTags(List<String> tags) {
        adapter = new InterestTagAdapter(this, tags);
        tagFlowLayout.setAdapter(adapter);
        // Preselection happens only when the extra holds at least one name; otherwise
        // selectedIndexes keeps whatever value it already had.
        if (getIntent().getStringArrayExtra("hobbys") != null
                && getIntent().getStringArrayExtra("hobbys").length > 0) {
            selectedIndexes = findSelectedIndexes(tags, getIntent().getStringArrayExtra("hobbys"));
            adapter.setSelectedList(selectedIndexes);
        }
    }

    // 将原有爱好标签选择
    final Set<Integer> findSelectedIndexes(List<String> tags, String[] selectedTags) {
        Set<Integer> indexes = new HashSet<>();
        for (int i = 0; i < selectedTags.length; i++) {
            for (int j = 0; j < tags.size(); j++) {
                if (tags.get(j).equals(selectedTags[i])) {
                    indexes.add(j);
                }
            }
        }
        return indexes;
    }

    // 保存用户选择的结果
    final void saveInterests() {
        // Shown before the request starts; hiding it is left to the callback.
        progressBar.setVisibility(View.VISIBLE);
        List<String> hobbyIds = new ArrayList<>();
        ArrayList<String> selectedTags = new ArrayList<>();
        for (Object index : selectedIndexes) {
            // Each tag's zero-based index is sent as its id, so index 3 becomes "3". HashSet gives
            // no order, so ids are not sorted.
            int i = Integer.valueOf(index.toString());
            hobbyIds.add(String.valueOf(i));
            selectedTags.add(tags.get(i));
        }
        String[] hobbyArr = hobbyIds.toArray(new String[hobbyIds.size()]);
        // Accounts with the default role post to "updateuser"; any other role posts to the beta
        // "updateinfo" endpoint.
        String url = AccountManager.getInstance().isRoleDefault() ? ApiConfig
                .buildUrl("updateuser") : ApiConfig.buildBetaUrl("updateinfo");
        FormFieldsRequest request = new FormFieldsRequest(url, "hobby", hobbyArr,
                new InterestSaveCallback(this, selectedTags));
        request.execute();
    }
}
