/*
 * Renders at most four participant avatars from a live-detail model in rounded Fresco image views,
 * recycling rows through a ViewHolder kept in the row's tag. An entry with a photo path is loaded
 * from host_url plus that path, and one without a path uses the packaged ic_avatar image. A list
 * with exactly one entry gets a tighter corner radius and a taller minimum height for its only
 * image.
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
import com.dortanex.qts.student.model.LiveDetailModel;

import java.util.List;

public class JoinLiveAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Live-detail participants, held by reference; they must be non-null and are never copied or
     * filtered here.
     */
    private List<LiveDetailModel.ArrayBean.UserpiclistBean> data;

    public JoinLiveAdapter(Context mContext,List<LiveDetailModel.ArrayBean.UserpiclistBean> data) {
        this.mContext = mContext;
        this.data=data;
    }

    @Override
    public int getCount() {
        // Shows no more than four avatars: 10 entries give 4 rows, 2 entries give 2.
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
        JoinLiveAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new JoinLiveAdapter.ViewHolder();
            // The parent is passed so the layout's params apply, but attachToRoot false leaves
            // adding the row to the list view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.join_item_adapter, viewGroup, false);
            holder.mImage = convertView.findViewById(R.id.img_list_item);

            convertView.setTag(holder);
        }else {
            holder = (JoinLiveAdapter.ViewHolder) convertView.getTag();
        }
        
        
           //判断是否为空
        if (data.get(position).getPhotoUrl()==null||data.get(position).getPhotoUrl().equals("")){
            //头像圆环配置
            RoundingParams headRoundingParams = RoundingParams.fromCornersRadius(90f);
            //设置头像圆环颜色
            headRoundingParams.setBorder(R.color.withdrawal_green, 1f);
            //不使用圆形
            headRoundingParams.setRoundAsCircle(false);
            // Overwritten two lines down; only the params applied after the size check stay on the
            // view.
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);

            // Only a one-entry list gets radius 14 in place of 90, plus a minimum height of 528
            // pixels; lists of two to four keep radius 90.
            if (data.size()==1){
                headRoundingParams = RoundingParams.fromCornersRadius(14f);
                holder.mImage.setMinimumHeight(528);
            }
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);
            // Without a photo URL the view is pointed at the ic_avatar resource instead of
            // the server.
            holder.mImage.setImageURI("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.ic_avatar);
        }else {
            //头像圆环配置
            RoundingParams headRoundingParams = RoundingParams.fromCornersRadius(90f);
            //设置头像圆环颜色
            headRoundingParams.setBorder(R.color.withdrawal_green, 1f);
            //不使用圆形
            headRoundingParams.setRoundAsCircle(false);
            // Styling matches the empty-photo branch; only the image source differs.
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);

            if (data.size()==1){
                headRoundingParams = RoundingParams.fromCornersRadius(14f);
                holder.mImage.setMinimumHeight(528);
            }
            holder.mImage.getHierarchy().setRoundingParams(headRoundingParams);
            // The photo path is concatenated straight onto host_url, so the path and host must
            // already form a valid address together.
            holder.mImage.setImageURI(mContext.getResources().getString(R.string.host_url) + data.get(position).getPhotoUrl());
        }
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView mImage;
    }
}
