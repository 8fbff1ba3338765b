/*
 * Fetches the player's pending reminders on a background thread, then on the UI thread refreshes
 * the navbar's red dot and the application's shared tasks list. doInBackground posts to the URL in
 * params[0] using the Context in params[1]. onPostExecute checks for the error markers, parses a
 * JSON array of objects and copies each "event" string into PkApplication.tasks.
 */
package com.obdetix.home;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obdetix.PkApplication;
import com.obdetix.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageFetchTask extends AsyncTask
{
  final NavbarFragment fragment;
  private Context context;

  public MessageFetchTask(NavbarFragment fragment)
  {
    this.fragment = fragment;
  }

  protected String fetchEvents(Object[] params)
  {
    String url = (String)params[0];
    Context context = (Context)params[1];
    String result = HttpHelper.postRequest(url, context);
    // The context is kept for the toasts shown later, back on the UI thread.
    this.context = context;

    return result.trim();
  }

  protected void showEvents(String result)
  {
    // These marker strings arrive in place of JSON. "Not Exist" returns silently, leaving the dot
    // hidden as NavbarFragment.onResume left it.
    if (result.equals("netError")) {
      Toast.makeText(this.context, "无法连接网络", Toast.LENGTH_SHORT).show();
      return;
    } else if (result.equals("serverError")) {
      Toast.makeText(this.context, "服务器端异常", Toast.LENGTH_SHORT).show();
      return;
    } else if (result.equals("Not Exist")) {
      return;
    }

    try
    {
      this.fragment.msgRedDot.setVisibility(View.INVISIBLE);

      // The tasks list is cleared before it is refilled, so it holds only this response. A parse
      // failure partway through leaves the list partly filled and the dot hidden.
      JSONArray remindArray = new JSONArray(result);
      int size = remindArray.length();

      ((PkApplication)this.fragment.getActivity().getApplication()).tasks.clear();
      for (int i = 0; i < size; i++) {
        JSONObject thisEvent = remindArray.getJSONObject(i);
        String eventId = thisEvent.getString("event");
        ((PkApplication)this.fragment.getActivity().getApplication()).tasks.add(eventId);
      }

      // Example: [{"event":"a"},{"event":"b"}] leaves tasks as [a, b] and shows the dot, while []
      // keeps it hidden.
      if (((PkApplication)this.fragment.getActivity().getApplication()).tasks.size() > 0)
        this.fragment.msgRedDot.setVisibility(View.VISIBLE);
    }
    catch (Exception e) {
      Toast.makeText(this.context, "消息异常", Toast.LENGTH_SHORT).show();
    }
  }

  protected Object doInBackground(Object[] params) {
    return fetchEvents(params);
  }

  protected void onPostExecute(Object result) {
    showEvents((String)result);
  }
}
