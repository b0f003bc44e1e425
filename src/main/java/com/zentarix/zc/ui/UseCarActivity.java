/*
 * Runs the car-in-use screen: Bluetooth link status, lock state, remaining mileage and a running
 * use timer. clickStart sends lock or unlock commands over Bluetooth through BleService when
 * bleScan reports state 3, and through ApiService.opratebike otherwise. UserEvent messages arrive
 * through regist and are applied on the UI thread by passerUserEvent, and a receiver restarts
 * scanning when the Bluetooth adapter turns on. onResume rescans when the state is not 3 and
 * reloads the order, closing the screen if it has no device id. Lock state is kept in the config
 * preferences under isLock, written by setUibyState and read by updateUi.
 */
package com.zentarix.zc.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zentarix.zc.AppManager;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.common.BleScan;
import com.zentarix.zc.common.BleService;
import com.zentarix.zc.event.UserEvent;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.DateUtil;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.T;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class UseCarActivity extends BaseActivity {
    @BindView(R.id.tv_ble_status)
    TextView mTvBleStatus;
    @BindView(R.id.tv_car_name)
    TextView mTvUseCarName;
    @BindView(R.id.tv_use_car_id)
    TextView mTvUseCarId;
    @BindView(R.id.tv_can_use_mileage)
    TextView mTvCanUseMileage;
    @BindView(R.id.tv_use_car_time)
    TextView mTvUseCarTime;
    @BindView(R.id.tv_start_staus)
    TextView mTvStartStatus;
    @BindView(R.id.tv_use_car)
    TextView mTvUseCar;

    /**
     * True while the screen shows the car as in use; clickStart reads it to pick which command to
     * send.
     */
    private boolean isStart;

    /**
     * Static, so the two-second back-press window is shared by every instance of this screen.
     */
    private static Boolean isExit = false;

    /**
     * Elapsed use time in seconds, seeded by starTime and advanced by mHandler.
     */
    private long mTimeLong;

    private BleScan bleScan;
    private boolean isTiming;//开始计时
    private String mCarLat;
    private String mCarLon;

    /**
     * A message with what 1 adds one second, redraws the timer and reposts itself 1000 ms later,
     * so a single message keeps a tick chain running until onDestroy removes it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                mTimeLong++;

                mTvUseCarTime.setText(timeFormat());
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1),1000);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_car);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        bleScan = new BleScan(this);
        // Drops any link the static mbleManager still holds before this screen starts its own
        // scans.
        BleScan.mbleManager.disconnect();
        regist(UserEvent.class, new Action1<UserEvent>() {
            @Override
            public void call(UserEvent userEvent) {
                passerUserEvent(userEvent);
            }
        });
        // Shows the lock state saved in preferences until Bluetooth or the network reports the
        // live one.
        updateUi();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver,filter);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothManager.getAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Ends the one-second tick chain with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra gives 0, which matches no case below, so nothing happens.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0);
                    switch (blueState){
                        case BluetoothAdapter.STATE_OFF:
                            updateUi();
                            LogUtil.e("TAG","STATE_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Turning the adapter back on reinitialises Bluetooth and scans again.
                            clickBleStatus();
                            LogUtil.e("TAG","STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtil.e("TAG","STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtil.e("TAG","TURNING_ON");
                            break;
                    }
                    break;
            }
        }
    };

    private void passerUserEvent(final UserEvent userEvent) {
        // Each case changes views, so it runs on the UI thread whatever thread delivered the
        // event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (userEvent.msg){
                    case UserEvent.CONNECTED:
                        BleService.getState();
                        // Sets the shared manager's connectstate to 3, the same value onResume and
                        // clickStart compare getBleState against.
                        BleScan.mbleManager.connectstate.set(3);
                        mTvBleStatus.setText("已连接");
                        mTvBleStatus.setBackgroundResource(R.mipmap.icon_ble);
                        break;
                    case UserEvent.DISCONNECTED:
                        mTvBleStatus.setText("未连接");
                        mTvBleStatus.setBackgroundResource(R.mipmap.icon_ble_not);
                        break;
                    case UserEvent.NEED_REG:
                        BleService.register();
                        break;
                    case UserEvent.NEED_CONN:
                        BleService.login();
                        break;
                    case UserEvent.NET_START:
                        setUibyState(false,true);
                        break;
                    case UserEvent.B1:
                        String state = userEvent.value;
                        // Character 0 feeds alert and character 3 feeds open, so a value of 1001
                        // gives open true; a value shorter than four characters throws.
                        setUibyState(state.charAt(0) == '1',state.charAt(3) == '1');
                        break;
                }
            }
        });
    }

    /**
     * open true marks the car in use, labels the button for temporary parking and saves isLock
     * false; open false shows it locked and saves isLock true.
     */
    public void setUibyState(boolean alert,boolean open){
        if (open) {
            isStart = true;
            mTvStartStatus.setText("正在用车");
            mTvUseCar.setText("临时停车");
            SharePreUtil.getPreferences("config").putBoolean("isLock",false);
        } else {
            isStart = false;
            mTvStartStatus.setText("已上锁");
            mTvUseCar.setText("立即开锁");
            SharePreUtil.getPreferences("config").putBoolean("isLock",true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Unless the state is 3, each return to the screen drops the link and scans again.
        if(bleScan.getBleState() != 3){
            BleScan.mbleManager.disconnect();
            bleScan.scanLeDevice(true);
        }

        ApiService.orderInfo(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object t) {
                Map<String,Object> data = (Map<String, Object>) t;
                String deviceid = MapUtil.getString(data.get("deviceid"));

                // An empty or missing deviceid closes the screen instead of filling it.
                if(TextUtils.isEmpty(deviceid)){
                    finish();
                }else{
                    mTvUseCarName.setText(MapUtil.getString(data.get("name")));
                    SharePreUtil.getPreferences("config").putString("bleId",MapUtil.getString(data.get("bleid")));
                    // Reseeds the timer from the order's ctime on every resume.
                    starTime(MapUtil.getString(data.get("ctime")));
                    mTvUseCarId.setText("ID:" + deviceid);
                    mTvCanUseMileage.setText(MapUtil.getStringInt(data.get("last_mileage")));
                    mCarLat = MapUtil.getString(data.get("lat"));
                    mCarLon = MapUtil.getString(data.get("lon"));
                }
            }
        });

    }

    private void updateUi(){
        //设置字体
        mTvCanUseMileage.setTypeface(Typeface.createFromAsset(getAssets(), "font/DINCond-Regular.otf"));
        mTvUseCarTime.setTypeface(Typeface.createFromAsset(getAssets(), "font/DINCond-Regular.otf"));
        if(SharePreUtil.getPreferences("config").getBoolean("isLock")){
            setUibyState(false,false);
        }else{
            setUibyState(false,true);
        }
    }

    /**
     * Sets mTimeLong to whole seconds since time, e.g. a time 5400 s in the past gives 5400 and
     * shows 01:30. isTiming lets only the first call start the tick chain, so later resumes reseed
     * the count without a second chain; an empty time leaves the count unchanged.
     */
    private void starTime(String time){
        if(!TextUtils.isEmpty(time)){
            long s1= DateUtil.stringToLong(time);
            long s2= System.currentTimeMillis();
            mTimeLong = (s2-s1)/1000;

            mTvUseCarTime.setText(timeFormat());
        }

        if(!isTiming){
            isTiming = true;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1),1000);
        }
    }

    private boolean isShow;
    // 每次调用切换分隔符，使冒号闪烁
    private String timeFormat(){
        // With mTimeLong 5400, h is 1 and m is 30; hours of 100 or more print in full.
        int h = (int) (mTimeLong/60/60);
        int m = (int) (mTimeLong/60%60);
        isShow = !isShow;
        // Pads each part to two digits, giving 01:30 and 01 30 on alternate calls.
        return isShow?(h<10?("0"+h):(""+h))+":"+(m<10?("0"+m):(""+m)):(h<10?("0"+h):(""+h))+" "+(m<10?("0"+m):(""+m));
    }

    @OnClick(R.id.tv_use_car)
    public void clickStart(){
        // In state 3 the command goes over Bluetooth and this method changes no view; otherwise
        // opratebike is called with 10 when in use and 11 when locked, and the display flips only
        // on success.
        if(bleScan.getBleState() == 3) {
            if(isStart){
                BleService.alert();
            }else{
                BleService.start();
            }
        }else{
            if(isStart){
                ApiService.opratebike("10", new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        setUibyState(false,false);
                    }
                });
            }else{
                ApiService.opratebike("11", new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        setUibyState(false,true);
                    }
                });
            }
        }
    }

    @OnClick(R.id.iv_user_info)
    public void clickUserinfo(){
        Intent intent = new Intent(this,UserInfoActivity.class);
        intent.putExtra("isNoShowQuit","1");
        startActivity(intent);
    }

    @OnClick(R.id.tv_ble_status)
    public void clickBleStatus(){
        bleScan.initBle();
        // Disconnects before scanning so the scan starts without a stale link.
        BleScan.mbleManager.disconnect();
        bleScan.scanLeDevice(true);
    }

    @OnClick(R.id.btn_return_car)
    public void clickReturnCar(){
        startActivity(new Intent(UseCarActivity.this,ReturnCarPointActivity.class));
    }

    @OnClick(R.id.tv_map_car)
    public void clickMapCar(){
        Intent intent = new Intent(UseCarActivity.this,FindCarActivity.class);
        // Both stay null until orderInfo succeeds, so FindCarActivity may get null extras.
        intent.putExtra("lon",mCarLon);
        intent.putExtra("lat",mCarLat);
        startActivity(intent);
    }

    @OnClick(R.id.tv_sound_car)
    public void clickSoundCar(){
        // The reply is ignored; nothing on screen changes.
        ApiService.findbike(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object t) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    private void exitBy2Click() {
        Timer tExit = null;
        // The first press shows a toast and sets isExit; a Timer thread clears it after 2000 ms,
        // and a second press inside that window exits the app through AppManager.
        if (isExit == false) {
            isExit = true; // 准备退出
            T.showToastShort(this, "再按一次退出程序");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标志

        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }
}
