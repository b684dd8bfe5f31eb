/*
 * Binds comments to rows and lets the user like or unlike each one from its row. listID records
 * the IDs of liked comments; it is seeded from each model's uservotes flag in the constructor and
 * rebuilt in notifyDataSetChanged. Each bind reads listID to choose the like icon and installs a
 * click listener that sends the opposite vote through Constant.uservotesave. On a success
 * response, the callback flips the ID in listID, updates the models' uservotes, and refreshes the
 * count and icon. Each row also gets a nested SimpleAdapter that lists the comment's replies, with
 * masked usernames where no real name is given.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.model.CommentModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentModel> comList;
    /**
     * IDs of comments that the current user has liked. The icon choice and the vote sent on click
     * are both decided by membership in this list.
     */
    private List<Integer> listID = new ArrayList<>();

    public CommentAdapter(Context mContext, List<CommentModel> comList) {
        this.mContext = mContext;
        this.comList = comList;
        // Seeds the liked set before any row is drawn, so the first binds already show the correct
        // icons.
        initFabulous(comList);

    }

    @Override
    public void notifyDataSetChanged() {
        // Comments added to the list after construction bring their like state with them.
        listID.clear();
        // Clearing before rebuilding keeps each liked ID only once. Without it, every refresh
        // would append the same IDs again.
        initFabulous(comList);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comList.size();
    }

    @Override
    public Object getItem(int position) {
        return comList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment, null);
            mViewHolder.userHeadImg = convertView.findViewById(R.id.userHeadImg);
            mViewHolder.nicknameText = convertView.findViewById(R.id.nicknameText);
            mViewHolder.fabulousText = convertView.findViewById(R.id.fabulousText);
            mViewHolder.timeText = convertView.findViewById(R.id.timeText);
            mViewHolder.commentConentText = convertView.findViewById(R.id.commentConentText);
            mViewHolder.fabulousLayout = convertView.findViewById(R.id.fabulousLayout);
            mViewHolder.fabulousImg = convertView.findViewById(R.id.fabulousImg);
            mViewHolder.LevelTwoCommentsList = convertView.findViewById(R.id.LevelTwoCommentsList);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        Glide.with(mContext)
                .load(mContext.getResources().getString(R.string.host_url) + comList.get(position).getUserHeadImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(mViewHolder.userHeadImg);
        String nickname = "";
        // Masks the username as its first three characters, "****", then everything from index 7;
        // e.g. "13812345678" becomes "138****5678". Names of length 4 to 7 keep nothing after the
        // mask.
        if (comList.get(position).getUsername().length() > 3) {
            nickname = comList.get(position).getUsername().substring(0, 3)
                    + "****" + comList.get(position).getUsername().substring(Math.min(7, comList.get(position).getUsername().length()), comList.get(position).getUsername().length());
        }
        // A non-empty nickname wins. Otherwise the masked username is used, which stays "" when
        // the username has three characters or fewer.
        mViewHolder.nicknameText.setText(comList.get(position).getNicknameText().isEmpty() ? nickname : comList.get(position).getNicknameText());
        mViewHolder.fabulousText.setText(comList.get(position).getVotes());
        mViewHolder.timeText.setText(comList.get(position).getTimeText());
        mViewHolder.commentConentText.setText(comList.get(position).getCommentConentText());

        // The icon comes from listID, which clicks also use, so it matches the current like state.
        mViewHolder.fabulousImg.setImageResource(fabulousChoice(Integer.parseInt(comList.get(position).getID())) ? R.mipmap.ic_fabulous_solid : R.mipmap.ic_fabulous);
        // An effectively final copy is needed because the anonymous listener below captures it.
        ViewHolder finalMViewHolder = mViewHolder;
        // The listener is replaced on every bind, so a recycled row's click acts on the position
        // bound last.
        mViewHolder.fabulousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already-liked comment sends "no" and any other comment sends "yes". The type
                // value "zyq" is passed to the server unchanged.
                boolean fabulouStatus = fabulousChoice(Integer.parseInt(comList.get(position).getID()));
                userplvotesave(fabulouStatus ? "no" : "yes", comList.get(position).getID(), "zyq", finalMViewHolder.fabulousImg, finalMViewHolder.fabulousText, finalMViewHolder.fabulousLayout);
            }
        });
        String nickname1 = "";
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map;
        // The mask check reads each reply's own username length before cutting it.
        for (int i = 0; i < comList.get(position).getReplycontent().size(); i++) {
            map = new HashMap<>();
            if (comList.get(position).getReplycontent().get(i).getUsername().length() > 3) {
                nickname1 = comList.get(position).getReplycontent().get(i).getUsername()
                        .substring(0, 3)
                        + "****" + comList.get(position).getReplycontent().get(i).getUsername()
                        .substring(Math.min(7, comList.get(position).getReplycontent().
                                get(i).getUsername().length()), comList.get(position).getReplycontent().
                                get(i).getUsername().length());
            }
            // Builds the reply prefix as "@", the name, then a full-width colon. For example, an
            // empty truename with username "13812345678" gives "@138****5678：".
            map.put("head", "@" + (comList.get(position).getReplycontent().get(i)
                    .getTruename().isEmpty() ? nickname1 : comList.get(position).getReplycontent()
                    .get(i).getTruename()) + "：");
            map.put("content", comList.get(position).getReplycontent().get(i).getContent());
            list.add(map);
        }
        // A new SimpleAdapter is built on each bind, mapping the "head" and "content" keys onto
        // tv_userName and tv_comment in simple_text_item.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                mContext, list, R.layout.simple_text_item,
                new String[]{"head", "content"}, new int[]{R.id.tv_userName, R.id.tv_comment});
        mViewHolder.LevelTwoCommentsList.setAdapter(mSimpleAdapter);
        return convertView;
    }

    class ViewHolder {
        ImageView userHeadImg;
        TextView nicknameText;
        TextView fabulousText;
        TextView timeText;
        TextView commentConentText;
        LinearLayout fabulousLayout;
        ImageView fabulousImg;
        ListView LevelTwoCommentsList;
    }

    /**
     * Scans listID linearly. Each Integer is unboxed before it is compared with the int, so equal
     * values match by value and not by object identity.
     */
    private boolean fabulousChoice(int id) {
        boolean fabulousFlag = false;
        for (int i = 0; i < listID.size(); i++) {
            if (listID.get(i) == id) {
                fabulousFlag = true;
                break;
            }
        }
        return fabulousFlag;
    }

    /**
     * Adds the ID of every comment whose uservotes equals "yes", ignoring case. Integer.valueOf
     * throws NumberFormatException for an ID that is not numeric.
     */
    private void initFabulous(List<CommentModel> comList) {
        for (int j = 0; j < comList.size(); j++) {
            if (comList.get(j).getUservotes().equalsIgnoreCase("yes")) {
                listID.add(Integer.valueOf(comList.get(j).getID()));
            }
        }
    }

    /**
     * Toggles membership of the ID: present means unlike, so it is removed; absent means like, so
     * it is added.
     */
    private void fabulousStack(int id) {
        boolean fabulousFlag = false;
        for (int i = 0; i < listID.size(); i++) {
            if (listID.get(i) == id) {
                fabulousFlag = true;
                break;
            }
        }
        if (fabulousFlag) {
            // indexOf boxes the int, and remove(int) then drops the entry at that index. This
            // removes by value without calling remove(Object).
            listID.remove(listID.indexOf(id));
        } else {
            listID.add(id);
        }
    }

    /**
     * Posts the vote along with the userName saved in basicPreferences. If the request fails,
     * onError does nothing, so the icon and count stay as they were.
     */
    private void userplvotesave(String flagValue, String obid, String type, ImageView img, TextView tv, LinearLayout fabulousLayout) {
        Constant.uservotesave(mContext, "uservotesave.php", "android",
                flagValue, obid, type, QtsApplication.basicPreferences.getString("userName", ""),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty response body is ignored. Otherwise the body is parsed as JSON
                        // for its description, flag and votes fields.
                        if (!response.isEmpty()) {
                            JSONObject object = JSON.parseObject(response);
                            String description = object.getString("description");
                            String errCode = object.getString("flag");
                            String fabulousNumber = object.getString("votes");
                            if ("success".equalsIgnoreCase(errCode)) {
                                // The flip agrees with flagValue because flagValue was chosen from
                                // this same membership when the click happened.
                                fabulousStack(Integer.parseInt(obid));
                                // Copying the new vote into every model with this ID means a later
                                // notifyDataSetChanged rebuilds listID with the same state.
                                for (CommentModel model : comList) {
                                    if (obid.equals(model.getID())) model.setUservotes(flagValue);
                                }
                                // The count shown comes from the server's votes field, not from
                                // local arithmetic.
                                tv.setText(fabulousNumber);
                                if ("yes".equalsIgnoreCase(flagValue)) {
                                    img.setImageResource(R.mipmap.ic_fabulous_solid);
                                } else {
                                    img.setImageResource(R.mipmap.ic_fabulous);
                                }
                                fabulousLayout.setClickable(true);
                            } else {
                                // On a non-success flag the server's description is shown as a
                                // toast, and the like state stays unchanged.
                                Toast.makeText(mContext, description, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }
}
