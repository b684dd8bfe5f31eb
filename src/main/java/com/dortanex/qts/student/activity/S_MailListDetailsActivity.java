/*
 * Lists the names of the club members handed over in the launching intent and opens a member's
 * contact card on tap. onCreate reads the rows and builds a name list in the same order for
 * MailListAdapter. It keeps the rows in members so that onItemClick can map the tapped position
 * back to a row and pass that row's username on.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.adapter.MailListAdapter;
import com.dortanex.qts.student.model.MailListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one club of the contact book (extra "list": the club's MailListModel rows); a
 * member opens its contact card.
 */
public class S_MailListDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Same order as the names shown, so a list position indexes straight into this list.
     */
    private List<MailListModel> members;

    @Override
    protected void setMyActionTitle(String title, RelativeLayout header, LinearLayout content) {
        super.setMyActionTitle("社团成员", header, content);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maillist);
        members = (List<MailListModel>) getIntent().getSerializableExtra("list");
        // A missing extra becomes an empty list, so the name loop runs zero times and the no-data
        // image is shown instead.
        if (members == null) {
            members = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (MailListModel member : members) {
            names.add(member.getTruename());
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        ImageView noDataImage = (ImageView) findViewById(R.id.noDataImage);
        noDataImage.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new MailListAdapter(this, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, S_MailPerDetailsActivity.class);
        // Only the username is passed to the contact card.
        intent.putExtra("username", members.get(position).getUsername());
        startActivity(intent);
    }
}
