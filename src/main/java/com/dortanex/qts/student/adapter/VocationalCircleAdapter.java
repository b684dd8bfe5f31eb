/*
 * Binds a list of post models to list rows, each showing the author's avatar and name (real or
 * masked), text, time, an optional tag, like and comment counts, an image grid, and like, follow
 * and badge icons. Like and follow state lives in two local integer lists: listID holds liked post
 * IDs and listFollow holds followed author IDs. initFabulous fills them at construction and on
 * each notifyDataSetChanged, and the network callbacks toggle them. getView draws icons from those
 * lists; a tap sends the opposite state through Constant, and only a reply whose flag is "success"
 * flips the list and the icon. Taps on images, the avatar and the comment area open the preview,
 * web profile and comment screens.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.activity.S_VocationalCommentActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.VocationalCircleModel;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzti.fengyongge.imagepicker.PhotoPreviewActivity;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;
import com.zzti.fengyongge.imagepicker.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 职业圈数据的适配器
 */
public class VocationalCircleAdapter extends BaseAdapter {

    private Context mContext;
    private List<VocationalCircleModel> vcList;
    private List<Integer> listID;
    /**
     * Holds author user IDs, not post IDs, so every post by one author reads the same follow
     * state.
     */
    private List<Integer> listFollow;
    /**
     * Rows of vcList already taken into listID and listFollow.
     */
    private int seenRows;
    /**
     * Rebuilt on each image tap and handed to the preview screen as its photo list.
     */
    private List<PhotoModel> single_photos = new ArrayList<>();

    /**
     * The like and follow sets are built from the list given here, and from rows added to it later
     * when notifyDataSetChanged is called.
     */
    public VocationalCircleAdapter(Context context, List<VocationalCircleModel> list) {
        mContext = context;
        this.vcList = list;
        initFabulous(list);
    }

    @Override
    public void notifyDataSetChanged() {
        // Reads any rows appended since the last call before the views are redrawn, so new rows
        // start with their server-given like and follow state.
        initFabulous(vcList);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vcList.size();
    }

    @Override
    public Object getItem(int i) {
        return vcList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Starts as null and is assigned in both branches, so it is not effectively final; the
        // listeners below use the finalViewHolder copy instead.
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The holder is created and tagged only when a row is first inflated; recycled rows
            // reuse it and skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_vocationallist, null);
            viewHolder.userHeadImg = convertView.findViewById(R.id.userHeadImg);
            viewHolder.userNameText = convertView.findViewById(R.id.usrNameText);
            viewHolder.contentText = convertView.findViewById(R.id.contentText);
            viewHolder.timeText = convertView.findViewById(R.id.timeText);
            viewHolder.fabulousImg = convertView.findViewById(R.id.fabulousImg);
            viewHolder.commentImg = convertView.findViewById(R.id.commentImg);
            viewHolder.iv_follow = convertView.findViewById(R.id.iv_follow);
            viewHolder.iv_officialCap = convertView.findViewById(R.id.iv_officialCap);
            viewHolder.iv_microphone = convertView.findViewById(R.id.iv_microphone);
            viewHolder.fabulousLayout = convertView.findViewById(R.id.fabulousLayout);
            viewHolder.commentLayout = convertView.findViewById(R.id.commentLayout);
            viewHolder.fabulousText = convertView.findViewById(R.id.fabulousText);
            viewHolder.commentText = convertView.findViewById(R.id.commentText);
            viewHolder.tv_major = convertView.findViewById(R.id.tv_major);
            viewHolder.gridView = convertView.findViewById(R.id.gridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Picks the grid columns from the image count: 1 image gives 1 column, 2 or 4 give a
        // 2x2-style grid with 27/17 spacing, and any other count (0, 3, 5 and up) gives 3 columns
        // with 7 spacing.
        if (vcList.get(position).getContentImg().size() == 1) {
            viewHolder.gridView.setNumColumns(1);
        } else if (vcList.get(position).getContentImg().size() == 2 || vcList.get(position).getContentImg().size() == 4) {
            viewHolder.gridView.setNumColumns(2);
            viewHolder.gridView.setHorizontalSpacing(27);
            viewHolder.gridView.setVerticalSpacing(17);
        } else {
            viewHolder.gridView.setNumColumns(3);
            viewHolder.gridView.setVerticalSpacing(7);
            viewHolder.gridView.setHorizontalSpacing(7);
        }

        String requestUrl = mContext.getResources().getString(R.string.host_url);

        String userHeadImgString = vcList.get(position).getImageString();

        // A null or empty avatar path puts back the default avatar, so a recycled row does not keep
        // whatever image it last showed.
        if (userHeadImgString != null && !userHeadImgString.equals("")) {

            // Avatar paths that already start with http: or https: load as they are; anything else
            // is treated as relative and prefixed with host_url. Both are drawn with rounded
            // corners of radius 5.
            if (userHeadImgString.startsWith("http:") || userHeadImgString.startsWith("https:")) { //完整地址的头像
                Glide.with(mContext).load(userHeadImgString).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(viewHolder.userHeadImg);
            } else {  //相对路径的头像
                Glide.with(mContext).load(requestUrl + userHeadImgString).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(viewHolder.userHeadImg);
            }
        } else {
            Glide.with(mContext).clear(viewHolder.userHeadImg);
            viewHolder.userHeadImg.setImageResource(R.mipmap.ic_avatar);
        }
        // Masks names longer than 3 characters by keeping the first 3 characters, inserting
        // "****", then appending everything from index 7 on. For example, "abcdefghijk" (11)
        // becomes "abc****hijk", and "abcde" (5) becomes "abc****" because min(7, 5) leaves an
        // empty tail. Names of 3 characters or fewer become "".
        String nickNameString = vcList.get(position).getNameString().length() > 3 ? vcList.get(position).getNameString().substring(0, 3) + "****" + vcList.get(position).getNameString().substring(Math.min(7, vcList.get(position).getNameString().length()), vcList.get(position).getNameString().length())
                : "";
        String userTrueName = vcList.get(position).getTruename();
        // The masked name is shown only when the true name is empty.
        viewHolder.userNameText.setText(userTrueName.isEmpty()? nickNameString : userTrueName);

        viewHolder.contentText.setText(vcList.get(position).getContentText());
        viewHolder.timeText.setText(vcList.get(position).getTimes());
        viewHolder.tv_major.setText(vcList.get(position).getExpect_post() + "");
        // The tag view is hidden for an empty value, so a recycled row does not keep an earlier
        // row's tag.
        if (vcList.get(position).getExpect_post().isEmpty()) {
            viewHolder.tv_major.setVisibility(View.GONE);
        } else {
            viewHolder.tv_major.setVisibility(View.VISIBLE);
        }
        viewHolder.fabulousText.setText(vcList.get(position).getVotes());
        viewHolder.commentText.setText(vcList.get(position).getUserpl());
        // The like and follow icons are drawn from the local toggle lists, which track the
        // current state after each successful request.
        viewHolder.fabulousImg.setImageResource(fabulousChoice(Integer.parseInt(vcList.get(position).getID())) ? R.mipmap.ic_fabulous_solid : R.mipmap.ic_fabulous);

        viewHolder.iv_follow.setImageResource(followChoice(Integer.parseInt(vcList.get(position).getUserid())) ? R.mipmap.ic_follow_light : R.mipmap.ic_follow_default);
        // The follow button is hidden only when getIsbr is "yes" (any case). Calling
        // equalsIgnoreCase on the literal means a null value shows the button instead of throwing.
        viewHolder.iv_follow.setVisibility("yes".equalsIgnoreCase(vcList.get(position).getIsbr()) ? View.GONE : View.VISIBLE);

        viewHolder.iv_officialCap.setVisibility("yes".equalsIgnoreCase(vcList.get(position).getIsassochead()) ? View.VISIBLE : View.GONE);//认证标志
        viewHolder.iv_microphone.setVisibility("yes".equalsIgnoreCase(vcList.get(position).getThe_owner()) ? View.VISIBLE : View.GONE);//话筒标志

        // A new inner adapter is built on every bind, so a recycled grid never shows the previous
        // row's images.
        VocationalCircleImageListAdapter inner_adapter = new VocationalCircleImageListAdapter(mContext, vcList.get(position).getContentImg());
        viewHolder.gridView.setAdapter(inner_adapter);
        // The listeners capture position and read vcList when tapped. They are replaced on every
        // bind, so a recycled row never acts on its old position.
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positionInner, long id) {
                single_photos = new ArrayList<>();

                for (int a = 0; a < vcList.get(position).getContentImg().size(); a++) {
                    PhotoModel photoModel = new PhotoModel();
                    // Every image path is prefixed with host_url to form the preview URL, with no
                    // http check like the one used for the avatar.
                    photoModel.setOriginalPath(mContext.getResources().getString(R.string.host_url) + vcList.get(position).getContentImg().get(a));
                    photoModel.setChecked(true);
                    single_photos.add(photoModel);

                }
                Bundle bundle = new Bundle();
                // Opens the preview only when the post has images. It passes the tapped index so
                // the preview starts on that image, and isSave true.
                if (single_photos.size() > 0) {
                    bundle.putSerializable("photos", (Serializable) single_photos);
                    bundle.putInt("position", positionInner);
                    bundle.putBoolean("isSave", true);
                    CommonUtils.launchActivity(mContext, PhotoPreviewActivity.class, bundle);
                }
            }
        });

        viewHolder.userHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, QuickWebActivity.class);
                intent.putExtra("actionTitle", vcList.get(position).getTruename() + "_简历详情");
                // The profile page URL passes the name string as the uid query parameter; the
                // screen title is the true name followed by a fixed suffix.
                intent.putExtra("webUrl", mContext.getResources().getString(R.string.host_url) + "usersimpleinfo.php?uid=" + vcList.get(position).getNameString());
                mContext.startActivity(intent);
            }
        });

        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.fabulousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current local state: "no" if the post is in listID,
                // otherwise "yes". The local state changes only when the server confirms.
                boolean choice = fabulousChoice(Integer.parseInt(vcList.get(position).getID()));
                String fabulousFlag = choice ? "no" : "yes";
                uservotesave(fabulousFlag, vcList.get(position).getID(), "zyq", finalViewHolder.fabulousImg, finalViewHolder.fabulousText, finalViewHolder.fabulousLayout);
            }
        });
        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, S_VocationalCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleUserHeadImg", vcList.get(position).getImageString());
                // The cast needs getContentImg to return an ArrayList; any other List type throws
                // ClassCastException here.
                bundle.putStringArrayList("bundleContentImg", (ArrayList<String>) vcList.get(position).getContentImg());
                bundle.putString("bundleUserNameText", vcList.get(position).getTruename());
                bundle.putString("bundleContentText", vcList.get(position).getContentText());
                bundle.putString("bundleTimeText", vcList.get(position).getTimes());
                bundle.putString("bundleID", vcList.get(position).getID());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        viewHolder.iv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides the follow toggle by author ID, so it reflects follows made from any row
                // by the same author.
                boolean choice = followChoice(Integer.parseInt(vcList.get(position).getUserid()));
                String followFlag = choice ? "no" : "yes";
                followItem(finalViewHolder.iv_follow, vcList.get(position).getUserid(), followFlag);
            }
        });

        return convertView;
    }

    /**
     * Linear scan of listID; returns true when the post ID is present, that is, when it is liked.
     */
    private boolean fabulousChoice(int flag) {
        boolean choice = false;

        for (int a = 0; a < listID.size(); a++) {
            if (listID.get(a) == flag) {
                choice = true;
                break;
            }
        }
        return choice;
    }

    /**
     * Linear scan of listFollow by author user ID.
     */
    private boolean followChoice(int flag) {
        boolean choice = false;

        for (int a = 0; a < listFollow.size(); a++) {
            if (listFollow.get(a) == flag) {
                choice = true;
                break;
            }
        }
        return choice;
    }

    /**
     * Toggles an author in listFollow: removes the entry if present, adds it if absent. Removal
     * goes through indexOf because remove(int) would treat the ID as a list index.
     */
    private void followStack(int flag) {
        boolean indexIn = false;

        for (int a = 0; a < listFollow.size(); a++) {
            if (listFollow.get(a) == flag) {
                indexIn = true;
                break;
            }
        }

        if (indexIn) {
            int indexRemove = listFollow.indexOf(flag);
            listFollow.remove(indexRemove);
        } else {
            listFollow.add(flag);
        }
    }

    /**
     * Caches one row's child views; it is stored as the row's tag and fetched again when the row
     * is recycled.
     */
    class ViewHolder {

        /**
         * 用户头像
         */
        ImageView userHeadImg;

        /**
         * 用户昵称
         */
        TextView userNameText;

        /**
         * 期望职位
         */
        TextView tv_major;

        /**
         * 内容文字
         */
        TextView contentText;

        /**
         * 内容图片
         */
        GridView gridView;

        /**
         * 时间
         */
        TextView timeText;

        /**
         * 获赞图标
         */
        ImageView fabulousImg;

        /**
         * 评论图标
         */
        ImageView commentImg;

        /**
         * 关注按钮
         */
        ImageView iv_follow;

        /**
         * 认证标志显示
         */
        ImageView iv_officialCap;

        /**
         * 话筒标志显示
         */
        ImageView iv_microphone;

        /**
         * 点赞区域
         */
        LinearLayout fabulousLayout;

        /**
         * 评论区域
         */
        LinearLayout commentLayout;

        /**
         * 获赞数目
         */
        TextView fabulousText;

        /**
         * 评论数目
         */
        TextView commentText;
    }

    /**
     * An item counts as liked or followed only for an explicit "yes". IDs must be numeric strings
     * or parseInt throws and the adapter cannot be built. Only rows not seen before are read.
     */
    private void initFabulous(List<VocationalCircleModel> arrayList) {//点赞和关注状态初始化
        // Both lists are created together on the first call, which the constructor makes, so
        // getView and the toggles always find them non-null.
        if (listID == null) {
            listID = new ArrayList<>();
            listFollow = new ArrayList<>();
        }

        // Rows are assumed to be appended at the end. A row changed at an index below seenRows is
        // not read again.
        for (int a = seenRows; a < arrayList.size(); a++) {
            if ("yes".equalsIgnoreCase(arrayList.get(a).getUservotes())) {
                listID.add(Integer.parseInt(arrayList.get(a).getID()));
            }

            // One entry per author, so a single unfollow clears all of that author's posts.
            if ("yes".equalsIgnoreCase(arrayList.get(a).getIsfollow()) && !followChoice(Integer.parseInt(arrayList.get(a).getUserid()))) {
                listFollow.add(Integer.parseInt(arrayList.get(a).getUserid()));
            }
        }
        // With 20 rows already read and 10 appended, the next call reads indices 20 to 29 and then
        // sets seenRows to 30.
        seenRows = arrayList.size();
    }

    /**
     * Toggles a post ID in listID the same way followStack toggles authors. indexOf finds the
     * boxed value, so remove(int) removes that entry rather than the element at index obid.
     */
    private void fabulousStack(int obid) {
        boolean indexIn = false;

        for (int a = 0; a < listID.size(); a++) {
            if (listID.get(a) == obid) {
                indexIn = true;
                break;
            }
        }

        if (indexIn) {
            int indexRemove = listID.indexOf(obid);
            listID.remove(indexRemove);
        } else {
            listID.add(obid);
        }
    }

    /**
     * type is the requested state, "yes" or "no". The user name comes from preferences and
     * defaults to "". An empty response, or a flag other than "success", leaves the local state
     * and icon unchanged.
     */
    private void followItem(ImageView img, String objid, String type) {//关注
        Constant.checkState(mContext, "userfollowsave.php", objid, type, QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String description = jsonObject.getString("description");
                            String flag = jsonObject.getString("flag");

                            if ("success".equalsIgnoreCase(flag)) {
                                // Only the tapped row's icon is set here. Other visible rows by
                                // the same author read the new listFollow state only when getView
                                // binds them again.
                                followStack(Integer.parseInt(objid));
                                Toast.makeText(mContext, description, Toast.LENGTH_SHORT).show();
                                if ("yes".equalsIgnoreCase(type)) {
                                    img.setImageResource(R.mipmap.ic_follow_light);
                                } else {
                                    img.setImageResource(R.mipmap.ic_follow_default);
                                }
                            }

                        }
                    }
                }
        );
    }


    /**
     * tag is the requested like state, "yes" or "no", and type is sent as "zyq". The count, icon
     * and listID change only when the flag is "success".
     */
    private void uservotesave(String tag, String obid, String type, ImageView img, TextView tv, LinearLayout fabulousLayout) {//点赞操作

        Constant.uservotesave(mContext, "uservotesave.php", "android", tag, obid, type, QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!response.isEmpty()) {

                            JSONObject jsonObject = JSON.parseObject(response);
                            String description = jsonObject.getString("description");
                            String flag = jsonObject.getString("flag");
                            String votes = jsonObject.getString("votes");

                            if ("success".equalsIgnoreCase(flag)) {
                                // The displayed count comes from the server's votes field rather
                                // than a local +1 or -1. The model's own count is not updated, so
                                // a rebind shows the model value again.
                                tv.setText(votes);
                                fabulousStack(Integer.parseInt(obid));
                                if ("yes".equalsIgnoreCase(tag)) {
                                    img.setImageResource(R.mipmap.ic_fabulous_solid);
                                } else {
                                    img.setImageResource(R.mipmap.ic_fabulous);
                                }
                                fabulousLayout.setClickable(true);
                            } else {
                                // Only a failed like shows the server's description; a failed
                                // follow in followItem shows nothing.
                                Toast.makeText(mContext, description, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }
}
