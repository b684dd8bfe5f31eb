/*
 * Opens the image picker as soon as it is created, capped at the "limit" extra, and returns the
 * chosen paths to its caller. The paths go back as a Serializable "photos" extra with RESULT_OK.
 * If the picker returns no data, the activity finishes without setting a result. Delivery goes
 * through MyHandler on the creating thread's looper rather than happening directly in
 * onActivityResult.
 */
package com.dortanex.qts.enterprise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortanex.qts.R;
import com.dortanex.qts.enterprise.view.GlideLoader;
import com.lcw.library.imagepicker.ImagePicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class E_PhotoActivity extends Activity {

    /**
     * Bound to the looper of the thread that constructs the activity.
     */
    MyHandler handler = new MyHandler(Looper.myLooper(), this);

    private ArrayList<String> img_path = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_photo);

        //跳转相册
        int max = getIntent().getIntExtra("limit",0);
        // Camera, images and videos are all offered, and max is 0 when the extra is absent.
        // Request code 1 comes back to onActivityResult, which does not check it.
        ImagePicker.getInstance().showCamera(true).showImage(true).showVideo(true).setSingleType(true)
                .setMaxCount(max).setImageLoader(new GlideLoader()).start(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data!=null)
        {
            // The picker puts the selected paths under "selectItems".
            img_path   = data.getStringArrayListExtra("selectItems");
            handler.sendEmptyMessage(0);
        }else{
            finish();
        }
    }


    class MyHandler extends Handler
    {
        WeakReference<E_PhotoActivity> mactivity;

        public MyHandler(Looper looper, E_PhotoActivity activity)
        {
            super(looper);
            mactivity = new WeakReference<E_PhotoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // img_path is an ArrayList, which is Serializable as putSerializable requires.
            bundle.putSerializable("photos", img_path);
            intent.putExtras(bundle);
            E_PhotoActivity.this.setResult(RESULT_OK,intent);
            finish();
        }

    }
}
