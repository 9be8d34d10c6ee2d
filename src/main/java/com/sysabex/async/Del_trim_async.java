/*
 * Deletes a car-cleaning bill identified by clearCar_Guid and style. The raw server reply goes to
 * onPostExecute without any change. A toast appears only when the trimmed reply is "ok".
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Del_trim_async extends AsyncTask<Void, Void, String> {
    String clearCar_Guid;
    String style;
    Activity ac;
    public Del_trim_async(String clearCar_Guid, String style, Activity ac) {
        super();
        this.clearCar_Guid = clearCar_Guid;
        this.style = style;
        this.ac = ac;
    }

    @Override
    protected String doInBackground(Void... param) {
        String url = Constants.DELCLEARBILL;
        JSONParser jpaser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("clearCar_Guid", clearCar_Guid));
        // style is sent alongside the guid, so the server receives both values to select the bill.
        params.add(new BasicNameValuePair("style", style));
        String json = jpaser.makeHttpRequest(url, "POST", params);
        // Unlike the other delete tasks, this one returns the reply as-is instead of reducing it
        // to "ok" or "fail".
        return json;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Any reply other than "ok" gives the user no feedback at all.
        if ("ok".equals(result.trim())) {
            Tools.showToast(ac, "删除成功");
        }

    }
}
