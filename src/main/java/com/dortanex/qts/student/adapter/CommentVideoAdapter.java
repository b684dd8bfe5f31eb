/*
 * Binds each video comment to a row showing its avatar, a nickname or masked username, vote count,
 * time, text, a like icon and a nested list of replies. Like state lives in listID. The
 * constructor seeds it from each model whose uservotes equals "yes", getView reads it to pick the
 * icon, and a click reads it to decide whether to send "yes" or "no" through
 * Constant.uservotesave. Only a response whose flag is "success" toggles the ID in listID,
 * rewrites the matching models' uservotes and updates the clicked row's count and icon. Any other
 * flag shows the server's description in a toast.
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

/**
 * 视频评论列表适配器
 */
public class CommentVideoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView read the caller's current list.
     */
    private List<CommentModel> comList;
    /**
     * IDs of the comments the current user has voted for. The set is seeded from the model in the
     * constructor and toggled after each successful vote, which also updates the model.
     */
    private List<Integer> listID = new ArrayList<>();

    /**
     * Seeding runs only here, so comments added to the list later are absent from listID until a
     * successful vote toggles them in.
     */
    public CommentVideoAdapter(Context context, List<CommentModel> comList) {
        mContext = context;
        this.comList = comList;
        initFabulous(comList);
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
        // The position doubles as the ID, so IDs do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        // A new row is inflated and its child views looked up once; a recycled row reads the same
        // holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment, null);
            mViewHolder = new ViewHolder();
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

        String userHeadImg = comList.get(position).getUserHeadImg();
        // A null or empty path falls through to the default avatar. http: and https: URLs load as
        // they are, and any other value is treated as a path appended to the host_url string
        // resource.
        if (userHeadImg != null && !userHeadImg.equals("")) {
            if (userHeadImg.startsWith("http:") || userHeadImg.startsWith("https:")) {
                RoundedCorners corners = new RoundedCorners(5);
                RequestOptions options = RequestOptions.bitmapTransform(corners);
                Glide.with(mContext).load(userHeadImg)
                        .apply(options).into(mViewHolder.userHeadImg);
            } else {
                RoundedCorners corners = new RoundedCorners(5);
                RequestOptions options = RequestOptions.bitmapTransform(corners);
                Glide.with(mContext).load(mContext.getResources().getString(R.string.host_url) + userHeadImg)
                        .apply(options).into(mViewHolder.userHeadImg);
            }
        } else {
            // Clearing first cancels any Glide load still pending on the recycled view, so it
            // cannot overwrite the default avatar afterwards.
            Glide.with(mContext).clear(mViewHolder.userHeadImg);
            mViewHolder.userHeadImg.setImageResource(R.mipmap.ic_avatar);
        }

        // Usernames of three characters or fewer leave this empty. Longer ones keep the first
        // three characters, add four asterisks, then keep whatever follows index 7: "abcdefghij"
        // becomes "abc****hij", and "abcde" becomes "abc****" because Math.min clamps the start to
        // the length. getUsername must not return null here.
        String username = "";
        if (comList.get(position).getUsername().length() > 3) {
            String user = comList.get(position).getUsername();
            username = user.substring(0, 3) + "****" + user.substring(Math.min(7, user.length()), user.length());
        }

        // An empty nickname falls back to the masked username, which may itself be empty.
        mViewHolder.nicknameText.setText(comList.get(position).getNicknameText().isEmpty() ? username : comList.get(position).getNicknameText());
        mViewHolder.fabulousText.setText(comList.get(position).getVotes());
        mViewHolder.timeText.setText(comList.get(position).getTimeText());
        mViewHolder.commentConentText.setText(comList.get(position).getCommentConentText());
        // The icon comes from listID, which clicks also use, so it matches the current like state.
        mViewHolder.fabulousImg.setImageResource(fabulousChoice(Integer.parseInt(comList.get(position).getID())) ? R.mipmap.ic_fabulous_solid : R.mipmap.ic_fabulous);

        // A new listener is set on every bind. It replaces the one left from the row's previous
        // position and captures this position and holder.
        mViewHolder.fabulousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getID must hold a decimal integer, or Integer.parseInt throws
                // NumberFormatException; the icon lookup above has the same requirement.
                int ID = Integer.parseInt(comList.get(position).getID());
                boolean bulous = fabulousChoice(ID);
                // An ID already in listID means the user has liked the comment, so the click sends
                // "no" to withdraw the like; otherwise it sends "yes".
                String s = bulous ? "no" : "yes";
                userplvotesave(s,comList.get(position).getID(),"pl",mViewHolder.fabulousImg,mViewHolder.fabulousText,mViewHolder.fabulousLayout);
            }
        });

        // Each reply becomes a map whose "head" and "content" keys the SimpleAdapter below binds
        // to tv_userName and tv_comment.
        List data = new ArrayList<Map>();
        for (int j = 0; j < comList.get(position).getReplycontent().size(); j++) {
            Map map = new HashMap<String, String>();
            String username_s = "";
            if (comList.get(position).getReplycontent().get(j).getUsername().length() > 3) {
                String user = comList.get(position).getReplycontent().get(j).getUsername();
                username_s = user.substring(0, 3) + "****" + user.substring(Math.min(7, user.length()), user.length());
            }
            // A non-empty truename wins over the masked username. With truename "" and username
            // "abcdefg", the head reads "@abc****：". getTruename must not return null.
            String truename = comList.get(position).getReplycontent().get(j).getTruename();
            map.put("head", "@" + (truename.isEmpty() ? username_s : truename) + "：");
            map.put("content", comList.get(position).getReplycontent().get(j).getContent());
            data.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, data, R.layout.simple_text_item, new String[]{"head", "content"}, new int[]{R.id.tv_userName, R.id.tv_comment});
        mViewHolder.LevelTwoCommentsList.setAdapter(simpleAdapter);

        return convertView;
    }
    /**
     * This is a linear scan; listID.get(i) == id compares values because the Integer is unboxed
     * against the int.
     */
    private boolean fabulousChoice(int id) {
        boolean veStacked = false;
        for (int i = 0; i < listID.size(); i++) {
            if (listID.get(i) == id) {
                veStacked = true;
                break;
            }
        }
        return veStacked;
    }
    /**
     * Only a uservotes value equal to "yes", ignoring case, marks a comment as liked. getUservotes
     * must not be null, and getID must parse as an integer.
     */
    private void initFabulous(List<CommentModel> commentList) {
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getUservotes().equalsIgnoreCase("yes")) {
                listID.add(Integer.valueOf(commentList.get(i).getID()));
            }
        }
    }

    /**
     * Toggles id by removing it if present and adding it otherwise. For id 42 in [7, 42], indexOf
     * returns 1 and remove(1) leaves [7]; removal goes by index because remove(int) on a
     * List<Integer> removes a position, not a value.
     */
    private void fabulousStack(int id) {
        boolean is = false;
        for (int i = 0; i < listID.size(); i++) {
            if (listID.get(i) == id) {
                is = true;
                break;
            }
        }
        if (is) {
            int index = listID.indexOf(id);
            listID.remove(index);
        } else {
            listID.add(id);
        }
    }
    /**
     * img, tv and fabulousLayout are the clicked row's views, captured so the callback can update
     * them after the response arrives.
     */
    private void userplvotesave(final String s, final String obid, final String type, final ImageView img,final TextView tv,final LinearLayout fabulousLayout){
        Constant.uservotesave(mContext, "videohitsave.php", "android", s, obid, type, QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            // Errors are ignored, so listID, the models and the row stay as they were.
            @Override
            public void onError(Call call, Exception e, int id) {

            }


            @Override
            public void onResponse(String response, int id) {
                // An empty body leaves everything unchanged; otherwise the body is parsed as a
                // JSON object with flag, votes and description fields.
                if (response.isEmpty()) return;
                JSONObject object = JSON.parseObject(response);
                String description = object.getString("description");
                String flag = object.getString("flag");
                String votes = object.getString("votes");
                if ("success".equalsIgnoreCase(flag)) {
                    // listID, the models and the row change only after the server reports success,
                    // which keeps the icon in step with the server.
                    fabulousStack(Integer.parseInt(obid));
                    for (CommentModel model : comList) {
                        // Every model with this ID is updated, so an adapter built again from the
                        // same list seeds the new state from uservotes.
                        if (obid.equals(model.getID())) model.setUservotes(s);
                    }
                    // The displayed count is the votes value from the response, not a local
                    // increment.
                    tv.setText(votes);
                    if ("yes".equalsIgnoreCase(s)) {
                        img.setImageResource(R.mipmap.ic_fabulous_solid);
                    } else {
                        img.setImageResource(R.mipmap.ic_fabulous);
                    }
                    fabulousLayout.setClickable(true);
                } else {
                    Toast.makeText(mContext, description, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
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
}
