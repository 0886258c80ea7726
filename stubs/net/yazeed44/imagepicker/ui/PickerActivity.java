// Stand-in for ImagePicker 1.3.0's picking screen (not served): lists the images in the device's media
// store, newest first, lets the user check up to the picker's limit and hands their paths to the
// PickListener on "完成"; leaving the screen otherwise reports onCancel.
package net.yazeed44.imagepicker.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity {

    public static Picker sPicker;

    private Picker mPicker;
    private final List<String> mPaths = new ArrayList<>();
    private ListView mList;
    private Button mDone;
    private boolean mDelivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPicker = sPicker;
        if (mPicker != null && mPicker.themeResId != 0) setTheme(mPicker.themeResId);
        super.onCreate(savedInstanceState);
        if (mPicker == null) {
            finish();
            return;
        }
        setTitle("选择图片");
        loadImagePaths();
        List<String> names = new ArrayList<>();
        for (String path : mPaths) names.add(new File(path).getName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new ListView(this);
        mList.setChoiceMode(mPicker.pickMode == Picker.PickMode.MULTIPLE_IMAGES
                ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int limit = mPicker.pickMode == Picker.PickMode.MULTIPLE_IMAGES ? mPicker.limit : 1;
                if (mList.getCheckedItemCount() > limit) {
                    mList.setItemChecked(position, false);
                    Toast.makeText(PickerActivity.this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                }
                mDone.setText("完成(" + mList.getCheckedItemCount() + ")");
            }
        });
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mDone = new Button(this);
        mDone.setText("完成(0)");
        if (mPicker.doneButtonColor != 0) mDone.setBackgroundColor(mPicker.doneButtonColor);
        if (mPicker.doneButtonTextColor != 0) mDone.setTextColor(mPicker.doneButtonTextColor);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageEntry> picked = new ArrayList<>();
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                for (int i = 0; i < mPaths.size(); i++) {
                    if (checked != null && checked.get(i)) picked.add(new ImageEntry(mPaths.get(i)));
                }
                if (picked.isEmpty()) {
                    Toast.makeText(PickerActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                mDelivered = true;
                mPicker.pickListener.onPickedSuccessfully(picked);
                finish();
            }
        });
        root.addView(mDone);
        setContentView(root);
    }

    private void loadImagePaths() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) mPaths.add(path);
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPicker != null && !mDelivered && isFinishing()) {
            mPicker.pickListener.onCancel();
        }
        if (sPicker == mPicker) sPicker = null;
    }
}
