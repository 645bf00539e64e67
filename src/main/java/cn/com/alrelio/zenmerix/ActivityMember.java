/*
 * Shows another member's profile. The member arrives as JSON in the "member" intent extra, and
 * onCreate then requests that member's image list from the server. initViews fills the avatar, the
 * horizontal photo strip and the text fields only after the list arrives and parses, so a failed
 * request leaves the profile blank apart from a toast. Empty or missing text fields show a
 * placeholder, and the birthday string is parsed to show both the date and a year-based age.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ImageUrl;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.HorizontalListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityMember extends BaseActivity {

    @BindView(R.id.iv_member_back)
    ImageView ivBack;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_age)
    TextView tvAge;

    @BindView(R.id.iv_pic)
    ImageView ivPic;

    @BindView(R.id.tv_person_signature)
    TextView tvSignature;

    @BindView(R.id.tv_sex)
    TextView tvSex;

    @BindView(R.id.tv_person_area)
    TextView tvArea;

    @BindView(R.id.tv_person_birthday)
    TextView tvBirthday;

    @BindView(R.id.hzLv)
    HorizontalListView hzLv;

    /**
     * Assigned only in the request's success callback. The strip adapter reads it, so initViews
     * must not run before then.
     */
    private List<ImageUrl> imageList;

    private Member member;

    @Override
    @OnClick(R.id.iv_member_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_member_back:
                this.finish();
                break;
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // member must parse here, because loadData reads its id right away.
        member = JsonUtil.getObject(getIntent().getStringExtra("member"), Member.class);
        loadData();
    }

    private void loadData() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("sid", App.deviceId);
        // The request identifies the device by sid and the member by mid.
        params.put("mid", member.getId() + "");
        http.post(Constance.HTTP_REQUEST_URL + "imageList", params, new AjaxCallBack<Object>() {
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                App.showLong("网络连接失败");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Any parsing or view error is swallowed, which leaves the screen unfilled.
                    imageList = JsonUtil.getList(t.toString(), ImageUrl.class);
                    initViews();
                } catch (Exception e) {

                }
            }
        });
    }

    private void initViews() {
        // Image paths from the server are appended to Constance.HTTP_URL.
        ImageLoader.getInstance().displayImage(Constance.HTTP_URL + member.getImgurl(), ivPic, App.normalOption);
        final LayoutInflater inflater = LayoutInflater.from(context);
        hzLv.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a new row is inflated only when no old one is offered, but
                // the image is loaded again for every position.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.linearlayout_lvtu, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_lvtu);
                ImageLoader.getInstance().displayImage(Constance.HTTP_URL + imageList.get(position).getImg(), imageView, App.normalOption);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                // The strip never looks items up, so the id and item values are fixed.
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // One cell per image returned by the server.
                return imageList.size();
            }
        });
        // Each text field falls back to the placeholder when its value is null or empty.
        if (member.getName() != null && !member.getName().equals(""))
            tvName.setText(member.getName());
        else tvName.setText("未设置");
        if (member.getSex() != null && !member.getSex().equals("")) tvSex.setText(member.getSex());
        else tvSex.setText("未设置");
        if (member.getQianming() != null && !member.getQianming().equals(""))
            tvSignature.setText(member.getQianming());
        else tvSignature.setText("未设置");
        if (member.getArea() != null && !member.getArea().equals("")) tvArea.setText(member.getArea());
        else tvArea.setText("未设置");
        // When a birthday is present nothing is set here; the date is filled in below only if
        // parsing succeeds. An empty birthday keeps the placeholder, because the parse then throws
        // a ParseException that is caught.
        if (member.getBirthday() != null && !member.getBirthday().equals("")) ;
        else tvBirthday.setText("未设置");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = df.parse(member.getBirthday());
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(new Date());
            // The age is the difference of calendar years alone. For example, a birth year ten
            // before the current one shows 10 whether or not this year's birthday has passed.
            tvAge.setText("" + (cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR)));
            // Calendar.MONTH counts from 0, hence the +1. Month and day are not zero-padded, so
            // the fourth month's fifth day shows as year-4-5.
            tvBirthday.setText(cal1.get(Calendar.YEAR) + "-" + (cal1.get(Calendar.MONTH) + 1) + "-" + (cal1.get(Calendar.DATE)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
