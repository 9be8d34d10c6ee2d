package com.sysabex.myself;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sysabex.Constants;
import com.sysabex.stub.server.StubServer;
import com.sysabex.until.Tools;

/** A new user in the server's users table, logged in as the app stores it. */
public class TestUsers {
	public static String login(StubServer server, String name, String phone) throws Exception {
		String guid = server.newGuid();
		synchronized (server) {
			server.table("users").put(new JSONObject().put("Guid", guid).put("t_User_LoginId", phone)
					.put("t_User_LoginName", phone).put("t_User_Mobile", phone).put("t_User_Pwd", "123456")
					.put("t_User_RealName", name).put("t_User_Sex", "男").put("t_User_Pic", "u" + guid + ".png")
					.put("t_Commity_Guid", "").put("t_Commity_ParkNum", "").put("t_Commity_Name", "")
					.put("ParkName", "").put("children", "是"));
		}
		logout();
		Constants.isLoginFlag = true;
		Tools.savePreference(RuntimeEnvironment.getApplication(), "PREF_KEY_USERID", guid);
		return guid;
	}

	/** Logged out, with the picture loader the app's start sets up. */
	public static void logout() {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		Constants.isLoginFlag = false;
		Tools.savePreference(RuntimeEnvironment.getApplication(), "PREF_KEY_USERID", "");
	}
}
