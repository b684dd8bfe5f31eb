/*
 * Fills system-notification rows with title, content and update time. Each row whose id is absent
 * from QtsApplication.systemNotification gets an unread marker. The adapter only reads that shared
 * static collection, so a row's marker changes only when the row is bound again after the
 * collection is updated.
 */
package com.dortanex.qts.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.student.model.SystemNotificationModel;

import java.util.List;

/**
 * 系统通知列表：标题、内容、时间；没有记在 systemNotification 里的通知标"未读"。
 */
public class S_SystemNotificationAdapter extends BaseAdapter {
    private Context mContext;
    private List<SystemNotificationModel> list;

    public S_SystemNotificationAdapter(Context context, List<SystemNotificationModel> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_system_notification, parent, false);
        }
        SystemNotificationModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(model.getContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(model.getUpdatetime());
        // 点开过的通知以其 id 为键记在 systemNotification 里
        boolean read = QtsApplication.systemNotification.contains(model.getId());
        // Both states are set on every bind, so a recycled row that was read does not hide the
        // marker of an unread one. An id present in the collection gives GONE; a missing one gives
        // VISIBLE.
        convertView.findViewById(R.id.tv_unread).setVisibility(read ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
