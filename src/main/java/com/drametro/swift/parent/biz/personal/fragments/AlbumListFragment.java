/*
 * Builds a list of device photo folders from MediaStore using loaders. Loader 0 returns one row
 * per bucket. For each visible bucket, its id is recorded in mCommonBucketLoaderIDs and a loader
 * with that same id is started, whose cursor gives the folder's cover, name and count. Each
 * finished bucket loader adds one AlbumListModel, placed in the order the ids were recorded, and
 * refreshes the adapter. Loader 1, when run, yields a home entry for all photos that goes to the
 * front.
 */
package com.drametro.swift.parent.biz.personal.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.album.content.AlbumCursorLoaderFactory;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;
import com.drametro.swift.parent.biz.personal.bean.AlbumListModel;
import com.drametro.swift.parent.biz.personal.holders.AlbumListHolder;
import com.drametro.swift.parent.biz.userimport.UIADC;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AlbumListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>  {

    public static final String KEY_LOADER_BUNDLE_BUCKET_ID = "key_loader_bundle_bucket_id";
    public static final String KEY_LOADER_BUNDLE_BUCKET_NAME = "key_loader_bundle_bucket_name";

    private static final int LOADER_INDEX_IMAGE_BUCKETS = 0;
    private static final int LOADER_INDEX_IMAGE_MEDIA_ALL = 1;

    private static final String KEY_SAVED_INSTANCE_CAMERA_URI =
            "key_saved_instance_camera_uri";

    /**
     * Holds only AlbumListModel items, which addBucketCarray relies on when it casts.
     */
    private List<I_MultiTypesItem> mListData = new ArrayList<I_MultiTypesItem>();

    /**
     * Keeps ids in the order they were first seen in the bucket cursor; it sets the display order
     * and tells onCreateLoader and onLoadFinished which ids are bucket loaders.
     */
    private Vector<Integer> mCommonBucketLoaderIDs = new Vector<Integer>();

    @Override
    protected void doCreate() {
        super.doCreate();
        ThNetUtils.collect(getActivity());
        UIADC.addActIfWrapped(getActivity());
        // Starts the bucket scan, and every other loader is chained from its result; the
        // activity's loader manager is used, so loader ids are shared at activity level.
        getActivity().getSupportLoaderManager().initLoader(LOADER_INDEX_IMAGE_BUCKETS,null,this);
    }

    @Override
    protected boolean isEnableLoadingMore() {
        return false;
    }

    @Override
    protected boolean isEnableRefresh() {
        return false;
    }

    /**
     * Inserts one folder entry. Example: ids recorded as [7, 3, 9] and the list holds 7 and 9;
     * adding 3 (index 1) passes 7 (index 0), stops at 9 (index 2) and goes before it, giving 7, 3,
     * 9. With no later entry, it is appended.
     */
    public synchronized void addBucketCarray(AlbumListModel carry,boolean first){
        if(carry == null)
            return;

        // The home entry skips ordering and always goes to position 0.
        if(first){
            mListData.add(0,carry);
            return;
        }

        Integer bucket_id = carry.bucket_id;

        // A non-home entry without an id cannot be ordered, so it is dropped.
        if(bucket_id == null)
            return;

        int index = mCommonBucketLoaderIDs.indexOf(bucket_id);
        int indexRecord = -1;

        for(int i = 0 ; i < mListData.size();i++){
            AlbumListModel c = (AlbumListModel)mListData.get(i);

            // The home entry is never compared, so it stays at the front.
            if(c == null || c.isHomeBucket())
                continue;

            int temp = mCommonBucketLoaderIDs.indexOf(c.bucket_id);

            if(index < temp){
                indexRecord = i;
                break;
            }
        }

        if(indexRecord == -1){
            mListData.add(carry);
        }else{
            mListData.add(indexRecord,carry);
        }
    }

    @Override
    protected void onRefresh(I_MultiTypesItem item, int position) {

    }

    @Override
    protected void onLoadingMore(I_MultiTypesItem item, int position) {

    }

    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity, int viewType) {
        if(MessageTypeEnum.MINEINFO_ALBUM_LIST.ordinal() == viewType){
            return new AlbumListHolder();
        }

        return null;
    }

    /**
     * Matches the single view type that getViewHolderByMultiType handles.
     */
    @Override
    public int getTypeCount() {
        return 1;
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        switch (id){
            case LOADER_INDEX_IMAGE_BUCKETS:
                cursorLoader = AlbumCursorLoaderFactory.generateAllBucketsCursorLoader(getActivity());
                break;
            case LOADER_INDEX_IMAGE_MEDIA_ALL:
                cursorLoader = AlbumCursorLoaderFactory.generateAllMeidaCursorLoader(getActivity());
                break;
            default:
                if(mCommonBucketLoaderIDs.contains(id) && args!=null){
                    cursorLoader = AlbumCursorLoaderFactory.generateBucketCursorLoaderByName(getActivity(),
                            args.getString(KEY_LOADER_BUNDLE_BUCKET_NAME));
                }
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> cursorLoader, Cursor cursor) {
        if(CheckUtils.isNull(cursorLoader)){
          return;
        }

        int id = cursorLoader.getId();
        switch (id){
            case LOADER_INDEX_IMAGE_BUCKETS:
                loadCommonBucketsCursor(cursor);
                break;
            case LOADER_INDEX_IMAGE_MEDIA_ALL:
                setDefaultAllPhotoBucketData(cursor);
                break;
            default:
                if(mCommonBucketLoaderIDs.contains(cursorLoader.getId())){
                    setCommonBucketsData(cursor);
                }
                // The adapter is refreshed only in this branch, so a home entry added by loader 1
                // shows up with the next bucket loader's refresh.
                refreshAdapter(mListData,true);
                break;
        }
    }

    private void setDefaultAllPhotoBucketData(Cursor cursor) {
        if(CheckUtils.isNull(cursor)){
            return;
        }

        if(cursor.getCount() > 0){
            String bucket_name = getString(R.string.string_album_bucket_home_label_text);
            cursor.moveToFirst();
            String coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            addBucketCarray(AlbumListModel.buildHomeBucket(bucket_name,coverPath,cursor.getCount()),true);
        }else{
            cursor.close();
        }
    }

    /**
     * Empty or null cursors are skipped. The loader owns the cursor and closes it.
     */
    private void setCommonBucketsData(Cursor c){
        if(c == null || c.getCount() == 0){
            return;
        }
        c.moveToFirst();
        String coverPath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
        String bucket_name = c.getString(c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        int bucket_id = c.getInt(c.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
        addBucketCarray(AlbumListModel.buildBucket(bucket_id,bucket_name,coverPath,c.getCount()),false);
    }

    private void loadCommonBucketsCursor(Cursor cursor){
        if(CheckUtils.isNull(cursor)){
            return;
        }

        // Rewinds before the walk, because a cursor the loader delivers again may still sit at its
        // end from the last pass.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            ContentResolver cr = getActivity().getContentResolver();
            if(cr==null){
                break;
            }

            int bucket_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

            // Skip hidden folders and the app's own image folders
            if(bucket_name == null || bucket_name.startsWith(".") || bucket_name.startsWith("DRAMETRO_IMAGES") || bucket_name.startsWith("DRAMETRO_IMAGES_COMPRESSED")){
                continue;
            }

            Bundle bundle = new Bundle();
            bundle.putString(KEY_LOADER_BUNDLE_BUCKET_NAME,bucket_name);
            bundle.putInt(KEY_LOADER_BUNDLE_BUCKET_ID,bucket_id);
            // The contains check keeps ids unique when the same cursor is walked again; initLoader
            // with an id already in use reuses that loader instead of making a new one.
            if(!mCommonBucketLoaderIDs.contains(bucket_id)){
                mCommonBucketLoaderIDs.add(bucket_id);
            }
            // The bucket id doubles as the loader id, which is how onCreateLoader and
            // onLoadFinished tell bucket loaders apart from loaders 0 and 1.
            getActivity().getSupportLoaderManager().initLoader(bucket_id,bundle,this);
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {

    }
}
