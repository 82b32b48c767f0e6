/*
 * Supplies the rows of a photo-folder list, each showing a cover image, the folder's name and how
 * many entries the folder holds. getView reuses a recycled row through its Holder tag, or inflates
 * a new one, and then fills it from the folder path at that position. Cover bitmaps are decoded
 * once per position and kept in mBitmapList. That list grows lazily with null padding so its
 * indexes match mPhotoFolder. The cache is keyed only by position, never by path.
 */
package com.drametro.swift.parent.biz.album.adapter;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.drametro.core.common.utils.LogUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.album.utils.ImageDBUtil;
import com.drametro.swift.parent.biz.album.utils.LtUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PopWindowAdapter extends  BaseAdapter{
    private static final String TAG = "PopWindowAdapter#";
    /**
     * Indexed in step with mPhotoFolder; slots added only as padding stay null until their
     * position is bound.
     */
    protected  List<Bitmap> mBitmapList;//所有文件夹的图片
    protected List<String> mPhotoFolder;//所有文件夹
    protected LayoutInflater mLayoutInflater;
    private ContentResolver mCr;

    public static final String PHOTOFOLDER_KEY = "photofolder";

    public PopWindowAdapter(List<String> photoFolder, LayoutInflater layoutInflater){
        mPhotoFolder = photoFolder;
        mLayoutInflater = layoutInflater;
        mBitmapList = new ArrayList<>();
        mCr = mLayoutInflater.getContext().getContentResolver();
    }

    /**
     * Holds the three child views of a row so a recycled row skips the findViewById lookups.
     */
    class Holder{
        ImageView imageViewShow;
        TextView folderName;
        TextView imageNum;
    }

    @Override
    public int getCount() {
        // A null folder list yields 0 rows instead of throwing.
        int num=0;
        if(mPhotoFolder!=null){
            Log.i(TAG,"getCount "+mPhotoFolder.size());
            num = mPhotoFolder.size();
        }else {
            Log.e(TAG,"photo foler null");
        }
        return num;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the folder path; a caller wanting
        // the path must index mPhotoFolder.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder folderHold;
        // A null view means nothing can be recycled, so a row is inflated and its Holder stored as
        // the tag; otherwise the tag set here is read back.
        if(view == null){
            view = mLayoutInflater.inflate(R.layout.item_photofolder_list,null);
            folderHold = new Holder();
            folderHold.imageViewShow = (ImageView)view.findViewById(R.id.bucketCover);
            folderHold.folderName = (TextView)view.findViewById(R.id.bucketName);
            folderHold.imageNum = (TextView)view.findViewById(R.id.bucketSize);
            view.setTag(folderHold);
        }else {
            folderHold = (Holder)view.getTag();
        }

        // A cached cover for this position is reused once mBitmapList holds more than position
        // entries; otherwise a new cover is decoded and stored at this position.
        Bitmap bmp = null;
        if(mBitmapList.size() > position){
            bmp = mBitmapList.get(position);
        }//查看是否有这个位置图片的缓存

        String folderPath = mPhotoFolder.get(position);
        LogUtils.i(TAG,"folderPath:"+folderPath+" position:"+position);
        File f = new File( folderPath);
        // listFiles gives null when the path is not a readable directory; then no cover is decoded
        // and the count text is not set.
        File[] photoFiles =  f.listFiles();

        String findLastFile;
        int i = 0;
        // Decoding happens only with no cached bitmap and a successful listing, so a slot still
        // holding null is decoded again on its next bind.
        if(bmp == null && photoFiles != null){

            // The media database is asked first; the loop below is only a fallback.
            findLastFile = ImageDBUtil.getFolderLastImageFile(mLayoutInflater.getContext().getContentResolver(),folderPath);
            if(findLastFile == null)
            {
                for(;i<photoFiles.length;i++)
                {
                    // The first match in listFiles order wins; the check is case-sensitive and
                    // needs no dot, so "a.JPG" is skipped while "xjpg" matches.
                    if(photoFiles[i].isFile() && (photoFiles[i].getName().endsWith("jpg") ||
                            photoFiles[i].getName().endsWith("png")))
                    {
                        findLastFile = photoFiles[i].getAbsolutePath();
                        break;
                    }
                }
            }

            // Requests a 150 by 150 scaled bitmap.
            bmp = LtUtils.getScaledBitmap(findLastFile, 150, 150);
            // Pads with nulls so set() has a slot: with size 2 and position 5, nulls fill indexes
            // 2 to 5, size becomes 6, then index 5 is set.
            while(mBitmapList.size() <= position){
                mBitmapList.add(null);
            }
            mBitmapList.set(position, bmp);
        }



        folderHold.imageViewShow.setImageBitmap(bmp);
        folderHold.folderName.setText(f.getName());
        folderHold.imageNum.setVisibility(View.VISIBLE);
        if (photoFiles != null) {
            // The count is every entry listFiles returned, including subfolders and non-image
            // files.
            folderHold.imageNum.setText(photoFiles.length+"");
        }

        return view;
    }

    private String getFolderLastImageFile(String folderName)
    {
        File f = new File(folderName);
        String findFristFile = null;
        File[] photoFiles =  f.listFiles();

        int i = 0;
        if(photoFiles != null)
        {
            for(;i<photoFiles.length;i++)
            {
                if(photoFiles[i].isFile() && (photoFiles[i].getName().endsWith("jpg") ||
                        photoFiles[i].getName().endsWith("png")))
                {
                    findFristFile = photoFiles[i].getAbsolutePath();
                    break;
                }

            }
        }

        return findFristFile;
    }
}
