/*
 * Full-screen dimmed dialog for reporting a user. The constructor saves the given bitmap to a
 * file. The user then picks a preset reason or types one, and OK uploads the reason, type, target
 * user id and image file as a multipart request. reportReason and reportType are shared state:
 * ReportCheckedListener and ReportTextWatcher write them, and ReportRequest.getParams reads them
 * when the request is built. ReportCallback restores the loading bar and OK button when the upload
 * finishes.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.file.FileUtils;
import com.zenvidor.hongyan.android.utils.net.MultipartRequest;
import com.zenvidor.hongyan.android.utils.net.JsonResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

public class ReportDialog extends Dialog implements View.OnClickListener{
    private RelativeLayout reportLayout;
    private TextView userNameView;
    RadioGroup reasonGroup;
    EditText contentInput;

    Context context;
    /**
     * Defaults are sent when nothing is checked or typed: type 4, the same type ReportTextWatcher
     * uses for typed text, with a fixed default reason text.
     */
    String reportReason = "其他";
    int reportType = 4;
    private Bitmap reportImage;
    private String targetUserId;
    private File imageFile;
    ProgressBar loading;

    public ReportDialog(Context context, String targetUserId,Bitmap report_Image) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.targetUserId = targetUserId;
        this.reportImage = report_Image;
        // Saved under a fixed name that onClick reads back through FileUtils.getFile, so the two
        // names must match.
        FileUtils.saveBitmap(reportImage,"jubao.jpg");
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Assigning flags replaces any existing window flags with dim-behind alone; a dimAmount of
        // 0.5 darkens the screen behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        setContentView(R.layout.layout_report_dialog);
        initViews();
    }

    private void initViews() {
        loading  = (ProgressBar) findViewById(R.id.loading);
        reportLayout = (RelativeLayout) findViewById(R.id.layout_report_dialog);
        reasonGroup = (RadioGroup) findViewById(R.id.rg_report_content);
        // Positions 0, 2 and 4 are the reason options used by the listeners; this keeps the option
        // at position 2 clickable.
        reasonGroup.getChildAt(2).setClickable(true);
        userNameView = (TextView) findViewById(R.id.tv_report_user_name);
        contentInput = (EditText) findViewById(R.id.et_report_content);
        contentInput.setOnEditorActionListener(new ReportEditorActionListener(this));
        bindListeners();
    }


    private void bindListeners() {
        findViewById(R.id.tv_report_ok).setOnClickListener(this);
        findViewById(R.id.tv_report_cancel).setOnClickListener(this);
        reasonGroup.setOnCheckedChangeListener(new ReportCheckedListener(this));
        reasonGroup.setFocusable(false);
        contentInput.addTextChangedListener(new ReportTextWatcher(this));

        contentInput.setOnFocusChangeListener(new ReportFocusListener(this));
        contentInput.setOnClickListener(new ReportClickListener(this));
    }

    /**
     * userName must be non-null, since equals is called on it. An empty name falls back to
     * GirlDetailActivity.nickname.
     */
    public void setUserName(String userName) {
        if (!userName.equals("")) {
            userNameView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.report_user_name), userName)));
        } else {
            userNameView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.report_user_name), GirlDetailActivity.nickname)));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_report_ok) {
            // The loading bar stays visible and OK stays disabled until ReportCallback answers,
            // which blocks a second submit during the upload.
            loading.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_report_ok).setEnabled(false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            imageFile = FileUtils.getFile("jubao.jpg");

            String url;
            // The account role picks the endpoint: the default role uses the regular API path, any
            // other role the beta API path.
            if (AccountManager.getInstance().isRoleDefault()) {
               url= ApiConfig.buildUrl("jubaopost");
            }else{
                url= ApiConfig.buildBetaUrl("jubaouser");
            }
            new ReportRequest(url,new ReportCallback(this)).execute();
        } else if (view.getId() == R.id.tv_report_cancel) {
            dismiss();
        }
    }

    /**
     * An inner class, so getParams reads the dialog's fields as they stand when the request builds
     * its parameters, not when the dialog was created.
     */
    class ReportRequest extends MultipartRequest<JSONObject> {
        public ReportRequest(String url, RequestCallback<JSONObject> callback) {
            super(url, callback);
        }

        @Override
        public JsonResponseHandler getParams() {
            JsonResponseHandler handler = new JsonResponseHandler();

            handler.put("content",reportReason);
            handler.put("type",String.valueOf(reportType));
            handler.put("touid",targetUserId);
            handler.put("img",imageFile,true);
            return handler;
        }

        @Override
        public JSONObject parse(JSONObject jsonObject) throws Exception {
            return parseResult(jsonObject);
        }

        public JSONObject parseResult(JSONObject json) throws Exception {
            return json;
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
