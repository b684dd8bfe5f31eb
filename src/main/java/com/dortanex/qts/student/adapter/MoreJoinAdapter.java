/*
 * Shows up to four live-room participant avatars in rounded Fresco image views, recycling rows
 * through a ViewHolder stored in the tag. A present photo path loads from host_url plus the path,
 * and a missing one falls back to the bundled ic_avatar image. A list with exactly one entry gets
 * corner radius 14 and a 528-pixel minimum height in place of the default radius of 90.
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
import com.dortanex.qts.student.model.LiveRoomModel;

import java.util.List;

public class MoreJoinAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Participant entries, taken by reference; only the first four are turned into rows.
     */
    private List<LiveRoomModel.ArrayBean.UserpiclistBean> data;

    public MoreJoinAdapter(Context mContext,List<LiveRoomModel.ArrayBean.UserpiclistBean> data) {
        this.mContext = mContext;
        this.data=data;
    }

    @Override
    public int getCount() {
        // Row count is the smaller of the list size and four: 5 entries give 4, 3 give 3.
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
        MoreJoinAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new MoreJoinAdapter.ViewHolder();
            // The inflated row picks up the parent's layout params, and attachToRoot false leaves
            // attaching it to the list view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.join_item_adapter, viewGroup, false);
            holder.mImage = convertView.findViewById(R.id.img_list_item);

            convertView.setTag(holder);
        }else {
            holder = (MoreJoinAdapter.ViewHolder) convertView.getTag();
        }

           //判断是否为空
        if (data.get(position).getPhotoUrl()==null||data.get(position).getPhotoUrl().equals("")){
            //头像圆环配置
            RoundingParams headRoundingParams = RoundingParams.fromCornersRadius(90f);
            //设置头像圆环颜色
            headRoundingParams.setBorder(R.color.withdrawal_green, 1f);
            //不使用圆形
            headRoundingParams.setRoundAsCircle(false);
            // This setting is superseded by the call after the size check, which is the one the
            // view keeps.
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);

            // The check looks at the whole list: with one entry the radius drops from 90 to 14 and
            // the image is at least 528 pixels tall.
            if (data.size()==1){
                headRoundingParams = RoundingParams.fromCornersRadius(14f);
                holder.mImage.setMinimumHeight(528);
            }
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);
            // Null or empty photo URLs fall back to the ic_avatar resource.
            holder.mImage.setImageURI("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.ic_avatar);
        }else {
            //头像圆环配置
            RoundingParams headRoundingParams = RoundingParams.fromCornersRadius(90f);
            //设置头像圆环颜色
            headRoundingParams.setBorder(R.color.withdrawal_green, 1f);
            //不使用圆形
            headRoundingParams.setRoundAsCircle(false);
            // Styled the same way as the fallback branch; only the image URI differs.
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);

            if (data.size()==1){
                headRoundingParams = RoundingParams.fromCornersRadius(14f);
                holder.mImage.setMinimumHeight(528);
            }
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);
            // The path is appended to host_url without any separator, so together they must
            // already form the full address.
            holder.mImage.setImageURI(mContext.getResources().getString(R.string.host_url) + data.get(position).getPhotoUrl());
        }
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView mImage;
    }
}
