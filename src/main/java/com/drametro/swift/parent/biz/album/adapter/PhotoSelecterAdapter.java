/*
 * Backs a grid of device photos read from a MediaStore cursor, with an optional checkbox in each
 * cell. Each bind moves the cursor to its row, builds an SPM from the DATA path and DATE_ADDED
 * value, loads a thumbnail and sets the box from mSelectedPics. Checks and clicks are reported
 * through NotifyInternal rather than direct callbacks, with categories that depend on whether
 * selection is enabled. resetSelectList replaces the selection from outside and redraws the grid.
 */
package com.drametro.swift.parent.biz.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.ImageWorker;
import android.drametro.core.content.ViewOprator;
import android.drametro.core.notification.internal.NotifyInternal;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.album.content.PH;
import com.drametro.swift.parent.biz.album.model.SPM;

import java.util.ArrayList;

public class PhotoSelecterAdapter extends BaseAdapter {

    protected LayoutInflater mLayoutInflater;
    protected Bitmap mDefaultImage;
    protected boolean mShowCheckbox = true;

    /**
     * Membership is tested with contains and remove, so matching relies on SPM's equals between
     * the instance built on bind and those passed in.
     */
    private ArrayList<SPM> mSelectedPics = new ArrayList<SPM>();
    private Context mCtx;
    private Cursor mCursor;
    private ImageWorker mImageWorker;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * When false, checkboxes are hidden and a cell click reports the photo path instead of the
     * position.
     */
    private boolean mIsEnableSelect = true;
    
    public void setEnableSelect(boolean enableSelect){
        mIsEnableSelect = enableSelect; 
    }

    public PhotoSelecterAdapter(Context ctx, Cursor cursor,ArrayList<SPM> selectList){
        mCtx = ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
        mDefaultImage = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_img);
        mCursor = cursor;
        if( selectList != null) refreshSelectedPics(selectList);
        mImageWorker = new ImageWorker(ctx);
        initImageSize(ctx);
    }

    private void initImageSize(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Square bounds of a third of the screen width; a 1080 px wide screen gives 360 by 360.
        mImageHeight = mImageWidth = dm.widthPixels / 3;
    }

    @Override
    public int getCount() {
        // With no cursor, including after releaseCursor, the grid is empty.
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not a photo.
        return position;
    }

    public void resetSelectList( ArrayList<SPM> list ){
        // A null list is ignored and the current selection stays as it is.
        if(list!= null){
            refreshSelectedPics(list);
            notifyDataSetChanged();
        }
    }

    private void refreshSelectedPics(ArrayList<SPM> list) {
        mSelectedPics.clear();
        // Copies the elements into the adapter's own list, so later adds or removes on the
        // caller's list do not change the selection.
        mSelectedPics.addAll(list);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    class ViewHolder{
        ImageView imageView;
        CheckBox selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("-----adadada-----"+position);
        ViewHolder holder = null; 
        if(convertView==null){
            convertView = mLayoutInflater.inflate(R.layout.item_photoselector_girdlayout, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView)convertView.findViewById(R.id.imageView);
            holder.selected = (CheckBox)convertView.findViewById(R.id.checkBox);
            LogUtils.e("abc", "---------getView--------"+mIsEnableSelect);
            // Visibility is applied again on every bind below, because setEnableSelect can change
            // the flag after a view was inflated.
            if(mIsEnableSelect){
                holder.selected.setVisibility(View.VISIBLE);
            }else{
                holder.selected.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        }else{
           holder = (ViewHolder) convertView.getTag();
        }
        
        // Stops binding when the cursor is closed or shorter than the position, returning the view
        // with whatever it showed before.
        if(mCursor.isClosed() || position >= mCursor.getCount()) return convertView;
        mCursor.moveToPosition(position);
        final String photoPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
        long date = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
        final SPM spm = new SPM(photoPath, date);
        if(StringUtils.isNotEmpty(photoPath)){
            if(mIsEnableSelect){
                holder.selected.setVisibility(View.VISIBLE);
            }else{
                holder.selected.setVisibility(View.GONE);
            }
            if(mIsEnableSelect){
                // A new listener goes in with the state, so a recycled box reports changes for
                // this row's SPM and not the one it showed before.
                ViewOprator.safeChecked(holder.selected, mSelectedPics.contains(spm), getCheckListener(spm));
            }
            mImageWorker.loadBitmap(photoPath, holder.imageView, mDefaultImage, mImageWidth, mImageHeight);
            
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // In selection mode the grid position is sent; otherwise the photo path is
                    // sent under the set-user-photo category.
                    if(mIsEnableSelect){
                        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_PARENT_ALBUM_PHOTOS_SELECT_GRID_ITEM_CLICK, position);
                    }else{
                        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_ALBUM_DETAIL_SET_USERPHOTO_GRID_ITEM_CLICK, photoPath);
                    }
                   
                }
            });
        }
        return convertView;
    }

    private CompoundButton.OnCheckedChangeListener getCheckListener(final SPM spm) {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checking and PH.maxChecking returns true for the current count, the box is
                // set back to unchecked and nothing is added or sent.
                if (isChecked && PH.maxChecking(mCtx, mSelectedPics.size())) {
                    ViewOprator.safeChecked(buttonView, false, getCheckListener(spm));
                }else {
                    if (isChecked) {
                        // The contains test keeps a photo from being added twice.
                        if (!mSelectedPics.contains(spm))
                            mSelectedPics.add(spm);
                    } else {
                        mSelectedPics.remove(spm);
                    }

                    // Checked and unchecked changes go out under separate categories, each
                    // carrying the SPM.
                    NotifyInternal.getInstance().sendNotification(
                            isChecked ? E_NotifyCategoryDefine.NOTIFY_FOR_PARENT_ALBUM_PHOTOS_SELECT_GRID_ITEM_CHECKED
                                    : E_NotifyCategoryDefine.NOTIFY_FOR_PARENT_ALBUM_PHOTOS_SELECT_GRID_ITEM_UNCHECKED,
                            spm);
                }

            }
        };
    }

    public void releaseCursor(){
        // Only drops the reference; getCount returns 0 from then on, so the grid shows empty once
        // it is next refreshed.
        mCursor = null;
    }
}
