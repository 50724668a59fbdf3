/*
 * Popup offering three canned replies in a private chat. Tapping one sends its text to the peer as
 * a text message and closes the popup. initViews looks up the reply views and the reply row, and
 * initListeners attaches a click handler to each reply label, so the views must be found before
 * the listeners are set. showNearView places the popup just above an anchor view.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class PillowTalkReplyPopup extends BasePopupWindow{

	private Context context2;
    private TextView replay1Text;
    private TextView replay2Text;
    private TextView replay3Text;
    private String peerId;
	public LinearLayout replyLayout;
    
    public PillowTalkReplyPopup(Context context, String targetid) {
		super(context, R.layout.reply_pillow_talk_layout);
        peerId = targetid;
        context2 = context;
    }

    @Override
    protected void initViews() {
    	replyLayout = (LinearLayout) contentView.findViewById(R.id.reply_ll);
        replay1Text = (TextView) contentView.findViewById(R.id.replay_1_tv);
        replay2Text = (TextView) contentView.findViewById(R.id.replay_2_tv);
        replay3Text = (TextView) contentView.findViewById(R.id.replay_3_tv);
    }

    @Override
    protected void initListeners() {
    	replay1Text.setOnClickListener(new ReplyClickListener());
    	replay2Text.setOnClickListener(new ReplyClickListener());
    	replay3Text.setOnClickListener(new ReplyClickListener());

    }
    
    /**
     * Measures the content with unspecified specs to learn its height before it has been laid out.
     * It then places the popup 13dp from the screen's left edge, with its bottom 5dp above the
     * anchor's top. Example at 3x density: anchor top y=800px and popup height 300px give y = 800
     * - 300 - 15 = 485px.
     */
    public void showNearView(final View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        int heigth = contentView.getMeasuredHeight();
        super.showAtLocation(view,Gravity.NO_GRAVITY, DensityUtils.dpToPx(13f),location[1]-heigth -  DensityUtils.dpToPx(5f));
    }
    
    /**
     * One class serves all three reply labels. The tapped label's own text becomes the message
     * body and is also passed as the push content and push data.
     */
    class ReplyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView textView = (TextView)v;
			String cotent = textView.getText().toString();
			TextMessage textMessage = TextMessage.obtain(cotent);
			// The reply row is hidden before sending, so the choices disappear even while the
			// popup is closing.
			replyLayout.setVisibility(View.GONE);
			// Without an IM instance the reply is not sent, but the popup still closes.
			if (RongIM.getInstance() != null){
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, peerId, textMessage, cotent, cotent,  null,null);
            }
			dismiss();
		}

    }
}
