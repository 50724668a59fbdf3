/*
 * A horizontal row of gift cells in which one gift is selected at a time. setData replaces the
 * list and calls buildCells, which skips some gift types, tags each cell with its index in the
 * full gift list and then preselects a cell. A click and setFirstSelect both store that tag in
 * selectedIndex, redraw every cell through updateSelection and tell onSelectListener. The listener
 * must be set before setData to hear the initial preselection.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 女方详细信息页面弹出的礼物挑选列表 目前只允许选择单个礼物
 * 
 */
public class SingleGiftSelectCheckBox extends LinearLayout{

	private Context context;
	private List<DetailGiftCellItemView> cellViews = new ArrayList<DetailGiftCellItemView>();
	private List<GiftBean> giftList;
	/** 最近添加的礼物格子 */
	private DetailGiftCellItemView lastCell;
	/**
	 * A gift-list index taken from a cell tag, not a cell position; -1 until something is
	 * selected.
	 */
	private int selectedIndex = -1;
	/** 选择项改变的回调函数接口 */
	public OnSelectListener onSelectListener;

	public interface OnSelectListener {
		public void onSelect(int position);
	}

	private class CellClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			DetailGiftCellItemView item = (DetailGiftCellItemView) v;
			selectedIndex = (Integer) item.getTag();
			// updateSelection then resets every cell, so this cell stays checked only if it was
			// the one clicked.
			lastCell.setCheckState(true);
			updateSelection(selectedIndex);
			if (onSelectListener != null) {
				onSelectListener.onSelect(selectedIndex);
			}
		}
	}

	public SingleGiftSelectCheckBox(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SingleGiftSelectCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void buildCells() {
		DisplayUtils.getScreenWidth(getContext());
		setOrientation(LinearLayout.HORIZONTAL);

		// A null or empty list returns here, before old views are removed and without any
		// preselection.
		if (giftList == null || giftList.size() == 0) {
			return;
		} else {
			removeAllViews();
			for (int i = 0; i < giftList.size(); i++) {
			    // 类型2不显示；类型0只有在数量不为0时显示
			    if (giftList.get(i).getType()==2||(giftList.get(i).getType()==0&&GiftManager.getInstance().getRemainCount()==0)) {
			        continue;
                }
				lastCell = new DetailGiftCellItemView(context);
				lastCell.bindGift(giftList.get(i), false);
				lastCell.setOnClickListener(new CellClickListener());
				// The tag is the gift-list index, so after a skipped gift, cell positions and tags
				// differ: if gift 0 is skipped, the first cell carries tag 1.
				lastCell.setTag(i);
				cellViews.add(lastCell);
				addView(lastCell);
			}
		}
		// Picks a cell position, not a gift index. With gift types [0, 1, 1] and a remaining count
		// of 3, all three cells are built and position 1 (tag 1) is chosen. With a count of 0, the
		// type-0 gift is skipped, the cells carry tags 1 and 2, and position 0 again gives tag 1.
		if (GiftManager.getInstance().getRemainCount()>0) {
		    setFirstSelect(1);
        }else {
            setFirstSelect(0);
        }

	}

	public void setData(List<GiftBean> giftList) {
		if (this.giftList != null) {
			this.giftList.clear();
		}
		if (this.cellViews != null) {
			this.cellViews.clear();
		}
		this.giftList = giftList;
		buildCells();
	}

	/** 当某个项目被选中的时候更新整个控件状态 */
	private void updateSelection(int selectedIndex) {
		for (DetailGiftCellItemView item : cellViews) {
			if ((Integer) item.getTag() == selectedIndex) {
				item.checked = true;
				item.setCheckState(true);
			} else {
				item.checked = false;
				item.setCheckState(false);
			}
		}
	}

	/**
	 * Does nothing unless selectIndex is below the number of cells. Otherwise it notifies the
	 * listener the same way a click does.
	 */
	public void setFirstSelect(int selectIndex) {
		if (cellViews.size() > selectIndex) {
			this.selectedIndex = (Integer) this.cellViews.get(selectIndex).getTag();
			this.cellViews.get(selectIndex).setCheckState(true);
			updateSelection(this.selectedIndex);

			if (onSelectListener != null) {
				onSelectListener.onSelect(this.selectedIndex);
			}
		}
	}

	/**
	 * A listener set after setData misses the notification from the initial preselection.
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
}
