/*
 * Loads a user's profile by POST on an AsyncTask worker thread and passes the parsed User to the
 * owning UserProfileFragment. onPreExecute shows flipper child 2 while the task runs, and
 * showResult switches back to child 0 before it handles the reply, whatever the outcome. The
 * Context comes through the constructor, so execute needs only the URL.
 */
package com.obdetix.home;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdetix.model.User;
import com.obdetix.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class PersonalInfoTask extends AsyncTask
{
    private Context context;
    final UserProfileFragment owner;
    
    public PersonalInfoTask(UserProfileFragment fragment, Context context)
    {
        super();
        owner = fragment;
        this.context = context;
    }

    protected String loadInBackground(Object... params)
    {
        String url = (String)params[0];
        // Only params[0] is read, and it must be the URL string.
        String result = HttpHelper.postRequest(url, context).trim();
        return result;
    }

    protected void showResult(String result)
    {
        // Child 0 is restored first so the loading view does not stay up after an error toast.
        owner.flipper.setDisplayedChild(0);
        if (result.equals("netError"))
            Toast.makeText(context, "\u65E0\u6CD5\u8FDE\u63A5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
        else
        if (result.equals("serverError"))
            Toast.makeText(context, "\u670D\u52A1\u5668\u7AEF\u5F02\u5E38", Toast.LENGTH_SHORT).show();
        else
        if (result.equals("Not Exist"))
            Toast.makeText(context, "\u8BE5\u6D3B\u52A8\u5DF2\u7ECF\u88AB\u5220\u9664", Toast.LENGTH_SHORT).show();
        else
        if (result.equals("invalid_params"))
        {
            Toast.makeText(context, "\u8BF7\u6C42\u53C2\u6570\u5F02\u5E38", Toast.LENGTH_SHORT).show();
        } else
        {
            try
            {
                // Only the first element of the array is used: [{...},{...}] yields a User built
                // from the first object, and an empty array throws and ends in the toast.
                JSONArray users = new JSONArray(result);
                JSONObject userJson = (JSONObject)users.get(0);
                User user = new User(userJson);
                this.owner.setProfile(user);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(context, "\u83B7\u53D6\u4E2A\u4EBA\u4FE1\u606F\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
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
        showResult((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        owner.flipper.setDisplayedChild(2);
    }
}
