// Stand-in for JPush SMS (JSMS) SMSSDK: the JSMS client is not served, and SMS is a service that
// is not rebuilt. Sending makes a random 6-digit code and keeps it as the last message the phone
// received (tests read it with lastCodeSentTo); checking accepts only that code for that phone.
// Listeners are called on the Android main thread. Error codes are the ones the app maps
// (Login.FormatVerificationCode): 3002 invalid phone, 2997 no code fetched, 4015 wrong code.
package cn.jpush.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SMSSDK {
    private static final SMSSDK INSTANCE = new SMSSDK();
    private static final Map<String, String> LAST_CODES = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private volatile long intervalTime = 60 * 1000L;

    public static SMSSDK getInstance() {
        return INSTANCE;
    }

    /** Test hook: the code of the last message sent to this phone, or null if none was sent. */
    public static String lastCodeSentTo(String phone) {
        synchronized (LAST_CODES) {
            return LAST_CODES.get(phone);
        }
    }

    /** Test hook: forgets every sent code (state is static and outlives a test). */
    public static void resetForTest() {
        synchronized (LAST_CODES) {
            LAST_CODES.clear();
        }
    }

    /**
     * Does nothing in this stub; JSMS initialises its client here.
     */
    public void initSdk(Context context) {
    }

    public void setIntervalTime(long interval) {
        this.intervalTime = interval;
    }

    /** Milliseconds between two sends. */
    public long getIntervalTime() {
        return intervalTime;
    }

    /**
     * tempId is ignored in this stub; JSMS uses it to choose the SMS template.
     */
    public void getSmsCodeAsyn(String phone, String tempId, final SmscodeListener listener) {
        if (phone == null || !phone.matches("\\d{5,20}")) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.getCodeFail(3002, "无效的手机号码");
                    }
                }
            });
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (LAST_CODES) {
            LAST_CODES.put(phone, code);
        }
        final String uuid = UUID.randomUUID().toString();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getCodeSuccess(uuid);
                }
            }
        });
    }

    public void checkSmsCodeAsyn(String phone, final String code, final SmscheckListener listener) {
        final String sent;
        synchronized (LAST_CODES) {
            sent = LAST_CODES.get(phone);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (sent == null) {
                    listener.checkCodeFail(2997, "未获取验证码");
                } else if (sent.equals(code)) {
                    listener.checkCodeSuccess(code);
                } else {
                    listener.checkCodeFail(4015, "验证码不正确");
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
