/*
 * Shows the management screen under the fixed title 管理. When the activity is created, it places a
 * new E_ManagementFragment into manage_real_content in one committed transaction.
 */
package com.dortanex.qts.enterprise.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortanex.qts.R;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.enterprise.fragment.E_ManagementFragment;

public class E_ManagementActivity extends BaseActivity {

    private FragmentManager fmanager;
    private FragmentTransaction ftransaction;
    @Override
    protected void setMyActionTitle(String titleStr, RelativeLayout leftFunctionBtn, LinearLayout rightFunctionBtn) {
        super.setMyActionTitle("管理", leftFunctionBtn, rightFunctionBtn);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        fmanager=getSupportFragmentManager();
        ftransaction= fmanager.beginTransaction();
        E_ManagementFragment fragment=new E_ManagementFragment();
        // replace removes any fragment already in the container, so a recreated activity ends up
        // holding only the newly made fragment there.
        ftransaction.replace(R.id.manage_real_content,fragment);
        ftransaction.commit();
    }
}
