/*
 * Edits the logged-in member's delivery address stored in the local database. It loads any saved
 * address into the form, checks the input on confirm, then inserts or updates the record for the
 * member's jym and closes with result code 4. A logged-in member is expected when the screen
 * opens, because both onCreate and saveAddress read the member's jym.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Address;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.MD5;
import cn.com.zenmerix.brief.R;

public class ActivityBuyAddress extends BaseActivity {
    @BindView(R.id.iv_buy_address_back)
    ImageView iv_back;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_detailed_address)
    EditText etDetailAddress;
    private Address address;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_tel)
    EditText etTel;

    @Override
    protected int initView() {
        return R.layout.activity_buy_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // address stays null when nothing is saved for this jym, and initViews then leaves the
        // fields empty.
        address = DBUtil.getBuyAdd(DBUtil.getLoginMeber().getJym());
        initViews();
    }

    private void initViews() {
        if (address != null) {
            etAddress.setText(address.getCity());
            etDetailAddress.setText(address.getAddress());
            etName.setText(address.getName());
            etTel.setText(address.getTel());
        }
    }

    @OnClick({R.id.iv_buy_address_back, R.id.tv_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_buy_address_back:
                finish();
                break;
            case R.id.tv_confirm:
                // saveAddress sets result code 4 and closes the screen only when the address is saved.
                saveAddress();
                break;
        }
    }

    private void saveAddress() {
        String name = etName.getText().toString();
        String tel = etTel.getText().toString();
        // This local string hides the address field; it holds the city or area text that is stored
        // through setCity.
        String address = etAddress.getText().toString();
        String detailAddress = etDetailAddress.getText().toString();
        // All four fields must be non-empty and the phone must pass MD5.isMobileNum. Otherwise one
        // message is shown and the screen stays open.
        if (name.equals("") || !MD5.isMobileNum(tel) || address.equals("") || detailAddress.equals("")) {
            App.showSingleton("收货地址不完整或手机号不存在");
        } else {
            Member member = DBUtil.getLoginMeber();
            Address add = new Address();
            add.setAddress(detailAddress);
            add.setCity(address);
            add.setTel(tel);
            add.setJym(member.getJym());
            add.setName(name);
            // Inserts when no address exists yet for this jym and updates the existing one
            // otherwise.
            if (DBUtil.getBuyAdd(member.getJym()) == null)
                DBUtil.saveBuyAdd(add);
            else
                DBUtil.updateBuyAdd(add);
            App.showSingleton("保存成功");
            setResult(4);
            finish();
        }
    }

}
