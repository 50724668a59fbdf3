/*
 * Base for popup windows built from one layout resource: the constructor inflates it into
 * contentView, sizes the window to wrap its content, makes it focusable and closable by outside
 * touches, then calls the subclass hooks initViews and initListeners in that order.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    private Context context;
    protected View contentView;
	
	public BasePopupWindow(Context context,int resource){
		this.context = context;
	    contentView = LayoutInflater.from(context).inflate(resource, null);  
	    setContentView(contentView);  
	    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
	    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	    setFocusable(true);  
	    setTouchable(true);  
        setOutsideTouchable(true);  
        // A non-null background drawable is set so the popup reacts to touches outside its
        // content.
        setBackgroundDrawable(new BitmapDrawable());  
        setTouchInterceptor(new BasePopupOutsideTouchListener(this));
        // These hooks run inside this constructor, before any subclass field initializers have
        // run, so they must not rely on subclass fields assigned at their declaration.
        initViews();
        initListeners();
	}
	
	protected abstract void initViews();

	protected abstract void initListeners();
	
}
