/*
 * Shows one shop item chosen by the GUID intent extra and lets the user buy it. init_Data shows a
 * loading bar and starts Get_Integralitem_async. Integralsuccess copies the reply into arrayList,
 * fills the views from the first entry and records the points and money amounts. The buy button
 * asks for confirmation, then passes those amounts, the item guid and the stored user id to
 * Integral__async.
 */
package com.sysabex.integral;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.Get_Integralitem_async;
import com.sysabex.async.Integral__async;
import com.sysabex.bean.IntegralBean;
import com.sysabex.until.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详细信息
 */
public class IntegralItem_Activity extends Activity implements Get_Integralitem_async.OnIntegralGetSuccess{
	/**
	 * Holds the reply's items. Only index 0 is ever shown or bought.
	 */
	private ArrayList<IntegralBean> arrayList;
	public ImageView btn_back;
	public TextView txt_title,txt_tip, txt_name, txt_integral, txt_jine,
			txt_num, txt_explain,btn_img;
	public ImageView img;
	public LinearLayout line_jine,line_jifen;
	LinearLayout lineBar,linearLayout1;
	
	/**
	 * Amounts sent with a purchase. They stay empty until Integralsuccess sets them, and become
	 * "0" when the item has no points or no price.
	 */
	private String str_integral="";//积分
		private String str_jine="";//金额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_integralitem);
		arrayList=new ArrayList<IntegralBean>();
		init_UI();
		init_Data();
	}

	public void init_UI() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("商品详情");
		txt_name = (TextView) findViewById(R.id.txt_name);// 名称
		txt_integral = (TextView) findViewById(R.id.txt_integral);//积分
		txt_jine = (TextView) findViewById(R.id.txt_jine);//金额
		txt_tip = (TextView) findViewById(R.id.txt_tip);//兑换提示（领取方式）
		txt_num = (TextView) findViewById(R.id.txt_num);//商品数量
		txt_explain = (TextView) findViewById(R.id.txt_explain);//商品说明
		line_jine = (LinearLayout) findViewById(R.id.line_jine);//没有金额把这部分去掉
		line_jifen = (LinearLayout) findViewById(R.id.line_jifen);//没有积分把这部分去掉
		lineBar=(LinearLayout)findViewById(R.id.lineBar);//等待
		linearLayout1=(LinearLayout)findViewById(R.id.linearLayout1);
		img = (ImageView) findViewById(R.id.img);//图片
		btn_back=(ImageView)findViewById(R.id.btn_back);
		btn_img = (TextView) findViewById(R.id.btn_img);//购买
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();	
				finish();
			}
		});
		btn_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(IntegralItem_Activity.this)
				.setTitle("提示").setMessage("确定购买？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							public void onClick(
									DialogInterface dialog,
									int which) {
								// Uses the guid of the first loaded item and the amounts recorded
								// in Integralsuccess.
								Integral__async async = new Integral__async(str_integral,str_jine, arrayList.get(
										0).getGuid(), Tools.getPreference(IntegralItem_Activity.this, "PREF_KEY_USERID"),IntegralItem_Activity.this);
								async.execute();
							}
						})
				.setNegativeButton("取消", null).show();
			}
		});
	}

	public void init_Data() {
		// The content block stays hidden until a non-empty reply arrives.
		lineBar.setVisibility(View.VISIBLE);
		linearLayout1.setVisibility(View.GONE);
		Get_Integralitem_async async = new Get_Integralitem_async(getIntent().getStringExtra("GUID"));
		async.execute();
		async.setOnGetIntegralDataListener(this);
	}

	@Override
	public void Integralsuccess(List<IntegralBean> mList) {
		// Cleared first, so a repeated reply cannot leave an older item at index 0.
		arrayList.clear();
		if (mList != null && mList.size() > 0) {
			// The loading bar and the content swap only on a non-empty result. On null or an empty
			// list the loading bar stays visible.
			lineBar.setVisibility(View.GONE);
			linearLayout1.setVisibility(View.VISIBLE);
			for (int i = 0; i < mList.size(); i++) {
				IntegralBean bean = new IntegralBean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_Goods(mList.get(i).getT_Goods());
				bean.setT_Commity_Guid(mList.get(i).getT_Commity_Guid());
				bean.setT_GoodsPic(mList.get(i).getT_GoodsPic());
				bean.setT_Integral(mList.get(i).getT_Integral());
				bean.setT_UserGuid(mList.get(i).getT_UserGuid());
				bean.setRemainNum(mList.get(i).getRemainNum());
				bean.setT_Goods_Describe(mList.get(i).getT_Goods_Describe());
				bean.setT_Money(mList.get(i).getT_Money());
				bean.setT_Goods_Tips(mList.get(i).getT_Goods_Tips());
				arrayList.add(bean);
			}
			// A picture path longer than 32 characters is loaded through the shared ImageLoader. A
			// shorter one hides the image view.
			if (arrayList.get(0).getT_GoodsPic().length()>32) {
				ImageLoader.getInstance().displayImage(arrayList.get(0).getT_GoodsPic(), img);
			}else {
				img.setVisibility(View.GONE);
			}
			// The text "null" or "0" hides the points row and sends 0 with a purchase. Any other
			// value is shown and sent unchanged. The money check below works the same way.
			if (arrayList.get(0).getT_Integral().equals("null")||arrayList.get(0).getT_Integral().equals("0")) {//积分
				line_jifen.setVisibility(View.GONE);
				str_integral="0";
			}else {
				str_integral=arrayList.get(0).getT_Integral();
				txt_integral.setText(arrayList.get(0).getT_Integral());
			}
			// The literal text "null" is shown as an empty field, here and for the remaining
			// count, description and tips below.
			if (arrayList.get(0).getT_Goods().equals("null")) {//名称
				txt_name.setText("");
			}else {
				txt_name.setText(arrayList.get(0).getT_Goods());
			}
			if (arrayList.get(0).getRemainNum().equals("null")) {//剩余数量
				txt_num.setText("");
			}else {
				txt_num.setText(arrayList.get(0).getRemainNum());
			}
			if (arrayList.get(0).getT_Money().equals("null")||arrayList.get(0).getT_Money().equals("0")) {
				line_jine.setVisibility(View.GONE);
				str_jine="0";
			}else {
				str_jine=arrayList.get(0).getT_Money();
				txt_jine.setText(arrayList.get(0).getT_Money());
			}
			if (arrayList.get(0).getT_Goods_Describe().equals("null")) {
				txt_explain.setText("");//商品说明
			}else {
				txt_explain.setText(arrayList.get(0).getT_Goods_Describe());//商品说明
			}
			if (arrayList.get(0).getT_Goods_Tips().equals("null")) {
				txt_tip.setText("");
			}else {
				txt_tip.setText(arrayList.get(0).getT_Goods_Tips());
			}
		}

	}


}
