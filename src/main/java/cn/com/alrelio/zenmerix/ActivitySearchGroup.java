/*
 * Searches groups by the typed name: the name is posted to "tuanlist". When the reply parses to a
 * non-empty list of TuanInfo, the raw reply string is handed back to the caller as the "tourlist"
 * extra with result code 100, and the screen closes. One progress dialog, built in onCreate, is
 * shown for each search and dismissed by the request callbacks.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.TuanInfo;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

import java.util.List;

public class ActivitySearchGroup extends BaseActivity {
    @BindView(R.id.iv_search_group_back)
    ImageView ivBack;
    @BindView(R.id.iv_search_group)
    ImageView ivSearch;
    @BindView(R.id.et_search_name)
    EditText etGroupName;
    /**
     * Created once and reused for every search; it cannot be cancelled, so it stays up until a
     * callback dismisses it.
     */
    private ProgressDialog pbarDialog;

    @Override
    protected int initView() {
        return R.layout.activity_search_gruop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pbarDialog = new ProgressDialog(this);
        pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pbarDialog.setCancelable(false);
        pbarDialog.setMessage("查找中...");
    }

    @Override
    @OnClick
            (
                    {
                            R.id.iv_search_group_back,
                            R.id.iv_search_group
                    }
            )
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_group_back:
                finish();
                break;
            case R.id.iv_search_group:
                searchGroup();
                break;
        }
    }

    private void searchGroup() {
        String name = etGroupName.getText().toString();
        // Only the exact empty string is refused; the text is not trimmed, so a name of spaces is
        // sent.
        if (name.equals("")) {
            App.showSingleton("输入不能为空");
        } else {
            pbarDialog.show();
            BaseHttp http = new BaseHttp();
            AjaxParams params = new AjaxParams();
            params.put("sid", App.deviceId);
            params.put("name", name);
            http.post(Constance.HTTP_REQUEST_URL + "tuanlist", params, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A failed request only dismisses the dialog and shows no message.
                    pbarDialog.dismiss();
                }

                ;

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    try {
                        // Parsed only to check that something was found; the caller still receives
                        // the unparsed reply string.
                        List<TuanInfo> tuanInfos = JsonUtil.getList(t.toString(), TuanInfo.class);
                        // A reply that is no list, such as an error page, counts as nothing found.
                        if (tuanInfos == null || tuanInfos.size() == 0) {
                            App.showSingleton("亲，未查找到，换个关键字试试！");
                        } else {
                            // The launching intent is reused as the result, so any extras the
                            // caller sent come back along with "tourlist".
                            Intent intent = getIntent();
                            intent.putExtra("tourlist", t.toString());
                            // The caller must look for result code 100, which differs from
                            // RESULT_OK.
                            setResult(100, intent);
                            finish();
                        }
                        // Still runs after finish(), which returns at once, so the dialog is
                        // dismissed both when results are returned and when nothing was found.
                        pbarDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });

        }
    }
}
