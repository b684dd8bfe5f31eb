/*
 * Hosts the student side's four bottom tabs in a FragmentTabHost, each built from a label, an icon
 * and a fragment class taken at the same index of three parallel arrays. onCreate sets up the
 * Umeng SDKs, starts an app version check through Common.getAppVersion, then builds the tabs and
 * opens the one named by the pagePosition extra. The back key goes to a two-press exit guarded by
 * the static isExit flag.
 */
package com.dortanex.qts.student.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.azhon.appupdate.manager.DownloadManager;
import com.baidu.mobstat.StatService;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.fragment.S_ClubFragment;
import com.dortanex.qts.student.fragment.S_HomePageFragment;
import com.dortanex.qts.student.fragment.S_MineFragment;
import com.dortanex.qts.student.fragment.S_StationFragment;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

import java.util.Timer;
import java.util.TimerTask;

public class S_MainActivity extends BaseActivity {
	/**
	 * Static, so every instance shares it; it is true only in the 2000 ms window after a first
	 * back press, and a Timer thread sets it back to false.
	 */
	private static Boolean isExit = false;
	/**
	 * Request code matched in onRequestPermissionsResult; when a request with this code is
	 * granted, the version check is run.
	 */
	public static final int FETCH_STARTED = 0x22;
	/**
	 * labels, drawables and fragments are read by the same index in init, so all three must keep
	 * the same length and order.
	 */
	private String[] labels = new String[]{"首页","社团","岗位","我的"};
	private int[] drawables = new int[]{R.drawable.tab_homepage,R.drawable.tab_club,R.drawable.tab_station,R.drawable.tab_mine};
	public static DownloadManager manager;
	//此四个fragment由TabHost管理，切换时fragment跟着整体切换。
	private Fragment[] fragments = new Fragment[]{
			new S_HomePageFragment(),
			new S_ClubFragment(),
			new S_StationFragment(),
			new S_MineFragment()
	};


	//百度事件分析
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "学生MainActivity");
	}
	//百度事件分析
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "学生MainActivity");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_main);
		QtsApplication.initUm();
		UMShareAPI.get(QtsApplication.mContext);
		UMConfigure.init(QtsApplication.mContext,UMConfigure.DEVICE_TYPE_PHONE,"");
		readWRITE_EXTERNAL_STORAGE();
		init();
	}
	/*
 * 检查应用版本
 * */
	public void readWRITE_EXTERNAL_STORAGE() {
		Common.getAppVersion(S_MainActivity.this,false);

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
			case FETCH_STARTED:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 同意后检查版本
					Common.getAppVersion(S_MainActivity.this,false);
				}
				break;
		}
	}

	public void init(){
		FragmentTabHost tabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabhost.setup(this,getSupportFragmentManager(),R.id.real_content);
		// Only each fragment's class goes to addTab; the tab host makes its own instance when the
		// tab is shown, so the array objects serve only for getClass().
		for(int i = 0;i < fragments.length;i++){
			TabHost.TabSpec spec = tabhost.newTabSpec(labels[i]);
			spec.setIndicator(getItem(labels[i], drawables[i], this));
			tabhost.addTab(spec, fragments[i].getClass(), null);
		}
		// pagePosition arrives as a string and is parsed to a tab index, with "0" for the first
		// tab by default; for example, "2" selects the third tab. getExtras() must be non-null
		// here, so the starting Intent needs at least one extra.
		int i = Integer.parseInt(getIntent().getExtras().getString("pagePosition","0"));
		tabhost.setCurrentTab(i);
		tabhost.getTabWidget().setDividerDrawable(null);
	}

	/**
	 * 设置Tab的样式
	 */
	private View getItem(String text,int id,Context ctx){
		getLayoutInflater();
		// Inflated with no parent so it can be handed to setIndicator; the layout must hold
		// R.id.icon and R.id.label.
		View v = LayoutInflater.from(ctx).inflate(R.layout.student_optionitem, null);
		ImageView iv = (ImageView) v.findViewById(R.id.icon);
		iv.setImageResource(id);
		TextView tv = (TextView) v.findViewById(R.id.label);
		tv.setText(text);
		return v;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to exitBy2Click, super.onKeyDown is never called, and every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	@Override
	protected void setMyActionTitle(String centerTitle, RelativeLayout leftLayout, LinearLayout rightLayout) {
		super.setMyActionTitle(centerTitle, leftLayout, rightLayout);

		leftLayout.setVisibility(View.GONE);
	}

	/**     
	 * 双击退出函数    
	 */    
	private void exitBy2Click() {    
		// Example: a first press at 0 ms sets isExit and shows the toast. A second press before
		// 2000 ms finishes all activities and ends the process with System.exit(0). A press after
		// the reset starts the window over.
		if (isExit == false) {    
			isExit = true; // 准备退出    
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() { 
					isExit = false; 
				} 
			}, 2000);    
		} else {
			QtsApplication.getInstance().finishAllActivity();
			System.exit(0); 
		} 
	}
}
