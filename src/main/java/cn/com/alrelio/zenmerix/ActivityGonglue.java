/*
 * Shows a paged list of scenic-spot guides fetched by HTTP POST, and drives a floating audio
 * control backed by a bound playback service. onCreate registers a receiver for the "play_gonglue"
 * and "pause_gonglue" broadcasts, loads page 1, starts and binds the service, and begins a
 * self-repeating handler that copies the service's progress to the circular bar every 500 ms.
 * urlMap holds at most the key "url" and is shared with the adapter so it can mark the playing
 * item. Every play-state change rewrites urlMap and calls notifyDataSetChanged. onResume rebuilds
 * the bar from the service's control and play states, so it matches the service after returning
 * from another screen.
 */
package cn.com.alrelio.zenmerix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterGonglue;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.GongLue;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.service.TingShuoPlayService;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.CircleProgressBar;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景点攻略
 */
public class ActivityGonglue extends BaseActivity {


    @BindView(R.id.rl_gonglue_contain)
    RefreshLayout rlGonglueContainer;
    @BindView(R.id.lv_gonglue)
    SuperListView lvGonglue;
    @BindView(R.id.rl_gonglue_control_play)
    RelativeLayout rlControl;
    @BindView(R.id.iv_gonglue_control_play)
    ImageView ivPlay;
    @BindView(R.id.cp_gonglue_control)
    CircleProgressBar cpGonglue;
    @BindView(R.id.iv_gonglue_control_resume)
    ImageView ivResume;
    @BindView(R.id.iv_gonglue_control_close)
    ImageView ivClose;
    @BindView(R.id.iv_gonglue_back)
    ImageView ivBack;

    private AdapterGonglue adapter;
    /**
     * One-based page number sent with each request. initViews sets it to 1, and each load-more
     * raises it first. A failed or empty load-more lowers it again, so it names the last page
     * actually received.
     */
    private int page;//分页
    private TingShuoPlayService.TingShuoPlayBinder tingShuoPlayBinder;
    /**
     * Set only when a call-start event paused playback, so the call-end event resumes only what
     * the call interrupted and never starts audio the user had paused.
     */
    private Boolean isResume = false;//是否继续播放
    /**
     * The same instance is given to the adapter. It holds the "url" of the clip shown as playing,
     * or nothing when no clip should be marked.
     */
    private Map<String, String> urlMap = new HashMap<>();
    /**
     * Backing list shared with the adapter. Every successful page is appended to it, and the item
     * click reads from it by list position.
     */
    private List<GongLue> listGonglu = new ArrayList<GongLue>();//景点攻略

    /**
     * 更新进度条
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (tingShuoPlayBinder != null) {
                int progress = tingShuoPlayBinder.getProgress();
                cpGonglue.setProgress(progress);
            }
            // Reposts itself whether or not the binder exists, so the loop runs from the first
            // message sent in initViews until onDestroy removes message 1. Ticks before the
            // service connects only skip the progress update.
            this.sendEmptyMessageDelayed(1, 500);
        }
    };

    /**
     * 打电话时暂停播放，通话结束后若之前暂停过则继续播放
     */
    @Override
    @Subscribe
    public void onEventMainThread(MyEvent e) {
        super.onEventMainThread(e);
        // Event 1 simulates a tap on the play button only while audio is playing, so the toggle
        // always lands on paused. isResume records that the pause came from here.
        if (e.getId() == 1) {//打电话暂停
            boolean playing = tingShuoPlayBinder != null && tingShuoPlayBinder.isPlaying();//是否有在播放
            if (playing) {
                onClick(ivPlay);
                isResume = true;
            }
        } else if (e.getId() == 0) {
            // Event 0 taps the same button a second time, flipping it back to playing, and clears
            // the flag so a repeated event does nothing.
            if (isResume) {//前面有暂停过
                isResume = false;
                onClick(ivPlay);
            }
        }
    }

    /**
     * 播放控制
     */
    @Override
    @OnClick({R.id.iv_gonglue_back, R.id.iv_gonglue_control_play, R.id.iv_gonglue_control_resume, R.id.iv_gonglue_control_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gonglue_back://返回
                this.finish();
                break;
            case R.id.iv_gonglue_control_play:
                if (tingShuoPlayBinder != null) {
                    // The tag encodes the state: non-null means the button shows the stop icon,
                    // that is, audio is playing. Example: tag "close" passes true, then clears the
                    // tag, shows the play icon and empties urlMap so the adapter unmarks the row.
                    // A null tag passes false, then sets the tag and the stop icon.
                    tingShuoPlayBinder.playOrClose(v.getTag() != null);
                    if (v.getTag() == null) {
                        // Takes the URL from the binder rather than from a list item, so the
                        // marked row is whichever clip the service last loaded.
                        urlMap.put("url", tingShuoPlayBinder.getUrl());
                        v.setTag("close");
                        ivPlay.setImageResource(R.drawable.iv_gonglue_control_stop);
                    } else {
                        urlMap.clear();
                        v.setTag(null);
                        ivPlay.setImageResource(R.drawable.iv_gonglue_control_play);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_gonglue_control_resume:
                if (tingShuoPlayBinder != null) {
                    tingShuoPlayBinder.restart();
                }
                break;
            case R.id.iv_gonglue_control_close:
                if (tingShuoPlayBinder != null) {
                    // Closing hides the bar and records control state 0 so onResume keeps it
                    // hidden. It also clears the progress bar's tag and folds the buttons back, so
                    // the next opening starts from the folded layout.
                    rlControl.setVisibility(View.GONE);
                    tingShuoPlayBinder.stop();
                    tingShuoPlayBinder.setControlState(0);
                    cpGonglue.setTag(null);
                    closeControl(400);
                    urlMap.clear();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Until this assignment runs, every binder use in this class is skipped by its null
            // check, except the progress-bar click listener.
            tingShuoPlayBinder = (TingShuoPlayService.TingShuoPlayBinder) service;
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("play_gonglue")) {
                if (tingShuoPlayBinder != null) {
                    // Play requests are ignored until the service is bound. Control state 1
                    // records the bar as shown but folded. The stop icon with the "close" tag
                    // matches the playing state that the play button's toggle expects.
                    String url = intent.getStringExtra("url");
                    rlControl.setVisibility(View.VISIBLE);//打开播放控制
                    tingShuoPlayBinder.play(url);
                    ivPlay.setTag("close");
                    ivPlay.setImageResource(R.drawable.iv_gonglue_control_stop);//重置图片为关闭
                    tingShuoPlayBinder.setControlState(1);
                    urlMap.put("url", url);
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals("pause_gonglue")) {//强制暂停
                if (tingShuoPlayBinder != null) {
                    // Passes true just as the play button does when playing, then resets the
                    // button to its paused state. The bar's visibility and urlMap are left
                    // unchanged.
                    tingShuoPlayBinder.playOrClose(true);
                    ivPlay.setImageResource(R.drawable.iv_gonglue_control_play);//重置图片为播放
                    ivPlay.setTag(null);
                }
            }
        }
    };

    private void addListeners() {
        rlGonglueContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {//上拉加载更多
                // The page is raised before the request, and loadDataMore lowers it again on
                // failure or on an empty page.
                page++;
                loadDataMore();
            }
        });
        rlGonglueContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Pull-to-refresh only hides the spinner; the list is not reloaded.
                rlGonglueContainer.setRefreshing(false);
            }
        });
        lvGonglue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Serialises the tapped guide to JSON with a single-item TypeToken and passes it
                // as the "strGonglue" extra, so the detail screen receives the whole item as a
                // string.
                Type type = new TypeToken<GongLue>() {
                }.getType();
                Intent intent = new Intent(context, ActivityGonglueDetail.class);
                String strGonglue = JsonUtil.toJsonString(listGonglu.get(position), type);
                intent.putExtra("strGonglue", strGonglue);
                startActivity(intent);
            }
        });
        cpGonglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the fan-out: a null tag opens the buttons and records control state 2,
                // and any tag folds them and records state 1. Unlike the other handlers, this one
                // does not null-check the binder.
                if (cpGonglue.getTag() == null) {
                    openControl(400);
                    tingShuoPlayBinder.setControlState(2);
                    cpGonglue.setTag("close");
                } else {
                    closeControl(400);
                    tingShuoPlayBinder.setControlState(1);
                    cpGonglue.setTag(null);
                }
            }
        });
    }

    /**
     * 打开控制
     *
     * @param l 时长
     */
    private void openControl(long l) {
        // w1 is 80 dp and w2 is 50 dp, converted to pixels. ivClose moves w1 right, ivResume moves
        // w2 right and w2 up (a 45° diagonal), and ivPlay moves w1 up. Each spins three full turns
        // (1080°) over l ms, and the three sets start together.
        int w1 = DensityUtil.dip2px(this, 80);
        int w2 = DensityUtil.dip2px(this, 50);
        ObjectAnimator rotate = new ObjectAnimator();
        rotate = ObjectAnimator.ofFloat(ivClose, "rotation", new float[]{0F, 1080F});
        ObjectAnimator translate = new ObjectAnimator();
        translate = ObjectAnimator.ofFloat(ivClose, "translationX", new float[]{0F, w1});
        AnimatorSet animSet = new AnimatorSet().setDuration(l);
        animSet.playTogether(new Animator[]{rotate, translate});
        animSet.start();
        ObjectAnimator rotate2 = new ObjectAnimator();
        rotate2 = ObjectAnimator.ofFloat(ivResume, "rotation", new float[]{0F, 1080F});
        ObjectAnimator translatex2 = new ObjectAnimator();
        translatex2 = ObjectAnimator.ofFloat(ivResume, "translationX", new float[]{0F, w2});
        ObjectAnimator translatey2 = new ObjectAnimator();
        translatey2 = ObjectAnimator.ofFloat(ivResume, "translationY", new float[]{0F, -w2});
        AnimatorSet animSet2 = new AnimatorSet().setDuration(l);
        animSet2.playTogether(new Animator[]{rotate2, translatex2, translatey2});
        animSet2.start();
        ObjectAnimator rotate3 = new ObjectAnimator();
        rotate3 = ObjectAnimator.ofFloat(ivPlay, "rotation", new float[]{0F, 1080F});
        ObjectAnimator translatey3 = new ObjectAnimator();
        translatey3 = ObjectAnimator.ofFloat(ivPlay, "translationY", new float[]{0F, -w1});
        AnimatorSet animSet3 = new AnimatorSet().setDuration(l);
        animSet3.playTogether(new Animator[]{rotate3, translatey3});
        animSet3.start();
    }

    /**
     * 关闭控制
     *
     * @param l 时长
     */
    private void closeControl(long l) {
        // Mirrors openControl with each from/to pair reversed, so the translations end at 0 and
        // the views return to their laid-out positions. onResume passes 0 so the views snap into
        // place without a visible animation.
        int w1 = DensityUtil.dip2px(this, 80);
        int w2 = DensityUtil.dip2px(this, 50);
        ObjectAnimator rotate = new ObjectAnimator();
        rotate = ObjectAnimator.ofFloat(ivClose, "rotation", new float[]{1080F, 0F});
        ObjectAnimator translate = new ObjectAnimator();
        translate = ObjectAnimator.ofFloat(ivClose, "translationX", new float[]{w1, 0F});
        AnimatorSet animSet = new AnimatorSet().setDuration(l);
        animSet.playTogether(new Animator[]{rotate, translate});
        animSet.start();
        ObjectAnimator rotate2 = new ObjectAnimator();
        rotate2 = ObjectAnimator.ofFloat(ivResume, "rotation", new float[]{1080F, 0F});
        ObjectAnimator translatex2 = new ObjectAnimator();
        translatex2 = ObjectAnimator.ofFloat(ivResume, "translationX", new float[]{w2, 0F});
        ObjectAnimator translatey2 = new ObjectAnimator();
        translatey2 = ObjectAnimator.ofFloat(ivResume, "translationY", new float[]{-w2, 0F});
        AnimatorSet animSet2 = new AnimatorSet().setDuration(l);
        animSet2.playTogether(new Animator[]{rotate2, translatex2, translatey2});
        animSet2.start();
        ObjectAnimator rotate3 = new ObjectAnimator();
        rotate3 = ObjectAnimator.ofFloat(ivPlay, "rotation", new float[]{1080F, 0F});
        ObjectAnimator translatey3 = new ObjectAnimator();
        translatey3 = ObjectAnimator.ofFloat(ivPlay, "translationY", new float[]{-w1, 0F});
        AnimatorSet animSet3 = new AnimatorSet().setDuration(l);
        animSet3.playTogether(new Animator[]{rotate3, translatey3});
        animSet3.start();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // Puts the list into its loading view. Both loadFail and loadSuccess below replace it.
        lvGonglue.loading();
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("sid", App.deviceId);
        params.put("page", page + "");
        http.post(Constance.HTTP_REQUEST_URL + "gongluelist", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The retry button calls loadData again with the current page, so a retry repeats
                // the same request.
                lvGonglue.loadFail(0, "加载失败", "检查网络连接", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    Type types = new TypeToken<List<GongLue>>() {
                    }.getType();
                    // The reply passes through StringUtil.removeNull before being parsed as a list
                    // of guides, and the result is appended to the shared list.
                    listGonglu.addAll((List<GongLue>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types));
                    // The size check is on the whole list, so on this first load it is empty only
                    // when the server returned no guides.
                    if (listGonglu.size() == 0) {
                        lvGonglue.loadFail(0, "暂无数据", "稍后再试", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        lvGonglue.loadSuccess();
                        // The adapter is attached only after the first successful page; before
                        // that the list shows the loading or failure view.
                        lvGonglue.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A reply that is no guide list fails as a lost connection does, unless the
                    // views are already unbound.
                    if (lvGonglue != null) {
                        onFailure(e, 0, null);
                    }
                }
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void loadDataMore() {
        // Unlike loadData, this path shows no loading view. Only the RefreshLayout's loading flag
        // tracks it.
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("sid", App.deviceId);
        params.put("page", page + "");
        http.post(Constance.HTTP_REQUEST_URL + "gongluelist", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes the increment from onLoad, so the next pull requests the same page again.
                page--;
                rlGonglueContainer.setLoading(false);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    Type types = new TypeToken<List<GongLue>>() {
                    }.getType();
                    List<GongLue> listGongLues = (List<GongLue>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types);
                    listGonglu.addAll(listGongLues);
                    // An empty page shows a toast and lowers the page number, so the next pull
                    // asks for the same page again. Appending the empty list leaves the data
                    // unchanged.
                    if (listGongLues.size() == 0) {
                        AppUtil.showToastMsg(context, "亲，没有更多攻略了");
                        page--;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Clearing the loading flag lets the RefreshLayout fire onLoad again on the
                    // next pull.
                    rlGonglueContainer.setLoading(false);
                } catch (Exception e) {
                    // A reply that cannot be parsed is handled like a network failure, which also
                    // lowers the page number and clears the loading flag.
                    if (rlGonglueContainer != null) {
                        onFailure(e, 0, null);
                    }
                }
            }
        });
    }

    private void initViews() {
        // The receiver registered here is unregistered in onDestroy, so the two calls stay paired
        // over the activity's life.
        IntentFilter f = new IntentFilter();
        f.addAction("play_gonglue");
        f.addAction("pause_gonglue");
        rlGonglueContainer.setChildView(lvGonglue);
        registerReceiver(receiver, f);
        // The adapter gets the same list and map instances this class mutates, so changes become
        // visible to it after notifyDataSetChanged.
        adapter = new AdapterGonglue(context, listGonglu, Constance.width, urlMap);
        // The page must be set before loadData reads it for the first request.
        page = 1;
        loadData();
        startTingshuoService();
        // Sends the first message; handleMessage keeps the loop going from here on.
        handler.sendEmptyMessage(1);//开始更新进度条
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        addListeners();
    }

    /**
     * 开启听说服务
     */
    private void startTingshuoService() {
        // An implicit action limited to this package by setPackage. The service is both started
        // and bound, and stopTingshuoService later unbinds and stops it with a matching intent.
        Intent intent = new Intent("cn.com.alrelio.zenmerix.service.tingshuoPlay");
        intent.setPackage(getPackageName());
        startService(intent);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 ends the progress loop; otherwise the handler would keep reposting
        // after the activity is gone.
        handler.removeMessages(1);
        if (tingShuoPlayBinder != null) {
            // Playback is stopped through the binder before the service itself is unbound and
            // stopped.
            tingShuoPlayBinder.stop();
        }
        stopTingshuoService();
        unregisterReceiver(receiver);
    }

    /**
     * 关闭听说服务
     */
    private void stopTingshuoService() {
        Intent intent = new Intent("cn.com.alrelio.zenmerix.service.tingshuoPlay");
        unbindService(conn);
        intent.setPackage(getPackageName());
        stopService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tingShuoPlayBinder != null) {
            // Control state 0 hides the bar, 1 shows it folded and 2 shows it fanned out. Play
            // state 1 shows the stop icon and 2 the play icon; other play states leave the icon as
            // it was.
            int controlState = tingShuoPlayBinder.getControlState();
            int state = tingShuoPlayBinder.getState();
            if (controlState == 0) {
                rlControl.setVisibility(View.GONE);
            } else {
                rlControl.setVisibility(View.VISIBLE);
                if (controlState == 1) {
                    cpGonglue.setTag(null);
                    closeControl(0);
                } else {
                    cpGonglue.setTag("close");
                    openControl(0);
                }
            }
            if (state == 1) {
                ivPlay.setTag("close");
                ivPlay.setImageResource(R.drawable.iv_gonglue_control_stop);
            } else if (state == 2) {
                ivPlay.setTag(null);
                ivPlay.setImageResource(R.drawable.iv_gonglue_control_play);
            }
            String url = tingShuoPlayBinder.getUrl();
            // urlMap keeps the entry only for play states 1 and 3. Example: state 3 keeps the row
            // marked without changing the icon, while state 2 removes the mark.
            if (url != null && (state == 1 || state == 3)) {
                urlMap.put("url", url);
                adapter.notifyDataSetChanged();
            }
            if (state != 1 && state != 3) {
                urlMap.remove("url");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int initView() {
        // Returns the layout for this screen, whose views the BindView fields above refer to.
        return R.layout.activity_gonglue;
    }


}
