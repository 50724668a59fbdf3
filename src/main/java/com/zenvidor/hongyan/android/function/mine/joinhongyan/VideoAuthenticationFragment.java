/*
 * The fragment's one button changes role with state: without a recording it sends the camera app's
 * video capture into RECORD_FILE, and with one it calls the host's back handling. A recording
 * counts only if a capture returned RESULT_OK to this fragment and the file still exists.
 * clearRecord lets the host drop the first of those conditions. resetView relabels the button to
 * match.
 */
package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;

import java.io.File;

/**
 * Second join step: a short video recorded by the camera app into RECORD_FILE. Once there is a
 * recording the button leads on to the photo pick.
 */
public class VideoAuthenticationFragment extends BaseFragment implements View.OnClickListener {
    private Button recordButton;
    /**
     * Set only by a successful capture result and cleared by clearRecord. This instance field is
     * lost if the fragment is re-created.
     */
    private boolean recorded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_authentication, container, false);
        recordButton = (Button) view.findViewById(R.id.record_btn);
        recordButton.setOnClickListener(this);
        // Called here because the view can be rebuilt while recorded is already true, and the
        // label has to match the current state.
        resetView();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (hasRecord()) {
            // With a recording, the click goes to the host's onBackPressed instead of starting a
            // new capture.
            getActivity().onBackPressed();
            return;
        }
        File file = new File(RecordPaths.RECORD_FILE);
        // Creates the account directory first so the capture app has a folder to write the output
        // file into.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // EXTRA_DURATION_LIMIT is in seconds, so capture stops at 15 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        // onActivityResult matches on the same request code 10002.
        startActivityForResult(intent, 10002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other result leaves recorded unchanged, so an earlier
        // recording still counts while its file exists.
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            recorded = true;
            resetView();
        }
    }

    public boolean hasRecord() {
        // Both conditions are needed. recorded alone would trust a file deleted since, and the
        // file alone would accept a video left from an earlier fragment.
        return recorded && new File(RecordPaths.RECORD_FILE).exists();
    }

    public void clearRecord() {
        // Resets only the flag: the file stays on disk and resetView is not called, so the caller
        // must relabel the button.
        recorded = false;
    }

    public void resetView() {
        // recordButton is null before onCreateView, so calls made earlier do nothing.
        if (recordButton != null) {
            recordButton.setText(hasRecord() ? R.string.next_step : R.string.str_record_video);
        }
    }
}
