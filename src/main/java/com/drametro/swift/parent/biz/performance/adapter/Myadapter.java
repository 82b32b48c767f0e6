/*
 * BaseAdapter over the Praiseuser list taken from a Student in the constructor. getView reuses row
 * views through a ViewHolder kept in the view's tag, then fills in the avatar and name for the
 * position. Count, items and ids all come straight from that list.
 */
package com.drametro.swift.parent.biz.performance.adapter;

import android.content.Context;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.db.Praiseuser;
import android.drametro.core.db.Student;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.drametro.swift.parent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the users who already praised the student: avatar and name per cell.
 */
public class Myadapter extends BaseAdapter {

    private Context context;
    private List<Praiseuser> praiseusers;

    public Myadapter(Context context, Student student) {
        super();
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; the student
        // itself must not be null.
        this.praiseusers = student.getPraiseusers() != null ? student.getPraiseusers() : new ArrayList<Praiseuser>();
    }

    @Override
    public int getCount() {
        return praiseusers.size();
    }

    @Override
    public Object getItem(int position) {
        return praiseusers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes of the item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_praise_user, null);
            holder = new ViewHolder();
            holder.headView = (NetworkImageView) convertView.findViewById(R.id.praise_user_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.praise_user_name);
            // The holder is stored as the tag so that a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Praiseuser user = praiseusers.get(position);
        String avatarUrl = user.getUser_avatar_url();
        // Null, empty and the literal text "null" all count as no avatar and get the default
        // picture.
        if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equals("null")) {
            NetworkImgOprator.setImageUrl(holder.headView, avatarUrl, BaseAppCtx.getBaseInstance().getImageLoader());
        } else {
            // The default is set explicitly because a recycled row may still show the previous
            // user's avatar.
            holder.headView.setImageResource(R.drawable.default_img);
        }
        holder.nameTv.setText(user.getUser_name());
        return convertView;
    }

    static class ViewHolder {
        NetworkImageView headView;
        TextView nameTv;
    }
}
