/*
 * Fetches the user's activity reminders by POST on an AsyncTask worker thread, then on the UI
 * thread rebuilds the application-wide task list from the JSON reply and shows or hides the owning
 * profile fragment's reminder icon. doInBackground passes its (url, Context) arguments to
 * loadInBackground, which also stores the Context so that showActivities, reached from
 * onPostExecute, can show toasts with it. The trimmed reply is first checked against a few fixed
 * status words, and anything else is parsed as a JSON array.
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

class ActivityListTask extends AsyncTask
{
    final UserProfileFragment owner;
    private Context context;

    public ActivityListTask(UserProfileFragment fragment)
    {
        super();
        owner = fragment;
    }

    protected String loadInBackground(Object... params)
    {
        // params must hold a String URL followed by a Context; a shorter array or other types
        // throw on the worker thread.
        String url = (String)params[0];
        Context requestContext = (Context)params[1];
        String result = HttpHelper.postRequest(url, requestContext).trim();
        // Stored here because showActivities runs later on the UI thread and needs a Context for
        // its toasts.
        context = requestContext;
        return result;
    }

    protected void showActivities(String result)
    {
        // Status words must match exactly after the trim; "Not Exist" and "Success" leave the icon
        // and the list untouched, and every other non-error reply is treated as JSON.
        if (result.equals("netError"))
            Toast.makeText(context, "\u65E0\u6CD5\u8FDE\u63A5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
        else
        if (result.equals("serverError"))
            Toast.makeText(context, "\u670D\u52A1\u5668\u7AEF\u5F02\u5E38", Toast.LENGTH_SHORT).show();
        else
        if (result.equals("Not Exist"));
        else
        if (result.equals("Success"))
        {
            return;
        } else
        {
            try
            {
                // The icon is hidden before parsing, so it stays hidden if parsing fails or the
                // list ends up empty.
                this.owner.remindIcon.setVisibility(View.INVISIBLE);
                JSONArray array = new JSONArray(result);
                // The application's shared tasks list is cleared before the loop, so each parsed
                // reply replaces earlier entries instead of adding to them.
                int length = array.length();
                ((PkApplication)this.owner.getActivity().getApplication()).tasks.clear();
                for (int i = 0; i < length; i++)
                {
                    JSONObject eventJson = array.getJSONObject(i);
                    // entry format: "<event>#$<type>$<type>..."
                    String entry = eventJson.getString("event") + "#";
                    // A null or missing "types" leaves only the trailing "#":
                    // {"event":"Run","types":[{"type":"a"},{"type":"b"}]} becomes "Run#$a$b",
                    // while {"event":"Run"} becomes "Run#".
                    if (!eventJson.isNull("types"))
                    {
                        JSONArray types = eventJson.getJSONArray("types");
                        int k = 0;
                        while (k < types.length()) 
                        {
                            JSONObject typeJson = types.getJSONObject(k);
                            entry = entry + "$" + typeJson.getString("type");
                            k++;
                        }
                    }
                    ((PkApplication)this.owner.getActivity().getApplication()).tasks.add(entry);
                }

                // The fragment receives the same list object, so later changes to the
                // application's tasks also show up through eventReminders.
                this.owner.eventReminders = ((PkApplication)this.owner.getActivity().getApplication()).tasks;
                if (((PkApplication)this.owner.getActivity().getApplication()).tasks.size() > 0)
                    this.owner.remindIcon.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {
                // Any failure, such as a non-JSON reply or a missing "event" key, ends here;
                // entries added before the failure stay in the list.
                Toast.makeText(context, "\u6D88\u606F\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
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
        showActivities((String)obj);
    }
}
