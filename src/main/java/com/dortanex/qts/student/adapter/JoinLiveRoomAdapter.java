/*
 * Displays up to four participant avatars for a live room in rounded Fresco views, using the same
 * entry type as MoreJoinAdapter and the same rendering. Paths present in the data are loaded from
 * host_url plus the path. Missing or empty paths show the packaged ic_avatar image. When the list
 * has a single entry, that image is drawn with a smaller corner radius and a taller minimum
 * height.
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

public class JoinLiveRoomAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Live-room participant entries, kept by reference and required to be non-null.
     */
    private List<LiveRoomModel.ArrayBean.UserpiclistBean> data;

    public JoinLiveRoomAdapter(Context mContext,List<LiveRoomModel.ArrayBean.UserpiclistBean> data) {
        this.mContext = mContext;
        this.data=data;
    }

    @Override
    public int getCount() {
        // Limits the rows to four: 7 entries show 4, 1 entry shows 1, and none shows an empty
        // list.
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
        JoinLiveRoomAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new JoinLiveRoomAdapter.ViewHolder();
            // attachToRoot false applies the parent's layout params to the inflated row without
            // attaching it; the list view adds it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.join_item_adapter, viewGroup, false);
            holder.mImage = convertView.findViewById(R.id.img_list_item);

            convertView.setTag(holder);
        }else {
            holder = (JoinLiveRoomAdapter.ViewHolder) convertView.getTag();
        }
        
        
           //判断是否为空
        if (data.get(position).getPhotoUrl()==null||data.get(position).getPhotoUrl().equals("")){
            //头像圆环配置
            RoundingParams headRoundingParams = RoundingParams.fromCornersRadius(90f);
            //设置头像圆环颜色
            headRoundingParams.setBorder(R.color.withdrawal_green, 1f);
            //不使用圆形
            headRoundingParams.setRoundAsCircle(false);
            // Replaced by the second setRoundingParams call below, which is the one that sticks.
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);

            // Compares the total list size, so every row of a one-entry list gets radius 14
            // instead of 90 and a 528-pixel minimum height.
            if (data.size()==1){
                headRoundingParams = RoundingParams.fromCornersRadius(14f);
                holder.mImage.setMinimumHeight(528);
            }
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);
            // A null or empty path points the view at the app's own ic_avatar resource through an
            // android.resource URI built from the package name.
            holder.mImage.setImageURI("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.ic_avatar);
        }else {
            //头像圆环配置
            RoundingParams headRoundingParams = RoundingParams.fromCornersRadius(90f);
            //设置头像圆环颜色
            headRoundingParams.setBorder(R.color.withdrawal_green, 1f);
            //不使用圆形
            headRoundingParams.setRoundAsCircle(false);
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);

            if (data.size()==1){
                headRoundingParams = RoundingParams.fromCornersRadius(14f);
                holder.mImage.setMinimumHeight(528);
            }
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);
            // host_url and the path are joined with no separator inserted, so the path's form
            // decides the final address.
            holder.mImage.setImageURI(mContext.getResources().getString(R.string.host_url) + data.get(position).getPhotoUrl());
        }
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView mImage;
    }
}
