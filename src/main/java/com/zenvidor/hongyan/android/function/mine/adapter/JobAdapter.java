/*
 * Fills an AdapterView with job names, one TextView row each, and highlights exactly the row
 * judged selected. getView checks the selection again on every call, so a newly picked position
 * shows up on the next redraw. setData keeps the caller's list itself, not a copy.
 */
package com.zenvidor.hongyan.android.function.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked position lives in CommentDraftManager; until one is picked the current job is
 * marked.
 */
public class JobAdapter extends BaseAdapter {
    private final Context context;
    private String currentJob;
    /**
     * Starts empty, so getCount is 0 before setData.
     */
    private List<String> jobs = new ArrayList<>();

    public JobAdapter(Context context) {
        this.context = context;
    }

    public void setCurrentJob(String job) {
        currentJob = job;
    }

    public void setData(List<String> data) {
        // A null list here would fail in getCount; callers pass a list.
        jobs = data;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given. The cast assumes job_item's root view is a
        // TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.job_item, parent, false));
        String job = jobs.get(position);
        // Read for each row. Example: picked 2 selects only row 2, whatever currentJob is; picked
        // -1 selects the row whose text equals currentJob. A null currentJob then selects nothing.
        int picked = CommentDraftManager.getInstance(context).getJobPosition();
        boolean selected = picked >= 0 ? picked == position : job.equals(currentJob);
        view.setText(job);
        view.setSelected(selected);
        // The selected row gets the title bar colour and the others black, so colour and selected
        // state always agree.
        view.setTextColor(context.getResources().getColor(selected ? R.color.title_bar_background : R.color.font_black));
        return view;
    }
}
