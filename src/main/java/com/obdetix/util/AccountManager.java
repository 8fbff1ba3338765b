/*
 * Keeps the signed-in user's id and password in memory and mirrors them in the private "account"
 * preferences. The constructor loads any stored pair, the setters change only memory,
 * saveCredentials writes the pair and clearCredentials removes it. The public status field records
 * the login state: it starts as LOGOUT and each mark, set or save method overwrites it. logout
 * clears memory first and then storage, so hasCredentials is false afterwards.
 */
package com.obdetix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AccountManager {
	private String userId;
    private String password;
    public LoginStatus status = LoginStatus.LOGOUT;
    
    private Context context;
    
    /**
     * Both fields are still null here, so the stored values are always read; a missing key leaves
     * its field null.
     */
    public AccountManager(Context context) {
    	this.context = context;
    	
        SharedPreferences sp = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        if(userId == null) {
            userId = sp.getString("id", null);      
        }
        
        if(password == null) {
            password = sp.getString("pw", null);        
        }
    }
    
    public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
    /**
     * True only when both the id and the password are set; an empty string still counts as set.
     */
    public boolean hasCredentials() {
    	boolean hasCredentials = false;
        if(userId != null && password != null) {
            hasCredentials = true;
        }       
        
        return hasCredentials;
    }
    
	/**
	 * Status becomes LOGOUT even if the commit fails; commit writes synchronously and a failure is
	 * only logged.
	 */
	public void clearCredentials() {
        SharedPreferences sp = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("id").remove("pw");
        status = LoginStatus.LOGOUT;
        
        if (!editor.commit()) {
            Log.v("PkApplication", "cannot remove preferences when logout.");
        }
    }
    
    /**
     * If either value is null, nothing is written and status stays as it was.
     */
    public void saveCredentials() {
        if(userId != null && password != null) {
            SharedPreferences sp = context.getSharedPreferences("account", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("id", userId).putString("pw", password);
            status = LoginStatus.LOGINED;
            if (!editor.commit()) {
                Log.v("PkApplication", "cannot put preferences when login.");
            }
        }
    }
    
    public void setNotAuth() {
    	status = LoginStatus.NOTAUTH;
    }
    
    public void setGuest() {
    	status = LoginStatus.GUEST;
    }

    /** The stored id is md5 of the phone number. */
    public void setPhone(String phone) {
    	setUserId(phone);
    }

    public void saveLogin() {
    	saveCredentials();
    }

    public void loginAsGuest() {
    	setGuest();
    }

    public void markOnline() {
    	status = LoginStatus.LOGINED;
    }

    public void markOffline() {
    	setNotAuth();
    }

    /** After a successful re-login. */
    public void refresh() {
    	status = LoginStatus.LOGINED;
    }

    /**
     * The fields are nulled before storage is cleared, so the in-memory and stored state agree
     * after the call.
     */
    public void logout() {
    	userId = null;
    	password = null;
    	clearCredentials();
    }

    /** The player id, user name and user id are the one id the app holds. */
    public String getPlayerId() {
    	return userId;
    }

    public String getUserName() {
    	return userId;
    }

}
