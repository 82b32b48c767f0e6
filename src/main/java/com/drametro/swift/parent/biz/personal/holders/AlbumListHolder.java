/*
 * Binds one album row in a multi-type list. init looks up the name, count and cover views, and set
 * fills them from an AlbumListModel and installs a click handler. The handler opens the album's
 * detail screen. It picks either a result-returning launch or
 * AlbumDetailActivity_new.launchwithControl by the hosting AlbumListActivity_new's whereFrom
 * value, and the second path also passes on that activity's kid fields.
 */
package com.drametro.swift.parent.biz.personal.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.content.ImageWorker;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.personal.acitvities.AlbumDetailActivity_new;
import com.drametro.swift.parent.biz.personal.acitvities.AlbumListActivity_new;
import com.drametro.swift.parent.biz.personal.bean.AlbumListModel;

public class AlbumListHolder implements I_MultiTypesViewHolder {
	private ImageWorker mImageWork;
   AlbumListModel albumModel;
	Bitmap mDefaultImage;

	TextView bucketName;
	TextView bucketSize;
	ImageView bucketCover;

	/**
	 * init must run before set, which uses all three views without null checks.
	 */
	@Override
	public void init(View view) {
		// 初始化控件
		bucketName = (TextView)view.findViewById(R.id.bucketName);
		bucketSize = (TextView)view.findViewById(R.id.bucketSize);
		bucketCover = (ImageView)view.findViewById(R.id.bucketCover);
	}

	@Override
	public void set(final Context context, View view,
			I_MultiTypesItem multiTypesItem, int callBackID,int position) {
		// 实例ImageWorker 准备加载图片
		mImageWork = new ImageWorker(context);

		// The cast requires every item bound here to be an AlbumListModel; any other type throws
		// ClassCastException.
		albumModel = (AlbumListModel) multiTypesItem;
		bucketName.setText(albumModel.bucket_name);
		// String.valueOf shows the count as text; an int passed straight to setText would be
		// looked up as a string resource id.
		bucketSize.setText(String.valueOf(albumModel.bucket_size));


		// 加载相册封面
		mDefaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_img);
		mImageWork.loadBitmap(albumModel.coverPath, bucketCover, mDefaultImage,200, 200);



		// The listener reads the albumModel field at click time, not a captured local, so it
		// follows whichever item this holder bound last. The context casts also run only on click,
		// so a host other than AlbumListActivity_new fails then, not during set.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// For these two origins the detail screen is started for a result, and whereFrom
				// serves as both the request code and the fromFlag extra.
				if ( ((AlbumListActivity_new)context).whereFrom == AlbumDetailActivity_new.FROM_CHILD_RELATE_ACTIVITY ||
						((AlbumListActivity_new)context).whereFrom == AlbumDetailActivity_new.FROM_CHILD_DETAILS_EDIT_ACTIVITY
						) {
					Intent intent = new Intent(context, AlbumDetailActivity_new.class);
					intent.putExtra("albumName", albumModel.bucket_name);
					intent.putExtra("albumId", albumModel.bucket_id);
					intent.putExtra("fromFlag", ((AlbumListActivity_new) context).whereFrom);
					((AlbumListActivity_new) context).startActivityForResult(intent, ((AlbumListActivity_new) context).whereFrom);
				} else {
					AlbumDetailActivity_new.launchwithControl(
							((AlbumListActivity_new) context),
							albumModel.bucket_name,
							albumModel.bucket_id,
							((AlbumListActivity_new) context).whereFrom,
							((AlbumListActivity_new) context).kidId,
							((AlbumListActivity_new) context).oldFrom,
							((AlbumListActivity_new) context).kidBirthday,
							((AlbumListActivity_new) context).kidGender,
							((AlbumListActivity_new) context).oldAvatarUrl,
							((AlbumListActivity_new) context).kidName,
							((AlbumListActivity_new) context).selIndex
							);
				}

			}
		});
	}
}
