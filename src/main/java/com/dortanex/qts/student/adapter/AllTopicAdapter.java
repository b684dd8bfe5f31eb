/*
 * Shows topic rows with two images, a title, time, author, comment count and type, plus a follow
 * button the user can toggle. Followed topics are tracked in listFollow, an in-memory list of
 * integer ids that initFabulous rebuilds from each model's isfollow field at construction and
 * before every redraw. A tap on the button asks the server, through Constant.checkState, to follow
 * or unfollow. Only a reply whose flag is "success" flips the id in listFollow, writes the new
 * isfollow value back into the models and restyles the button. Topic ids must be integer strings,
 * since they are parsed in several places.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.AllTopicModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AllTopicAdapter extends BaseAdapter {

    private Context mContext;
    private List<AllTopicModel> allTopicList;
    /**
     * Seeded from the list at construction and again at each notifyDataSetChanged, so rows added
     * later count too. Ids that cannot be parsed as integers throw there.
     */
    private List<Integer> listFollow;       //关注列表

    public AllTopicAdapter(List<AllTopicModel> allTopicList, Context mContext) {
        this.allTopicList = allTopicList;
        this.mContext = mContext;
        // Must run before any getView call, because followChoice reads listFollow, and it is null
        // until this builds it.
        initFabulous(allTopicList);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding first makes listFollow match the models, which pushFollowState has already
        // updated, before the rows are redrawn.
        initFabulous(allTopicList);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allTopicList.size();
    }

    @Override
    public Object getItem(int position) {
        return allTopicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_all_topic, null);
            holder.images = (ImageView) convertView.findViewById(R.id.images);
            holder.sdv_headImage = (ImageView) convertView.findViewById(R.id.sdv_headImage);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty URL puts back both layout images, so a recycled row does not keep the
        // earlier item's pictures.
        String photoUrl = allTopicList.get(position).getPhotoUrl();
        if (photoUrl != null && !photoUrl.equals("")) {
            if (photoUrl.startsWith("http:") || photoUrl.startsWith("https:")) {
                Glide.with(mContext)
                        .load(photoUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                        .into(holder.images);
            } else {
                Glide.with(mContext)
                        .load(mContext.getResources().getString(R.string.host_url) + photoUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                        .into(holder.images);
            }
        } else {
            Glide.with(mContext).clear(holder.images);
            holder.images.setImageResource(R.mipmap.overlay);
        }

        // The head image loads from the same getPhotoUrl value as the picture above, with the same
        // rounding, and falls back to the avatar instead of the overlay.
        String photoUrl1 = allTopicList.get(position).getPhotoUrl();
        if (photoUrl1 != null && !photoUrl1.equals("")) {
            if (photoUrl1.startsWith("http:") || photoUrl1.startsWith("https:")) {
                Glide.with(mContext)
                        .load(photoUrl1)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                        .into(holder.sdv_headImage);
            } else {
                Glide.with(mContext)
                        .load(mContext.getResources().getString(R.string.host_url) + photoUrl1)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                        .into(holder.sdv_headImage);
            }
        } else {
            Glide.with(mContext).clear(holder.sdv_headImage);
            holder.sdv_headImage.setImageResource(R.mipmap.ic_avatar);
        }

        // The title is wrapped in hash marks, so "Exams" shows as "#Exams#".
        holder.tv_title.setText("#"+allTopicList.get(position).getTitle()+"#");
        holder.tv_time.setText(allTopicList.get(position).getUpdatetime());
        holder.tv_name.setText(allTopicList.get(position).getTruename());
        holder.tv_comment.setText(allTopicList.get(position).getNum());
        holder.tv_type.setText(allTopicList.get(position).getType());
        // The button is styled from listFollow, which is kept in step with confirmed follow changes.
        switch (followChoice(Integer.parseInt(allTopicList.get(position).getId())) ? "yes" : "no") {
            case "no":
                holder.tv_follow.setText("+关注");
                holder.tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                holder.tv_follow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_orange));
                break;

            case "yes":
                holder.tv_follow.setText("√已关注");
                holder.tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.gray_pressed));
                holder.tv_follow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_gray));
                break;
        }
        // The listener reads the follow state at tap time, not at bind time, so it sees changes
        // made since the row was drawn. For example, if topic "12" is not in listFollow, exist is
        // false and "yes" is sent to follow it. A second tap after a successful reply sends "no".
        holder.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean exist = followChoice(Integer.parseInt(allTopicList.get(position).getId()));
                pushFollowState(holder.tv_follow,allTopicList.get(position).getId(),exist?"no":"yes");
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView images;
        ImageView sdv_headImage;
        TextView tv_title;
        TextView tv_time;
        TextView tv_name;
        TextView tv_comment;
        TextView tv_type;
        TextView tv_follow;
    }

    /**
     * 设置关注状态
     */
    private void pushFollowState(TextView tv_follow, String objid, String type) {
        // Sends the topic id, the wanted state ("yes" to follow, "no" to unfollow) and the
        // userName from shared preferences to topicfollowsave.php. onError does nothing, so a
        // failed request leaves the button and listFollow unchanged.
        Constant.checkState(mContext, "topicfollowsave.php", objid, type,
                QtsApplication.basicPreferences.getString("userName",""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is ignored. Otherwise the server's description is always shown as
                // a toast, even when the change was refused. State changes only when flag is
                // "success" in any letter case.
                if (!response.isEmpty()) {
                    Log.e("tag==", response);
                    JSONObject object = JSON.parseObject(response);
                    Toast.makeText(mContext, object.getString("description"), Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(object.getString("flag"))) {
                        // followStack toggles rather than sets, so this relies on the tap having
                        // chosen the state opposite to listFollow's current one.
                        followStack(Integer.parseInt(objid));
                        // Every model with this id gets the new isfollow value, so the next
                        // initFabulous call in notifyDataSetChanged keeps the change.
                        for (AllTopicModel model : allTopicList) {
                            if (objid.equals(model.getId())) model.setIsfollow(type);
                        }
                        // These styles match the ones getView sets at bind time: grey for
                        // followed, orange for not yet followed.
                        if ("yes".equalsIgnoreCase(type)) {
                            tv_follow.setText("√已关注");
                            tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.gray_pressed));
                            tv_follow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_gray));
                        } else {
                            tv_follow.setText("+关注");
                            tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                            tv_follow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_orange));
                        }
                    }
                }
            }
        });
    }

    /**
     * 验证关注列表中是否有指定值
     *
     * @param zanId 关注Id
     */
    private boolean followChoice(int zanId) {
        // A linear scan. Comparing an Integer element with the int argument unboxes it, so values
        // are compared, not references.
        boolean falg = false;
        for (int i = 0; i < listFollow.size(); i++) {
            if (listFollow.get(i) == zanId) {
                falg = true;
                break;
            }
        }
        return falg;
    }

    /**
     * 关注列表维护
     *
     * @param intentionId 关注Id
     */
    private void followStack(int intentionId) {
        // Toggles membership: an id that is present is removed, and an absent one is added. For
        // example, with [3, 12], passing 12 leaves [3], and passing 7 gives [3, 7].
        boolean falg = false;
        for (int i = 0; i < listFollow.size(); i++) {
            if (listFollow.get(i) == (intentionId)) {
                falg = true;
                break;
            }
        }
        if (falg) {
            // indexOf boxes the int and returns a position, so remove(int) deletes by index here,
            // not by value.
            listFollow.remove(listFollow.indexOf(intentionId));
        } else {
            listFollow.add(intentionId);
        }
    }

    /**
     * 关注列表初始化
     */
    private void initFabulous(List<AllTopicModel> resultList) {
        // Counts a topic as followed when isfollow is "yes" in any letter case. That matches the
        // case-insensitive checks used elsewhere here.
        listFollow = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            if ("yes".equalsIgnoreCase(resultList.get(i).getIsfollow())) {
                listFollow.add(Integer.valueOf(resultList.get(i).getId()));
            }
        }
    }
}
