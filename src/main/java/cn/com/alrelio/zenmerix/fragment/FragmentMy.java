/*
 * Builds the member profile screen: name, avatar, a balance line, the order entry and a login or
 * logout button, plus entries for sharing, calling, messages, zone management and help. On
 * creation it reads the "jym" value from the "mimi" preferences and posts it to the getMemberInfo
 * endpoint. A reply updates the member stored through DBUtil, and handler message 1 then redraws
 * the views from that stored member. Clicks that need a member open the login popup when DBUtil
 * holds none. Logging out clears the preferences and posts MyEvent 2147483645, which this
 * fragment's own subscriber answers by fetching member info again.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.ActivityBindCard;
import cn.com.alrelio.zenmerix.ActivityCardInfo;
import cn.com.alrelio.zenmerix.ActivityJihuoZone;
import cn.com.alrelio.zenmerix.ActivityLiuyan;
import cn.com.alrelio.zenmerix.ActivityMyOrder2;
import cn.com.alrelio.zenmerix.ActivityPerson;
import cn.com.alrelio.zenmerix.ActivityShoppingCart;
import cn.com.alrelio.zenmerix.ActivityZoneManger;
import cn.com.alrelio.zenmerix.HelperActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.CircleImageView;
import cn.com.zenmerix.widget.CustomDialog;
import cn.com.zenmerix.widget.CustomStringDialog;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.Calendar;

public class FragmentMy extends Fragment implements View.OnClickListener {
    View contentView;
    LinearLayout ltMyOrder;
    TextView tvOrder;
    TextView tvLubi, tvPurple, tvBtnTuichu;
    RelativeLayout rlShare, rlCall, rlTuCao, rlZoneMb, rlHelp;
    CircleImageView civUser;
    TextView tvUserName;
    TextView tvEdit;
    PopWindowLogin popLogoin;
    SharedPreferences sp;
    Intent intent = null;
    TextView textCopyRight;

    /**
     * Network callbacks touch the views only through message 1, which runs initViews on the looper
     * of the thread that built the fragment; any other what value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initViews();
            }

        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        contentView = inflater.inflate(R.layout.fragment_my, null);
        // findView must run before addListener, because addListener sets listeners on the views
        // that findView looks up.
        findView();
        addListener();
        // Paired with the unregister in onDestroyView, so each new view registers again after the
        // last one unregistered.
        EventBus.getDefault().register(this);
        popLogoin = new PopWindowLogin(getActivity());
        // The preferences must be set before getPersonInfo, because the request reads "jym" from
        // them.
        sp = getActivity().getSharedPreferences("mimi", Context.MODE_PRIVATE);
        // Until the reply or failure arrives, the views show the layout's defaults, because only
        // handler message 1 runs initViews.
        getPersonInfo();
        return contentView;
    }

    private void findView() {

        ltMyOrder = (LinearLayout) contentView.findViewById(R.id.lin_my_order);
        tvOrder = (TextView) contentView.findViewById(R.id.tv_all_order);
        tvLubi = (TextView) contentView.findViewById(R.id.tv_my_lubi);
        tvPurple = (TextView) contentView.findViewById(R.id.tv_purple);
        tvBtnTuichu = (TextView) contentView.findViewById(R.id.btn_tuichu);
        rlShare = (RelativeLayout) contentView
                .findViewById(R.id.rl_share_friends);
        rlCall = (RelativeLayout) contentView.findViewById(R.id.rl_call_me);
        rlTuCao = (RelativeLayout) contentView.findViewById(R.id.rl_tu_cao);
        rlZoneMb = (RelativeLayout) contentView.findViewById(R.id.rl_zone_mb);
        rlHelp = (RelativeLayout) contentView.findViewById(R.id.rl_help);
        civUser = (CircleImageView) contentView
                .findViewById(R.id.iv_user_icon);
        tvUserName = (TextView) contentView.findViewById(R.id.tv_user_name);
        tvEdit = (TextView) contentView.findViewById(R.id.tv_edit);
        textCopyRight = (TextView) contentView.findViewById(R.id.tv_copyright);
        // The year comes from the device clock when the view is created.
        textCopyRight.setText("Copyright © " + Calendar.getInstance().get(Calendar.YEAR));
    }

    private void addListener() {
        rlShare.setOnClickListener(this);
        rlTuCao.setOnClickListener(this);
        rlCall.setOnClickListener(this);
        rlZoneMb.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        civUser.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        tvBtnTuichu.setOnClickListener(this);
        tvPurple.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login-gated cases check DBUtil.getLoginMeber() on every click rather than caching it, so
        // they follow the latest stored member.
        switch (v.getId()) {
            case R.id.tv_edit:
                if (DBUtil.getLoginMeber() == null) {
                    popLogoin.showAsDropDown(civUser);
                } else {
                    goActivityMember();
                }
                break;
            case R.id.tv_all_order:
                if (DBUtil.getLoginMeber() == null) {
                    popLogoin.showAsDropDown(civUser);
                } else {
                    goActivityMyOrder();
                }
                break;
            case R.id.tv_purple:
                // Three outcomes: a member with a card number opens the card details, no member
                // opens the login popup, and a member without a card number is fetched again
                // before choosing a screen.
                if (DBUtil.getLoginMeber() != null && DBUtil.getLoginMeber().getCard_no() != null) {//有紫卡
                    intent = new Intent(getActivity(), ActivityCardInfo.class);//该卡的详细信息
                    getActivity().startActivity(intent);
                } else if (DBUtil.getLoginMeber() == null) {
                    popLogoin.showAsDropDown(civUser);
                } else if (DBUtil.getLoginMeber() != null && DBUtil.getLoginMeber().getCard_no() == null) {//无紫卡

                    // The stored member may be stale, so the server copy decides between binding a
                    // card and showing it.
                    getPersonNewInfo();

                }
                break;
            case R.id.rl_share_friends:
                goShareActivity();
                break;
            case R.id.rl_tu_cao:
                if (DBUtil.getLoginMeber() == null) {
                    popLogoin.showAsDropDown(civUser);
                } else {
                    goActivityLiuyan();
                }
                break;
            case R.id.rl_call_me:
                goActivityCall();
                break;
            case R.id.rl_zone_mb:
                goActivityZoneManger();
                break;
            case R.id.rl_help:
                goActivityHelp();
                break;
            case R.id.btn_tuichu:
                // The label doubles as the login flag. initViews and showQuitDialog set exactly these
                // two strings, so renaming one means changing it in every place.
                if (tvBtnTuichu.getText().equals("退出")) {
                    showQuitDialog(DBUtil.getLoginMeber());
                } else if (tvBtnTuichu.getText().equals("登陆")) {
                    popLogoin.showAsDropDown(civUser);
                }
                break;
        }
    }

    /**
     * Sends the same request as getPersonInfo but navigates instead of redrawing. A "0" reply, a
     * failure or a thrown exception all do nothing, so the click has no visible effect.
     */
    private void getPersonNewInfo() {

        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("jym", sp.getString("jym", ""));
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "getMemberInfo", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            if (!StringUtil.removeNull(t).equals("0")) {
                                Type type = new TypeToken<Member>() {
                                }.getType();
                                Member member = (Member) JsonUtil
                                        .fromJsonToObject(
                                                StringUtil.removeNull(t),
                                                (type));
                                if (member != null) {
                                    DBUtil.updateMeber(member);
                                }
                                // Reads back from DBUtil rather than the parsed object, so if
                                // parsing gave null the previously stored member decides the
                                // screen.
                                if (DBUtil.getLoginMeber().getCard_no() == null) {
                                    Intent intent = new Intent(getActivity(), ActivityBindCard.class);
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), ActivityCardInfo.class);
                                    getActivity().startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                });



    }

    /**
     * The dialog's quit action signs the member out locally and in ShareSDK, then relies on the
     * posted event to redraw the screen.
     */
    private void showQuitDialog(final Member member) {
        new CustomDialog.Builder(getActivity())
                .setTitle(R.string.title_alert)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.quit,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                DBUtil.quit(getActivity(), member);
                                // Clearing removes the stored jym, so the getPersonInfo that the
                                // event triggers sends an empty jym.
                                sp.edit().clear().commit();
                                DBUtil.quit(getActivity(), DBUtil.getLoginMeber());
                                // initSDK has to come before getPlatform, and stopSDK closes the
                                // SDK again once the WeChat authorization has been removed.
                                ShareSDK.initSDK(getActivity());
                                ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
                                ShareSDK.stopSDK(getActivity());
                                // Set at once so the button acts as a login button even before the
                                // refetch redraws the views.
                                tvBtnTuichu.setText("登陆");
                                // This fragment's onEventMainThread receives the event and calls
                                // getPersonInfo, which redraws every field.
                                EventBus.getDefault().post(
                                        new MyEvent(
                                                2147483645));
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();

                            }
                        }).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 matches goActivityMember's startActivityForResult; only result code 123
        // refreshes, and any other result leaves the views as they are.
        if (requestCode == 23 && resultCode == 123) {
            getPersonInfo();
        }
    }

    private void goActivityHelp() {
        Intent intent = new Intent(getActivity(), HelperActivity.class);
        startActivity(intent);
    }

    private void goActivityZoneManger() {
        Intent it = new Intent(getActivity(), ActivityZoneManger.class);
        startActivity(it);
        // Called right after startActivity so the transition applies to that launch.
        getActivity().overridePendingTransition(R.anim.anim_left_slide_in,
                R.anim.photo_dialog_out_anim);



    }

    private void goActivityBuyCar() {
        Intent it = new Intent(getActivity(), ActivityShoppingCart.class);
        startActivity(it);
    }

    /**
     * The dial action sits on the dialog's negative button and dismissal sits on its positive one.
     */
    private void goActivityCall() {
        CustomStringDialog callDialog = new CustomStringDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("你需要拨打400-000-0000")
                .setNegativeButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // ACTION_CALL places the call without showing the dialer, so the app needs
                        // the CALL_PHONE permission when this runs.
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:400-000-0000"));
                        getActivity().startActivity(intent);
                        dialog.dismiss();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        callDialog.show();


    }

    private void goActivityMyOrder() {
        Intent intent = new Intent(getActivity(), ActivityMyOrder2.class);
        startActivity(intent);
    }

    private void goActivityLiuyan() {
        Intent intent = new Intent(getActivity(), ActivityLiuyan.class);
        // Started through the activity, so the result for request code 1 goes to the activity's
        // onActivityResult and not to this fragment's.
        getActivity().startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.photo_dialog_in_anim,
                R.anim.photo_dialog_out_anim);
    }

    /**
     * Builds a one-key share whose title, links and site all point at Constance.HTTP_URL, with a
     * fixed text and a QR image under that host.
     */
    private void goShareActivity() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.app_name));
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(Constance.HTTP_URL);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("小鹿智游:把手机变导游,轻轻松松游遍大江南北");
        // url在微信、微博，Facebook等平台中使用
        oks.setImageUrl(Constance.HTTP_URL + "Appthemes/default/img/ewm.jpg");
        oks.setUrl(Constance.HTTP_URL);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(Constance.HTTP_URL);
        // 启动分享GUI
        oks.show(getActivity());
    }

    private void goActivityMember() {
        Intent intent = new Intent(getActivity(), ActivityPerson.class);
        // Started through the fragment so the result comes back to onActivityResult here with code
        // 23.
        startActivityForResult(intent, 23);
        getActivity().overridePendingTransition(R.anim.anim_left_slide_in,
                R.anim.photo_dialog_out_anim);
    }

    /**
     * Draws the logged-out state when there is no member or the member has no jym, otherwise the
     * member's name, avatar and balance. Any exception is caught and leaves the views partly
     * drawn.
     */
    private void initViews() {
        try {
            Member member = DBUtil.getLoginMeber();
            // A member without a jym is shown as logged out, the same as no member at all.
            if (member == null || member.getJym() == null) {
                tvUserName.setText("未登录");
                ltMyOrder.setVisibility(View.GONE);
                tvLubi.setText("");
                civUser.setImageResource(R.drawable.ic_launcher);
                tvBtnTuichu.setText("登陆");

            } else {
                if (member.getName() != null && !member.getName().equals("")) {
                    tvUserName.setText(member.getName());
                } else {
                    tvUserName.setText("未设置");
                }
                if (member.getImgurl() == null
                        || "".equals(member.getImgurl())) {
                    civUser.setImageResource(R.drawable.ic_launcher);
                } else {
                    BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
                    // Values starting with "http:" are used as they are; anything else is treated
                    // as a path under Constance.HTTP_URL, so "img/a.png" becomes HTTP_URL +
                    // "img/a.png".
                    if (member.getImgurl().startsWith("http:")) {
                        bitmapUtils.display(civUser, member.getImgurl());

                    } else {
                        bitmapUtils.display(civUser, Constance.HTTP_URL
                                + member.getImgurl());
                    }
                }
                tvLubi.setText("鹿币:" + member.getDiscountquan());
                ltMyOrder.setVisibility(View.VISIBLE);
                // This label and the one set above are what onClick compares to pick between
                // logout and login.
                tvBtnTuichu.setText("退出");

            }

        } catch (Exception e) {
        }
    }

    private void goActivityJiehuoZone() {
        Intent intent = new Intent(getActivity(), ActivityJihuoZone.class);
        getActivity().startActivity(intent);

    }

    /**
     * Failure, a "0" reply and a successful parse all end in handler message 1, so the screen is
     * always redrawn from DBUtil; only a null parse result sends no message.
     */
    private void getPersonInfo() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("jym", sp.getString("jym", ""));
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "getMemberInfo", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            // A body of "0" skips parsing and redraws from whatever member DBUtil
                            // already holds.
                            if (StringUtil.removeNull(t).equals("0")) {
                                handler.sendEmptyMessage(1);
                            } else {
                                Type type = new TypeToken<Member>() {
                                }.getType();
                                Member member = (Member) JsonUtil
                                        .fromJsonToObject(
                                                StringUtil.removeNull(t),
                                                (type));
                                if (member != null) {
                                    DBUtil.updateMeber(member);
                                    // a different stored jym means another account: log this one out
                                    if (!sp.getString("jym", "123").equals(
                                            "123")
                                            && !sp.getString("jym", "123")
                                            .equals(member.getJym())) {
                                        DBUtil.quit(getActivity(), member);
                                        ShareSDK.initSDK(getActivity());
                                        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
                                        ShareSDK.stopSDK(getActivity());
                                        EventBus.getDefault().post(
                                                new MyEvent(
                                                        2147483645));
                                        // For example, a stored jym "A1" and a reply jym "B2" log
                                        // out and set false; with no jym stored, the default "123"
                                        // makes the test fail and the flag becomes true.
                                        isSameJym = false;
                                    } else {
                                        isSameJym = true;
                                    }
                                    // Sent after the store update, so initViews reads the member
                                    // just saved.
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Set by getPersonInfo: true when no jym was stored or it matched the reply, false after a
     * logout for a mismatch.
     */
    boolean isSameJym = false;

    /**
     * Only event id 2147483645 has an effect here, refetching member info; the other two ids match
     * but run nothing.
     */
    @Subscribe
    public void onEventMainThread(MyEvent e) {

        if (e.getId() == Constance.BUY_SUCCESS) {
        }
        if (e.getId() == 2147483646) {
        }
        if (e.getId() == 2147483645) {
            getPersonInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the views are gone, so no refetch targets the destroyed views.
        EventBus.getDefault().unregister(this);
    }


}
