/*
 * Fetches the user's event counts by POST on an AsyncTask worker thread and writes them into two
 * text views of the owning profile fragment on the UI thread. The execute arguments are (url,
 * Context). loadInBackground stores the Context for the toasts in showStats, which checks fixed
 * status words before parsing the reply as a JSON object.
 */
package com.obdetix.home;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.util.HttpHelper;

import org.json.JSONObject;

class ActivityStatsTask extends AsyncTask
{
    final UserProfileFragment owner;
    private Context context;

    public ActivityStatsTask(UserProfileFragment fragment)
    {
        super();
        owner = fragment;
    }

    protected String loadInBackground(Object... params)
    {
        String url = (String)params[0];
        Context requestContext = (Context)params[1];
        String result = HttpHelper.postRequest(url, requestContext).trim();
        // Kept for showStats, which runs on the UI thread after the request returns.
        context = requestContext;
        return result;
    }

    protected void showStats(String result)
    {
        if (result.equals("netError"))
            Toast.makeText(context, "\u65E0\u6CD5\u8FDE\u63A5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
        else
        if (result.equals("serverError"))
            Toast.makeText(context, "\u670D\u52A1\u5668\u7AEF\u5F02\u5E38", Toast.LENGTH_SHORT).show();
        else
        if (result.equals("Not Exist"))
        {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        } else
        {
            try
            {
                // Expects an object with integer fields "total" and "ininum"; for example,
                // {"total":12,"ininum":3} shows 12 in eventsJoinText and 3 in eventsInitText.
                JSONObject stats = new JSONObject(result);
                int total = stats.getInt("total");
                int initiated = stats.getInt("ininum");
                this.owner.eventsJoinText.setText(String.valueOf(total));
                this.owner.eventsInitText.setText(String.valueOf(initiated));
            }
            catch (Exception e)
            {
                // Both fields are read before either view is written, so a reply that lacks one
                // field changes neither view and only shows this toast.
                Toast.makeText(context, "\u83B7\u53D6\u6D3B\u52A8\u7EDF\u8BA1\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showStats((String)obj);
    }
}
