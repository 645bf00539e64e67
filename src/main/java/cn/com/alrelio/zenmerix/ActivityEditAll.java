/*
 * Order-entry screen that reads a merchant, a product (either a ProductSpecal or a ProInfo1) and
 * an integer type from the launching Intent, then sets up the layout for that type and keeps the
 * displayed order total in step with count, stay length and the discount checkbox. onCreate fills
 * the discount labels and calls initViews, which picks one of four init methods; each one
 * registers listeners that call countTotalMoney. Date picks go out to ActivitySelectDate and come
 * back through onActivityResult into selectDate, which also updates the day count for type 1.
 * Tapping commit runs orderConfirm, which copies the form into fields, validates them through
 * beforePost and posts the order. The amount sent is parsed back from the tvSum text, so its
 * "订单金额:¥ " prefix must match what countTotalMoney writes.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MerInfo;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.OrderParam;
import cn.com.alrelio.zenmerix.po.ProInfo1;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.po.Production1;
import cn.com.alrelio.zenmerix.po.YouhHuiInfo;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.alrelio.zenmerix.util.MD5;
import cn.com.alrelio.zenmerix.util.NetWorkHelper;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.CountRelativeLayout;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ActivityEditAll extends BaseActivity {
	@BindView(R.id.tv_all_title_name)
	TextView tvTitle;												//toolbar的标题文字
	@BindView(R.id.tv_name)
	TextView tvName;												//商品的标题
	@BindView(R.id.tv_my_lubi)
	TextView tvMyLubi;												//我的小鹿币
	@BindView(R.id.tv_yh_price)
	TextView tvYhPrice;												//优惠价格
	@BindView(R.id.iv_line1)
	ImageView ivLine1;												//第一条线
	@BindView(R.id.tv_desc)
	TextView tvDesc;												//商品描述
	@BindView(R.id.tv_desc2)
	TextView tvDecs2;												//商品优惠信息提示
	@BindView(R.id.tv_price)
	TextView tvPrice;												//商品价格
	@BindView(R.id.iv_line2)
	ImageView ivLine2;												//第二条线
	@BindView(R.id.tv_start_edit)
	TextView tvStart;												//入住日期
	@BindView(R.id.tv_day_num_text)
	TextView tvDayNumText;											//入住天数评估
	@BindView(R.id.tv_day_num)
	TextView tvDayNum;												//住宿天数的计算
	@BindView(R.id.rl_day_num_edit)
	RelativeLayout rlDayNumEdit;									//住宿天数的布局
	@BindView(R.id.rl_edit_num)
	RelativeLayout rlEidtNum;

	@BindView(R.id.tv_end_edit)
	TextView tvEndEdit;
	@BindView(R.id.cb_yh)
	CheckBox cbyh;
	@BindView(R.id.tv_visitor_title)
	TextView tvVisitorTitle;										//游客标题
	@BindView(R.id.tv_end_select_date)
	TextView tvEndSelectDate;										//离开日期
	@BindView(R.id.et_name)
	EditText etName;
	@BindView(R.id.tv_edit_num)
	TextView tvEditNum;
	@BindView(R.id.tv_start_select_date)
	TextView tvStartSelect;
	@BindView(R.id.lt_sfz)
	LinearLayout ltSfz;
	@BindView(R.id.et_sfz)
	EditText etSfz;
	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.crl)
	CountRelativeLayout crl;
	@BindView(R.id.iv_line3)
	ImageView ivLine3;
	@BindView(R.id.tv_edit_num_text)
	TextView tvEditNumText;
	@BindView(R.id.rl_start_edit)
	RelativeLayout rlStart;
	@BindView(R.id.rl_end_edit)
	RelativeLayout rlEndEdit;
	@BindView(R.id.rl_select_youhui_item)
	RelativeLayout rlSelectYouHui;
	@BindView(R.id.tv_sum)
	TextView tvSum;
	@BindView(R.id.tv_commit)
	TextView tvCommit;
	@BindView(R.id.tv_tool_left)
	ImageView ivBack;
	/**
	 * Receives the start-date view text in orderConfirm; beforePost compares it with the "请选择"
	 * placeholder.
	 */
	private String date = "";								//选择的日期
	/**
	 * Set only by selectDate for type 1 and used by orderConfirm for money_total; countTotalMoney
	 * declares its own local of the same name and reads tvDayNum instead.
	 */
	private int dayNum = 1;									//住宿的天数
	private String liveDay = "";							//入住日期
	private String leftDay = "";							//离开日期
	/**
	 * The two request codes tell onActivityResult and selectDate whether the start or the end view
	 * receives the picked date.
	 */
	private int REQUEST_CODE_DATE1 = 78;					//入住请求的请求码
	private int REQUEST_CODE_DATE2 = 79;					//离开请求的请求码

	private Merchant1 merchant;	//商家信息
	Production1 production;									//产品1信息
	ProInfo1 proInfo;										//票务住宿信息
	ProductSpecal prosp;									//购物向导餐饮pojo
	List<YouhHuiInfo> list;									//优惠信息列表pojo
	MerInfo merInfo;
	/**
	 * Read from the "type" extra with default 0; values 1 to 4 choose the layout, the beforePost
	 * branch and which product object supplies id and price, while any other value leaves the
	 * views as inflated.
	 */
	int type;
	
	//参数
	private String sfz;
	/**
	 * These values are copied from the views at the start of orderConfirm and read by beforePost
	 * and the request, so beforePost must only run after that copy.
	 */
	private String count;
	private String tel;
	private String name;
	private String dayToDay;
	private Double sum;
	
	/**
	 * Preferences file "mimi", holding "jym" and "isWeiXin"; it is cleared entirely whenever the
	 * account is logged out.
	 */
	SharedPreferences sp;
	/**
	 * Last response parsed from saveTicketorder.
	 */
	OrderParam op;

	//商品优惠后的单价
	double priceY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText("填写订单");
		tvTitle.setCompoundDrawables(null, null, null, null);
		tvTitle.setCompoundDrawablePadding(0);
		tvTitle.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		merchant = (Merchant1) getIntent().getSerializableExtra("m");		//商家信息
		type = getIntent().getIntExtra("type", 0);							//产品的类型

		// The "proInfo" extra can hold either product type; instanceof decides whether prosp or
		// proInfo is set, the other stays null, and later code picks the price source by which one
		// is non-null.
		Serializable proInfoExtra = getIntent().getSerializableExtra("proInfo");
		if(proInfoExtra instanceof ProductSpecal ){
			prosp = (ProductSpecal) getIntent().getSerializableExtra("proInfo");		//商品信息
		}else if(proInfoExtra instanceof ProInfo1){
			proInfo = (ProInfo1) getIntent().getSerializableExtra("proInfo");
		}
		merInfo = (MerInfo) getIntent().getSerializableExtra("merInfo");
		sp = getSharedPreferences("mimi", Context.MODE_PRIVATE);
		// With a ProInfo1, shangCi starts at coupon_max and the discount label shows coupon_max
		// only for a logged-in member; with a ProductSpecal the discount label is ¥0 and nothing
		// shown later changes it for types 2 and 4.
		if(proInfo != null){
			shangCi = proInfo.getCoupon_max();
			if (DBUtil.getLoginMeber() == null){
				tvMyLubi.setText("我的鹿币:¥0");
				tvYhPrice.setText("¥0");
			}else{
				tvMyLubi.setText("我的鹿币:¥" + DBUtil.getLoginMeber().getDiscountquan());
				tvYhPrice.setText("¥" + proInfo.getCoupon_max());
			}
		}else{
			tvYhPrice.setText("¥0");
			if (DBUtil.getLoginMeber() == null){
				tvMyLubi.setText("我的鹿币:¥0");
			}else{
				tvMyLubi.setText("我的鹿币:¥" + DBUtil.getLoginMeber().getDiscountquan());
			}
		}
		// Must run after the discount label is filled, because the init methods compute the first
		// total from tvYhPrice.
		initViews(type);
	}
	
	/**
	 * Last discount amount the ticket count listener accepted; when the member cannot cover a new
	 * count, the label falls back to this value.
	 */
	int shangCi = 0;
	/**
	 * 计算总金额
	 */
	private void countTotalMoney(){
		// Recomputes the total from view text, not from fields: price from proInfo, or prosp if
		// that is set; discount from tvYhPrice; count from tvEditNum (empty counts as 1); days
		// from tvDayNum (empty counts as 0). The discount is subtracted once per order, only when
		// the checkbox is checked, and 0 days means no day multiplier. Example: price 200, count
		// 2, 3 days, discount 10 checked gives 2*200*3-10 = 1190.
		float singlePrice;													//单个商品的价钱
		float yhPrice;														//单个鹿币优惠一次抵用券的价钱
		float totalMoney;													//总价钱数
		int num;															//选中个数或份数
		int dayNum;															//选中的天数
		
		singlePrice = 0;
		if(merInfo != null){
		}
		if(proInfo != null){
			singlePrice = (float) proInfo.getPrice();
		}
		if(prosp != null){
			singlePrice = (float) prosp.getPrice();
		}
		// The label must be "¥" followed by a number, otherwise Float.valueOf throws a
		// NumberFormatException.
		yhPrice = Float.valueOf(tvYhPrice.getText().toString().replace("¥", ""));
		num = Integer.valueOf(tvEditNum.getText().toString().equals("")?"1":tvEditNum.getText().toString());
		dayNum = Integer.valueOf(tvDayNum.getText().toString().equals("")?"0":tvDayNum.getText().toString());
		if(cbyh.isChecked()){
			if(dayNum == 0){
				totalMoney = (num * singlePrice) - yhPrice;
			}else{
				totalMoney = (num * singlePrice)*dayNum - yhPrice;
			}
		}else{
			if(dayNum == 0){
				totalMoney = singlePrice * num;
			}else{
				totalMoney = (num * singlePrice)*dayNum;
			}
		}
		// For type 1 the shown total stays 0 until both dates give a positive stay, and beforePost
		// then rejects the zero amount.
		if(type == 1){
			if(dayNum == 0){
				tvSum.setText("订单金额:¥ 0");
			}else{
				// parseTo rounds to two decimals, and the double is appended as is, so 1190 shows
				// as "1190.0".
				tvSum.setText("订单金额:¥ " + parseTo(totalMoney));
			}
		}else{
			tvSum.setText("订单金额:¥ " + parseTo(totalMoney));
		}
	}
	
	@OnClick({R.id.tv_tool_left,R.id.tv_commit,R.id.tv_start_select_date,R.id.tv_end_select_date,R.id.rl_select_youhui_item})
	public void OnClick(View v){
		if(v.getId() == R.id.tv_tool_left){
			this.finish();
		}else if(v.getId() == R.id.tv_commit){
			orderConfirm();
		}else if(v.getId() == R.id.tv_start_select_date){
			Intent it = new Intent(this,ActivitySelectDate.class);
			if (proInfo != null){
				it.putExtra("timeLeng", proInfo.getPre_day() + 60);
				it.putExtra("beforeDay", proInfo.getPre_day());
			}else{
				it.putExtra("beforeDay", 0);
				it.putExtra("timeLeng", 60);
			}
			startActivityForResult(it, REQUEST_CODE_DATE1);
		}else if(v.getId() == R.id.tv_end_select_date){
			Intent it = new Intent(this,ActivitySelectDate.class);
			// Both branches below put timeLeng again under the same key, which replaces this 7.
			it.putExtra("timeLeng", 7);
			if (proInfo != null){
				it.putExtra("timeLeng", proInfo.getPre_day() + 60);
				it.putExtra("beforeDay", proInfo.getPre_day());
			}else{
				it.putExtra("beforeDay", 0);
				it.putExtra("timeLeng", 60);
			}
			startActivityForResult(it, REQUEST_CODE_DATE2);
		}else if(v.getId() == R.id.rl_select_youhui_item){
			// Tapping the row only toggles the checkbox; the checkbox listener set by the init
			// method recomputes the total.
			if(cbyh.isChecked()){
				cbyh.setChecked(false);
			}else{
				cbyh.setChecked(true);
			}
		}
	}
	
	/**
	 * 设置住宿界面view
	 */
	private void initZhuSuView(){
		// Type 1 layout: shows a room count, hides the ID row, and starts the day count at 0, so
		// no amount appears until both dates give a positive stay.
		tvName.setText(proInfo.getName());
		tvEditNumText.setText("间数：");
		tvEditNum.setText("" + crl.getCount());
		tvStart.setText("入住日期");
		tvEndEdit.setText("离开日期");
		ltSfz.setVisibility(View.GONE);
		tvDesc.setText(proInfo.getDesc_());
		tvDecs2.setText("节假日提前一周预订");
		NumberFormat format = new DecimalFormat("#");
		tvPrice.setText("¥" + format.format(proInfo.getPrice()) + "/间/晚");
		// Multiplying by 0.0 makes the first text read "订单金额:¥ 0.0" before any date is picked.
		tvSum.setText("订单金额:¥ " + proInfo.getPrice() * 0.0);
		tvDayNum.setText("0");
		crl.setOnCountListener(new CountRelativeLayout.OnCountListener() {
			@Override
			public void onCountListener(int count) {
				tvEditNum.setText(crl.getCount());
				countTotalMoney();
			}
		});
		cbyh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Setting the state the box already has does not fire the listener again, so this
				// does not loop.
				cbyh.setChecked(isChecked);
				countTotalMoney();
			}
		});
	}
	
	/**
	 * 设置票务界面view
	 */
	private void initTicketView(){
		// Type 3 layout: hides the end-date and day rows, and its first total is one unit's price
		// minus the discount label.
		tvName.setText(proInfo.getName());
		tvDesc.setText(proInfo.getDesc_());
		tvDecs2.setText("节假日提前一周预订");
		NumberFormat format = new DecimalFormat("#");
		tvPrice.setText("¥" + format.format(proInfo.getPrice()) + "/人");
		tvSum.setText("订单金额:¥ " + parseTo(proInfo.getPrice() - Double.valueOf(tvYhPrice.getText().toString().replace("¥", ""))));
		tvStart.setText("出游时间");
		tvVisitorTitle.setText("出游人");
		rlEndEdit.setVisibility(View.GONE);
		tvEditNumText.setText("数量：");
		tvEditNum.setText("" + crl.getCount());
		rlDayNumEdit.setVisibility(View.GONE);
		crl.setOnCountListener(new CountRelativeLayout.OnCountListener() {
			
			@Override
			public void onCountListener(int count) {
				tvEditNum.setText("" + crl.getCount());
				// Discount grows with count; coupon_max 5 and count 3 give 15. If the member's
				// discountquan is lower, for example 12, the label keeps the previous shangCi
				// value and a toast is shown.
				int totalLubi = proInfo.getCoupon_max() * count;
				if (DBUtil.getLoginMeber() == null){
					tvYhPrice.setText("¥0");
				}else{
					if (totalLubi > DBUtil.getLoginMeber().getDiscountquan()){
						tvYhPrice.setText("¥" + shangCi);
						App.showSingleton("小鹿币不够了");
					}else{
						tvYhPrice.setText("¥" + totalLubi);
						shangCi = totalLubi;
					}
				}
				// Recomputed after the label changes, because countTotalMoney reads the discount
				// from the label.
				countTotalMoney();
			}
		});
		cbyh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				cbyh.setChecked(isChecked);
				countTotalMoney();
			}
		});
	}
	
	
	/**
	 * 设置交通view
	 */
	private void initJiaotongView(){
		// Type 2 layout from prosp: only the start-date row and the portion count remain, and the
		// first total is one portion minus the discount label.
		tvName.setText(prosp.getName());
		tvDesc.setText("套餐预订方便优惠");
		tvDecs2.setText("节假日提前一周预订");
		NumberFormat format = new DecimalFormat("#");
		tvPrice.setText("¥" + format.format(prosp.getPrice()) + "/份");
		tvEditNumText.setText("份数：");
		tvEditNum.setText(crl.getCount());
		tvSum.setText("订单金额:¥ " + parseTo(prosp.getPrice() - Double.valueOf(tvYhPrice.getText().toString().replace("¥", ""))));
		tvStart.setText("出发时间");
		tvVisitorTitle.setText("预订人：");
		rlEndEdit.setVisibility(View.GONE);
		rlDayNumEdit.setVisibility(View.GONE);
		tvStartSelect.setClickable(true);
		crl.setOnCountListener(new CountRelativeLayout.OnCountListener() {
			@Override
			public void onCountListener(int count) {
				tvEditNum.setText(crl.getCount());
				countTotalMoney();
			}
		});
		cbyh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				cbyh.setChecked(isChecked);
				countTotalMoney();
			}
		});
	}
	
	/**
	 * 设置购物向导view
	 */
	private void initGuiderView(){
		// Type 4 layout from prosp: count, date and ID rows are all hidden, so the order uses
		// crl's current count with no date, and beforePost for type 4 checks only phone, name and
		// total.
		tvName.setText(prosp.getName());
		tvDesc.setText(prosp.getDesc_());
		tvDecs2.setText("节假日提前一周预订");
		NumberFormat format = new DecimalFormat("#");
		tvPrice.setText("¥" + format.format(prosp.getPrice()) + "/张");
		tvSum.setText("订单金额:¥ " + parseTo(prosp.getPrice() - Double.valueOf(tvYhPrice.getText().toString().replace("¥", ""))));
		tvVisitorTitle.setText("预订人");
		ltSfz.setVisibility(View.GONE);
		rlDayNumEdit.setVisibility(View.GONE);
		rlEidtNum.setVisibility(View.GONE);
		rlEndEdit.setVisibility(View.GONE);
		rlStart.setVisibility(View.GONE);
		crl.setOnCountListener(new CountRelativeLayout.OnCountListener() {
			@Override
			public void onCountListener(int count) {
				countTotalMoney();
			}
		});
		cbyh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				cbyh.setChecked(isChecked);
				countTotalMoney();
			}
		});
	}
	
	/**
	 * Any type other than 1 to 4 adjusts no views and registers no listeners.
	 */
	private void initViews(int type){
		switch (type) {
		case 1:
			initZhuSuView();
			break;
		case 2:
			initJiaotongView();
			break;
		case 3:
			initTicketView();
			break;
		case 4:
			initGuiderView();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int initView() {
		return R.layout.activity_edit_all;
	}
	
	/**
	 * new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below 2.675,
	 * rounds half-up to 2.67, not 2.68.
	 */
	private double parseTo(double sum){
		BigDecimal bp = new BigDecimal(sum).setScale(2, BigDecimal.ROUND_HALF_UP);
		return bp.doubleValue();
	}
	

	/**
	 * 获取会员信息，账号失效或串号时退出登录
	 */
	private void getPersonInfo(){
		// Posts the stored jym to getMemberInfo and runs asynchronously; orderConfirm does not
		// wait for it, so the order request can go out before this check ends.
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("jym", sp.getString("jym", ""));
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "getMemberInfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A 500 error logs the member out: the local member is quit, preferences are
				// cleared and a MyEvent with the same code used elsewhere in this class is posted.
				if(errorNo == 500){
					DBUtil.quit(ActivityEditAll.this, DBUtil.getLoginMeber());
					sp.edit().clear().commit();
					EventBus.getDefault().post(new MyEvent(2147483645));
				}else{
					App.showSingleton("获取数据失败");
				}
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// A body of "0" is handled the same way as the 500 error; otherwise the body
					// is parsed as a Member and stored.
					if(StringUtil.removeNull(t).equals("0")){
						DBUtil.quit(ActivityEditAll.this, DBUtil.getLoginMeber());
						sp.edit().clear().commit();
						EventBus.getDefault().post(new MyEvent(2147483645));
					}else{
						 Type type = new TypeToken<Member>() {  
				         }.getType();  
				         Member member = (Member) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), type);
				         if (member != null){
				             DBUtil.updateMeber(member);
				             // "123" is only the default for a missing key, so the jym comparison
				             // is skipped when none is stored; a stored jym different from the
				             // server's logs the member out.
				             if(!sp.getString("jym", "123").equals("123")){
				            	 if(!sp.getString("jym", "123").equals(member.getJym())){//串号
										DBUtil.quit(ActivityEditAll.this, member);
										sp.edit().clear().commit();
										EventBus.getDefault().post(new MyEvent(2147483645));
				            	 }
				             }
				         }
					}
				} catch (Exception e) {}
			}
			
		});
	}
	
	/**
	 * Returns 1 to let the order go on, or 0 after showing a toast. Each type first tests all its
	 * required fields together and reports the first failing one in a fixed order; the phone
	 * format is checked only after that.
	 */
	private int beforePost(int type){
		switch (type) {
			case 1:
				// Type 1 needs count, phone, name, start date, a positive day count and a non-zero
				// total; dayToDay holds the tvDayNum text.
				if(count.equals("0") || tel.equals("") || name.equals("") || date.equals("请选择") || Integer.valueOf(dayToDay) == 0 || Double.valueOf(sum) == 0){
					if(tel.equals("")){
						AppUtil.showToastMsg(context, "手机号不能为空");
						return 0;
					}else if(name.equals("")){
						AppUtil.showToastMsg(context, "姓名不能为空");
						return 0;
					}else if(date.equals("请选择")){
						AppUtil.showToastMsg(context, "日期不能为空");
						return 0;
					}else if(Integer.valueOf(dayToDay) == 0){
						AppUtil.showToastMsg(context, "入住天数不能为空");
						return 0;
					}else if(Double.valueOf(sum) == 0){
						AppUtil.showToastMsg(context, "付款金额不能为0");
						return 0;
					}
					break;
				}
				// Phone format is checked by MD5.isMobileNum; a failure makes the commit view
				// clickable again.
				if(!MD5.isMobileNum(tel)){
					AppUtil.showToastMsg(context, "无效的手机号码");
					tvCommit.setClickable(true);
					return 0;
				}
				break;

			case 2:
				// Types 2 and 3 test the ID length of 18 before any other field.
				if(sfz.length() != 18){
					AppUtil.showToastMsg(context, "身份证位数错误");
					return 0;
				}
				if(count.equals("0") || tel.equals("") || name.equals("") || date.equals("请选择") || Double.valueOf(sum) == 0 || "".equals(sfz)){
					if(tel.equals("")){
						AppUtil.showToastMsg(context, "电话号码不能为空");
						return 0;
					}else if(name.equals("")){
						AppUtil.showToastMsg(context, "姓名不能为空");
						return 0;
					}else if(Double.valueOf(sum) == 0){
						AppUtil.showToastMsg(context, "付款金额不能为0");
						return 0;
					}else if(date.equals("请选择")){
						AppUtil.showToastMsg(context, "日期不能为空");
						return 0;
					}else if("".equals(sfz)){
						AppUtil.showToastMsg(context, "身份证号码不能为空");
						return 0;
					}
					break;
				}
				if(!MD5.isMobileNum(tel)){
					AppUtil.showToastMsg(context, "无效的手机号码");
					tvCommit.setClickable(true);
					return 0;
				}
				break;
			case 3:
				if(sfz.length() != 18){
					AppUtil.showToastMsg(context, "身份证位数错误");
					return 0;
				}
				if(count.equals("0") || tel.equals("") || "".equals(sfz) || name.equals("") || date.equals("请选择") || Double.valueOf(sum) == 0){
					if(tel.equals("")){
						AppUtil.showToastMsg(context, "手机号码不能为空");
						return 0;
					}else if("".equals(sfz)){
						AppUtil.showToastMsg(context, "身份证号码不能为空");
						return 0;
					}else if(name.equals("")){
						AppUtil.showToastMsg(context, "姓名不能为空");
						return 0;
					}else if(Double.valueOf(sum) == 0){
						AppUtil.showToastMsg(context, "付款金额不能为0");
						return 0;
					}else if(date.equals("请选择")){
						AppUtil.showToastMsg(context, "日期不能为空");
						return 0;
					}
					break;
				}
				if(!MD5.isMobileNum(tel)){
					AppUtil.showToastMsg(context, "无效的手机号码");
					tvCommit.setClickable(true);
					return 0;
				}
				break;
			case 4:
				// Type 4 needs no count, date or ID.
				if(tel.equals("") || name.equals("") || Double.valueOf(sum) == 0){
					if(tel.equals("")){
						AppUtil.showToastMsg(context, "电话号码不能为空");
						return 0;
					}else if(name.equals("")){
						AppUtil.showToastMsg(context, "姓名不能为空");
						return 0;
					}else if(Double.valueOf(sum) == 0){
						AppUtil.showToastMsg(context, "付款金额不能为0");
						return 0;
					}
					break;
				}
				if (!MD5.isMobileNum(tel)) {
					AppUtil.showToastMsg(context, "无效的手机号码");
					tvCommit.setClickable(true);
					return 0;
				}
				break;
		}
		return 1;
	}
	
	/**
	 * 提交订单
	 */
	private void orderConfirm(){
		// The order goes out only when the network is up; the member check starts in the
		// background, then the form is copied into fields and validated before anything is sent.
		if(!NetWorkHelper.isNetWorkAvailble(this)){
			App.showSingleton("网络不可用无法支付");
			return;
		}
		if(DBUtil.getLoginMeber() != null && DBUtil.getLoginMeber().getJym() != null){
			getPersonInfo();
		}
		sfz = etSfz.getText().toString();
		count = crl.getCount();
		tel = etPhone.getText().toString();
		name = etName.getText().toString();
		// Parsing works only while this prefix matches exactly what countTotalMoney and the init
		// methods write.
		sum = Double.valueOf(tvSum.getText().toString().replace("订单金额:¥ ", ""));
		date = tvStartSelect.getText().toString();
		dayToDay = tvDayNum.getText().toString();
		int result = beforePost(type);
		if(result != 0){
		}else{
			return ;
		}
		// The spinner cannot be cancelled by the user; both request callbacks close it.
		final ProgressDialog pbarDialog = new ProgressDialog(this);
		pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pbarDialog.setCancelable(false);
		pbarDialog.setMessage("提交订单...");
		pbarDialog.show();
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		// With a logged-in member that has a jym, the tel comes from the form when "isWeiXin" is
		// true, otherwise from the member record; without one, the form tel is sent with an empty
		// jym.
		if(DBUtil.getLoginMeber()!=null && DBUtil.getLoginMeber().getJym() !=null){
			if(sp.getBoolean("isWeiXin", false)){
				params.put("tel", tel);
				params.put("jym",DBUtil.getLoginMeber().getJym());
			}else{
				params.put("tel",DBUtil.getLoginMeber().getTel());
				params.put("jym", DBUtil.getLoginMeber().getJym());
			}
		}else{
			params.put("tel", tel);
			params.put("jym", "");
		}
		params.put("address", "");//地址
		// proid comes from prosp for types 2 and 4 and from proInfo for types 1 and 3, matching
		// the object each init method reads.
		if(type != 1 && type != 3){
			params.put("proid", "" + prosp.getId());
		}else {
			params.put("proid", "" + proInfo.getId());
		}
		// Referral ids come from the first cookie record; both are 0 when the list is null or
		// empty or its tjmember is 0.
		if (DBUtil.getCookie() == null || DBUtil.getCookie().size() == 0 || DBUtil.getCookie().get(0).getTjmember() == 0){
			params.put("tjmember", "" + 0);
			params.put("tjuser", "" + 0);
		}else{
			params.put("tjmember", "" + DBUtil.getCookie().get(0).getTjmember());
			params.put("tjuser", "" + DBUtil.getCookie().get(0).getTjuser());
		}
		params.put("amount", "" + count);
		params.put("sfz", sfz);
		if(date.trim().equals("请选择")){
			params.put("use_date", "");
		}else{
			params.put("use_date", date);
		}
		params.put("name", name);
		// money_total is the list price before discount: for type 1 price * count * dayNum, so
		// price 200, count "2" and dayNum 3 give "1200.0"; other types leave out the days.
		if(type == 1){
			params.put("money_total", "" + (proInfo.getPrice())* Double.valueOf(count) *dayNum);//原价总额
		}else if(type == 3){
			params.put("money_total", "" +(proInfo.getPrice())* Double.valueOf(count));
		}else{
			params.put("money_total", "" +(prosp.getPrice())* Double.valueOf(count));
		}
		// money_pay is the total shown on screen, with the discount already applied.
		params.put("money_pay", tvSum.getText().toString().replace("订单金额:¥ ", ""));//实付款总额
		http.post(Constance.HTTP_REQUEST_URL_BIZ + "saveTicketorder", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				try {
					pbarDialog.cancel();
					tvCommit.setClickable(true);
				} catch (Exception e) {}
			}
			@Override
			public void onSuccess(Object t) {
				try {
					pbarDialog.cancel();
					super.onSuccess(t);
					tvCommit.setClickable(true);
					op = JsonUtil.getObject(StringUtil.removeNull(t),
							OrderParam.class);
					// A false flag shows a retry toast; on success, when no member with a jym was
					// logged in, the returned member and its jym are saved and the event is
					// posted.
					if(!op.getFlag()){
						AppUtil.showToastMsg(context, "订单提交失败，请重试");
					}else{
						if(DBUtil.getLoginMeber() == null || DBUtil.getLoginMeber().getJym() == null){
							DBUtil.updateMeber(op.getMember());
							sp.edit().putString("jym", op.getMember().getJym()).commit();
							EventBus.getDefault().post(new MyEvent(2147483645));
						}
					}
				} catch (Exception e) {
				}
			}
			
		});
	}
	
	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param smdate
	 *            较小的时间
	 * @param bdate
	 *            较大的时间
	 * @return 相差天数
	 */
	public static int daysBetween(String smdate, String bdate) {
		// Parses both strings as yyyy-MM-dd in the default time zone, divides the millisecond
		// difference by 86,400,000 and truncates, so the 5th to the 8th of one month gives 3.
		// Unpadded text such as the one built in selectDate still parses. Unparsable input, such
		// as "请选择", makes the method return 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		int days = 0;
		try {
			cal.setTime(sdf.parse(smdate));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(bdate));
			long time2 = cal.getTimeInMillis();
			long between_days = (time2 - time1) / (1000 * 3600 * 24);
			days = Integer.parseInt(String.valueOf(between_days));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	private void selectDate(Calendar local , int flag){
		if(flag == REQUEST_CODE_DATE1){
			// Calendar.MONTH counts from zero, hence + 1; the text is built without zero padding.
			tvStartSelect.setText(local.get(Calendar.YEAR) + "-" + (local.get(Calendar.MONTH) + 1) + "-" + (local.get(Calendar.DATE)));
		}else if(flag == REQUEST_CODE_DATE2){
			tvEndSelectDate.setText(local.get(Calendar.YEAR) + "-" + (local.get(Calendar.MONTH) + 1) + "-" + (local.get(Calendar.DATE)));
		}
		// Only visible date rows are read; an empty text stops here without updating the total.
		if(rlStart.getVisibility() != View.GONE){
			liveDay = tvStartSelect.getText().toString();
			if ("".equals(liveDay)) {
				return;
			}
		}
		if(rlEndEdit.getVisibility() != View.GONE){
			leftDay = tvEndSelectDate.getText().toString();
			if ("".equals(leftDay)) {
				return;
			}
		}
		// When both rows are visible and the end is not after the start, the date not just picked
		// is reset to "请选择", so the newer choice wins; the toast is skipped when both views end up
		// as placeholders.
		if(rlEndEdit.getVisibility() != View.GONE && rlStart.getVisibility() != View.GONE){
			if(!tvEndSelectDate.getText().toString().equals("请选择") && daysBetween(liveDay,leftDay)<=0
					&& !tvStartSelect.getText().toString().equals("请选择") && daysBetween(liveDay,leftDay)<=0){
				if(flag == REQUEST_CODE_DATE1){
					tvEndSelectDate.setText("请选择");
				}
				if(flag == REQUEST_CODE_DATE2){
					tvStartSelect.setText("请选择");
				}
				if(tvEndSelectDate.getText().equals("请选择") && tvStartSelect.getText().toString().equals("请选择")){
				}else{
					App.showSingleton("离开日期必须大于入住日期");
				}
			}
		}
		// For type 1 the stay length becomes daysBetween, or 0 when it is not positive or a date
		// is still the placeholder; dayNum gets the same value for money_total.
		if(type == 1){
			if(daysBetween(liveDay,leftDay)<=0){
				tvDayNum.setText("0");
				dayNum = Integer.valueOf(tvDayNum.getText().toString());
			}else{
				tvDayNum.setText("" + daysBetween(liveDay,leftDay));
				dayNum = Integer.valueOf(tvDayNum.getText().toString());
			}
		}
		countTotalMoney();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int reponseCode, Intent data) {
		super.onActivityResult(requestCode, reponseCode, data);
		// Only result code 34 is accepted; the picked Calendar comes from the "pickedDate" extra,
		// and the request code decides which view it fills.
		if(requestCode == REQUEST_CODE_DATE1 && reponseCode == 34){
			Calendar  local = (Calendar) data.getExtras().get("pickedDate");
			selectDate(local,REQUEST_CODE_DATE1);
		}else if(requestCode == REQUEST_CODE_DATE2 && reponseCode == 34){
			Calendar local = (Calendar) data.getExtras().get("pickedDate");
			selectDate(local,REQUEST_CODE_DATE2);
		}
	}
}
