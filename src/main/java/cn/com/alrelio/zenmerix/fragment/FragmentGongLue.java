/*
 * Shows a paged list of guide items loaded from an HTTP endpoint and drives audio playback through
 * a started and bound TingShuoPlayService. initViews registers a receiver for the "play_gonglue"
 * and "pause_gonglue" broadcasts, builds the adapter over the shared listGonglu and urlMap, loads
 * page 1, starts and binds the service, and begins a 500 ms progress poll. urlMap holds the
 * playing url under the key "url", which the adapter receives, so every playback change refreshes
 * the adapter. Tags on ivPlay and cpGonglue record whether playback runs and whether the button
 * fan is open. onResume rebuilds that UI state from the binder, and onDestroy undoes each
 * registration.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.ActivityGonglueDetail;
import cn.com.alrelio.zenmerix.adapter.AdapterGonglue;
import cn.com.alrelio.zenmerix.base.App;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Until onServiceConnected fires, tingShuoPlayBinder is null and every binder-guarded action is a
 * no-op.
 */
public class FragmentGongLue extends Fragment {
    /**
     * The same view is also assigned by findViews, which runs before ButterKnife.bind, so both
     * assignments resolve to the same id.
     */
    @BindView(R.id.rl_gonglue_control_play)
    RelativeLayout rlControl;

    SuperListView lvGonglue;
    View view;
    RefreshLayout rlGonglueContainer;
    private AdapterGonglue adapter;
    /**
     * The page number sent to the server. initViews sets it to 1 before the first load, onLoad
     * increments it before loadDataMore, and it is decremented on a failed or empty page so the
     * next pull asks for the same page again.
     */
    private int page;

    CircleProgressBar cpGonglue;
    ImageView ivBack, ivPlay, ivClose, ivResume;
    //重复播放和当前播放的url
    private Map<String, String> urlMap = new HashMap<>();
    /**
     * This same instance is handed to the adapter; both loads append to it and item clicks index
     * it by list position.
     */
    private List<GongLue> listGonglu = new ArrayList<>();
    /**
     * Set only when an EventBus event with id 1 pauses playback, so that an id 0 event resumes
     * only what this fragment itself paused.
     */
    private Boolean isResume = false;
    /**
     * Each message reschedules itself with what = 1 every 500 ms, copying the binder's progress
     * into the circular bar; the loop starts in initViews and ends only when onDestroy removes
     * what = 1 messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (tingShuoPlayBinder != null) {
                int progress = tingShuoPlayBinder.getProgress();
                cpGonglue.setProgress(progress);
            }
            sendEmptyMessageDelayed(1, 500);
        }
    };

    /**
     * Captures the binder so the rest of the fragment can call into the playback service.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            tingShuoPlayBinder = (TingShuoPlayService.TingShuoPlayBinder) service;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied against
        // container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_gonglue, null);
        findViews();
        // Besides binding fields, this wires the four @OnClick ids to onClick, so findViews must
        // have run first only for the non-annotated fields.
        ButterKnife.bind(this, view);
        initViews();
        addListeners();
        // Paired with the unregister in onDestroy; onEventMainThread receives MyEvent on the main
        // thread.
        EventBus.getDefault().register(this);
        return view;
    }

    private void findViews() {
        lvGonglue = (SuperListView) view.findViewById(R.id.lv_gonglue);
        rlControl = (RelativeLayout) view.findViewById(R.id.rl_gonglue_control_play);
        rlGonglueContainer = (RefreshLayout) view.findViewById(R.id.rl_gonglue_contain);

        ivBack = (ImageView) view.findViewById(R.id.iv_gonglue_back);
        ivPlay = (ImageView) view.findViewById(R.id.iv_gonglue_control_play);
        ivClose = (ImageView) view.findViewById(R.id.iv_gonglue_control_close);
        ivResume = (ImageView) view.findViewById(R.id.iv_gonglue_control_resume);
        cpGonglue = (CircleProgressBar) view.findViewById(R.id.cp_gonglue_control);
    }


    @Subscribe
    public void onEventMainThread(MyEvent e) {
        // Pausing reuses onClick(ivPlay), which toggles by ivPlay's tag; the tag is "close" while
        // playing, so this call pauses and isResume remembers it.
        if (e.getId() == 1) {   //全部关闭了
            if (tingShuoPlayBinder.isPlaying()) {
                onClick(ivPlay);
                isResume = true;
            }
        } else if (e.getId() == 0) {
            // Runs only if the id 1 branch paused playback; onClick sees the now-null tag and
            // plays again.
            if (isResume) {
                isResume = false;
                onClick(ivPlay);
            }
        }
    }

    /**
     * Back finishes the host activity, and the three player buttons act only once the binder is
     * connected.
     */
    @OnClick({R.id.iv_gonglue_back, R.id.iv_gonglue_control_play, R.id.iv_gonglue_control_close, R.id.iv_gonglue_control_resume})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gonglue_back:
                getActivity().finish();
                break;
            case R.id.iv_gonglue_control_play:
                if (tingShuoPlayBinder != null) {
                    // A non-null tag means audio is playing, so true is passed to pause. Example:
                    // tag null gives playOrClose(false), the current url is stored, the tag
                    // becomes "close" and the stop icon is shown.
                    tingShuoPlayBinder.playOrClose(v.getTag() != null);
                    if (v.getTag() == null) {
                        urlMap.put("url", tingShuoPlayBinder.getUrl());
                        v.setTag("close");
                        ivPlay.setImageResource(R.drawable.iv_gonglue_control_stop);
                    } else {
                        urlMap.clear();
                        v.setTag(null);
                        ivPlay.setImageResource(R.drawable.iv_gonglue_control_play);
                    }
                    // Rows re-render against the updated urlMap, marking or unmarking the playing
                    // item.
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_gonglue_control_resume:
                if (tingShuoPlayBinder != null) {
                    // Asks the service to restart the current audio.
                    tingShuoPlayBinder.restart();
                }
                break;
            case R.id.iv_gonglue_control_close:
                if (tingShuoPlayBinder != null) {
                    // Hides the panel, stops audio, and records control state 0 so a later
                    // onResume keeps it hidden; it also resets the fan tag, collapses the buttons
                    // and clears the playing url.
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


    private void addListeners() {
        rlGonglueContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request, and loadDataMore rolls it back when the
                // request fails or returns nothing.
                page++;
                loadDataMore();
            }
        });
        rlGonglueContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only dismisses the indicator; no data is reloaded.
                rlGonglueContainer.setRefreshing(false);
            }
        });
        lvGonglue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is serialized to JSON with an explicit GongLue type and passed
                // to ActivityGonglueDetail as the "strGonglue" extra.
                Type type = new TypeToken<GongLue>() {
                }.getType();
                Intent intent = new Intent(getActivity(), ActivityGonglueDetail.class);
                String strGonglue = JsonUtil.toJsonString(listGonglu.get(position), type);
                intent.putExtra("strGonglue", strGonglue);
                startActivity(intent);
            }
        });

        cpGonglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means the button fan is collapsed, so a click expands it and records
                // control state 2. Otherwise the click collapses it and records state 1, matching
                // the states onResume reads back.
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
     * 打开ivClose,ivResume,ivPlay
     *
     * @param duration
     */
    private void openControl(long duration) {
        // Both offsets are converted from dp to pixels: w1 for 80 dp and w2 for 50 dp.
        int w1 = DensityUtil.dip2px(getActivity(), 80);
        int w2 = DensityUtil.dip2px(getActivity(), 50);


        ObjectAnimator anim1 = new ObjectAnimator();
        // ivClose spins three turns (1080 degrees) while sliding right by w1.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(ivClose, "rotation", 0f, 360 * 3);
        ObjectAnimator translate = ObjectAnimator.ofFloat(ivClose, "translationX", 0f, w1);
        AnimatorSet animSet1 = new AnimatorSet().setDuration(duration);
        animSet1.playTogether(rotate, translate);
        animSet1.start();

        ObjectAnimator anim2 = new ObjectAnimator();
        // ivResume spins while moving diagonally, right by w2 and up by w2.
        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(ivResume, "rotation", 0f, 360 * 3);
        ObjectAnimator translatex2 = ObjectAnimator.ofFloat(ivResume, "translationX", 0f, w2);
        ObjectAnimator translatey2 = ObjectAnimator.ofFloat(ivResume, "translationY", 0f, -w2);
        AnimatorSet animSet2 = new AnimatorSet().setDuration(duration);
        animSet2.playTogether(rotate2, translatex2, translatey2);
        animSet2.start();

        ObjectAnimator anim3 = new ObjectAnimator();
        // ivPlay spins while rising by w1; the three sets run in parallel over the same duration,
        // and a duration of 0 snaps the buttons straight to their open positions.
        ObjectAnimator rotate3 = ObjectAnimator.ofFloat(ivPlay, "rotation", 0f, 360 * 3);
        ObjectAnimator translatey3 = ObjectAnimator.ofFloat(ivPlay, "translationY", 0f, -w1);
        AnimatorSet animSet3 = new AnimatorSet().setDuration(duration);
        animSet3.playTogether(rotate3, translatey3);
        animSet3.start();

    }

    /**
     * 关闭ivClose,ivResume,ivPlay
     *
     * @param duration
     */
    private void closeControl(long duration) {
        // The exact reverse of openControl: each button unwinds from 1080 degrees and returns from
        // its offset to translation 0, with 0 duration snapping it closed.
        int w1 = DensityUtil.dip2px(getActivity(), 80);
        int w2 = DensityUtil.dip2px(getActivity(), 50);

        ObjectAnimator anim1 = new ObjectAnimator();
        ObjectAnimator rotate = ObjectAnimator.ofFloat(ivClose, "rotation", (3 * 360f), 0f);
        ObjectAnimator translate = ObjectAnimator.ofFloat(ivClose, "translationX", w1, 0f);
        AnimatorSet animSet1 = new AnimatorSet().setDuration(duration);
        animSet1.playTogether(rotate, translate);
        animSet1.start();

        ObjectAnimator anim2 = new ObjectAnimator();
        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(ivResume, "rotation", (3 * 360f), 0f);
        ObjectAnimator translatex2 = ObjectAnimator.ofFloat(ivResume, "translationX", w2, 0f);
        ObjectAnimator translatey2 = ObjectAnimator.ofFloat(ivResume, "translationY", -w2, 0f);
        AnimatorSet animSet2 = new AnimatorSet().setDuration(duration);
        animSet2.playTogether(rotate2, translatex2, translatey2);
        animSet2.start();

        ObjectAnimator anim3 = new ObjectAnimator();
        ObjectAnimator rotate3 = ObjectAnimator.ofFloat(ivPlay, "rotation", (3 * 360f), 0f);
        ObjectAnimator translatey3 = ObjectAnimator.ofFloat(ivPlay, "translationY", -w1, 0f);
        AnimatorSet animSet3 = new AnimatorSet().setDuration(duration);
        animSet3.playTogether(rotate3, translatey3);
        animSet3.start();
    }

    /**
     * Assigned in onServiceConnected; remains null until the asynchronous bind completes.
     */
    private TingShuoPlayService.TingShuoPlayBinder tingShuoPlayBinder;

    private void loadData() {
        // Shows the list's loading state before the first request for the current page.
        lvGonglue.loading();

        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();

        // Each request sends the device id as "sid" and the page number as a string to the
        // "gongluelist" endpoint.
        params.put("sid", App.deviceId);
        params.put("page", "" + page);
        http.post(Constance.HTTP_REQUEST_URL + "gongluelist", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the list shows an error view whose retry button calls loadData again
                // with the same page.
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
                    // The response is passed through StringUtil.removeNull and parsed with Gson
                    // into a list of GongLue, which is appended to the shared list.
                    listGonglu.addAll((List<GongLue>) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), types));
                    // The total list size after appending is checked, so the "no data" view with
                    // retry appears only when nothing has been loaded at all.
                    if (listGonglu.size() == 0) {
                        lvGonglue.loadFail(0, "暂无数据", "稍后再试", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        lvGonglue.loadSuccess();
                        // The adapter is attached only after the first non-empty load; the list
                        // has no adapter before that.
                        lvGonglue.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void loadDataMore() {

        // page has already been incremented by onLoad when this runs.
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();

        params.put("sid", App.deviceId);
        params.put("page", "" + page);
        http.post(Constance.HTTP_REQUEST_URL + "gongluelist", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Rolls back the increment from onLoad, so that after a failed request for page 2
                // the page returns to 1 and the next pull asks for page 2 again.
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
                    // An empty page leaves the list unchanged, shows a toast and rolls the page
                    // back; the loading indicator is cleared in both the empty and the non-empty
                    // case.
                    if (listGongLues.size() == 0) {
                        AppUtil.showToastMsg(getActivity(), "亲，没有更多攻略了");
                        page--;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    rlGonglueContainer.setLoading(false);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 进行的状态改变的监听
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "play_gonglue" shows the panel, plays the given url, marks ivPlay as playing,
            // records control state 1 (icon form) and stores the url for the adapter.
            // "pause_gonglue" pauses just as the play button does and resets ivPlay's icon and
            // tag.
            String action = intent.getAction();
            if (action.equals("play_gonglue")) {
                if (tingShuoPlayBinder != null) {
                    String url = intent.getStringExtra("url");
                    rlControl.setVisibility(View.VISIBLE);
                    tingShuoPlayBinder.play(url);
                    ivPlay.setTag("close");
                    ivPlay.setImageResource(R.drawable.iv_gonglue_control_stop);
                    tingShuoPlayBinder.setControlState(1);
                    urlMap.put("url", url);
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals("pause_gonglue")) {
                if (tingShuoPlayBinder != null) {
                    tingShuoPlayBinder.playOrClose(true);
                    ivPlay.setImageResource(R.drawable.iv_gonglue_control_play);
                    ivPlay.setTag(null);
                }
            }
        }
    };

    private void initViews() {

        IntentFilter f = new IntentFilter();
        f.addAction("play_gonglue");
        f.addAction("pause_gonglue");

        rlGonglueContainer.setChildView(lvGonglue);
        // From API 33, receivers registered at runtime must declare whether they are exported;
        // RECEIVER_NOT_EXPORTED keeps these actions to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, f);
        }
        // The adapter gets the same list and map instances, so later mutations show after
        // notifyDataSetChanged.
        adapter = new AdapterGonglue(getActivity(), listGonglu, Constance.width, urlMap);
        // Must be set before loadData, which sends page in its request.
        page = 1;
        //旅游攻略
        loadData();
        startTingshuoService();
        // Starts the progress poll, which does nothing but reschedule until the binder arrives.
        handler.sendEmptyMessage(1);
    }

    private void startTingshuoService() {
        // The package is set so the action-based intent resolves to this app's service. Starting
        // before binding keeps the service running independently of the binding until stopService.
        Intent intent = new Intent("cn.com.alrelio.zenmerix.service.tingshuoPlay");
        intent.setPackage(getActivity().getPackageName());
        getActivity().startService(intent);
        getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling loop before the fragment goes away.
        handler.removeMessages(1);
        if (tingShuoPlayBinder != null) {
            // Stops playback, then unbinds and stops the service, unregisters the receiver and
            // leaves EventBus, matching each registration made when the view was created.
            tingShuoPlayBinder.stop();
        }
        stopTingshuoService();
        getActivity().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    private void stopTingshuoService() {
        Intent intent = new Intent("cn.com.alrelio.zenmerix.service.tingshuoPlay");
        // Unbinding here pairs with the bindService in startTingshuoService.
        getActivity().unbindService(conn);
        intent.setPackage(getActivity().getPackageName());
        getActivity().stopService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding is asynchronous, so on the first resume the binder is usually still null and
        // nothing is restored.
        if (tingShuoPlayBinder != null) {
            //1.cols 2.myState     0：close 1:图标形式 2：播放暂停面板 3：提示文字形式
            int controlState = tingShuoPlayBinder.getControlState();
            int state = tingShuoPlayBinder.getState();
            // State 0 hides the panel; otherwise the fan is snapped with 0 duration to match the
            // stored state, and the cpGonglue tag is set to agree with its click handler.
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
            // State 1 shows the stop icon with a "close" tag, meaning playing, and state 2 shows
            // the play icon with a null tag; any other state leaves the icon unchanged.
            if (state == 1) {
                ivPlay.setTag("close");
                ivPlay.setImageResource(R.drawable.iv_gonglue_control_stop);

            } else if (state == 2) {
                ivPlay.setTag(null);
                ivPlay.setImageResource(R.drawable.iv_gonglue_control_play);
            }
            String url = tingShuoPlayBinder.getUrl();
            if (url != null) {
                // The url stays marked in the adapter only for states 1 and 3. For example, with
                // state 2 the key is removed below and no row is shown as playing.
                if (state == 1 || state == 3) {
                    urlMap.put("url", url);
                    adapter.notifyDataSetChanged();
                }
            }
            if (state != 1 && state != 3) {
                urlMap.remove("url");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
