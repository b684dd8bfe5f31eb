/*
 * Shows an enterprise account's company profile: it fetches the company record from the
 * "companyusercenter.php" endpoint and fills the industry, scale, address, introduction, tags,
 * style-photo grid and cover image, and sends taps to the matching editing screens. Style photos
 * picked in a selector come back through onActivityResult and are uploaded one by one to OBS
 * object storage on a worker thread by initOSSphoto, which collects the uploaded URLs in
 * resultpic. After a full upload, handler message 3 makes postCompanyStyle send that list to the
 * server. The record is fetched again on first visible creation, whenever the fragment becomes
 * visible again, and after the culture screen returns OK.
 */
package com.dortanex.qts.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cjj.MaterialRefreshLayout;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.enterprise.activity.E_CompanyInformationActivity;
import com.dortanex.qts.enterprise.activity.E_CorporateCultureActivity;
import com.dortanex.qts.enterprise.activity.E_EnterpriseLabelActivity;
import com.dortanex.qts.enterprise.activity.E_PhotoActivity;
import com.dortanex.qts.student.adapter.GridImageAdapter;
import com.dortanex.qts.student.adapter.ImageUrlGridAdapter;
import com.dortanex.qts.student.adapter.ShareSocietyImaListAdapter;
import com.dortanex.qts.student.contant.Constant;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.dortanex.qts.utils.CommonUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.GroupGrantee;
import com.obs.services.model.Permission;
import com.obs.services.model.PutObjectResult;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzti.fengyongge.imagepicker.PhotoPreviewActivity;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;
import com.zzti.fengyongge.imagepicker.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * 企业资料复用的界面
 */
public class E_CompanyProfileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridImageAdapter adapter;
    private GridView gridView;
    /**
     * Request code shared by the photo selector and E_PhotoActivity; both results go through the
     * same upload path.
     */
    private static final int PERSONALSTYLE = 0x116;
    /**
     * Request code for the culture screen; an OK result triggers a fresh fetch of the company
     * record.
     */
    private static final int TRAILER = 0x137;
    private View mContentView;
    private ImageView image_companyStyle;
    private ImageView  image_portrait;
    private MaterialRefreshLayout materialRefreshLayout;
    private RecyclerView recyclerView;
    private TextView tv_industry,tv_enterpriseTags, tv_scale,tv_address, tv_companyProfile,tv_modifyCamera;
    public static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    /**
     * Preview models handed to PhotoPreviewActivity; initPersonalStyle appends server photos here,
     * and a new selection replaces the list with unchecked models built from local paths.
     */
    private List<PhotoModel> single_photos = new ArrayList();
    /**
     * Passed to the preview screen as its "isSave" extra.
     */
    private boolean imgFlag = true;
    /**
     * Local paths of the last selection; MyHandler reads this field after the upload to redraw the
     * grid.
     */
    private List<String> paths;
    /**
     * Filled from the server response; a tap on the portrait opens it, and it is forwarded to the
     * culture screen.
     */
    private String videoUrl = "";
    /**
     * Cover image from the server; an empty value hides image_portrait in initData.
     */
    private String videoImg = "";
    private boolean firstLoading = true;
    /**
     * Object key of the most recent upload, rebuilt for each file.
     */
    private   String  png="";
    private List<LocalMedia> selectList;
    private String coldimagePath="";
    /**
     * Comma-terminated list of uploaded URLs, e.g. "u1,u2," after two files; reset at the start of
     * each upload run and posted by postCompanyStyle.
     */
    private  String  resultpic="";
    private boolean flagFX=true;

    /**
     * Bound to the looper of the thread that creates the fragment, so message 3 from the upload
     * thread runs postCompanyStyle on that looper.
     */
    MyHandler handler=new MyHandler(Looper.myLooper(),this);
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loads only when the page is already marked visible; otherwise setUserVisibleHint does
        // the loading later.
        super.onActivityCreated(savedInstanceState);
        //在这里请求网络，保证只初始化一次;
        if (getUserVisibleHint() && firstLoading) {
            // The flag is cleared before the request, so later calls to this method never fetch
            // again.
            firstLoading = false;
            getCompanyInformation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached and reused, so initWidget runs only once per fragment
        // instance.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_companyprofile, container, false);
            initWidget(mContentView); //这里做的视图控件初始化
        } else {
            // A View can have only one parent, so the cached view is detached from the old
            // container before it is returned for reuse.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }

        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint that arrives before creation
        // does not fetch and leaves the first load to onActivityCreated.
        if (isVisibleToUser && isVisible()) {
            getCompanyInformation();
        }
    }

    /**
     * Sets this fragment as the click listener for the four layouts and the two images, and as the
     * item listener for the grid; the fields set here are used by initData and the upload
     * callbacks.
     */
    private void initWidget(View mContentView) {
        mContentView.findViewById(R.id.basicDataLayout).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_modifyCamera).setOnClickListener(this);
        mContentView.findViewById(R.id.corporateCultureLayout).setOnClickListener(this);
        mContentView.findViewById(R.id.enterpriseLabelLayout).setOnClickListener(this);
        materialRefreshLayout = mContentView.findViewById(R.id.materialRefreshLayout);
        recyclerView = mContentView.findViewById(R.id.recyclercompany);
        tv_industry = mContentView.findViewById(R.id.tv_industry);
        tv_enterpriseTags = mContentView.findViewById(R.id.tv_enterpriseTags);
        tv_scale = mContentView.findViewById(R.id.tv_scale);
        tv_address = mContentView.findViewById(R.id.tv_address);
        tv_companyProfile = mContentView.findViewById(R.id.tv_companyProfile);
        image_companyStyle = mContentView.findViewById(R.id.image_companyStyle);
        image_portrait = mContentView.findViewById(R.id.image_portrait);
        gridView = mContentView.findViewById(R.id.gridView);
        tv_modifyCamera = mContentView.findViewById(R.id.tv_modifyCamera);
        gridView.setOnItemClickListener(this);

        image_companyStyle.setOnClickListener(this);
        image_portrait.setOnClickListener(this);
    }

    /**
     * At the only call, addressIB gets the city-level "location" and addressMB the street
     * "address", so the text reads "city   street"; portrait receives videoImg.
     */
    private void initData(String industry,String scale,String addressIB, String addressMB, String companyProfile, String companyStyle,  String portrait, String tags) {
        initPersonalStyle(companyStyle);
        tv_industry.setText(industry);
        tv_scale.setText(scale);
        tv_address.setText(addressIB+"   "+addressMB);
        tv_companyProfile.setText(companyProfile);

        // An empty path shows the default avatar. An absolute URL loads directly with 15 px
        // corners. A relative path gets host_url prefixed and 5 px corners.
        if((portrait==null || portrait.equals(""))){
            image_portrait.setImageResource(R.mipmap.ic_avatar);
        }else{
            if(portrait.startsWith("http:")||portrait.startsWith("https:")){
                Glide.with(this.getContext())
                        .load(portrait)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .into(image_portrait);
            }else{
                Glide.with(this.getContext())
                        .load(getResources().getString(R.string.host_url)+portrait)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                        .into(image_portrait);
            }
        }

        // The hide depends on the field, not the parameter, but both hold the same value after
        // getCompanyInformation.
        if (videoImg == null || videoImg.isEmpty()) {
            image_portrait.setVisibility(View.GONE);
        }
        // A leading comma lets the first tag get a marker too: "a,b" becomes ",a,b" and then "
        // # a      # b".
        String ss=","+tags;
        tv_enterpriseTags.setText(ss.replace(",", "      # "));
    }

    /**
     * 个人风采
     */
    private void initPersonalStyle(String style) {
//        图片
        JSONArray jsonArray = JSON.parseArray(style);
        List<String> photo = new ArrayList<String>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // The raw URL goes to the grid adapter unchanged, while the preview model gets
                // host_url prefixed for relative paths: "/up/a.png" becomes host_url +
                // "/up/a.png".
                String photourl = jsonArray.getJSONObject(i).getString("photoUrl");
                photo.add(photourl);

                // 相对路径需要拼接服务器地址
                if(photourl != null && (photourl.startsWith("http:")||photourl.startsWith("https:"))){
                    single_photos.add(new PhotoModel(photourl, false));
                }else{
                    single_photos.add(new PhotoModel(getResources().getString(R.string.host_url)+photourl, false));
                }

            }
            gridView.setAdapter(new ImageUrlGridAdapter(getActivity(), photo));

            // With at least one photo, the add-image placeholder is hidden and the modify link is
            // shown; with an empty array it is the other way round.
            if(photo.size()>0){
                image_companyStyle.setVisibility(View.GONE);
                tv_modifyCamera.setVisibility(View.VISIBLE);
            }else{
                image_companyStyle.setVisibility(View.VISIBLE);
                tv_modifyCamera.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取企业资料
     */
    private void getCompanyInformation() {
        // Authenticates with the stored userName and requests the company record; network errors
        // are ignored and the screen keeps its last contents.
        Constant.authenticationState(getContext(), "companyusercenter.php", QtsApplication.basicPreferences.getString("userName", ""), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    Log.e("ddd", response);
                    JSONObject successJson = JSON.parseObject(response);
                    String description = successJson.getString("description");
                    // "flag" is compared ignoring case, and "array" holds a JSON object encoded as
                    // a string, so it is parsed a second time.
                    if("success".equalsIgnoreCase(successJson.getString("flag"))){
                        JSONObject array = JSON.parseObject(successJson.getString("array"));
                        String comlogo = array.getString("comlogo");//logo
                        String truename = array.getString("truename");//企业名称
                        String trade = array.getString("trade");//行业
                        String address = array.getString("address");//注册地街道
                        String profile = array.getString("location");//注册地市级
                        String contacts = array.getString("director");//联系人
                        String position = array.getString("position");//职位
                        String phone = array.getString("mobilephone");//电话
                        String profile1 = array.getString("introduce");//简介
                        String tags = array.getString("tags");
                        String size = array.getString("size");
                        String coop_photo = array.getString("companyuserfc_photo");
                        // These two fields are kept for the click handlers and the culture screen,
                        // not only for display.
                        videoUrl = array.getString("videoUrl");
                        videoImg = array.getString("videoImg");//封面


                        // Argument order matters here; see initData for how location and address
                        // are placed.
                        initData(trade,size,profile, address, profile1,coop_photo,videoImg,tags);
                    }
                }
            }
        });
    }



    /**
     * 提交企业风采图片
     */
    private void postCompanyStyle(String flag, final List<String> paths) {
        // Sends the uploaded URL list in resultpic, not the local paths; paths is used only to
        // show the new grid once the server reports success.
        Http.postCompanyStyle(flag,resultpic, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("base64Data===","失败"+e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("base64Data===",response);
                if (!response.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The server's description is shown whether the flag reports success or
                    // failure.
                    Toast.makeText(getActivity(),jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
                    if("success".equalsIgnoreCase(jsonObject.getString("flag"))){
                        image_companyStyle.setVisibility(View.GONE);
                        gridView.setAdapter(new ShareSocietyImaListAdapter(getActivity(),paths));
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so neither upload nor refresh starts.
        if(resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                case PERSONALSTYLE:
                    // The selector returns a serializable list of file paths under "photos"; each
                    // path becomes an unchecked PhotoModel so a grid tap previews the new local
                    // picks.
                    paths = (List<String>) data.getExtras().getSerializable("photos");
                    single_photos = new ArrayList<PhotoModel>();
                    for (int i = 0; i < paths.size(); i++) {
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setOriginalPath(paths.get(i));
                        photoModel.setChecked(false);
                        single_photos.add(photoModel);
                    }

                    // The upload does network I/O, so it runs off the UI thread; an exception
                    // there is only printed.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                initOSSphoto(single_photos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                case TRAILER:
                    getCompanyInformation();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //企业照片
            case R.id.image_companyStyle:
                Intent photoIntent = new Intent(getActivity(), PhotoSelectorActivity.class);
                photoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Both selectors get the same 8-photo limit.
                photoIntent.putExtra("limit", 8);
                startActivityForResult(photoIntent, PERSONALSTYLE);
                break;
            case R.id.tv_modifyCamera:
                Intent intent2 = new Intent(getActivity(), E_PhotoActivity.class);
                intent2.putExtra("limit", 8);
                startActivityForResult(intent2, PERSONALSTYLE);
                break;

            //宣传片
            case R.id.image_portrait:
                // The cover opens the promo in a web view only when the server supplied a video
                // URL.
                if (videoUrl != null && !videoUrl.isEmpty()) {
                    Intent intent1 = new Intent(getActivity(), QuickWebActivity.class);
                    intent1.putExtra("actionTitle", "企业宣传片");
                    intent1.putExtra("webUrl", videoUrl);
                    startActivity(intent1);
                }
                break;
            //基本资料
            case R.id.basicDataLayout:
                startActivity(new Intent(getActivity(), E_CompanyInformationActivity.class));
                break;
            //企业文化
            case R.id.corporateCultureLayout:
                // The current video fields are passed in, and the TRAILER result triggers a
                // refetch so any edits show here.
                Intent intent = new Intent(getActivity(), E_CorporateCultureActivity.class);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("videoImg", videoImg);
                startActivityForResult(intent, TRAILER);
                break;
            //企业标签
            case R.id.enterpriseLabelLayout:
                startActivity(new Intent(getActivity(), E_EnterpriseLabelActivity.class));
                break;

        }
    }

    /**
     * Uploads the files in order and stops at the first failure. Only a run in which every file
     * succeeds sets uploaded, which makes the finally block post message 3.
     */
    public void initOSSphoto(final List<PhotoModel> strarray) {
        String objectKey = "";
        ObsClient obsClient=null;
        boolean uploaded = false;
        resultpic = "";

            try {

                obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);
                File file = null;
                for (int i = 0; i < strarray.size(); i++) {
                    file = new File(strarray.get(i).getOriginalPath());
                    SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    //此处以获取北京标准时间为例
                    simpleFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                    try {
                        // A 400 ms pause between files keeps their millisecond timestamps, and so
                        // their keys, apart. An interrupt ends the run without posting anything.
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        return;
                    }
                    objectKey = simpleFormat.format(new Date());
                    // The year/month folder is formatted in the device's default zone, while the
                    // file name uses GMT+08.
                    png = "jybpic/companystyle/"+new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + objectKey + ".png";
                    PutObjectResult putObjectResult = null;
                    try {
                        try{
                            // A put failure shows the error and returns; the finally block still
                            // closes the client, but uploaded stays false.
                            putObjectResult = obsClient.putObject("picgall-zrscm", png, file);
                            Log.e("Flage", "拼接的数据" + file);
                        }catch(Exception e){
                            CommonUtil.showToast(getContext(), "Error:"+e, false);
                            return;
                        }

                        AccessControlList accessControlList = new AccessControlList();
                        accessControlList.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                        // The object gets the canned public-read ACL, so the URL returned by the
                        // put can be fetched without credentials.
                        obsClient.setObjectAcl("picgall-zrscm", png, AccessControlList.REST_CANNED_PUBLIC_READ);

                        Log.i("CreatePostSignature", "\t" + putObjectResult.getObjectUrl());
                        coldimagePath= putObjectResult.getObjectUrl();
                        // Each URL is followed by a comma, so the list sent to the server always
                        // ends with one.
                        resultpic=resultpic+coldimagePath+",";

                        // 调试
                        Log.e("Flage", "拼接的数据" + resultpic);
                    } catch (ObsException e) {
                        Log.e("Flage", "返回的数据error=" + e);
                        return;
                    }
                }


                // Reached only after the loop finishes with every file uploaded; each early return
                // skips this.
                uploaded = true;
                Log.e("Flage", "返回的数据error=" + resultpic);



            } catch (ObsException e) {
                Log.e("PutObject", "Response Code: " + e.getResponseCode());

            } finally {
                if (obsClient != null) {
                    try {
                        if (uploaded) {
                            // The message is sent before the client is closed. The handler then
                            // posts resultpic and paths on its own looper.
                            handler.sendEmptyMessage(3);
                        }
                        obsClient.close();
                    } catch (IOException e) {
                        Log.e("PutObject", "Host ID:           " + e);
                    }
                }


        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole model list and the tapped index are passed, so the preview opens at the tapped
        // photo.
        if (single_photos.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", (Serializable) single_photos);
            bundle.putInt("position", position);
            bundle.putBoolean("isSave", imgFlag);
            CommonUtils.launchActivity(getActivity(), PhotoPreviewActivity.class, bundle);
        }

    }

    /**
     * Only message 3 does anything: it posts the style photos with the "fcphoto" flag, using the
     * fragment's current paths field.
     */
    class MyHandler extends Handler {
        WeakReference<E_CompanyProfileFragment> mactivity;

        public  MyHandler(Looper looper,E_CompanyProfileFragment activity){
            super(looper);
            mactivity= new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                postCompanyStyle("fcphoto", paths);

            }
        }
    }
}
