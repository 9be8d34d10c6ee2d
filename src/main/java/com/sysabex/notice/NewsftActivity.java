/*
 * Shows one news item whose guid arrives in the "News_GUID" extra set by the news list. onCreate
 * finds the views in init_UI, then starts the fetch. onInfoSuccess fills in title, date and
 * content and either hides the picture or loads it with the shared ImageLoader.
 */
package com.sysabex.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.GetNewsItem_async;
import com.sysabex.bean.GetNewsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsftActivity extends Activity implements GetNewsItem_async.UserInfoListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_newsft);		
		init_UI();	
		getNewsView();
	}
	/**
	 * Assigned in init_UI, which runs before the fetch starts, so they are set when onInfoSuccess
	 * fills them.
	 */
	private TextView news_title,news_time,news_content;
	private ImageView news_img;
	public void init_UI(){
		ImageView btn_left = (ImageView) this.findViewById(R.id.btn_back);
		btn_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();		
			}			
		});
		TextView txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("新闻公告");
		news_content = (TextView)findViewById(R.id.news_content);
		news_img = (ImageView)findViewById(R.id.news_img);
		news_time = (TextView)findViewById(R.id.news_time);
		news_title = (TextView)findViewById(R.id.news_title);
	}
	public void getNewsView(){
		GetNewsItem_async async = new GetNewsItem_async(this.getIntent().getStringExtra("News_GUID"));
		async.execute();
		async.setOnUserinfoListener(this);
	}
	@Override
	public void onInfoSuccess(GetNewsBean news) {
		// A null result leaves the views as the layout defines them.
		if(news != null){
			news_content.setText(news.getT_News_Contents());
			news_time.setText(news.getT_News_Date());
			news_title.setText(news.getT_News_Title());
			
			// short picture values carry no image address
			if(news.getT_News_Pic().length()<=32){
				news_img.setVisibility(View.GONE);
			}else{
				ImageLoader.getInstance().displayImage(news.getT_News_Pic(), news_img);
			}
		}
	}
}
