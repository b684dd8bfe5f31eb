/*
 * Shows one ListView row per third-party SnsPlatform, each with its icon and a login label, and
 * starts UMeng OAuth when a row's button is tapped. The tapped platform is also written under
 * "platform" in the "FromPlat" shared preferences. A single authListener serves all rows: success
 * refreshes the list, and failure or cancel shows a long toast.
 */
package com.dortanex.qts.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortanex.qts.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;
import java.util.Map;

public class AuthAdapter extends BaseAdapter {

    /**
     * Application context, used for inflating, resources, preferences and toasts; mActivity holds
     * the original constructor argument for the OAuth call.
     */
    private Context mContext;
    private Activity mActivity;
    private ArrayList<SnsPlatform> list;
    /**
     * Success only calls notifyDataSetChanged so the rows redraw; the user data map that comes
     * back is not read here.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }


        /**
         * 授权成功的回调
         *
         * @param platform 平台名称
         * @param data     用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            notifyDataSetChanged();
        }

        /**
         * 授权失败的回调
         *
         * @param platform 平台名称
         * @param action   行为序号
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * 授权取消的回调
         *
         * @param platform 平台名称
         * @param action   行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    public AuthAdapter(Context context, ArrayList<SnsPlatform> list) {
        this.list = list;
        mContext = context.getApplicationContext();
        // The constructor argument must be an Activity, because this cast throws
        // ClassCastException otherwise.
        mActivity = (Activity) context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row is reused, but its child views are looked up again on every bind
            // because there is no holder.
            view = LayoutInflater.from(mContext).inflate(R.layout.app_authadapter_share, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.adapter_image);
        // mIcon holds a drawable resource name, not an id; ResContainer resolves it against the
        // application context.
        int resId = ResContainer.getResourceId(this.mContext, "drawable", this.list.get(i).mIcon);
        imageView.setImageResource(resId);
        LinearLayout zhanghao = (LinearLayout) view.findViewById(R.id.auth_button);
        TextView tv_zhanghaop = (TextView) view.findViewById(R.id.tv_zhanghaop);
        //设置第三方登录文字
        if (list.get(i).mShowWord.equals("QQ")) {
            // Only an exact, case-sensitive "QQ" gets this label, and any other mShowWord gets the
            // other one.
            tv_zhanghaop.setText("QQ账号登录");
        } else {
            tv_zhanghaop.setText("微信账号登录");
        }
        zhanghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OAuth request starts before the preference write; commit() writes
                // synchronously, so the platform value is stored before this click handler
                // returns.
                UMShareAPI.get(mContext).doOauthVerify(mActivity, list.get(i).mPlatform, authListener);
                //传值到登录
                String s = String.valueOf(list.get(i).mPlatform);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("FromPlat", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("platform", s);
                editor.commit();
            }
        });
        return view;
    }

}
