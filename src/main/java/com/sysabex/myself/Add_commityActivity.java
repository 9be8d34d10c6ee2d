/*
 * Shows a searchable list of communities for the area id from the launching intent and lets the
 * user pick one. Typing in the search box and choosing a style in a pop-up dialog both call
 * initData with the current text and style GUID, which starts Add_commity_async; its success
 * callback copies the results into arrayList and rebinds the list. The style dialog is filled by a
 * separate CommityStyle_async whose callback writes into the ListView that dialog_addlistview
 * creates, so the two are called together. A tap on a community stores its GUID and name in
 * preferences and finishes the activity.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.adapter.Add_commityAdapter;
import com.sysabex.adapter.CommityStyle_Adapter;
import com.sysabex.async.Add_commity_async;
import com.sysabex.async.CommityStyle_async;
import com.sysabex.bean.Add_commityBean;
import com.sysabex.bean.CommityStyle_Bean;
import com.sysabex.until.MarqueTextView;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists communities for the district id passed in the "AREAID" extra, filtered by the typed name and
 * the chosen style GUID. Tapping one saves it to preferences and closes the screen.
 */
public class Add_commityActivity extends Activity implements Add_commity_async.OnGetSuccess,
		TextWatcher, CommityStyle_async.OnCommityStyleGetSuccess {
	private ListView list;
	private Add_commityAdapter adapter;
	private LinearLayout lineBar, line_type, line;
	private RelativeLayout top;
	String areaID;
	private ArrayList<Add_commityBean> arrayList;
	private ArrayList<CommityStyle_Bean> styleList;
	private AutoCompleteTextView myauto = null;
	public AlertDialog dialog;
	ListView listView;
	CommityStyle_Adapter mAdapter;
	MarqueTextView txt_type;
	/**
	 * Style GUID sent with every community query; it starts empty for the first load and is
	 * replaced when a style is picked, so later typing keeps that style filter.
	 */
	String str_GUID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_add_city1);
		// Read before initData, since every community query is built from areaID; it is null if
		// the extra is absent.
		areaID = this.getIntent().getStringExtra("AREAID");
		arrayList = new ArrayList<Add_commityBean>();
		styleList = new ArrayList<CommityStyle_Bean>();
		list = (ListView) this.findViewById(R.id.list);
		init_UI();
		initData("", str_GUID);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position indexes arrayList, the list handed to the adapter in success. The same
				// GUID is stored under both COMMITY_GUID and XIAOQU_ID, and Add_parkActivity reads
				// COMMITY_GUID to choose which parks to load.
				Tools.savePreference(Add_commityActivity.this,
						"COMMITY_GUID", arrayList.get(position).getGuid());
				
				Tools.savePreference(Add_commityActivity.this,
						"XIAOQU_ID", arrayList.get(position).getGuid());
				
				Tools.savePreference(Add_commityActivity.this,
						"COMMITY_NAME", arrayList.get(position).getT_Commity_Name());
				Add_commityActivity.this.finish();
			}
		});
		line_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				init_Data();
				dialog_addlistview();
			}
		});
		txt_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				init_Data();
				dialog_addlistview();
			}
		});

	}

	public void init_UI() {
		ImageView btn_back = (ImageView) this.findViewById(R.id.btn_back);
		TextView txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_type = (MarqueTextView) this.findViewById(R.id.txt_type);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Add_commityActivity.this.onBackPressed();
			}
		});
		txt_title.setText(R.string.add_address);
		lineBar = (LinearLayout) this.findViewById(R.id.lineBar);
		line_type = (LinearLayout) this.findViewById(R.id.line_type);
		line = (LinearLayout) this.findViewById(R.id.line);
		top = (RelativeLayout) this.findViewById(R.id.top);
		top.setVisibility(View.VISIBLE);
		myauto = (AutoCompleteTextView) this.findViewById(R.id.actv);
		myauto.addTextChangedListener(this);
	}

	/**
	 * The str_GUID parameter shadows the field, so each caller decides which style is sent;
	 * lineBar is shown here and handed to the task.
	 */
	public void initData(String str_name, String str_GUID) {
		lineBar.setVisibility(View.VISIBLE);
		Add_commity_async async = new Add_commity_async(areaID, str_name,
				str_GUID, lineBar);
		async.execute();
		async.setOnGetDataListener(this);
	}

	@Override
	public void success(List<Add_commityBean> mList) {
		// Replaces the rows with copies of name, GUID and street; a null result leaves the list
		// empty, and a new adapter is bound either way.
		arrayList.clear();
		if (mList != null) {
			arrayList.clear();
			for (int i = 0; i < mList.size(); i++) {
				Add_commityBean bean = new Add_commityBean();
				bean.setT_Commity_Name(mList.get(i).getT_Commity_Name());
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_Commity_Street(mList.get(i).getT_Commity_Street());
				arrayList.add(bean);
			}
		}
		adapter = new Add_commityAdapter(arrayList, this);
		list.setAdapter(adapter);
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Each edit starts a new query with the trimmed text and the current style, so typing "ab"
		// sends "a" and then "ab"; the list shows whichever result arrives last, because success
		// always clears and rebinds.
		name = myauto.getText().toString().trim();
		initData(name, str_GUID);
	}

	String name;

	public void init_Data() {
		CommityStyle_async async = new CommityStyle_async();
		async.execute();
		async.setOnCommityStyleGetDataListener(this);
	}

	@Override
	public void CommityStylesuccess(List<CommityStyle_Bean> mList) {
		// Row 0 is an all-styles entry carrying the same empty GUID that onCreate first sends, so
		// server styles start at position 1; a null result leaves the dialog list unbound.
		if (mList != null) {
			styleList.clear();
			CommityStyle_Bean style_Bean = new CommityStyle_Bean();
			style_Bean.setGuid("");
			style_Bean.setT_Goods_Style("全部");
			styleList.add(style_Bean);
			for (int i = 0; i < mList.size(); i++) {
				CommityStyle_Bean bean = new CommityStyle_Bean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_Goods_Style(mList.get(i).getT_Goods_Style());
				styleList.add(bean);
			}
			mAdapter = new CommityStyle_Adapter(styleList, this);
			// listView is assigned in dialog_addlistview, which each click handler calls right
			// after init_Data.
			listView.setAdapter(mAdapter);
		}
	}

	public void dialog_addlistview() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.alert_dialog, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Updates the label and the style field, then reloads communities with the current
				// search text before closing the dialog.
				txt_type.setText(styleList.get(position).getT_Goods_Style());
				str_GUID = styleList.get(position).getGuid();
				initData(myauto.getText().toString().trim(), str_GUID);
				dialog.dismiss();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
	}

}
