/*
 * Shows a page of fans, each with avatar, name, expected post and a follow button, and lets the
 * user follow or unfollow them. Follow state lives locally in listFollow: initFabulous seeds it
 * from each new row's isfollow flag in the constructor and in every notifyDataSetChanged, and
 * getView reads it through followChoice to draw the button. A tap sends the opposite action to the
 * server through followItem. Only a success reply toggles the uid via followStack and restyles the
 * button, so local state and label change together.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dortanex.qts.student.model.TopicFansModel;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TopicFansAdapter extends BaseAdapter  {

    /**
     * Shared with the screen that appends pages; initFabulous relies on rows only ever being added
     * at the end.
     */
    private List<TopicFansModel> fansList;
    private Context mContext;

    public TopicFansAdapter(List<TopicFansModel> fansList, Context mContext) {
        this.fansList = fansList;
        this.mContext = mContext;
        initFabulous(fansList);
    }

    // The screen adds each page's rows after building the adapter: take in the new rows' state.
    @Override
    public void notifyDataSetChanged() {
        // Runs before super so that the redraw super triggers already sees the new rows' follow
        // state.
        initFabulous(fansList);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fansList.size();
    }

    @Override
    public Object getItem(int i) {
        return fansList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder ;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_topicfans, null);
            mViewHolder.iv_headImg = convertView.findViewById(R.id.iv_headImg);
            mViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            mViewHolder.tv_industry = convertView.findViewById(R.id.tv_industry);
            mViewHolder.tv_follow = convertView.findViewById(R.id.tv_follow);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        String photoUrl = fansList.get(position).getPhotoUrl();//获取粉丝头像
        // A null or empty avatar puts back the default one, so a recycled row does not keep the
        // earlier avatar.
        if (photoUrl != null && !photoUrl.equals("")) {
            //判断是否以 http: 或 https: 开头
            if ((photoUrl.startsWith("http:") || photoUrl.startsWith("https:"))) {
                Glide.with(mContext).load(photoUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(9))).into(mViewHolder.iv_headImg);
            } else {
                // A relative path is appended to the host_url string resource; both branches round
                // the avatar with a 9-pixel radius.
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + photoUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(9))).into(mViewHolder.iv_headImg);
            }
        } else {
            Glide.with(mContext).clear(mViewHolder.iv_headImg);
            mViewHolder.iv_headImg.setImageResource(R.mipmap.ic_avatar);
        }

        mViewHolder.tv_name.setText(fansList.get(position).getTruename());
        mViewHolder.tv_industry.setText(fansList.get(position).getExpect_post());
        // The label is drawn from listFollow, the same local state the button acts on.
        switch (followChoice(Integer.parseInt(fansList.get(position).getUserid())) ? "yes" : "no") {
            // Reached when the userid is not in listFollow; userid must parse as an int, or
            // Integer.parseInt throws before any case is chosen.
            case "no":
                mViewHolder.tv_follow.setText("+关注");
                mViewHolder.tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                mViewHolder.tv_follow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_orange));
                break;

            case "yes":
                mViewHolder.tv_follow.setText("√已关注");
                mViewHolder.tv_follow.setTextColor(ContextCompat.getColor(mContext,R.color.gray_pressed));
                mViewHolder.tv_follow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_orange));
                break;
        }

        mViewHolder.iv_headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rows with a non-empty username open the profile page, whose address is
                // host_url plus usersimpleinfo.php with that username as uid.
                if (!fansList.get(position).getUsername().isEmpty()) {
                    Intent intent = new Intent(mContext, QuickWebActivity.class);
                    intent.putExtra("actionTitle", fansList.get(position).getTruename()+"_简历详情");
                    intent.putExtra("webUrl", mContext.getResources().getString(R.string.host_url) + "usersimpleinfo.php?uid=" + fansList.get(position).getUsername());
                    mContext.startActivity(intent);
                }
            }
        });
        // A final copy lets the anonymous listener capture the holder, and with it the button this
        // row has at bind time.
        final ViewHolder finalMViewHolder = mViewHolder;
        mViewHolder.tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is read again at tap time, so the request asks for the opposite of what
                // listFollow holds now: a followed uid sends "no", an unfollowed one sends "yes".
                boolean followBoolean = followChoice(Integer.parseInt(fansList.get(position).getUserid()));
                followItem(finalMViewHolder.tv_follow, fansList.get(position).getUserid(), followBoolean ? "no" : "yes");
            }
        });
        return convertView;
    }

    /**
     * Integer userids the user follows as seen on this screen; filled by initFabulous and toggled
     * by followStack.
     */
    private List<Integer> listFollow = new ArrayList<>();
    /**
     * How many rows of fansList initFabulous has already scanned.
     */
    private int seenRows;
    /**
     * Collects the integer userids of rows not seen before whose isfollow is "yes" in any case.
     */
    private void initFabulous(List<TopicFansModel> followList) {
        // Scanning starts at seenRows so each appended page is read once: 10 rows, then a page of
        // 10 more, scans indices 10 to 19 and leaves seenRows at 20. A uid flagged in two rows is
        // added twice.
        for (int i = seenRows; i < followList.size();i++) {
            if ("yes".equalsIgnoreCase(followList.get(i).getIsfollow())) {
                listFollow.add(Integer.parseInt(followList.get(i).getUserid()));
            }
        }
        seenRows = followList.size();
    }
    private boolean followChoice(int uid) {
        boolean followBoolean = false;
        for (int i = 0; i < listFollow.size(); i++) {
            // listFollow.get(i) unboxes to int, so == compares values, not Integer objects.
            if (listFollow.get(i) == uid) {
                followBoolean = true;
                break;
            }
        }
        return followBoolean;
    }
    private void followStack(int uid) {
        boolean followBoolean = false;
        for (int i = 0; i < listFollow.size(); i++) {
            if (listFollow.get(i) == uid) {
                followBoolean = true;
                break;
            }
        }
        if (followBoolean) {
            // indexOf boxes uid and finds its first copy; remove then gets that int index, so it
            // removes by position. A uid added twice loses only one copy and still reads as
            // followed.
            listFollow.remove(listFollow.indexOf(uid));
        } else {
            listFollow.add(uid);
        }
    }

    private void followItem(final TextView tv_follow, final String objid, final String type) {
        // Falls back to an empty user name when none is stored.
        String userName = QtsApplication.basicPreferences.getString("userName","");
        Constant.checkState(mContext, "userfollowsave.php", objid, type,userName,new StringCallback() {
            // Failures are ignored, so listFollow and the button stay as they were.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty reply is dropped; otherwise the description is shown whatever the flag
                // says.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String description = jsonObject.getString("description");
                    Toast.makeText(mContext, description, Toast.LENGTH_SHORT).show();
                    String flag = jsonObject.getString("flag");
                    // Only a success flag, in any case, toggles the local state; the new label
                    // follows the action that was sent, not a reread of listFollow.
                    if ("success".equalsIgnoreCase(flag)) {
                        followStack(Integer.parseInt(objid));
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

    class ViewHolder {
        ImageView iv_headImg;
        TextView tv_name,tv_industry,tv_follow;
    }

}
