/*
 * Binds a list of AccKid entries to rows showing each kid's name, avatar and three relation icons.
 * getView reuses recycled rows through a ViewHolderChild kept in the row's tag. It resets every
 * icon to gray, then switches an icon to its colored drawable for each relation order 1, 2 or 3 in
 * the kid's relation list. The list is held by reference, so setChildList swaps the data and the
 * rows refresh only after notifyDataSetChanged is called.
 */
package com.drametro.swift.parent.biz.childmanage.adapters;

import android.content.Context;
import android.drametro.core.content.NetworkImgOprator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.account.models.AccRelation;
import com.drametro.swift.parent.content.ImageOprator;

import java.util.List;

public class ChildListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    private List<AccKid> mChildList;
    private Context mContext;

    public ChildListAdapter(Context context, List<AccKid> data) {
        mContext = context;
        mChildList = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mChildList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChildList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the kid when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a holder stored as the tag; later binds of a recycled row skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_child,null);
            holderChild = new ViewHolderChild();
            holderChild.imageAvatar = (SimpleDraweeView) convertView.findViewById(R.id.image_avatar);
            holderChild.textName = (TextView) convertView.findViewById(R.id.text_name);
            holderChild.textTagMother = (ImageView) convertView.findViewById(R.id.text_tag_mother);
            holderChild.textTagFather = (ImageView) convertView.findViewById(R.id.text_tag_father);
            holderChild.textTagRelative = (ImageView) convertView.findViewById(R.id.text_tag_relative);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        holderChild.textName.setText(mChildList.get(position).getKid_name());
        String kid_avatar_url = mChildList.get(position).getKid_avatar_url();
        ImageOprator.setSimpleDraweeViewURI(holderChild.imageAvatar, kid_avatar_url, NetworkImgOprator.ImageSize.MIDDLE);
        List<AccRelation> relations = mChildList.get(position).getRelation_list();
        // All three icons go gray first because a recycled row still shows the icons of the kid it
        // last displayed; without this, a row that had a lit mother icon would keep it for a kid
        // with no mother.
        holderChild.textTagMother.setImageResource(R.drawable.ma_gray);
        holderChild.textTagFather.setImageResource(R.drawable.ba_gray);
        holderChild.textTagRelative.setImageResource(R.drawable.qin_gray);
        // Each relation lights one icon by its order; orders outside 1 to 3 are ignored and a
        // repeated order just sets the same icon again. A null list leaves every icon gray.
        if (relations != null && relations.size() != 0) {
            for (int i = 0; i < relations.size(); i++) {
                AccRelation relation = relations.get(i);
                // 1 = mother, 2 = father, 3 = relative
                switch (relation.getRelation_order()){
                    case 1:
                        holderChild.textTagMother.setImageResource(R.drawable.ma);
                        break;
                    case 2:
                        holderChild.textTagFather.setImageResource(R.drawable.ba);
                        break;
                    case 3:
                        holderChild.textTagRelative.setImageResource(R.drawable.qin);
                        break;
                    default:

                        break;
                }
            }
        }else if (relations != null && relations.size() == 0){

            holderChild.textTagMother.setImageResource(R.drawable.ma_gray);
            holderChild.textTagFather.setImageResource(R.drawable.ba_gray);
            holderChild.textTagRelative.setImageResource(R.drawable.qin_gray);

        }

        return convertView;
    }

    /**
     * Replaces the list reference without notifying the view.
     */
    public void setChildList(List<AccKid> data){
        mChildList = data;
    }

    class ViewHolderChild{
        SimpleDraweeView imageAvatar;
        TextView textName;
        ImageView textTagMother;
        ImageView textTagFather;
        ImageView textTagRelative;
    }
}
