/*
 * Lists the device's photo folders and opens the tapped folder in AlbumDetailActivity. The
 * whereFrom code from the starting intent is passed on unchanged, so the detail screen knows where
 * its cropped picture should go.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.LogUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.album.adapter.PopWindowAdapter;
import com.drametro.swift.parent.biz.album.utils.ImageDBUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends HBaseActivity {
    private ListView mAlbumList;
    private List<String> albumData = new ArrayList<String>();
    /**
     * Stays -1 when the extra is missing, in which case AlbumDetailActivity saves nothing after
     * cropping.
     */
    private int          whereFrom = -1;

    /**
     * build title
     */
    private void buildTitle() {
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText("相册列表");

        this.findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_albumlist);
        buildTitle();
        getIntentValues();
        initView();
    }

    private void getIntentValues() {
        whereFrom = getIntent().getIntExtra("whereFrom", -1);
    }

    private void initView() {
        mAlbumList = (ListView) findViewById(R.id.show_album_list);
        // Folder names come from ImageDBUtil through the content resolver. The adapter shows them
        // in list order, so tapping position p opens albumData.get(p).
        albumData.addAll(ImageDBUtil.getPhotoFolders(getContentResolver()));
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.folder_selector, null);
        mAlbumList.setAdapter(new PopWindowAdapter(albumData, inflater));

        mAlbumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder's last image is looked up only so it can be logged; it has no effect
                // on navigation.
                LogUtils.e("abc", "---------------albumData----" + ImageDBUtil.getFolderLastImageFile(getContentResolver(), albumData.get(position)));
                AlbumDetailActivity.launchActivity(albumData.get(position), AlbumListActivity.this, whereFrom);
            }
        });
    }

    /**
     * The caller's whereFrom, for example AlbumDetailActivity.FROM_MINE (0), passes through this
     * screen unchanged to the detail screen.
     */
    public static void launchActivity(Activity act, int whereFrom) {
        Intent intent = new Intent(act, AlbumListActivity.class);
        intent.putExtra("whereFrom", whereFrom);
        act.startActivity(intent);
    }
}
