/*
 * Shows a menu for a club the user created, where each of four entries opens another screen for
 * managing it. Each screen is opened with the same "createid" extra that this screen received, so
 * they all work on the same club.
 */
package com.dortanex.qts.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Relies on the base activity to send clicks to onClick, which is why only the listeners are set
 * here.
 */
public class S_CreatedSocietiesActivity extends BaseActivity {
    @Override
    protected void setMyActionTitle(String title, RelativeLayout myActionTitleLayout, LinearLayout backgroundLayout) {
        super.setMyActionTitle("我创建的社团", myActionTitleLayout, backgroundLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_created_societies);
        initWidget();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initWidget() {
        findViewById(R.id.modifyingClubData).setOnClickListener(this);
        findViewById(R.id.clubMembers).setOnClickListener(this);
        findViewById(R.id.initiatingActivities).setOnClickListener(this);
        findViewById(R.id.examineNewMembers).setOnClickListener(this);
    }

    private void startMyActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // Passes the id on as it was received; if this screen got no "createid", the next screen
        // gets null.
        intent.putExtra("createid", getIntent().getStringExtra("createid"));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so the base activity can handle its own views; ids not listed
        // here do nothing.
        switch (v.getId()) {
            case R.id.modifyingClubData://修改社团资料
                startMyActivity(S_UpdateCommunityActivity.class);
                break;
            case R.id.clubMembers://社团成员
                startMyActivity(S_MyClubMemberList.class);
                break;
            case R.id.initiatingActivities://发起活动
                startMyActivity(S_ClubEventsActivity.class);
                break;
            case R.id.examineNewMembers://审核入社
                startMyActivity(S_AuditMemberJoiningActivity.class);
                break;
            default:
                break;
        }
    }
}
