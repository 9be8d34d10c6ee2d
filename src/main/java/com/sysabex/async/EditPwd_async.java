/*
 * Resets the password of the account with the given mobile number. doInBackground posts
 * user_Mobile and user_Pwd and returns the raw reply. onPostExecute picks one of three outcomes
 * from the trimmed text: "ok" opens the login screen and closes this one, "fail" shows a generic
 * toast, and any other text is shown to the user as it stands.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.logon.LoginActivity;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditPwd_async extends AsyncTask<Void, Void, String> {

    Activity ac;
    String user_Mobile;
    String user_Pwd;
    String Guid;
    String result;

    public EditPwd_async(Activity ac,  String user_Mobile, String user_Pwd) {
        super();
        this.ac = ac;
        this.user_Mobile = user_Mobile;
        this.user_Pwd = user_Pwd;
    }


    @Override
    protected String doInBackground(Void... param) {
        String url = Constants.EDITPWD;
        JSONParser jpaser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_Mobile", user_Mobile));
        params.add(new BasicNameValuePair("user_Pwd", user_Pwd));
        String json = jpaser.makeHttpRequest(url, "POST", params);

        // Left unfiltered so that a server message other than "ok" or "fail" can be shown to the
        // user.
        return json;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if ("ok".equals(result.trim())) {
            // The login screen is started before finish, so the user lands there instead of on the
            // previous screen.
            Tools.startActivity(ac, LoginActivity.class);
            ac.finish();
        } else if ("fail".equals(result.trim())) {
            Tools.showToast(ac, "提交失败");
        } else {
            // Any other reply is used as the toast text, so a server-supplied message reaches the
            // user directly.
            Tools.showToast(ac, result);
        }
    }
}
