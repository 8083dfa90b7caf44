/*
 * Runs ApiClient.request off the main thread and reports through a Handler: onPreExecute shows a
 * progress dialog, doInBackground fetches and parses, and onPostExecute closes the dialog and
 * posts what=1 with the parsed object, or what=2 when it is null. With no handler, no dialog is
 * shown and nothing is posted.
 */
package com.obdera.g12e.open.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import com.obdera.common.widget.ProgressDialogUtil;

public class ApiTask extends AsyncTask<Object, Integer, Object> {
  private Handler handler;
  private String url;
  private Map params;
  private boolean signed;
  private Context context;
  private ProgressDialog progressDialog;

  public ApiTask(String url, Map params, Handler handler, boolean signed, Context context) {
    this.handler = handler;
    this.url = url;
    this.params = params;
    this.signed = signed;
    this.context = context;
  }
  
  @Override
  protected Object doInBackground(Object[] params) {
    // The execute() arguments are ignored; the request uses the url, params and flag given to the
    // constructor.
    return doRequest();
  }

  protected Object doRequest() {
    Object obj = null;
    try {
      obj = ApiClient.request(url, params, signed, context);
    } catch (Throwable e) {
      obj = null;
      e.printStackTrace();
    }
    return obj;
  }

  @Override
  protected void onPostExecute(Object result) {
    super.onPostExecute(result);
    
    if(handler != null && progressDialog !=null && progressDialog.isShowing()){
      progressDialog.cancel();
    }
    if(result != null){
      if(handler != null){
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
      }
    }else{
      if(handler != null){
        handler.sendEmptyMessage(2);
      }
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if(handler != null){
      progressDialog = ProgressDialogUtil.createProgressDialog(context, "请稍侯...");
      progressDialog.show();
    }
  }
}
