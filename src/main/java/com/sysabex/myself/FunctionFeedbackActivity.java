/*
 * Collects free-text feedback and sends it, together with the stored user id, through
 * FeedBack_async. init_UI binds the views, gives the back button its own listener, and makes this
 * activity the click handler for btn_ok only. onClick trims the input and starts the task only
 * when text remains; otherwise it shows a toast.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.FeedBack_async;
import com.sysabex.until.Tools;

/**
 * 意见反馈界面
 * 
 */
public class FunctionFeedbackActivity extends Activity implements
        android.view.View.OnClickListener
{

    private EditText assessEditText;
    private Button btn_ok;
    private LinearLayout lineBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_feedback);
        init_UI();

    }

    public void init_UI()
    {
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        assessEditText = (EditText) findViewById(R.id.assessEditText);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        txt_title.setText(R.string.feedback);
        lineBar = (LinearLayout) findViewById(R.id.lineBar);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {

        // An identity check is enough here, because btn_ok is the only view that uses this
        // activity as its listener.
        if (v == btn_ok)
        {
            // Trimming makes whitespace-only input count as empty. For example, "   " has length 0
            // after trimming and leads to the toast.
            if(assessEditText.getText().toString().trim().length()>0){
            // The user id is read from PREF_KEY_USERID at click time, so it reflects whatever
            // login state is stored at that moment.
            FeedBack_async feedBack_async = new FeedBack_async(assessEditText
                    .getText().toString().trim(), Tools.getPreference(this,
                    "PREF_KEY_USERID"), FunctionFeedbackActivity.this);
            feedBack_async.execute();
            }else {
                Tools.showToast(this, "请输入意见");
            }
        }
    }
}
