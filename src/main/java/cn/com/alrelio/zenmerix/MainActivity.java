/*
 * Hosts the app's bottom-tab screen: it records the screen size, builds five fragments and
 * switches between them from a RadioGroup. Tabs other than the three fixed buttons open only for a
 * stored member whose getJym is non-null; anyone else is sent back to the first button and shown a
 * login popup. At startup, and again on the first connectivity change, it asks the server for the
 * current version. If that number is above the installed versionCode, it posts a notification
 * whose broadcast comes back to this activity's receiver, which binds the download service to
 * fetch the apk. It also fetches a referrer cookie when none is stored, forwards call-state
 * changes over EventBus and requests the manifest permissions.
 */
package cn.com.alrelio.zenmerix;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.fragment.FragmentFindZone;
import cn.com.alrelio.zenmerix.fragment.FragmentGongLue;
import cn.com.alrelio.zenmerix.fragment.FragmentLvtu;
import cn.com.alrelio.zenmerix.fragment.FragmentMain;
import cn.com.alrelio.zenmerix.fragment.FragmentMy;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.CookieInfo;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.runnerpermissions.PermissionsManager;
import cn.com.alrelio.zenmerix.runnerpermissions.PermissionsResultAction;
import cn.com.alrelio.zenmerix.service.DownloadService;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainActivity extends FragmentActivity {

    private RadioGroup radioGroup;
    private FragmentMain fragmentMain;
    private FragmentLvtu fragmentLvtu;
    private FragmentMy fragmentPerson;
    private FragmentGongLue fragmentGongLue;
    private FragmentFindZone fragmentFindZone;
    private Fragment[] fragments;
    private List<City> data = new ArrayList<>();
    private List<String> newlist = new ArrayList<>();
    private List<String> citynameList = new ArrayList<>();
    /**
     * Counts back presses inside the exit window; mHandler sets it back to 0.
     */
    private int backTimes = 0;
    /**
     * Position of the fragment now shown; change() hides it and then moves it to index.
     */
    private int currentTabIndex;
    private int index;
    /**
     * Built when the activity is constructed and committed once in initEvents; change() opens a
     * new transaction each time because a committed transaction cannot be committed again.
     */
    private FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    /**
     * Any message resets the back-press count, so the exit press has to arrive before the delayed
     * message that onKeyDown sends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            backTimes = 0;
            super.handleMessage(msg);
        }
    };
    private String PENDINGiNTENT = "pendingintent";
    private static final String EXTRA_UPDATE_TOKEN = "update_token";
    /**
     * Random for each activity instance; the receiver acts only on broadcasts that carry this
     * exact token.
     */
    private final String updateToken = UUID.randomUUID().toString();
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the action and the token must match before the download service is bound.
            if (PENDINGiNTENT.equals(intent.getAction())
                    && updateToken.equals(intent.getStringExtra(EXTRA_UPDATE_TOKEN))) {

                // BIND_AUTO_CREATE starts the service if needed; the update work then begins in
                // conn.onServiceConnected.
                bindService(new Intent("cn.com.alrelio.zenmerix.service.download").setPackage(getPackageName()), conn, BIND_AUTO_CREATE);
            }
        }
    };
    String version;
    String newVersion = "0";
    WebView webview;
    private Context context;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service runs in this process and returns a DownloadBinder.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            binder.updateVersion("zenmerix.apk");
        }
    };
    PopWindowLogin window;
    List<City> citys;
    private PhoneStateListener phoneListener = new MyPhoneStateListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        init();
        requestPermissions();
    }

    private void init() {
        setContentView(R.layout.activity_main);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Kept in static fields of Constance so other code can read the screen size.
        Constance.width = dm.widthPixels;
        Constance.height = dm.heightPixels;
        initViews();
        initEvents();
        initBroadcast();
        // The referrer cookie is requested only while the cookie table is empty.
        if (DBUtil.getCookie().size() == 0) {
            getTuiJianCookie();
        }
        initPhoneListener();
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_main);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        currentTabIndex = 0;
    }

    /**
     * Checking child 2 fires the tab listener, which does the login check and the fragment switch.
     */
    public void goPersonFragment() {
        ((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backTimes++;
            // The first press shows a toast, consumes the key and schedules a reset 3000 ms later.
            // For example, presses at 0 s and 2 s give counts 1 and 2, and the second press
            // reaches super (normal back handling); a second press at 4 s finds the count reset
            // and just shows the toast again.
            if (backTimes == 1) {
                App.showSingleton("亲,再按一次退出应用");
                mHandler.sendEmptyMessageDelayed(1, 3000);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initEvents() {
        fragmentMain = new FragmentMain();
        fragmentLvtu = new FragmentLvtu();
        fragmentPerson = new FragmentMy();
        fragmentGongLue = new FragmentGongLue();
        fragmentFindZone = new FragmentFindZone();
        // The index set by rb_main1..rb_main3 (0..2), or the position of a further, member-only
        // tab button, indexes this array and the RadioGroup children.
        fragments = new Fragment[]{fragmentMain, fragmentFindZone, fragmentPerson, fragmentLvtu, fragmentGongLue};
        // Only the first fragment is added here; the others are added the first time change()
        // shows them.
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.add(R.id.main_container, fragmentMain).show(fragmentMain).commit();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the three fixed buttons requires a logged-in member. Without
                // one, the selection is reset to the first button, the login popup opens, and the
                // requested tab is never shown.
                if (checkedId != R.id.rb_main1 && checkedId != R.id.rb_main2 && checkedId != R.id.rb_main3 && (DBUtil.getLoginMeber() == null || DBUtil.getLoginMeber().getJym() == null)) {
                    ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                    openRegisterAndLogin();

                } else {
                    // A button past rb_main3 selects the fragment at its own position.
                    switch (checkedId) {
                        case R.id.rb_main1:
                            index = 0;
                            break;
                        case R.id.rb_main2:
                            index = 1;
                            break;
                        case R.id.rb_main3:
                            index = 2;
                            break;
                        default:
                            // For a gated button, the index is its own position among the group's
                            // children, which must line up with the fragments array.
                            index = group.indexOfChild(group.findViewById(checkedId));
                            break;
                    }
                    change();
                }
            }
        });

    }

    protected void openRegisterAndLogin() {
        window = new PopWindowLogin(MainActivity.this);
        window.showAtLocation(radioGroup, Gravity.NO_GRAVITY, 0, 0);
    }

    protected void change() {
        // A transaction is made only when the tab really changes; a fragment shown for the first
        // time is added before it is shown.
        if (currentTabIndex != index) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                ft.add(R.id.main_container, fragments[index]);
            }
            ft.show(fragments[index]).commit();
        }
        ((RadioButton) radioGroup.getChildAt(currentTabIndex)).setChecked(false);
        ((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
        currentTabIndex = index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is compared with a view id; a match sends the user back to the first
        // tab.
        if (resultCode == R.id.tv_person_quit) {
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }

    }

    private void initPhoneListener() {
        TelephonyManager tpm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tpm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void initBroadcast() {
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(PENDINGiNTENT);
        // Registered before the first checkUpdate so that the notification's broadcast can reach
        // this receiver.
        registerReceiver(receiver, filter2);
        checkUpdate();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // One-shot receiver: on the first connectivity broadcast it unregisters itself and checks
        // for an update once more.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    unregisterReceiver(this);
                    checkUpdate();
                }
            }
        }, filter);
    }

    private void checkUpdate() {
        Intent intent = new Intent(PENDINGiNTENT).setPackage(getPackageName());
        intent.putExtra(EXTRA_UPDATE_TOKEN, updateToken);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated checks share one PendingIntent
        // and overwrite its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // This is the versionCode as text, or "" if the lookup fails; "" makes the Double
        // comparison throw, and the catch below absorbs it without a notification.
        version = loadVersion();
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("sid", App.deviceId);
        params.put("key", "version");

        http.post(Constance.HTTP_REQUEST_URL + "getSysConfig", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The raw response text is taken as the server's version.
                newVersion = t.toString();
                try {

                    // The comparison is numeric, e.g. installed "12" against response "13" gives
                    // 12.0 < 13.0, so the notification is posted. A response that is not a number
                    // throws and is logged instead.
                    if (Double.valueOf(version) < Double.valueOf(newVersion)) {

                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainActivity.this);
                        mBuilder.setContentTitle("小鹿智游").setContentText("亲，检测到小鹿智游最新版本是" + newVersion + ",是否更新？")
                                .setContentIntent(pendingIntent)
                                .setTicker("小鹿需要更新")
                                .setWhen(System.currentTimeMillis()).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
                        Notification notification = mBuilder.build();

                        // A fixed id, so a later check replaces the earlier update notification
                        // instead of adding another.
                        manager.notify(321, notification);
                    }
                } catch (Exception e) {
                    Log.d("123", e.getLocalizedMessage());
                }
            }
        });
    }

    private String loadVersion() {

        PackageManager pm = context.getPackageManager();
        String s = "";
        try {
            PackageInfo pinfo;
            pinfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            s = pinfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {

        }
        return s;
    }

    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Only the idle and ringing states are posted as MyEvent; every other state is
            // ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://空闲状态
                    EventBus.getDefault().post(new MyEvent(TelephonyManager.CALL_STATE_IDLE));
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    EventBus.getDefault().post(new MyEvent(TelephonyManager.CALL_STATE_RINGING));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // This also removes an update notification the user has not tapped yet.
        manager.cancelAll();
        // Only the token receiver is unregistered here; the connectivity receiver unregisters
        // itself after its first broadcast.
        unregisterReceiver(receiver);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    private void getTuiJianCookie() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "getTuijianren", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                try {
                    // A response of "0" means there is no referrer. Otherwise the JSON is read
                    // from the first '{' and any prefix is dropped. Without a '{', substring(-1)
                    // throws, the empty catch swallows it, and nothing is saved.
                    if (!t.toString().equals("0")) {
                        Type type = new TypeToken<CookieInfo>() {
                        }.getType();
                        int index = t.toString().indexOf("{");
                        String str = t.toString().substring(index);
                        CookieInfo info = (CookieInfo) JsonUtil.fromJsonToObject(str, type);
                        DBUtil.saveCookie(info);
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    @TargetApi(23)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the results on so that the PermissionsManager callbacks passed to
        // requestAllManifestPermissionsIfNecessary can run.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


}
