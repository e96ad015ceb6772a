/*
 * Handler for ListFragment_wb_user messages whose obj carries text. Code 10001 shows the text as a
 * toast and as a prompt whose continue button starts binding through WeiboBindClickListener. Code
 * 10002 shows only the toast, and other codes are ignored.
 */
package com.ellavel.rmrb.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.ellavel.rmrb.R;
import com.utils.Utils;

class WeiboMessageHandler extends Handler
{
    final ListFragment_wb_user fragment;
    
    WeiboMessageHandler(ListFragment_wb_user fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // msg.obj must be non-null for both handled codes, since toString() is called on it.
            case 10001:
                Utils.showToast(msg.obj.toString());
                new AlertDialog.Builder(fragment.context).setTitle("提示").setMessage(msg.obj.toString()).setPositiveButton(R.string.dialog_continue, new WeiboBindClickListener(this)).setNegativeButton(R.string.cancel, null).show();
                
                break;
            case 10002:
                Utils.showToast(msg.obj.toString());
                break;
        }
    }
}
