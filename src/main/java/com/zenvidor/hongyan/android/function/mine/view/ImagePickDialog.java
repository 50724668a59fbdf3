/*
 * Reads the file paths of the media store's external images, newest first, into a list each time
 * the dialog is created, and shows them as plain text rows. A tap on a row closes the dialog and
 * then hands that row's path to the listener. The listener is read only at tap time, so it can be
 * set before or after the dialog is shown.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures on the device, newest first; a tap hands its path to the listener.
 */
public class ImagePickDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    public interface ImagePickListener {
        void onImagePicked(String filepath);
    }

    private final Activity activity;
    private ImagePickListener listener;
    /**
     * Backs the list adapter directly, so a row's position is also its index in this list.
     */
    private final List<String> paths = new ArrayList<>();

    public ImagePickDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setImagePickListener(ImagePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_pick);
        // Emptied first so that a second onCreate does not append the same images again.
        paths.clear();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the dialog shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        ListView listView = (ListView) findViewById(R.id.image_list);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            listener.onImagePicked(paths.get(position));
        }
    }
}
