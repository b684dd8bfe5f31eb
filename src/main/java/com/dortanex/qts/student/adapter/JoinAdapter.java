/*
 * Shows up to four participant photos from a course model, each in a rounded Fresco image view. An
 * entry with a photo path loads from the host_url string followed by that path, and one without a
 * path shows the bundled ic_avatar image. When the whole list has exactly one entry, that image
 * gets smaller corner rounding and a taller minimum height. Rows are recycled through a ViewHolder
 * stored in the row's tag.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortanex.qts.R;
import com.dortanex.qts.student.model.CourseModel;

import java.util.List;

public class JoinAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Participant entries, kept by reference; getCount caps how many of them become rows.
     */
    private List<CourseModel.ArrayBean.UserpiclistBean> data;

    public JoinAdapter(Context mContext,List<CourseModel.ArrayBean.UserpiclistBean> data) {
        this.mContext = mContext;
        this.data=data;
    }

    @Override
    public int getCount() {
        // Caps the row count at four: a list of 6 gives 4 rows, a list of 3 gives 3, and an empty
        // list gives none.
        if (data.size()>=4){
            return 4;
        }else{
            return data.size();
        }

    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against viewGroup with attachToRoot false keeps the layout params of
            // join_item_adapter without adding the row to the parent here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.join_item_adapter, viewGroup, false);
            holder.mImage = convertView.findViewById(R.id.img_list_item);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        
           //判断是否为空
        if (data.get(position).getPhotoUrl()==null||data.get(position).getPhotoUrl().equals("")){
            //头像圆环配置
            RoundingParams headRoundingParams = RoundingParams.fromCornersRadius(90f);
            //设置头像圆环颜色
            headRoundingParams.setBorder(R.color.withdrawal_green, 1f);
            //不使用圆形
            headRoundingParams.setRoundAsCircle(false);
            // These params are replaced by the call two lines below, and that later call is the
            // one that takes effect.
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);

            // The test is on the size of the whole list, not on the position. With exactly one
            // entry the radius becomes 14 instead of 90 and the minimum height 528 pixels. With
            // two or more entries the radius stays 90.
            if (data.size()==1){
                headRoundingParams = RoundingParams.fromCornersRadius(14f);
                holder.mImage.setMinimumHeight(528);
            }
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);
            // A null or empty photo URL falls back to the ic_avatar resource URI instead of a
            // remote address.
            holder.mImage.setImageURI("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.ic_avatar);
        }else {
            //头像圆环配置
            RoundingParams headRoundingParams = RoundingParams.fromCornersRadius(90f);
            //设置头像圆环颜色
            headRoundingParams.setBorder(R.color.withdrawal_green, 1f);
            //不使用圆形
            headRoundingParams.setRoundAsCircle(false);
            // Same styling as the branch above; the two branches differ only in where the image
            // comes from.
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);

            if (data.size()==1){
                headRoundingParams = RoundingParams.fromCornersRadius(14f);
                holder.mImage.setMinimumHeight(528);
            }
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);
            // The stored path is appended to the host_url string as it is, with no separator
            // added, so the two must join into a full address.
            holder.mImage.setImageURI(mContext.getResources().getString(R.string.host_url) + data.get(position).getPhotoUrl());
        }
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView mImage;
    }
}
