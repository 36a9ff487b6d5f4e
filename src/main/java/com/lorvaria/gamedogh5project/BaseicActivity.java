/*
 * Abstract base for the app's activities: holds a Gson instance and one lazily made progress
 * dialog that showProgress reuses and cancleProgress hides, while subclasses supply loadlisten to
 * wire their views.
 */
package com.lorvaria.gamedogh5project;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;

// Base of the app's screens: a shared Gson and one progress dialog.
public abstract class BaseicActivity extends AppCompatActivity {
    protected Gson gson = new Gson();
    private ProgressDialog progressDialog;

    public abstract void loadlisten();

    public void showProgress(String message) {
        // Created once, so repeated calls update one dialog instead of stacking new ones.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void cancleProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
