/*
 * Generic confirm dialog built on the dialog_common layout, with OK and cancel buttons, a title
 * and a description text. Each setter looks up its view by id and does nothing if the layout lacks
 * that view, so callers can set text, listeners and visibility in any order after construction.
 * hideCancelButton also hides the view with id line. bindKeyListener attaches BackKeyListener so
 * that Back presses are consumed.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;

public class CommonDialog extends BaseDialog
{
    /**
     * Created with the dialog but only attached when bindKeyListener is called.
     */
    DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
    
    public CommonDialog(Context context)
    {
        super(context);
        // The layout is set in the constructor, so the setters' findViewById lookups can find
        // their views right after construction.
        setContentView(R.layout.dialog_common);
    }
    
    public void setOkListener(android.view.View.OnClickListener listener)
    {
        Button okBtn = (Button)findViewById(R.id.btn_ok);
        if (okBtn != null)
        {
            okBtn.setOnClickListener(listener);
        }
    }
    
    public void setCancelListener(android.view.View.OnClickListener listener)
    {
        Button cancelBtn = (Button)findViewById(R.id.btn_cancel);
        if (cancelBtn != null)
        {
            cancelBtn.setOnClickListener(listener);
        }
    }
    
    public void setDescription(String text)
    {
        TextView desc = (TextView)findViewById(R.id.tv_desc);
        if (desc != null)
        {
            desc.setText(text);
        }
    }
    
    public void hideTitle()
    {
        TextView title = (TextView)findViewById(R.id.tv_title);
        if (title != null)
        {
            title.setVisibility(View.GONE);
        }
    }
    
    /**
     * Hides both the cancel button and the line view, leaving the OK button on its own.
     */
    public void hideCancelButton()
    {
        Button cancelBtn = (Button)findViewById(R.id.btn_cancel);
        View v = (View)this.findViewById(R.id.line);
        if (cancelBtn != null)
        {
            cancelBtn.setVisibility(View.GONE);
        }
        if (v != null)
        {
            v.setVisibility(View.GONE);
        }
    }
    
    public void setCancelText(String text)
    {
        Button cancelBtn = (Button)findViewById(R.id.btn_cancel);
        if (cancelBtn != null)
        {
            cancelBtn.setText(text);
        }
    }
    
    public void setOkText(String text)
    {
        Button okBtn = (Button)findViewById(R.id.btn_ok);
        if (okBtn != null)
        {
            okBtn.setText(text);
        }
    }
    
    /**
     * Only changes visibility; setDescription supplies the text.
     */
    public void showMessageArea()
    {
        TextView desc = (TextView)findViewById(R.id.tv_desc);
        if (desc != null)
        {
            desc.setVisibility(View.VISIBLE);
        }
    }

    public Button getCancelButton()
    {
        return (Button)findViewById(R.id.btn_cancel);
    }

    public Button getConfirmButton()
    {
        return (Button)findViewById(R.id.btn_ok);
    }

    /**
     * Until this is called, Back presses are not consumed by BackKeyListener.
     */
    public void bindKeyListener()
    {
        this.setOnKeyListener(keyListener);
    }
}
