/*
 * Runs the company certification screen. On create, it loads the account's stored certification
 * record and either locks the form or leaves it open for resubmission, depending on the review
 * status. Tapping one of the four image slots opens a single-photo picker. The picked file is
 * uploaded to object storage on a background thread, the returned URL is kept in a field, and a
 * message to the main-thread handler loads the preview. Industry and address are filled from a
 * server-list dialog and a province/city/district picker. Submitting checks the fields and image
 * URLs in a fixed order, posts them, and reloads the record on success.
 */
package com.dortanex.qts.enterprise.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.baseactivity.BaseActivity;
import com.dortanex.qts.common.Common;
import com.dortanex.qts.student.adapter.PopupWindowAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.utils.CommonUtil;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.GroupGrantee;
import com.obs.services.model.Permission;
import com.obs.services.model.PutObjectResult;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Call;

/**
 * Clicks registered in initWidget arrive through onClick. The image URL fields below are written
 * by upload threads and read on the main thread by the handler, by brushPost and by saveText.
 */
public class E_CertificationCompanyActivity extends BaseActivity {
    private TextView saveText,tv_state;
    private ImageView headImage,businessIDCardView,businessLicenseView,proveView;
    private EditText et_companyName,et_detailedAddress,et_personLiable,et_position,et_phoneNumber;
    private TextView et_industry,et_companyAddress;
    /**
     * Default picker position. Each confirmed choice in openCityPicker overwrites these three, so
     * the next picker opens at the last chosen place.
     */
    private String    initProvinceBean = "湖南省";
    private String     initCityBean = "长沙市";
    private String     initDistrictBean = "天心区";

    /**
     * Display URLs built in initData from the saved record. Only headImageUrl is tested for an
     * absolute scheme; the other three always get the host prefix.
     */
    private String businessCardUrl,businessLicenseUrl,headImageUrl,jobcertphotoUrl;
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to decide which slot a
     * returned photo belongs to and which upload method to run.
     */
    private static final int HEADPORTRAIT = 0x101;
    private static final int BUSINESSCARD = 0x102;
    private static final int BUSINESSLICENSE = 0x103;
    private static final int PROVE = 0x126;
    /**
     * Paths returned by the picker, one list per slot. Only element 0 is uploaded, which matches
     * the limit of 1 sent to the picker.
     */
    private List<String> headImagePaths = new ArrayList<>();
    private List<String> businessCardPaths = new ArrayList<>();
    private List<String> provePaths = new ArrayList<>();
    private List<String> businessLicensePaths = new ArrayList<>();
    private List<String> tempList = null;
    /**
     * For each slot, png* holds the generated storage key and coldimagePath* holds the object URL
     * returned by the upload. The coldimagePath* values feed the previews, are checked by
     * brushPost and are sent by saveText. initData does not set them, so they stay empty until
     * that slot is uploaded during this visit.
     */
    private String pngc="", coldimagePathC = "",pngL="",coldimagePathL="",pngP="",coldimagePathP="",pngphoto="",coldimagePathphoto="";
    /**
     * Created while the activity is constructed, so it is bound to the main looper; upload threads
     * post to it to get preview loading back onto the main thread.
     */
    MyHandler handler = new MyHandler(Looper.myLooper(), this);
    /**
     * The passed title is ignored, and the fixed certification title is always shown.
     */
    @Override
    protected void setMyActionTitle(String s, RelativeLayout left, LinearLayout right) {
        super.setMyActionTitle("企业认证", left, right);
    }

    /**
     * The widgets must be bound before initData, because its response callback writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_company);
        initWidget();
        initData();
    }
    /**
     * Reports the page resume to the analytics agent; it is paired with the onPause call below.
     */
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
    /**
     * Binds the views and routes clicks to onClick for the four image slots, the industry and
     * address fields, and the submit text. initState and the qualify switch in initData can later
     * turn these clicks off.
     */
    private void initWidget(){
        saveText = findViewById(R.id.saveText);
        headImage = findViewById(R.id.headImage);
        tv_state = findViewById(R.id.tv_state);
        businessIDCardView = findViewById(R.id.businessIDCardView);
        businessLicenseView = findViewById(R.id.businessLicenseView);
        proveView = findViewById(R.id.proveView);

        et_companyName = findViewById(R.id.et_companyName);
        et_industry = findViewById(R.id.et_industry);
        et_companyAddress = findViewById(R.id.et_companyAddress);
        et_detailedAddress = findViewById(R.id.et_detailedAddress);
        et_personLiable = findViewById(R.id.et_personLiable);
        et_position = findViewById(R.id.et_position);
        et_phoneNumber = findViewById(R.id.et_phoneNumber);


        headImage.setOnClickListener(this);
        businessIDCardView.setOnClickListener(this);
        businessLicenseView.setOnClickListener(this);
        proveView.setOnClickListener(this);

        et_industry.setOnClickListener(this);
        et_companyAddress.setOnClickListener(this);

        saveText.setOnClickListener(this);
    }

    //选择城市
    private void openCityPicker() {

        // The wheels start at the last chosen province, city and district. Provinces wrap around;
        // cities and districts do not. All three levels are shown because onlyShowProvinceAndCity
        // is false.
        CityPickerView cityPickerView = new CityPickerView.Builder(this)
                .textSize(16)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#68C270")
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .confirTextColor("#000000")
                .cancelTextColor("#000000")
                .province(initProvinceBean)
                .city(initCityBean)
                .district(initDistrictBean)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(6)
                .itemPadding(5)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPickerView.show();
        //监听选择点击事件及返回结果
        cityPickerView.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Stores the choice so it becomes the start position next time. The three names
                // are then written into the address field joined with no separator.
                initProvinceBean = province.getName();
                initCityBean = city.getName();
                initDistrictBean = district.getName();
                et_companyAddress.setText(initProvinceBean+initCityBean+initDistrictBean);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    //选择行业
    protected void showIndustryDialog(List<String> nameList) {
        // Builds a one-list industry chooser from the given names; a tap writes the name into the
        // industry field and closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.adapter_industry2,null);
        ListView leftList = (ListView) view.findViewById(R.id.listViewLeft);
        ListView rightList = (ListView) view.findViewById(R.id.listViewRight);
        // The layout holds two lists, but only the left one is used, so the right one is hidden.
        rightList.setVisibility(View.GONE);
        builder.setView(view).create();
        // The shown dialog is kept so the item click below can dismiss it.
        final AlertDialog dia = builder.show();
        leftList.setAdapter(new PopupWindowAdapter(this,nameList));
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes nameList directly, because the adapter was built from that
                // same list.
                et_industry.setText(nameList.get(position));
                dia.dismiss();
            }
        });

    }

    //锁定表单，禁止编辑
    private void initState(){
        // Used for the approved and pending states. It removes focus and click handling from the
        // text inputs, the two picker fields and all four image slots, so nothing can be edited or
        // re-picked. The submit text is disabled separately by the caller.
        headImage.setClickable(false);
        et_companyName.setFocusable(false);
        et_industry.setFocusable(false);
        et_companyAddress.setFocusable(false);
        et_detailedAddress.setFocusable(false);
        et_personLiable.setFocusable(false);
        et_position.setFocusable(false);
        et_phoneNumber.setFocusable(false);
        businessIDCardView.setClickable(false);
        businessLicenseView.setClickable(false);
        et_industry.setClickable(false);
        et_companyAddress.setClickable(false);
        proveView.setClickable(false);
    }

    //企业认证信息
    private void initData(){
        // Requests the stored record for the saved user name, or an empty name if none is saved.
        // onError is empty, so on failure the form stays blank and editable.
        Constant.authenticationState(E_CertificationCompanyActivity.this, "getcompanyrealnameinfo.php", QtsApplication.basicPreferences.getString("userName",""), new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                // An empty body or a flag other than success leaves every field untouched.
                if (!s.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        // The record arrives as a JSON string under the key array, so it is parsed
                        // a second time.
                        JSONObject array = JSON.parseObject(jsonObject.getString("array"));
                        et_companyName.setText(array.getString("truename"));
                        et_industry.setText(array.getString("trade"));
                        et_companyAddress.setText(array.getString("location"));
                        et_detailedAddress.setText(array.getString("address"));
                        et_personLiable.setText(array.getString("director"));
                        et_position.setText(array.getString("position"));
                        et_phoneNumber.setText(array.getString("mobilephone"));
                        headImageUrl = array.getString("comlogo");
                        // Identity, license and proof paths are stored relative, so the host_url
                        // resource is put in front of each.
                        businessCardUrl = getResources().getString(R.string.host_url) + array.getString("identphotoUrl");
                        businessLicenseUrl =getResources().getString(R.string.host_url) + array.getString("businessphotoUrl");
                        jobcertphotoUrl =getResources().getString(R.string. host_url)+array.getString("jobcertphotoUrl");


                        // The logo may already be an absolute http or https URL. Otherwise it gets
                        // the host prefix like the other paths.
                        if (headImageUrl.startsWith("http:")||headImageUrl.startsWith("https:")){
                            Glide.with(E_CertificationCompanyActivity.this).load(headImageUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(headImage);
                        }else {
                            Glide.with(E_CertificationCompanyActivity.this).load( getResources().getString(R.string.host_url)+headImageUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(headImage);
                        }
                        //在职证明照片
                        Glide.with(E_CertificationCompanyActivity.this).load(jobcertphotoUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(24))).into(proveView);
                        //手持身份证、营业执照
                        Glide.with(E_CertificationCompanyActivity.this).load(businessCardUrl).into(businessIDCardView);
                        Glide.with(E_CertificationCompanyActivity.this).load(businessLicenseUrl).into(businessLicenseView);
                        // qualify picks the form mode. yes and yn lock the form and show a status
                        // on the submit text. no shows the refusal reason and offers resubmission.
                        // Any other string leaves the form as initWidget set it.
                        String qualify = array.getString("qualify");
                        switch (qualify){
                            case "yes":
                                saveText.setClickable(false);
                                saveText.setText("认证成功");
                                initState();
                                break;
                            case "yn":
                                saveText.setText("审核中，请耐心等待！");
                                saveText.setClickable(false);
                                initState();
                                break;
                            // Only headImage is re-enabled here. In this branch, initState has not
                            // run, so the other slots are still clickable.
                            case "no":
                                headImage.setClickable(true);
                                tv_state.setVisibility(View.VISIBLE);
                                tv_state.setText("认证结果 : "+array.getString("qrefusereason"));
                                saveText.setText("提交认证");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
    }
    //企业行业
    private void initIndustry(){
        // Reuses the same request helper with the industry list endpoint. The dialog opens only
        // after a success response, so a failed or empty reply makes the tap do nothing.
        Constant.authenticationState(E_CertificationCompanyActivity.this, "companytradelist.php", QtsApplication.basicPreferences.getString("userName",""), new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                if (!s.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    String flag = jsonObject.getString("flag");
                    if ("success".equalsIgnoreCase(flag)) {
                        // Collects the name of each entry in server order. These are the strings
                        // the dialog shows and the text later written to the industry field.
                        List<String> nameList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("array");
                        for (int j=0; j<jsonArray.size(); j++){
                            List<String> protocolList = new ArrayList<>();
                            JSONObject array = jsonArray.getJSONObject(j);
                            nameList.add(array.getString("name"));
                        }
                        // The dialog is built inside the callback, so each tap on the industry
                        // field fetches a fresh list.
                        showIndustryDialog(nameList);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
    }
    /**
     * Checks the form in a fixed order and shows a toast for the first problem only: logo, company
     * name, industry, address, detailed address, contact, position, phone, login, then identity
     * photo, license and proof. Each image check passes once its coldimagePath* field has been
     * replaced by an upload URL, because the field starts as the empty literal.
     */
    private void brushPost(){
        //公司LOGO
        if (coldimagePathphoto.isEmpty()&&""==coldimagePathphoto){
            Common.toask(E_CertificationCompanyActivity.this, "公司LOGO为空");
        }else if (et_companyName.getText().toString().isEmpty()){
            Common.toask(E_CertificationCompanyActivity.this, "公司名称为空");
            //所属行业
        }else if (et_industry.getText().toString().isEmpty()){
            Common.toask(E_CertificationCompanyActivity.this, "所属行业为空");
            //公司地址
        }else if (et_companyAddress.getText().toString().isEmpty()){
            Common.toask(E_CertificationCompanyActivity.this, "公司地址为空");
            //详细地址
        }else if (et_detailedAddress.getText().toString().isEmpty()){
            Common.toask(E_CertificationCompanyActivity.this, "详细地址为空");
            //联系人
        }else if (et_personLiable.getText().toString().isEmpty()){
            Common.toask(E_CertificationCompanyActivity.this, "联系人为空");
            //职位
        }else if (et_position.getText().toString().isEmpty()){
            Common.toask(E_CertificationCompanyActivity.this, "职位为空");
            //手机号
        }else if (et_phoneNumber.getText().toString().isEmpty()){
            Common.toask(E_CertificationCompanyActivity.this, "手机号为空");
        }else if (QtsApplication.basicPreferences.getString("userName","").isEmpty()){
            Common.toask(E_CertificationCompanyActivity.this, "用户未登录");
        }else if (coldimagePathC.isEmpty()&&""==coldimagePathC){
            Common.toask(E_CertificationCompanyActivity.this, "手持身份证为空");
        }else if (coldimagePathL.isEmpty()&&""==coldimagePathL){
            Common.toask(E_CertificationCompanyActivity.this, "营业执照为空");
        }else if (coldimagePathP.isEmpty()&&""==coldimagePathP){
            Common.toask(E_CertificationCompanyActivity.this, "在职证明为空");
        }else {
            // The submit request is started from a new thread, and the form texts are read inside
            // saveText on that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveText();
                }
            }).start();
        }

    }

    //提交企业认证
    private void saveText(){
        // Sends the seven texts and the four uploaded URLs in one request. On error the failure is
        // only logged, and the user gets no message.
        Http.savecompany(et_companyName.getText().toString(), et_industry.getText().toString(), et_companyAddress.getText().toString(),
                et_detailedAddress.getText().toString(), et_personLiable.getText().toString(), et_position.getText().toString(),
                et_phoneNumber.getText().toString(), coldimagePathphoto,coldimagePathC, coldimagePathL, coldimagePathP, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i("Flag","失败"+e);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (!s.isEmpty()) {
                            JSONObject jsonObject = JSON.parseObject(s);
                            // The server's description is shown whatever the flag, so the user
                            // sees the message for both success and refusal.
                            Toast.makeText(E_CertificationCompanyActivity.this,jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                            String flag = jsonObject.getString("flag");
                            if ("success".equalsIgnoreCase(flag)) {
                                // Reloads the record so the qualify switch in initData sets the
                                // form to the status the server now reports.
                                initData();
                            }
                        }
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only when data is present and its photos extra holds at least one path;
        // without data the slot keeps its current image.
        if (data != null && ((List<String>) data.getExtras().getSerializable("photos")).size() > 0) {
            switch (requestCode) {
                case HEADPORTRAIT:
                    // Each case stores the picked list and uploads it on a new thread, because the
                    // storage client does network I/O, which Android does not allow on the main
                    // thread. Exceptions escaping the upload are only printed.
                    headImagePaths  = (List<String>) data.getExtras().getSerializable("photos");
                    Thread myThread = new Thread() { // 创建子线程
                        @Override
                        public void run() {
                            try {
                                initOSSphoto(headImagePaths);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    myThread.start();
                    break;
                case BUSINESSCARD:
                    businessCardPaths  = (List<String>) data.getExtras().getSerializable("photos");

                    Thread myThread1 = new Thread() { // 创建子线程
                        @Override
                        public void run() {
                            try {
                                initOSSCard(businessCardPaths);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    myThread1.start();
                    break;
                case BUSINESSLICENSE:
                    businessLicensePaths  = (List<String>) data.getExtras().getSerializable("photos");
                    Thread myThread2 = new Thread() { // 创建子线程
                        @Override
                        public void run() {
                            try {
                                initOSSLicense(businessLicensePaths);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    myThread2.start();
                    break;
                case PROVE:
                    provePaths  = (List<String>) data.getExtras().getSerializable("photos");
                    Thread lian = new Thread() { // 创建子线程
                        @Override
                        public void run() {
                            try {
                                initOSSprove(provePaths);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    lian.start();
                    break;
            }
        }

    }
    // --------------公司头像--华为云上传图片--------//
    public void initOSSphoto(List<String> photopath) {
        // Uploads the first picked path as the logo. The client is created for each call and
        // closed in finally. That finally block also posts message 3, so a preview reload is asked
        // for whether or not the upload produced a URL.
        PutObjectResult putObjectResult = null;
        ObsClient obsClient = null;
        try {
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
            // Only element 0 is read, which relies on the non-empty check made in
            // onActivityResult.
            File file = new File(photopath.get(0));
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            // Waits 500 ms before naming the object. On interrupt it returns early; since that
            // return is inside the try, the finally still posts the message and closes the client.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            String newName = df.format(new Date());
            // Builds a key of the form prefix/yyyy/MM/, then a yyyyMMddHHmmss stamp, an
            // underscore, a random UUID and .png. The UUID keeps keys apart when two uploads start
            // in the same second. The stamp uses GMT+08 but the month folder uses the device time
            // zone, so near a month boundary the folder and the stamp can name different months.
            pngphoto = "jybpic/companyphoto/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + newName + "_" + UUID.randomUUID().toString() + ".png";
            try {
                try {
                    // Errors from the put itself are caught here and shown through
                    // CommonUtil.showToast, so they never reach the ObsException handlers below.
                    putObjectResult = obsClient.putObject("picgall-zrscm", pngphoto, file);
                } catch (Exception error) {
                    CommonUtil.showToast(this, "Error:" + error, false);
                }
                AccessControlList accessControlList = new AccessControlList();
                accessControlList.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                // Applies the canned public-read ACL to the new object, so Glide can load its
                // plain URL without credentials.
                obsClient.setObjectAcl("picgall-zrscm", pngphoto, AccessControlList.REST_CANNED_PUBLIC_READ);
                // This URL is loaded into the logo preview, checked by brushPost and sent by
                // saveText.
                coldimagePathphoto = putObjectResult.getObjectUrl();
            } catch (ObsException e) {
                Log.e("Flage", "返回的数据error=" + e);
            }
        } catch (ObsException e) {
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
        } finally {
            if (obsClient != null) {
                try {
                    // Message 3 tells MyHandler to load coldimagePathphoto into the logo slot.
                    handler.sendEmptyMessage(3);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }
    //--------手持身份证图片上传华为云--------//
    public void initOSSCard(List<String> photopath1) {
        // Same flow as initOSSphoto, for the handheld identity photo: a 200 ms wait before the
        // file is opened, the companyc key prefix, the result in coldimagePathC and message 4 for
        // the preview.
        PutObjectResult putObjectResult = null;
        ObsClient obsClient = null;
        try {
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            File file = new File(photopath1.get(0));
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String newName = df.format(new Date());
            pngc = "jybpic/companyc/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + newName + "_" + UUID.randomUUID().toString() + ".png";
            try {
                try {
                    putObjectResult = obsClient.putObject("picgall-zrscm", pngc, file);
                } catch (Exception error) {
                    CommonUtil.showToast(this, "Error:" + error, false);
                }
                AccessControlList accessControlList = new AccessControlList();
                accessControlList.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                obsClient.setObjectAcl("picgall-zrscm", pngc, AccessControlList.REST_CANNED_PUBLIC_READ);
                coldimagePathC = putObjectResult.getObjectUrl();
            } catch (ObsException e) {
                Log.e("Flage", "返回的数据error=" + e);
            }
        } catch (ObsException e) {
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
        } finally {
            if (obsClient != null) {
                try {
                    handler.sendEmptyMessage(4);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }

    //--------营业执照图片上传华为云--------//
    public void initOSSLicense(List<String> photopath2) {
        // Same flow for the business license: a 200 ms wait, the companyc key prefix, the result
        // in coldimagePathL and message 5 for the preview.
        PutObjectResult putObjectResult = null;
        ObsClient obsClient = null;
        try {
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            File file = new File(photopath2.get(0));
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String newName = df.format(new Date());
            pngL = "jybpic/companyc/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + newName + "_" + UUID.randomUUID().toString() + ".png";
            try {
                try {
                    putObjectResult = obsClient.putObject("picgall-zrscm", pngL, file);
                } catch (Exception error) {
                    CommonUtil.showToast(this, "Error:" + error, false);
                }
                AccessControlList accessControlList = new AccessControlList();
                accessControlList.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                obsClient.setObjectAcl("picgall-zrscm", pngL, AccessControlList.REST_CANNED_PUBLIC_READ);
                coldimagePathL = putObjectResult.getObjectUrl();
            } catch (ObsException e) {
                Log.e("Flage", "返回的数据error=" + e);
            }
        } catch (ObsException e) {
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
        } finally {
            if (obsClient != null) {
                try {
                    handler.sendEmptyMessage(5);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }
    //--------在职证明图片上传华为云--------//
    public void initOSSprove(List<String> photopath3) {
        // Same flow for the employment proof: the result goes in coldimagePathP and message 6 asks
        // for the preview. Its key shares the companyc prefix with the identity and license images
        // and differs from them only by stamp and UUID.
        PutObjectResult putObjectResult = null;
        ObsClient obsClient = null;
        try {
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            File file = new File(photopath3.get(0));
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String newName = df.format(new Date());
            pngP = "jybpic/companyc/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + newName + "_" + UUID.randomUUID().toString() + ".png";
            try {
                try {
                    putObjectResult = obsClient.putObject("picgall-zrscm", pngP, file);
                } catch (Exception error) {
                    CommonUtil.showToast(this, "Error:" + error, false);
                }
                AccessControlList accessControlList = new AccessControlList();
                accessControlList.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                obsClient.setObjectAcl("picgall-zrscm", pngP, AccessControlList.REST_CANNED_PUBLIC_READ);
                coldimagePathP = putObjectResult.getObjectUrl();
            } catch (ObsException e) {
                Log.e("Flage", "返回的数据error=" + e);
            }
        } catch (ObsException e) {
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
        } finally {
            if (obsClient != null) {
                try {
                    handler.sendEmptyMessage(6);
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }
    /**
     * Runs on the main looper and maps the upload completion codes 3, 4, 5 and 6 to the logo,
     * identity, license and proof previews.
     */
    class MyHandler extends Handler {
        WeakReference<E_CertificationCompanyActivity> mactivity;

        public MyHandler(Looper looper, E_CertificationCompanyActivity activity) {
            super(looper);
            mactivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            E_CertificationCompanyActivity activity = mactivity.get();
            // Drops the message if the activity is gone, finishing or destroyed, so Glide is never
            // handed views of a closed screen. An upload that finishes after the page is left is
            // therefore not shown.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Loads whatever URL the matching field holds at this moment. If the upload failed,
            // that is still the field's previous value, which is empty if that slot was never
            // uploaded.
            switch (msg.what) {
                case 3:
                    Glide.with(E_CertificationCompanyActivity.this).load(coldimagePathphoto).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(headImage);
                    break;
                case 4:
                    Glide.with(E_CertificationCompanyActivity.this).load(coldimagePathC).into(businessIDCardView);
                    break;
                case 5:
                    Glide.with(E_CertificationCompanyActivity.this).load(coldimagePathL).into(businessLicenseView);
                    break;
                case 6:
                    Glide.with(E_CertificationCompanyActivity.this).load(coldimagePathP).into(proveView);
                    break;
            }
        }
    }

    //手持身份证
    private void businessCard() {
        // Opens the picker limited to one photo, with the identity request code; businessLicense
        // and proveViewLicense below do the same with their own codes.
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("limit", 1);
        startActivityForResult(intent, BUSINESSCARD);
    }
    //营业执照
    private void businessLicense() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("limit", 1);
        startActivityForResult(intent, BUSINESSLICENSE);
    }
    //在职证明
    private void proveViewLicense() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("limit", 1);
        startActivityForResult(intent, PROVE);
    }


    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, then the view id selects the action. Image slots
        // and picker fields stop reaching this switch once initState clears their clickability.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.headImage:
                Intent intent_headPortrait = new Intent(this, PhotoSelectorActivity.class);
                intent_headPortrait.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent_headPortrait.putExtra("limit", 1);
                startActivityForResult(intent_headPortrait, HEADPORTRAIT);
                break;
            case R.id.businessIDCardView:
                businessCard();

                break;
            case R.id.businessLicenseView:
                businessLicense();
                break;
            case R.id.proveView:
                proveViewLicense();
                break;
            case R.id.et_industry:
                initIndustry();
                break;
            case R.id.et_companyAddress:
                openCityPicker();
                break;
            case R.id.saveText:
                brushPost();
                break;
        }

    }
}
