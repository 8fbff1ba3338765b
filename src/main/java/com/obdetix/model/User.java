/*
 * Models a user profile as strings, filled from a server JSON object or through setters. Each save
 * method posts a single field to its own update URL through UpdateUserTask, which toasts the
 * outcome; all but deleteAvatar send it with the user's id. No save method changes the local
 * field, so callers update it with the matching setter.
 */
package com.obdetix.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdetix.util.ApiUrls;

public class User implements Serializable {
	/**
	 * Not defaulted in the JSON constructor, so it stays null when "_id" is missing.
	 */
	private String userId;
	private String head;
	private String name;
	private String sex;
	private String signature;
	private String tennisYear;
	private String level;
	private String backhand;
	private String template;
	private String tel;
	private String racket;

	public User() {

	};

	/**
	 * Strings other than userId start as "". Only JSONException is caught, which ends parsing and
	 * keeps earlier fields; other exceptions propagate to the caller.
	 */
	public User(JSONObject json) {
		head = "";
		name = "";
		sex = "";
		signature = "";
		tel = "";
		tennisYear = "";
		level = "";
		backhand = "";
		template = "";
		racket = "";

		try {
			if (!json.isNull("_id"))
				setUserId(json.getString("_id"));
			// The server key "head" is stored here; getHead and getAvatarKey return the same
			// field.
			if (!json.isNull("head"))
				setAvatarKey(json.getString("head"));
			if (!json.isNull("name"))
				setName(json.getString("name"));
			// The server key "sex" feeds setGender, and getSex reads it back.
			if (!json.isNull("sex"))
				setGender(json.getString("sex"));
			if (!json.isNull("signature"))
				setSignature(json.getString("signature"));
			if (!json.isNull("backhand"))
				setBackhand(json.getString("backhand"));
			if (!json.isNull("level"))
				setLevel(json.getString("level"));
			if (!json.isNull("tennisyear"))
				setTennisYear(json.getString("tennisyear"));
			if (!json.isNull("template"))
				setTemplate(json.getString("template"));
			if (!json.isNull("racket"))
				setRacket(json.getString("racket"));
			if (!json.isNull("tel"))
				setTel(json.getString("tel"));
		} catch (JSONException e) {

		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The form holds only the current head from getHead, with no user id, posted to the
	 * delete-head URL.
	 */
	public void deleteAvatar(String oldHead, Context activity) {
		String url = ApiUrls.getDelHeadUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("head", getHead()));

		// The arguments must be URL, context and parameter list, the order
		// UpdateUserTask.sendRequest reads them in.
		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getHead() {
		return head;
	}

	public String getAvatarKey() {
		return head;
	}

	public void setAvatarKey(String head) {
		this.head = head;
	}

	/**
	 * Posts the user id and the new head; the local head stays unchanged until setAvatarKey is
	 * called.
	 */
	public void saveAvatarKey(String newHead, Context activity) {
		String url = ApiUrls.getUpdateHeadUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("head", newHead));

		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void saveName(String newName, Context activity) {
		String url = ApiUrls.getUpdateNameUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("name", newName));

		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getSex() {
		return sex;
	}

	public void setGender(String sex) {
		this.sex = sex;
	}

	/**
	 * The form key is "sex", matching the JSON key, although the method and setter say gender.
	 */
	public void saveGender(String newSex, Context activity) {
		String url = ApiUrls.getUpdateSexUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("sex", newSex));

		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void saveSignature(String newSignature, Context activity) {
		String url = ApiUrls.getUpdateSignatureUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("signature", newSignature));

		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getTennisYear() {
		return tennisYear;
	}

	public void setTennisYear(String tennisYear) {
		this.tennisYear = tennisYear;
	}

	/**
	 * The form key is "tennisyear", the same lowercase key the JSON constructor reads.
	 */
	public void saveTennisYear(String newTennisYear, Context activity) {
		String url = ApiUrls.getUpdateTennisYearUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("tennisyear", newTennisYear));

		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void saveLevel(String newLevel, Context activity) {
		String url = ApiUrls.getUpdateLevelUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("level", newLevel));

		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getBackhand() {
		return backhand;
	}

	public void setBackhand(String backhand) {
		this.backhand = backhand;
	}

	public void saveBackhand(String newBackhand, Context activity) {
		String url = ApiUrls.getUpdateBackHandUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("backhand", newBackhand));

		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void saveTemplate(String newTemplate, Context activity) {
		String url = ApiUrls.getUpdateTemplateUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("template", newTemplate));

		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Like the other save methods, it sends "id" plus the new value, here under "racket".
	 */
	public void saveRacket(String newRacket, Context activity) {
		String url = ApiUrls.getUpdateRacketUrl();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("racket", newRacket));

		new UpdateUserTask(User.this).execute(url, activity, params);
	}

	public String getRacket() {
		return racket;
	}

	public void setRacket(String racket) {
		this.racket = racket;
	}
}
