/*
 * Binds a list of VideoModel entries to rows that hold a JzvdStd player with like, view, comment
 * and share counters, and handles taps on those rows. The like state lives in listID, a list of
 * the numeric IDs of videos whose uservotes is "yes". initFabulous rebuilds it from the models at
 * construction and on each notifyDataSetChanged, fabulousChoice reads it when a row is bound or
 * its like area is tapped, and fabulousStack toggles it once the server confirms a vote. Poster
 * taps and shares raise the shown counters locally and report the event through Common, while
 * comment taps open CommentVideoActivity with the video ID.
 */
package com.dortanex.qts.student.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.activity.CommentVideoActivity;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.VideoModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VideoAdapter extends BaseAdapter {

    private Activity mContext;
    private List<VideoModel> listVideo;
    /**
     * IDs, parsed to int, of the videos the user currently likes. initFabulous replaces the whole
     * list and fabulousStack edits it in place, so it must be rebuilt whenever listVideo is
     * changed from outside.
     */
    private List<Integer> listID;

    public VideoAdapter(Activity mContext, List<VideoModel> listVideo) {
        this.mContext = mContext;
        this.listVideo = listVideo;
        // listID is built before any getView call, so fabulousChoice never sees it null. listVideo
        // must be non-null here, because initFabulous calls size() on it even though getCount
        // tolerates null.
        initFabulous(listVideo);
    }

    @Override
    public void notifyDataSetChanged() {
        // Videos added to the list after construction bring their like state with them.
        initFabulous(listVideo);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listVideo != null ? listVideo.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listVideo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Rows are recycled: the holder caches the child views on first inflation, and the bind
        // below resets every text, icon and listener, so nothing from a previous position carries
        // over.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video, parent, false);
            viewHolder.videoplayer = convertView.findViewById(R.id.videoplayer);
            viewHolder.tv_fabulous = (TextView) convertView.findViewById(R.id.tv_fabulous);
            viewHolder.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            viewHolder.ll_fabulous = (LinearLayout) convertView.findViewById(R.id.ll_fabulous);
            viewHolder.ll_browse = (LinearLayout) convertView.findViewById(R.id.ll_browse);
            viewHolder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            viewHolder.ll_shareVideo = (LinearLayout) convertView.findViewById(R.id.ll_shareVideo);
            viewHolder.iv_fabulous = (ImageView) convertView.findViewById(R.id.iv_fabulous);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The click listeners capture this holder and the final position; since the listeners are
        // replaced on each bind, a recycled row's taps act on its latest position.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.tv_fabulous.setText(listVideo.get(position).getVotes());
        viewHolder.tv_browse.setText(listVideo.get(position).getHits());
        viewHolder.tv_comment.setText(listVideo.get(position).getPlcount());
        viewHolder.tv_share.setText(listVideo.get(position).getShares());
        // The player is set up with the adaptive stream URL and the title, and Glide loads the
        // thumbnail into the player's own poster view.
        viewHolder.videoplayer.setUp(listVideo.get(position).getAdaptive(), listVideo.get(position).getTitle());
        Glide.with(mContext).load(listVideo.get(position).getThumbnail()).into(viewHolder.videoplayer.posterImageView);
        // The icon comes from listID, which taps also use, so it matches the current like state.
        viewHolder.iv_fabulous.setImageResource(fabulousChoice(Integer.parseInt(listVideo.get(position).getId())) ? R.mipmap.ic_fabulous_solid : R.mipmap.ic_fabulous);

        viewHolder.videoplayer.posterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback starts by simulating a press on the player's start button. The view
                // count then rises by one only in the TextView and not in the model, so hits "41"
                // shows 42 until the row is bound again.
                finalViewHolder.videoplayer.startButton.performClick();
                //浏览
                int hits = Integer.parseInt(listVideo.get(position).getHits()) + 1;
                finalViewHolder.tv_browse.setText(hits + "");
                //信息浏览统计、计数
                Common.pullStatistics(listVideo.get(position).getId(), "hit", mContext);
                //通过积分规则，赠送积分
                Common.creditPlusCredit(listVideo.get(position).getTitle(), listVideo.get(position).getId(), mContext);
            }
        });

        viewHolder.ll_fabulous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vote sent is the opposite of the current state: a liked video sends "no" and
                // any other sends "yes". The icon and the count change only after the server
                // answers.
                boolean isSelected = fabulousChoice(Integer.parseInt(listVideo.get(position).getId()));
                userplvotesave(isSelected ? "no" : "yes", listVideo.get(position).getId(),
                        "video", finalViewHolder.iv_fabulous, finalViewHolder.tv_fabulous, finalViewHolder.ll_fabulous);
            }
        });
        viewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen receives the video ID as the string extra "id".
                Intent i_comment = new Intent(mContext, CommentVideoActivity.class);
                i_comment.putExtra("id", listVideo.get(position).getId());
                mContext.startActivity(i_comment);
            }
        });
        viewHolder.ll_shareVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.shareListener(mContext, listVideo.get(position).getShareurl(),
                        listVideo.get(position).getTitle(), listVideo.get(position).getVideo_description(),
                        listVideo.get(position).getThumbnail(), "", "");
                // After sharing, an "fx" statistic is reported and the shown share count is raised
                // by one locally, in the same way as the view count.
                Common.pullStatistics(listVideo.get(position).getId(), "fx", mContext);
                int share = Integer.parseInt(listVideo.get(position).getShares()) + 1;
                finalViewHolder.tv_share.setText(share + "");
            }
        });
        return convertView;
    }

    class ViewHolder {
        JzvdStd videoplayer;
        TextView tv_fabulous, tv_browse, tv_comment, tv_share;
        LinearLayout ll_fabulous, ll_browse, ll_comment, ll_shareVideo;
        ImageView iv_fabulous;
    }

    /**
     * Linear scan of listID; each Integer is unboxed for the comparison with the int id, so values
     * are compared, not object identities.
     */
    private boolean fabulousChoice(int id) {
        boolean flag = false;
        for (int i = 0; i < listID.size(); i++) {
            if (listID.get(i) == id) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Posts the vote to videohitsave.php along with the user name from basicPreferences. Network
     * errors are ignored and leave the row unchanged.
     */
    private void userplvotesave(final String isadd, final String obid, String type, final ImageView img, final TextView tv, final LinearLayout fabulousLayout) {
        Constant.uservotesave(mContext, "videohitsave.php", "android", isadd, obid, type,
                QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is ignored. On flag "success" in any case, every model
                        // with this ID gets uservotes set to isadd, so a later initFabulous agrees
                        // with listID. The count shows the server's votes value and the icon
                        // follows isadd; on any other flag the server's description is shown as a
                        // toast.
                        if (!response.isEmpty()) {
                            JSONObject resultObject = JSON.parseObject(response);
                            String msg = resultObject.getString("description");
                            String flag = resultObject.getString("flag");
                            String votes = resultObject.getString("votes");
                            if ("success".equalsIgnoreCase(flag)) {
                                // This toggles rather than sets, so it relies on listID matching
                                // the state at tap time: with ID 7 in listID, a tap sends "no" and
                                // success removes 7.
                                fabulousStack(Integer.parseInt(obid));
                                for (VideoModel model : listVideo) {
                                    if (obid.equals(model.getId())) model.setUservotes(isadd);
                                }
                                tv.setText(votes);
                                if ("yes".equalsIgnoreCase(isadd)) {
                                   img.setImageResource(R.mipmap.ic_fabulous_solid);
                                } else {
                                    img.setImageResource(R.mipmap.ic_fabulous);
                                }
                                fabulousLayout.setClickable(true);
                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Each model whose uservotes equals "yes", ignoring case, adds its ID parsed as int, so IDs
     * must be numeric, and a video listed twice is added twice.
     */
    private void initFabulous(List<VideoModel> listVideo) {
        listID = new ArrayList<>();
        for (int i = 0; i < listVideo.size(); i++) {
            if(listVideo.get(i).getUservotes().equalsIgnoreCase("yes")){
                listID.add(Integer.parseInt(listVideo.get(i).getId()));
            }
        }
    }

    //切换该视频的点赞记录：已点赞则移除，否则加入
    private void fabulousStack(int id){
        boolean isSelected = false;
        for (int i = 0; i <listID.size(); i++) {
            if(listID.get(i) == id){
                isSelected = true;
                break;
            }
        }
        if(isSelected){
            // indexOf boxes id and finds the first equal value, then remove(int) removes by
            // position rather than by value, so only one copy goes if there are duplicates.
            int index = listID.indexOf(id);
            listID.remove(index);
        }else{
            listID.add(id);
        }
    }
}
