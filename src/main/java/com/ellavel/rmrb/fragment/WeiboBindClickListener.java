/*
 * Confirm-button handler of the Weibo bind prompt. It opens WeiboBangdingActivity with the bind
 * URL extended by the stored set_user uid and sname sina. The activity is started for a result
 * with request code 2, then the dialog is dismissed.
 */
package com.ellavel.rmrb.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellavel.weibo.WeiboBangdingActivity;
import com.ellavel.weibo.WeiboConfig;
import com.utils.cache.PerfHelper;

class WeiboBindClickListener implements DialogInterface.OnClickListener
{
    final WeiboMessageHandler handler;
    
    WeiboBindClickListener(WeiboMessageHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(handler.fragment.context, WeiboBangdingActivity.class);
        intent.putExtra("m_mainurl", WeiboConfig.bindUrl + "&uid=" + PerfHelper.getStringData("set_user") + "&sname=sina");
        intent.putExtra("sname", "sina");
        // Started from the fragment so the result comes back to its onActivityResult under request
        // code 2.
        handler.fragment.startActivityForResult(intent, 2);
        
        dialog.dismiss();
    }
}
