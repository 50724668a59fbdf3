/*
 * Popup showing one beauty's header image, level icon, name and info tags, with a button that
 * starts a chat with her. Callers invoke loadInfo with a uid. The request's callback stores the
 * result in info, shows the dialog and fills the views, so the dialog appears only once data
 * exists. onCreate inflates the layout and binds the views during that first show, which is why
 * the callback fills the views after calling show. The package-private fields are written by
 * PillowTalkInfoCallback and read by PillowTalkClickListener.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.request.CommonBeautyShortInfoRequest;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;
import com.zenvidor.hongyan.android.function.recommend.girl.view.GirlInfoTagLayout;
import com.zenvidor.hongyan.android.view.HeaderView;

public class PillowTalkDialog extends BaseDialog {
    HeaderView header;
    ImageView levelIcon;
    TextView nameText;
    GirlInfoTagLayout tagLayout;
    private Button lookButton;
    CommonBeautyShortInfoRequest.CommonBeautyShortInfo info;

    public PillowTalkDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pillow_talk_dialog);
        this.bindViews();
        this.setupListeners();
    }

    private void bindViews() {
        this.header = (HeaderView) this.findViewById(R.id.header_hv);
        this.levelIcon = (ImageView) this.findViewById(R.id.level_iv);
        this.nameText = (TextView) this.findViewById(R.id.name_tv);
        this.tagLayout = (GirlInfoTagLayout) this.findViewById(R.id.girl_info_tag_layout);
        this.lookButton = (Button) this.findViewById(R.id.look_pillow_talk_btn);
    }

    private void setupListeners() {
        // Set up listeners
        this.lookButton.setOnClickListener(new PillowTalkClickListener(this));
        this.setOnDismissListener(new PillowTalkDismissListener(this));
    }

    /**
     * If the request fails, the dialog is never shown.
     */
    public void loadInfo(String uid) {
        // Load info
        new CommonBeautyShortInfoRequest(uid, new PillowTalkInfoCallback(this)).execute();
    }

}
