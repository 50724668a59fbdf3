/*
 * Edits waist, hip and bust for the GirlBean passed in as the "girlBean" extra. Bust is stored as
 * a number followed by a one-character unit, so fillFields splits it and submitMeasurements joins
 * it back together. Values of "0" are left blank. Saving checks the ranges and then sends the
 * three fields to updateinfo; the reply and the sent values go to SanWeiSaveCallback.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.request.FormFieldsRequest;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

//编辑博主三围页面
public class SanWeiInfoActivity extends SystemBarTintActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_san_wei_info);
        // May be null; fillFields then leaves every field empty.
        girlBean = (GirlBean) this.getIntent().getSerializableExtra("girlBean");
        initViews();
        fillFields();
    }

    SimpleActionBar actionBar;//标题栏

    EditText waistInput;
    EditText hipInput;
    EditText bustInput;

    TextView bustUnitText;

    private LinearLayout rootLayout;

    GirlBean girlBean;
    Context context;


    private void initViews() {
        context = this;

        rootLayout = (LinearLayout) findViewById(R.id.activity_san_wei_info);

        bustUnitText = (TextView) findViewById(R.id.tv_unit_bust);//胸围单位

        bustInput = (EditText) findViewById(R.id.et_bust);
        hipInput = (EditText) findViewById(R.id.et_hip);
        waistInput = (EditText) findViewById(R.id.et_waist);

        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(getString(R.string.title_whb));
        actionBar.clearMenu();
        actionBar.addMenuItem(getString(R.string.finish), R.id.menu_save, R.color.white_transparent_30_percent);//保存
        // Save starts disabled; the watchers are attached in initViews before fillFields, so the
        // prefilled values pass through them.
        findViewById(R.id.menu_save).setEnabled(false);//初始化设置保存不能按
        actionBar.addLeftMenuItem(getString(R.string.cancel), R.id.menu_cancel);//取消
        actionBar.setOnMenuItemClickListener(clickListener);

        bustUnitText.setOnClickListener(clickListener);

        waistInput.addTextChangedListener(textWatcher);
        hipInput.addTextChangedListener(textWatcher);
        bustInput.addTextChangedListener(textWatcher);
        waistInput.setOnFocusChangeListener(focusListener);
        hipInput.setOnFocusChangeListener(focusListener);
        bustInput.setOnFocusChangeListener(focusListener);
    }


    //填充字段
    private void fillFields() {
        if (girlBean != null) {
            if (!girlBean.getWaist().equals("0")) {
                waistInput.setText(girlBean.getWaist());
            }
            if (!girlBean.getHip().equals("0")) {
                hipInput.setText(girlBean.getHip());
            }
            if (!girlBean.getBust().isEmpty()) {
                // The last character is the unit and the rest is the number, so "85C" fills 85
                // into the input and C into the unit label.
                String bustNum = girlBean.getBust().substring(0, girlBean.getBust().length() - 1);
                if (!bustNum.equals("0")) {
                    bustInput.setText(bustNum);
                }
                bustUnitText.setText(girlBean.getBust().substring(girlBean.getBust().length() - 1, girlBean.getBust().length()));
            }

            // Only the waist field gets its cursor moved to the end.
            waistInput.setSelection(waistInput.getText().length());
        }
    }

    String[] pendingValues = {"", "", "", "", "", "", ""};

    private View.OnFocusChangeListener focusListener = new SanWeiFocusListener(this);

    private View.OnClickListener clickListener = new SanWeiClickListener(this);

    //保存信息
    final void submitMeasurements() {
        // Accepts waist 50 to 150, hip 50 to 150 and bust 70 to 150, with the limits included;
        // waist 60, hip 90 and bust 65 fails on bust and shows the illegal-value toast.
        if (Integer.valueOf(waistInput.getText().toString()) >= 50 && Integer.valueOf(waistInput.getText().toString()) <= 150 && Integer.valueOf(hipInput.getText().toString()) >= 50 && Integer.valueOf(hipInput.getText().toString()) <= 150 && Integer.valueOf(bustInput.getText().toString()) >= 70 && Integer.valueOf(bustInput.getText().toString()) <= 150) {
            String[] pram1 = {"waist", "hip", "bust"};
            // The unit is appended to the bust number, for example "85" and "C" become "85C", the
            // same form fillFields parses.
            String[] pram2 = {waistInput.getText().toString(), hipInput.getText().toString(), bustInput.getText().toString() + bustUnitText.getText().toString()};
            FormFieldsRequest whbRequest = new FormFieldsRequest(ApiConfig.buildAutoUrl("updateinfo"), pram1, pram2, new SanWeiSaveCallback(this, pram2));
            whbRequest.execute();
        } else {
            ToastUtils.showShortToast(R.string.tips_whb_illegal);
        }
    }

    private TextWatcher textWatcher = new SanWeiTextWatcher(this);
}
