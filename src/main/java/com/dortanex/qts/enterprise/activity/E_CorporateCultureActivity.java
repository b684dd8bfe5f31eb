/*
 * Edits the company's promotional video, a video URL plus a cover image, and submits both. Initial
 * values come from the "videoUrl" and "videoImg" intent extras. Picking a cover uploads it on a
 * background thread to OBS and stores the object URL in coldimagePath, which Save then posts with
 * the video URL through Http.postCompanylogo. When no cover was picked, Save downloads the
 * existing cover, uploads it again, and MyHandler's message 4 posts the new URL on the main
 * thread. A "success" reply returns RESULT_OK and closes the activity.
 */
package com.dortanex.qts.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanex.qts.R;
import com.dortanex.qts.application.QtsApplication;
import com.dortanex.qts.enterprise.view.GlideLoader;
import com.dortanex.qts.student.http.Http;
import com.dortanex.qts.student.tools.ImageUtil;
import com.dortanex.qts.student.webview.QuickWebActivity;
import com.dortanex.qts.utils.CommonUtil;
import com.lcw.library.imagepicker.ImagePicker;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.GroupGrantee;
import com.obs.services.model.Permission;
import com.obs.services.model.PutObjectResult;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.http.okhttp.callback.StringCallback;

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

public class E_CorporateCultureActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Holds the video address that is posted on save; it must be non-empty before anything is
	 * uploaded or sent.
	 */
	private EditText et_videoUrl;
	/**
	 * Shows the current cover and opens the image picker when tapped.
	 */
	private ImageView image_videoCover;

    /**
     * Request code given to ImagePicker and matched in onActivityResult to recognise the cover
     * selection.
     */
    private final int COVER = 0b100000111;
    /**
     * Picker selection; while empty, filterData treats the cover as unchanged and re-uploads the
     * one from the intent.
     */
    private List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_culture);
		initWidget();
	}

	//启动控件
	private void initWidget(){
		// The activity implements OnClickListener, so all four views are handled in onClick.
		findViewById(R.id.tv_contactUs).setOnClickListener(this);
		findViewById(R.id.linearBack).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);

		et_videoUrl = findViewById(R.id.et_videoUrl);
		image_videoCover = findViewById(R.id.image_videoCover);
		image_videoCover.setOnClickListener(this);
		// Fills the fields only after they are bound above, since initData writes to them.
		initData();

    }
	private void initData(){
	    et_videoUrl.setText(getIntent().getStringExtra("videoUrl"));
        // Places the cursor after the existing URL so typing appends to it.
        et_videoUrl.setSelection(et_videoUrl.getText().length());

		String videoImg = getIntent().getStringExtra("videoImg");
		// An absolute cover URL is loaded directly; a relative path is resolved against host_url.
		if(videoImg.startsWith("http:") || videoImg.startsWith("https:")){
			Glide.with(this).load(videoImg).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(image_videoCover);
		}else{
			Glide.with(this).load(getResources().getString(R.string.host_url)+videoImg).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(image_videoCover);
		}
    }
    //提交企业文化
    private void postCompanyCulture(final String type, final String url){
	    // Sends the type, the current video URL and the cover URL; a failed request is ignored and
	    // the screen stays open.
	    Http.postCompanylogo(type, et_videoUrl.getText().toString(), url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!response.isEmpty()) {
                    JSONObject basicObject = JSON.parseObject(response);
                    String description = basicObject.getString("description");
                    String flag = basicObject.getString("flag");
                    // The server's description is shown for both outcomes.
                    Toast.makeText(E_CorporateCultureActivity.this, description, Toast.LENGTH_SHORT).show();
                    if ("success".equalsIgnoreCase(flag)) {
                        // RESULT_OK lets the caller know the video data changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent the previous selection and coldimagePath stay unchanged.
        if (data != null) {
            paths = data.getStringArrayListExtra("selectItems");
            // Only a COVER result with at least one item starts an upload; clearing coldimagePath
            // first makes Save refuse to post until this new upload has stored its URL.
            if (paths.size() > 0 && requestCode == COVER) {
                coldimagePath = "";
                // The OBS calls are blocking network I/O, which Android does not allow on the main
                // thread.
                new Thread() {
                    public void run() {
                        try {
                            initOSSphoto(paths);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }
    /**
     * Checks run in order: empty video URL stops with a toast; no picked cover re-uploads the
     * intent's cover, or warns if there is none; a picked cover still uploading warns; otherwise
     * the uploaded URL is posted.
     */
    private void filterData(){
	    String videoUrl = et_videoUrl.getText().toString();
	    if(videoUrl.isEmpty()){
            Toast.makeText(this,"视频地址为空",Toast.LENGTH_SHORT).show();
        }else{
	        if(paths.size()<=0){
                String videoImg = getIntent().getStringExtra("videoImg");
                if(videoImg!=null && !videoImg.isEmpty()){
                    // The outer thread fetches the existing cover to a local path, then a second
                    // thread uploads that file.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A cover saved before is an absolute OBS URL; only a relative path lies under host_url.
                            String photo = ImageUtil.getURLImage(videoImg.startsWith("http:") || videoImg.startsWith("https:")
                                    ? videoImg : getResources().getString(R.string.host_url) + videoImg);
                            new Thread() {
                                public void run() {
                                    try {
                                        initOSSphotoing(photo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    });
                    thread.start();
                }else{
                    Toast.makeText(this,"视频封面为空",Toast.LENGTH_SHORT).show();
                }
            }else if(coldimagePath.isEmpty()){
                Toast.makeText(this,"视频封面未上传完成",Toast.LENGTH_SHORT).show();
            }else{
                // With a picked cover, this posts coldimagePath as set by the background upload.
                // Until that upload has finished, the field holds "" and nothing is posted.
                postCompanyCulture("video",coldimagePath);
            }
            
        }
    }
    
    
    /**
     * Created while the activity is constructed on the main thread, so its looper is the main one
     * and handleMessage may show toasts and finish the activity.
     */
    MyHandler handler = new MyHandler(Looper.myLooper(),this);

    class MyHandler extends Handler {
        WeakReference<E_CorporateCultureActivity> mactivity;
        public MyHandler(Looper looper,E_CorporateCultureActivity activity) {
            super(looper);
            mactivity= new WeakReference<E_CorporateCultureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Only message 4 triggers a post; any other code, such as the 3 sent after a
            // picked-cover upload, does nothing.
            switch (msg.what){
                case  4:
                    postCompanyCulture("video",coldimagePathing);
                    break;

            }


        }
    }
    /**
     * Object key of the most recent picked-cover upload.
     */
    private String png = "";
    /**
     * Volatile because the upload thread writes it and filterData reads it on the main thread.
     */
    private volatile String coldimagePath = "";
    /**
     * Uploads the first selected file to OBS and, after the upload and the public-read setting,
     * stores its URL in coldimagePath; it runs on a worker thread and posts nothing itself.
     */
    public void initOSSphoto(List<String> path) {

        ObsClient obsClient = null;
        PutObjectResult result = null;
        try {
            // 创建ObsClient实例
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);

            // Only the first path is used, and the picker is limited to one item.
            File file = new File(path.get(0));
            // The object key is "jybpic/companylogo/<yyyy>/<MM>/<yyyyMMddHHmmss>_<uuid>.png". The
            // timestamp uses GMT+08, but the yyyy/MM folder uses the device's default zone. The UUID
            // keeps two uploads in the same second from sharing a key.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String time = sdf.format(new Date());

            png = "jybpic/companylogo/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + time + "_" + UUID.randomUUID().toString() + ".png";
            try {
                try {

                        result = obsClient.putObject("picgall-zrscm",
                                png,
                                file);

                }catch (Exception e){
                    CommonUtil.showToast(ContextUtil.getContext(), "Error:" + e, false);
                }


                // 授权所有人都有读的权限
                AccessControlList gs = new AccessControlList();
                gs.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                // The canned public-read setting lets the returned object URL be loaded without
                // credentials.
                obsClient.setObjectAcl("picgall-zrscm",png, AccessControlList.REST_CANNED_PUBLIC_READ);

                Log.i("CreatePostSignature","\t" + result.getObjectUrl());
               // Set last, so a non-empty value means the upload and the read permission both went
               // through.
               coldimagePath = result.getObjectUrl();
            } catch (ObsException e) {
                Log.e("Flage","返回的数据error=" + e);

            }
        } catch (ObsException e) {
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
        }finally {
            if (obsClient != null) {
                // Sent whenever a client was created, whether or not the upload succeeded.
                handler.sendEmptyMessage(3);
                // 关闭ObsClient
                try {
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }
    /**
     * Key and resulting URL for re-uploading the cover that came in with the intent.
     */
    private String pnging = "";
    private String coldimagePathing = "";
    /**
     * Same upload steps as initOSSphoto but for one local path, and it ends by asking the handler
     * to post the result.
     */
    public void initOSSphotoing(String path) {

        ObsClient obsClient = null;
        PutObjectResult result = null;
        try {
            // 创建ObsClient实例
            obsClient = new ObsClient(QtsApplication.ak, QtsApplication.sk, QtsApplication.endPoint);

            File file = new File(path);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String time = sdf.format(new Date());

            pnging = "jybpic/companylogo/" + new SimpleDateFormat("yyyy/MM").format(new Date(System.currentTimeMillis())) + "/" + time + "_" + UUID.randomUUID().toString() + ".png";
            try {
                try {

                    result = obsClient.putObject("picgall-zrscm",
                            pnging,
                            file);

                }catch (Exception e){
                    CommonUtil.showToast(ContextUtil.getContext(), "Error:" + e, false);
                }


                // 授权所有人都有读的权限
                AccessControlList gs = new AccessControlList();
                gs.grantPermission(GroupGrantee.ALL_USERS, Permission.PERMISSION_READ);
                obsClient.setObjectAcl("picgall-zrscm",pnging, AccessControlList.REST_CANNED_PUBLIC_READ);

                Log.i("CreatePostSignature","\t" + result.getObjectUrl());
                // Written before the message is sent, so the handler reads the new URL when it
                // posts.
                coldimagePathing = result.getObjectUrl();
                // The post is triggered only once the upload has succeeded.
                handler.sendEmptyMessage(4);
            } catch (ObsException e) {
                Log.e("Flage","返回的数据error=" + e);

            }
        } catch (ObsException e) {
            Log.e("PutObject", "Response Code: " + e.getResponseCode());
        }finally {
            if (obsClient != null) {
                // 关闭ObsClient
                try {
                    // The client is closed on every path once created, including after a failed
                    // upload.
                    obsClient.close();
                } catch (IOException e) {
                    Log.e("PutObject", "Host ID:           " + e);
                }
            }
        }
    }

    @Override
	public void onResume() {
		super.onResume();
		// Paired with onPause for screen-time analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.image_videoCover:
                // Allows one item, from the camera or the gallery; the result comes back to
                // onActivityResult under COVER.
                ImagePicker.getInstance()
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(true)
                        .setSingleType(true)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(this, COVER);
				break;
			case R.id.tv_contactUs:
				// Opens the contact page from host_url in the in-app web view.
				Intent intent = new Intent(this, QuickWebActivity.class);
				intent.putExtra("actionTitle","企业宣传片");
				intent.putExtra("webUrl",getResources().getString(R.string.host_url) + "contact_us.html?");
				startActivity(intent);
				break;
			case R.id.tv_save:
				// Save validates first; the post itself may happen later, after a background
				// upload.
				filterData();
				break;
			case R.id.linearBack:
				// Back closes without setting a result.
				finish();
				break;
			default:
				break;
		}
	}
	
}
