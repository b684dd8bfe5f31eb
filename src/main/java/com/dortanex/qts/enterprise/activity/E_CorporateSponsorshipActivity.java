/*
 * Lets a signed-in user fill in and publish a sponsorship offer. Most fields are filled through
 * pickers: list dialogs for community type, club size and sponsorship type, a CityPicker for the
 * city, and date pickers for the start and end dates. Tapping post checks all eleven text fields
 * in order and stops at the first empty one. When every field is filled, the post button is
 * disabled and the values are sent through Constant.releaseSponsorship together with the stored
 * user name. The JSON reply's description is shown as a toast, and the screen closes when its flag
 * is success.
 */
package com.dortanex.qts.enterprise.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.student.contant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class E_CorporateSponsorshipActivity extends BaseActivity {

	private TextView tv_post;
	/**
	 * All eleven inputs are EditText, including tv_phone despite its prefix, and each one feeds
	 * one argument of the post request.
	 */
	private EditText et_title, et_typeOfCommunity, et_city, et_scale, et_time, et_endTime, et_sponsorshipType, tv_phone,et_total, et_numberOfPlans, et_explain;
	private static final int REQUEST_CODE_PICK_CITY = 259;
	/**
	 * Created once with the activity and never updated, so both date pickers open on the day the
	 * screen was created.
	 */
	private Calendar calendar = Calendar.getInstance();

	@Override
	protected void setMyActionTitle(String title_text, RelativeLayout action_title_bg, LinearLayout other_item) {
		// Ignores the title_text argument and always passes the fixed sponsorship title to the
		// base class.
		super.setMyActionTitle("发布赞助", action_title_bg, other_item);
	}

	/**
	 * 描述：初始化控件
	 */
	private void initWidget() {
		tv_post = (TextView) findViewById(R.id.tv_post);
		tv_post.setOnClickListener(this);

		et_title = (EditText) findViewById(R.id.et_title);
		et_typeOfCommunity = (EditText) findViewById(R.id.et_typeOfCommunity);
		et_city = (EditText) findViewById(R.id.et_city);
		et_scale = (EditText) findViewById(R.id.et_scale);
		et_time = (EditText) findViewById(R.id.et_time);
		et_endTime = (EditText) findViewById(R.id.et_endTime);
		et_sponsorshipType = (EditText) findViewById(R.id.et_sponsorshipType);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		et_total = (EditText) findViewById(R.id.et_total);
		et_numberOfPlans = (EditText) findViewById(R.id.et_numberOfPlans);
		et_explain = (EditText) findViewById(R.id.et_explain);

		et_typeOfCommunity.setOnClickListener(this);
		et_city.setOnClickListener(this);
		et_scale.setOnClickListener(this);
		et_time.setOnClickListener(this);
		et_endTime.setOnClickListener(this);
		et_sponsorshipType.setOnClickListener(this);

		// Pre-fills the phone from saved preferences; if no number is stored the field starts
		// empty, and the post check catches that.
		tv_phone.setText(QtsApplication.basicPreferences.getString("mobilephone", ""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_sponsorship);

		initWidget();
	}

	/**描述：社团类型
	 */
	private void communityType() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Tapping an item writes its label into the field, replacing any earlier choice; the same
		// pattern is used by clubScale and educationStateDialog.
		final String[] items = new String[]{"实践类","公益类","学习类","兴趣类","其他类","不限"};
		builder.setItems(items, new DialogInterface.OnClickListener () {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				et_typeOfCommunity.setText(items[which]);
			}
		}).show();
	}

	/**描述：社团规模
	 */
	private void clubScale() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		final String[] items = new String[]{"少于50人","50-100人","100-200人","200-500人","500人以上","不限"};
		builder.setItems(items, new DialogInterface.OnClickListener () {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				et_scale.setText(items[which]);
			}
		}).show();
	}

	/**描述：赞助类型
	 */
	private void educationStateDialog() {

		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		final String[] items = new String[]{"物资赞助","现金赞助","现金+物资","不限"};
		builder.setItems(items, new DialogInterface.OnClickListener () {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				et_sponsorshipType.setText(items[which]);
			}
		}).show();
	}

	/**描述：校验表单，全部填写后发布
	 */
	private void filterData() {
		// Checks run in the same order as the form fields, so only the first empty field gets a
		// toast per tap, and nothing is sent until all eleven pass.
		if (et_title.getText().toString().isEmpty()) {
			Toast.makeText(this, "标题为空", Toast.LENGTH_SHORT).show();
		} else if (et_typeOfCommunity.getText().toString().isEmpty()) {
			Toast.makeText(this, "社团类型为空", Toast.LENGTH_SHORT).show();
		} else if (et_city.getText().toString().isEmpty()) {
			Toast.makeText(this, "赞助城市为空", Toast.LENGTH_SHORT).show();
		} else if (et_scale.getText().toString().isEmpty()) {
			Toast.makeText(this, "社团规模为空", Toast.LENGTH_SHORT).show();
		} else if (et_time.getText().toString().isEmpty()) {
			Toast.makeText(this, "赞助时间为空", Toast.LENGTH_SHORT).show();
		} else if (et_endTime.getText().toString().isEmpty()) {
			Toast.makeText(this, "赞助结束时间为空", Toast.LENGTH_SHORT).show();
		} else if (et_sponsorshipType.getText().toString().isEmpty()) {
			Toast.makeText(this, "赞助类型为空", Toast.LENGTH_SHORT).show();
		} else if (tv_phone.getText().toString().isEmpty()) {
			Toast.makeText(this, "手机号码为空", Toast.LENGTH_SHORT).show();
		}else if (et_total.getText().toString().isEmpty()) {
			Toast.makeText(this, "赞助总额为空", Toast.LENGTH_SHORT).show();
		} else if (et_numberOfPlans.getText().toString().isEmpty()) {
			Toast.makeText(this, "赞助机会为空", Toast.LENGTH_SHORT).show();
		} else if (et_explain.getText().toString().isEmpty()) {
			Toast.makeText(this, "赞助说明为空", Toast.LENGTH_SHORT).show();
		} else {
			// Blocks repeat taps while the request is in flight; both callbacks of
			// releaseSponsorship make the button clickable again.
			tv_post.setClickable(false);
			releaseSponsorship();
		}
	}

	/**描述：发布赞助
	 */
	private void releaseSponsorship() {
		// Arguments follow the form order and end with the user name from preferences, which is an
		// empty string when none is stored.
		Constant.releaseSponsorship(this, "companyusersponsorsave.php", et_title.getText().toString(),
				et_typeOfCommunity.getText().toString(), et_city.getText().toString(), et_scale.getText().toString(),
				et_time.getText().toString(), et_endTime.getText().toString(), et_sponsorshipType.getText().toString(),
				tv_phone.getText().toString(), et_total.getText().toString(), et_numberOfPlans.getText().toString(),
				et_explain.getText().toString(), QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				tv_post.setClickable(true);
			}

			@Override
			public void onResponse(String response, int id) {
				// The button was made unclickable when the form was sent; both paths make it
				// clickable again. A failed request shows no message.
				tv_post.setClickable(true);
				// An empty reply is skipped without parsing; otherwise the server's description is
				// shown whatever the outcome.
				if (!response.isEmpty()) {
					JSONObject json = JSON.parseObject(response);
					Toast.makeText(E_CorporateSponsorshipActivity.this, json.getString("description"), Toast.LENGTH_SHORT).show();
					// The flag is compared case-insensitively; any other value leaves the form
					// open for correction.
					if ("success".equalsIgnoreCase(json.getString("flag"))) {
						finish();
					}
				}
			}
		});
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case  R.id.tv_post:
				filterData();
				break;
			case R.id.et_city:
				// This list is rebuilt on every tap of the city field and appears in the picker as
				// the quick-pick row.
				List<HotCity> hotCities = new ArrayList<>();
				hotCities.add(new HotCity("北京", "北京", "101010100"));
				hotCities.add(new HotCity("上海", "上海", "101020100"));
				hotCities.add(new HotCity("广州", "广东", "101280101"));
				hotCities.add(new HotCity("深圳", "广东", "101280601"));
				hotCities.add(new HotCity("杭州", "浙江", "101210101"));
				// The located city is supplied as a fixed entry with a null code instead of being
				// looked up, and onLocate does nothing.
				CityPicker.from(this) //activity或者fragment
						.enableAnimation(true)	//启用动画效果
						.setLocatedCity(new LocatedCity("长沙", "湖南", null))
						.setHotCities(hotCities)
						.setOnPickListener(new OnPickListener() {
							@Override
							public void onPick(int position, City data) {
								// Despite its name, cityCode holds the chosen city's display name,
								// and that name is what the form sends.
								String cityCode = data.getName();
								et_city.setText(cityCode);
								Toast.makeText(getApplicationContext(), data.getName(), Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onCancel() {
								Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onLocate() {

							}
						}) .show();
				break;
			case R.id.et_scale:
				clubScale();
				break;
			case R.id.et_sponsorshipType:
				educationStateDialog();
				break;
			case R.id.et_time:
				// Each date field gets its own Datelistener, so one dialog class can write to
				// either the start or the end field.
				DatePickerDialog  dialog1=new DatePickerDialog(E_CorporateSponsorshipActivity.this, new Datelistener(et_time),
						calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
				dialog1.show();
				break;
			case R.id.et_endTime:
				DatePickerDialog  dialog2=new DatePickerDialog(E_CorporateSponsorshipActivity.this, new Datelistener(et_endTime),
						calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
				dialog2.show();
				break;
			case R.id.et_typeOfCommunity:
				communityType();
				break;
		}
	}

	/**
	 * Formats the picked date as year-MM-dd and writes it into the EditText given at construction.
	 */
	class Datelistener implements DatePickerDialog.OnDateSetListener{

		private EditText et;

		public Datelistener(EditText editText) {
			et=editText;
		}

		@Override
		public void onDateSet(DatePicker dPicker, int year, int month,
							  int day) {
			// DatePicker months start at 0, so 1 is added; month 2 and day 7 in year Y become
			// Y-03-07 after the zero-padding below.
			month = month+1;
			String mouth =month+"";
			if (month<10){
				mouth = "0"+month;
			}else {
				mouth=month+"";
			}
			String days=day+"";
			if (day<10){
				days="0"+day+"";
			}
			et.setText(year+"-"+mouth+"-"+days);
		}

	}
}
